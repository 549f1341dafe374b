// Stand-in for the ads SDK timing keys (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

public enum zzdrt {
    GET_SIGNALS_SDKCORE_START("sgs_sdkcore_start"),
    GET_SIGNALS_SDKCORE_END("sgs_sdkcore_end");

    private final String key;

    zzdrt(String key) {
        this.key = key;
    }

    public String zza() {
        return key;
    }
}
