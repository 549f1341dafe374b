// Stand-in for the ads SDK InterstitialAd (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package interstitial;

import adsdk.FullScreenContentListener;

public abstract class FullScreenAd {
    public FullScreenContentListener contentCallback;

    public void setFullScreenContentCallback(FullScreenContentListener callback) {
        this.contentCallback = callback;
    }
}
