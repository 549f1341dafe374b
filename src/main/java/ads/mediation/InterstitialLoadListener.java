/*
 * Receives the result of an interstitial load and reports it to an InterstitialAdListener, with
 * the adapter attached. On success it stores the ad on the adapter and attaches a
 * FullScreenCallback, so later open and close events reach the same listener. Only after both
 * steps does it report the load.
 */
package ads.mediation;

import androidx.annotation.VisibleForTesting;

import com.google.ads.mediation.AbstractAdViewAdapter;

import adsdk.AdLoadError;

import interstitial.FullScreenAd;
import interstitial.InterstitialLoadCallback;

import mediationapi.InterstitialAdListener;

@VisibleForTesting
public final class InterstitialLoadListener extends InterstitialLoadCallback {
    @VisibleForTesting
    public final AbstractAdViewAdapter adapter;

    @VisibleForTesting
    public final InterstitialAdListener listener;

    public InterstitialLoadListener(AbstractAdViewAdapter adapter, InterstitialAdListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onAdFailedToLoad(AdLoadError loadAdError) {
        listener.onAdFailedToLoad(adapter, loadAdError);
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // The cast throws ClassCastException if the loaded object is not a FullScreenAd, and in
        // that case nothing is stored or reported.
        FullScreenAd interstitialAd = adapter.mInterstitialAd = (FullScreenAd) ad;
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(adapter, listener));
        listener.onAdLoaded(adapter);
    }
}
