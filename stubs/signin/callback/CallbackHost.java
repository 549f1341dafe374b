// Stand-in for the Play services ISignInCallbacks (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package signin.callback;

public interface CallbackHost {
}
