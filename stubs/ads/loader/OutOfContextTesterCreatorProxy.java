// Stand-in for the IOutOfContextTesterCreator binder proxy (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

import android.os.IBinder;
import android.os.IInterface;

public class OutOfContextTesterCreatorProxy implements IInterface {
    public final IBinder remote;

    public OutOfContextTesterCreatorProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
