// Stand-in for Play services AppSetInfo parcel (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.appset;

public class zza {
    public final String first;
    public final String second;

    public zza(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
