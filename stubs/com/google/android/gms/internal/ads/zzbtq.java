// Stand-in for the ads SDK error reporter (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class zzbtq {
    public static zzbtq zza(Context context) {
        return new zzbtq();
    }

    public void zzh(Throwable error, String where) {
        Log.w("Ads", where, error);
    }
}
