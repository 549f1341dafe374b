/*
 * Holds why an export ended as an error code, a message and the throwable behind it, all fixed at
 * construction; the constructor does no null checks.
 */
package app.export2;

public class EndCause {
    public final int errCode;
    public final String msg;
    public final Throwable throwable;

    public EndCause(int errCode, String msg, Throwable throwable) {
        this.errCode = errCode;
        this.msg = msg;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "EndCause{" +
                "errCode=" + errCode +
                ", msg='" + msg + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}
