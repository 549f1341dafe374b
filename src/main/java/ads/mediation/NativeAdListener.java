/*
 * Forwards native ad events to a NativeMediationListener, prefixing each call with the adapter:
 * clicks, closes, opens, impressions and load failures. It extends AdEventListener and also
 * declares NativeLoadListener, CustomAdLoadListener and CustomClickListener. The only state is the
 * two final references set in the constructor.
 */
package ads.mediation;

import androidx.annotation.VisibleForTesting;

import com.google.ads.mediation.AbstractAdViewAdapter;

import adsdk.AdEventListener;
import adsdk.AdLoadError;

import mediationapi.NativeMediationListener;

import nativeads.CustomAdLoadListener;
import nativeads.CustomClickListener;
import nativeads.NativeLoadListener;

@VisibleForTesting
public final class NativeAdListener extends AdEventListener
        implements NativeLoadListener, CustomAdLoadListener, CustomClickListener {

    @VisibleForTesting
    public final AbstractAdViewAdapter adapter;

    @VisibleForTesting
    public final NativeMediationListener listener;

    public NativeAdListener(AbstractAdViewAdapter adapter,
                            NativeMediationListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onAdClicked() {
        listener.onAdClicked(adapter);
    }

    @Override
    public final void onAdClosed() {
        listener.onAdClosed(adapter);
    }

    @Override
    public final void onAdFailedToLoad(AdLoadError loadAdError) {
        listener.onAdFailedToLoad(adapter, loadAdError);
    }

    @Override
    public final void onAdImpression() {
        listener.onAdImpression(adapter);
    }

    /**
     * A successful load is deliberately not forwarded from this callback, so the mediation
     * listener learns of no load through this method.
     */
    @Override
    public final void onAdLoaded() {
        // Do nothing.
    }

    @Override
    public final void onAdOpened() {
        listener.onAdOpened(adapter);
    }
}
