// Stand-in for the ads SDK AdOverlayInfoParcel (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public class AdOverlayInfoParcel implements Parcelable {
    /** Told when an ad is clicked. */
    public interface ClickListener {
        void onAdClicked();
    }

    /** Reports a click to the ad's event handler. */
    public interface ClickReporter {
        void zzdG();
    }

    /** The ad view the overlay belongs to. */
    public interface OverlayHost {
        /** The activity showing the ad, or null. */
        Activity zzi();
    }

    /** Told once a click intent has been started. */
    public interface LaunchListener {
        void onLaunched();
    }

    /** What a click opens: an intent, or else a URL. */
    public static class IntentInfo {
        public final Intent intent;
        public final String url;
        /** Start from the ad's activity rather than the caller's context. */
        public final boolean n;
        public final LaunchListener m;

        public IntentInfo(Intent intent, String url, boolean useAdActivity, LaunchListener listener) {
            this.intent = intent;
            this.url = url;
            this.n = useAdActivity;
            this.m = listener;
        }
    }

    public final IntentInfo e;
    public final ClickListener f;
    /** The overlay's own listener; null for a plain click-through. */
    public final Object g;
    public final OverlayHost h;
    public final LaunchListener m;
    /** Overlay type; 4 is a plain click-through. */
    public final int o;
    public final VersionInfoParcel q;
    public final ClickReporter y;

    public AdOverlayInfoParcel(IntentInfo e, ClickListener f, Object g, OverlayHost h, LaunchListener m, int o,
                               VersionInfoParcel q, ClickReporter y) {
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.m = m;
        this.o = o;
        this.q = q;
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(o);
        dest.writeInt(q != null && q.isClientJar ? 1 : 0);
    }
}
