// Stand-in for the IAdLoaderBuilderCreator binder proxy (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package loader;

import android.os.IBinder;
import android.os.IInterface;

public class AdLoaderBuilderProxy implements IInterface {
    public final IBinder remote;

    public AdLoaderBuilderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
