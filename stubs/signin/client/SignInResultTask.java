// Stand-in for the Play services sign-in result delivery (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package signin.client;

import com.google.android.gms.signin.internal.zak;

public class SignInResultTask implements Runnable {
    public final SignInClientTask client;
    public final zak response;
    public final int mode;

    public SignInResultTask(SignInClientTask client, zak response, int mode) {
        this.client = client;
        this.response = response;
        this.mode = mode;
    }

    @Override
    public void run() {
        client.lastResponse = response;
    }
}
