// Stand-in for the ads SDK AdListener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adsdk;

public abstract class AdEventListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
