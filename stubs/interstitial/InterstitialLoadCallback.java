// Stand-in for the ads SDK InterstitialAdLoadCallback (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package interstitial;

import adsdk.AdLoadError;

public abstract class InterstitialLoadCallback {
    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onAdLoaded(Object ad) {
    }
}
