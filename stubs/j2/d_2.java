// Stand-in for the ads SDK's AdListener (not rebuilt): the callbacks BannerAdLoader overrides.
package j2;

public abstract class d_2 {
    public void onAdFailedToLoad(m_2 error) {
    }

    public void onAdLoaded() {
    }
}
