package netpool;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool of reusable connections. Idle connections are closed by the cleanup loop
 * (app.callback2.DispatchRunnable's default case) once they have been idle for keepAliveNanos or
 * when more than maxIdleCount are idle.
 */
public final class SocketPool {
    /** Runs the cleanup loop on a daemon thread. */
    public static final Executor EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
            TimeUnit.SECONDS, new SynchronousQueue<>(), r -> {
                Thread t = new Thread(r, "SocketPool cleanup");
                t.setDaemon(true);
                return t;
            });

    public final Deque<PooledSocket> connections = new ArrayDeque<>();
    public final int maxIdleCount;
    public final long keepAliveNanos;
    /** Set while the cleanup loop runs; the loop clears it when the pool is empty. */
    public boolean cleanupRunning;

    public SocketPool(int maxIdleCount, long keepAliveDuration, TimeUnit unit) {
        this.maxIdleCount = maxIdleCount;
        this.keepAliveNanos = unit.toNanos(keepAliveDuration);
    }

    /** The number of calls using the connection at nanoTime; an idle one reports 0. */
    public int countActiveUses(PooledSocket connection, long nanoTime) {
        return connection.activeUses;
    }
}
