// Stand-in for the Play services telemetry service proxy (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package r3;

import android.os.IBinder;

public class a_2 extends c4.a_2 {
    public a_2(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
