// Stand-in for the ads SDK flag registry: flags are keys, all off by default (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbbw {
    public static final Object zzkk = "gads:init:init_on_bg_thread";
    public static final Object zzbS = "gads:signals:sdkcore_timing";

    /** Loads the flags for the context; the stand-in has none to load. */
    public static void zza(Context context) {
    }
}
