// Stand-in for the ads SDK AdLoadCallback (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adsdk;

public abstract class LoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
