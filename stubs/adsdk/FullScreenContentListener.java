// Stand-in for the ads SDK FullScreenContentCallback (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adsdk;

public abstract class FullScreenContentListener {
    public void onClosed() {
    }

    public void onOpened() {
    }
}
