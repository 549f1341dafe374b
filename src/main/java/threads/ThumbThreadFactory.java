package threads;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the timeline's thumbnail worker threads: numbered, at background priority, so that
 * decoding thumbnails does not compete with the UI thread.
 */
public final class ThumbThreadFactory implements ThreadFactory {
    public static final ThumbThreadFactory INSTANCE = new ThumbThreadFactory();

    public final AtomicInteger count = new AtomicInteger();

    private ThumbThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "ThumbThread-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
