// Stand-in for the ads SDK's interstitial ad; no ad server is reached: an ad unit id loads, an empty one fails.
package shared;

import android.app.Activity;
import android.content.Context;

import callbacks.InterstitialLoadListener;
import errors.AdLoadError;

import java.util.function.Consumer;

import results.CompletionResult;

public final class LoadedInterstitialAd {
    public static void load(Context context, String adUnitId, InterstitialLoadListener listener) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onLoadFailed(new AdLoadError(1, "Invalid ad unit id"));
        } else {
            listener.onLoaded(new LoadedInterstitialAd());
        }
    }

    public void show(Activity activity, Consumer<CompletionResult> onDismissed) {
        onDismissed.accept(new CompletionResult(null));
    }
}
