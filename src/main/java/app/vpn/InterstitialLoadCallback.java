/*
 * Receives the outcome of an interstitial ad load and passes it to the OutlinePlugin. On success
 * it stores the loaded ad; on failure it stores null and logs a warning. Both paths then call
 * onInterstitialLoadFinished and only after that answer the optional Cordova callback.
 */
package app.vpn;

import callbacks.InterstitialLoadListener;
import errors.AdLoadError;
import shared.LoadedInterstitialAd;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

public final class InterstitialLoadCallback extends InterstitialLoadListener {

    /**
     * May be null, in which case both handlers skip the reply and only update the plugin.
     */
    public final CallbackContext callback;

    public final OutlinePlugin plugin;

    public InterstitialLoadCallback(OutlinePlugin plugin, CallbackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public final void onLoaded(LoadedInterstitialAd ad) {
        OutlinePlugin.setInterstitialAd(this.plugin, ad);
        OutlinePlugin.onInterstitialLoadFinished(this.plugin);
        if (this.callback != null) {
            this.callback.success();
        }
    }

    @Override
    public final void onLoadFailed(AdLoadError error) {
        OutlinePlugin.setInterstitialAd(this.plugin, null);
        OutlinePlugin.onInterstitialLoadFinished(this.plugin);
        OutlinePlugin.getLogger().warning("AdMob interstitial failed to load: " + error);
        if (this.callback != null) {
            // The error's string form becomes the failure message that reaches the callback.
            this.callback.error(error.toString());
        }
    }
}
