// Stand-in for the Play services RemoteCall (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package n3;

public interface j_2 {
    void a(Object client, Object completer);
}
