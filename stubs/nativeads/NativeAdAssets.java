// Stand-in for the ads SDK native app install ad (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package nativeads;

import java.util.List;

public abstract class NativeAdAssets {
    public abstract float zza();

    public abstract Object zzb();

    public abstract Double zzc();

    public abstract Object zzd();

    public abstract String zze();

    public abstract String zzf();

    public abstract String zzg();

    public abstract String zzh();

    public abstract String zzi();

    public abstract String zzj();

    public abstract List<?> zzk();
}
