package netpool;

import java.net.Socket;

/**
 * A connection kept in a SocketPool: its socket, how many calls use it now, and since when it
 * has been idle.
 */
public final class PooledSocket {
    public final Socket socket;
    /** Calls currently using this connection; 0 when idle. */
    public int activeUses;
    /** System.nanoTime() at which the connection last became idle. */
    public long idleAtNanos = Long.MAX_VALUE;

    public PooledSocket(Socket socket) {
        this.socket = socket;
    }
}
