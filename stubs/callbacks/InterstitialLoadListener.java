// Stand-in for the ads SDK's interstitial load callback.
package callbacks;

import errors.AdLoadError;
import shared.LoadedInterstitialAd;

public abstract class InterstitialLoadListener {
    public abstract void onLoaded(LoadedInterstitialAd ad);

    public abstract void onLoadFailed(AdLoadError error);
}
