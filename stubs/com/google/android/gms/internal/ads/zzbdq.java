// Stand-in for the ads SDK client flags (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

public final class zzbdq {
    public static final Flag zza = new Flag(false);
    public static final Flag zzb = new Flag(false);

    public static final class Flag {
        public final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object zze() {
            return value;
        }
    }
}
