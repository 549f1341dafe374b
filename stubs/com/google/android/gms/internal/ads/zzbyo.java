// Stand-in for the SDK signal generator creator stub (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class zzbyo {
    public static zzbyp zzb(IBinder binder) {
        return binder == null ? null : new zzbyp(binder);
    }
}
