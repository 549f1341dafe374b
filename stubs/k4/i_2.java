// Stand-in for the Play services TaskCompletionSource (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package k4;

public class i_2 {
    public final h_2 a = new h_2();
}
