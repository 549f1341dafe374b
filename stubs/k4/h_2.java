// Stand-in for the Play services Task: k() successful, i() cancelled, g() failure, m(value) completes it (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package k4;

public class h_2 {
    public Object result;
    public Exception exception;
    public boolean complete;
    public boolean canceled;

    public boolean k() {
        return complete && !canceled && exception == null;
    }

    public boolean i() {
        return canceled;
    }

    public Exception g() {
        return exception;
    }

    public void m(Object value) {
        result = value;
        complete = true;
    }
}
