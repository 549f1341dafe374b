// Stand-in for an ads SDK binder interface's converter (Google ads / Play services SDK, not rebuilt here): only the
// members the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderProxy;

public final class zzbfj {
    public static final String DESCRIPTOR = "com.google.android.gms.internal.ads.zzbfj";

    private zzbfj() {
    }

    /** The local implementation the binder holds, else a proxy to it; null for null. */
    public static IInterface zzb(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local != null ? local : new BinderProxy(binder, DESCRIPTOR);
    }
}
