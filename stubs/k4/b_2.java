// Stand-in for the Play services task Continuation (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package k4;

public interface b_2 {
    Object then(h_2 result);
}
