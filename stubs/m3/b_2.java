// Stand-in for the Play services ApiException (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package m3;

public class b_2 extends Exception {
    public final int statusCode;

    public b_2(int statusCode) {
        super("Api error " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
