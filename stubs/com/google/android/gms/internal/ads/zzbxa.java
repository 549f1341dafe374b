// Stand-in for the ads SDK rewarded interstitial loader: no ads service here, so every load fails (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.rewarded.RewardedAdLoadCallback;
import adsdk.AdLoadError;

public class zzbxa {
    public final Context context;
    public final String adUnitId;

    public zzbxa(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void zza(Object requestData, RewardedAdLoadCallback callback) {
        callback.onAdFailedToLoad(new AdLoadError(0, "No ads service"));
    }
}
