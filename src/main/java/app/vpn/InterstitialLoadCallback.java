package app.vpn;

import callbacks.InterstitialLoadListener;
import errors.AdLoadError;
import shared.LoadedInterstitialAd;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

/**
 * Stores the load outcome on the plugin and answers the callback, which may be null when no caller
 * waits.
 */
public final class InterstitialLoadCallback extends InterstitialLoadListener {

    public final CallbackContext callback;

    public final OutlinePlugin plugin;

    public InterstitialLoadCallback(OutlinePlugin outlinePlugin, CallbackContext callbackContext) {
        this.plugin = outlinePlugin;
        this.callback = callbackContext;
    }

    @Override
    public final void onLoaded(LoadedInterstitialAd ad) {
        OutlinePlugin outlinePlugin = this.plugin;
        OutlinePlugin.setInterstitialAd(outlinePlugin, ad);
        OutlinePlugin.onInterstitialLoadFinished(outlinePlugin);
        CallbackContext callbackContext = this.callback;
        if (callbackContext != null) {
            callbackContext.success();
        }
    }

    @Override
    public final void onLoadFailed(AdLoadError error) {
        OutlinePlugin outlinePlugin = this.plugin;
        // A failure stores a null ad. The finished hook runs on both paths before the callback is
        // answered.
        OutlinePlugin.setInterstitialAd(outlinePlugin, null);
        OutlinePlugin.onInterstitialLoadFinished(outlinePlugin);
        OutlinePlugin.getLogger().warning("AdMob interstitial failed to load: " + error);
        CallbackContext callbackContext = this.callback;
        if (callbackContext != null) {
            callbackContext.error(error.toString());
        }
    }
}
