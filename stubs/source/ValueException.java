// Stand-in for an SDK parse exception (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package source;

public class ValueException extends Exception {
    public ValueException(String message) {
        super(message);
    }
}
