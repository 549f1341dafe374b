// Stand-in for the SDK AdErrorParcel (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.ads.internal.client;

public class zze {
    public int code;
    public String message;
}
