/*
 * Supplies a signal generator to RemoteLoader in two ways. createWith asks a ClientApi, passing
 * the wrapped context, the creator and a fixed number. loadSignalGenerator loads the creator class
 * from the com.google.android.gms.ads.dynamite module and calls zze with the same three arguments.
 * getFallback supplies null.
 */
package ads.loader;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.zzbom;
import com.google.android.gms.internal.ads.zzbyo;
import com.google.android.gms.internal.ads.zzbyp;
import lannevo.CreatorException;
import wrapping.WrappedObject;

public final class SignalGeneratorLoader extends RemoteLoader {
    public final Context context;

    public final zzbom creator;

    public SignalGeneratorLoader(Context context, zzbom creator) {
        this.context = context;
        this.creator = creator;
    }

    @Override
    public final Object createWith(ClientApi api) {
        return api.createSignalGenerator(new WrappedObject<>(this.context), this.creator, 242402000);
    }

    @Override
    @Nullable
    public final Object getFallback() {
        return null;
    }

    @Override
    @Nullable
    public final Object loadSignalGenerator() {
        WrappedObject wrapper = new WrappedObject<>(this.context);
        // Any exception while loading the module or class is rethrown as CreatorException. The
        // outer catch, together with RemoteException and NullPointerException, then turns every
        // such failure into a null result.
        try {
            zzbyp zzbypVar;
            try {
                DynamiteModule dynamiteModule = DynamiteModule.d(this.context, DynamiteModule.b, "com.google.android.gms.ads.dynamite");
                zzbypVar = zzbyo.zzb(dynamiteModule.c("com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl"));
            } catch (Exception e) {
                throw new CreatorException(e);
            }
            return zzbypVar.zze(wrapper, this.creator, 242402000);
        } catch (CreatorException | RemoteException | NullPointerException unused) {
            return null;
        }
    }
}
