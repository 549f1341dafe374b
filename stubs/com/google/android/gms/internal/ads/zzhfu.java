// Stand-in for the ads SDK provider (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

public interface zzhfu<T> {
    T zzb();
}
