// Stand-in for the mediation native listener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package mediationapi;

import com.google.ads.mediation.AbstractAdViewAdapter;

import adsdk.AdLoadError;

public interface NativeMediationListener {
    void onAdClicked(AbstractAdViewAdapter adapter);

    void onAdClosed(AbstractAdViewAdapter adapter);

    void onAdFailedToLoad(AbstractAdViewAdapter adapter, AdLoadError error);

    void onAdImpression(AbstractAdViewAdapter adapter);

    void onAdOpened(AbstractAdViewAdapter adapter);
}
