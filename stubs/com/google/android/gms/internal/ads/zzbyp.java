// Stand-in for the SDK signal generator creator proxy (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.RemoteException;

import wrapping.WrappedObject;

public class zzbyp {
    public final IBinder remote;

    public zzbyp(IBinder remote) {
        this.remote = remote;
    }

    public Object zze(WrappedObject<?> context, zzbom creator, int version) throws RemoteException {
        throw new RemoteException("No signal generator service");
    }
}
