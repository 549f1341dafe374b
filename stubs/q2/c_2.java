// Stand-in for the billing client acknowledge listener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package q2;

public interface c_2 {
    void a(b_2 result);
}
