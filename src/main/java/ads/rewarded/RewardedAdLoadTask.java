/*
 * Runnable that starts one rewarded ad load from its stored context, ad unit id, request and
 * callback. Each run builds a new zzbxa loader and passes it the request data and the callback. An
 * IllegalStateException from either step is not rethrown. It goes to the zzbtq instance for the
 * context, tagged with the load call's name.
 */
package ads.rewarded;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbtq;
import com.google.android.gms.internal.ads.zzbxa;

import adsdk.AdLoadRequest;

public final class RewardedAdLoadTask implements Runnable {
    public final Context context;
    public final AdLoadRequest request;
    public final String adUnitId;
    public final RewardedAdLoadCallback callback;

    public RewardedAdLoadTask(Context context, String adUnitId, AdLoadRequest request, RewardedAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdLoadRequest request = this.request;
        RewardedAdLoadCallback callback = this.callback;
        try {
            zzbxa loader = new zzbxa(context, adUnitId);
            loader.zza(request.data, callback);
        } catch (IllegalStateException e) {
            zzbtq.zza(context).zzh(e, "RewardedInterstitialAd.load");
        }
    }

}
