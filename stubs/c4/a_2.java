// Stand-in for the Play services base binder proxy (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package c4;

import android.os.IBinder;

public class a_2 {
    public final IBinder e;
    public final String f;

    public a_2(IBinder remote, String descriptor) {
        this.e = remote;
        this.f = descriptor;
    }
}
