// Stand-in for the SDK RemoteCreatorException (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package lannevo;

public class CreatorException extends Exception {
    public CreatorException(Throwable cause) {
        super(cause);
    }
}
