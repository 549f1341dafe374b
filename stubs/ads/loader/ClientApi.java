// Stand-in for the SDK ClientApi (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

import com.google.android.gms.internal.ads.zzbom;

import wrapping.WrappedObject;

public interface ClientApi {
    Object createSignalGenerator(WrappedObject<?> context, zzbom creator, int version);
}
