/*
 * Relays full-screen open and close callbacks to an InterstitialAdListener, passing the stored
 * AbstractAdViewAdapter with each. InterstitialLoadListener creates one of these for each loaded
 * ad and registers it as that ad's full-screen content callback.
 */
package ads.mediation;

import androidx.annotation.VisibleForTesting;

import com.google.ads.mediation.AbstractAdViewAdapter;

import adsdk.FullScreenContentListener;

import mediationapi.InterstitialAdListener;

@VisibleForTesting
public final class FullScreenCallback extends FullScreenContentListener {

    @VisibleForTesting
    public final AbstractAdViewAdapter adapter;

    @VisibleForTesting
    public final InterstitialAdListener listener;

    public FullScreenCallback(AbstractAdViewAdapter adapter, InterstitialAdListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onClosed() {
        listener.onAdClosed(adapter);
    }

    @Override
    public final void onOpened() {
        listener.onAdOpened(adapter);
    }
}
