// Stand-in for the ads SDK app set id holder (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

public class zzbzt {
    public zzapq helper;

    public void zzd(zzapq helper) {
        this.helper = helper;
    }
}
