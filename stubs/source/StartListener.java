// Stand-in for an SDK value reader (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package source;

public interface StartListener {
    float read();
}
