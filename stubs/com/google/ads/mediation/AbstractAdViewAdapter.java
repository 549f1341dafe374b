// Stand-in for the ads mediation AbstractAdViewAdapter (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.ads.mediation;

import interstitial.FullScreenAd;

public abstract class AbstractAdViewAdapter {
    public FullScreenAd mInterstitialAd;
}
