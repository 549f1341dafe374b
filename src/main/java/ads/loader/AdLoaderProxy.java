/*
 * Binder proxy bound to the IAdLoader descriptor string. loadAd takes a parcel from zza(), writes
 * the zzl request into it with zzaxo.zzd and hands it to zzdc with code 1.
 */
package ads.loader;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.zzaxm;
import com.google.android.gms.internal.ads.zzaxo;

public final class AdLoaderProxy extends zzaxm implements ColorTransition {
    public AdLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    public final void loadAd(zzl request) {
        Parcel parcel = zza();
        zzaxo.zzd(parcel, request);
        zzdc(1, parcel);
    }
}
