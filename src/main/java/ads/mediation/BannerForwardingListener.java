/*
 * Adapts ad SDK banner callbacks into calls on a BannerAdListener, passing the owning
 * AbstractAdViewAdapter as the first argument of each. It extends AdEventListener for load, open,
 * close and failure events, and implements AppEventHandler and AdClickListener for app events and
 * clicks. The class keeps no state beyond the two final references set in the constructor, and
 * each callback makes exactly one listener call.
 */
package ads.mediation;

import androidx.annotation.VisibleForTesting;

import com.google.ads.mediation.AbstractAdViewAdapter;

import adclient.AdClickListener;

import adevent.AppEventHandler;

import adsdk.AdEventListener;
import adsdk.AdLoadError;

import mediationapi.BannerAdListener;

@VisibleForTesting
public final class BannerForwardingListener extends AdEventListener
        implements AppEventHandler, AdClickListener {

    @VisibleForTesting
    public final AbstractAdViewAdapter adapter;

    @VisibleForTesting
    public final BannerAdListener listener;

    public BannerForwardingListener(AbstractAdViewAdapter adapter,
                                    BannerAdListener listener) {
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
    public final void onAdLoaded() {
        listener.onAdLoaded(adapter);
    }

    @Override
    public final void onAdOpened() {
        listener.onAdOpened(adapter);
    }

    @Override
    public final void onAppEvent(String name, String info) {
        // App events pass their name and info unchanged to listener.zzb, together with the
        // adapter.
        listener.zzb(adapter, name, info);
    }
}
