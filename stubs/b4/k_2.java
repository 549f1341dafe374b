// Stand-in for the Play services app set ID client (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package b4;

public class k_2 {
    public interface Fallback {
        Object a();
    }

    public Fallback b;
}
