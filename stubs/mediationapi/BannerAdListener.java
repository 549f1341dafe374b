// Stand-in for the mediation banner listener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package mediationapi;

import com.google.ads.mediation.AbstractAdViewAdapter;

import adsdk.AdLoadError;

public interface BannerAdListener {
    void onAdClicked(AbstractAdViewAdapter adapter);

    void onAdClosed(AbstractAdViewAdapter adapter);

    void onAdFailedToLoad(AbstractAdViewAdapter adapter, AdLoadError error);

    void onAdLoaded(AbstractAdViewAdapter adapter);

    void onAdOpened(AbstractAdViewAdapter adapter);

    void zzb(AbstractAdViewAdapter adapter, String name, String info);
}
