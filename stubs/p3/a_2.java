// Stand-in for the Play services api client (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package p3;

public interface a_2 {
    Object getService();
}
