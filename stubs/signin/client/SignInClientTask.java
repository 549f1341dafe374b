// Stand-in for the Play services sign-in callbacks binder (zact) (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package signin.client;

import android.os.Handler;
import android.os.Looper;

import binder.CallbackStub;
import signin.callback.CallbackHost;

public class SignInClientTask extends CallbackStub implements CallbackHost {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Object lastResponse;

    public SignInClientTask() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
