// Stand-in for the Kotlin platform helper for suppressed exceptions (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package platform;

public class ThrowableSupport {
    public static final ThrowableSupport IMPL = new ThrowableSupport();

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
