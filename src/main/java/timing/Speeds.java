package timing;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A frame ticker: while started it calls its callback about 60 times a second on its own thread
 * (callers hop to the main thread themselves). One callback at a time; start replaces it.
 */
public final class Speeds {

    /** Told on every tick. */
    public interface FloatMapper2 {
        void call();
    }

    public static final Speeds instance = new Speeds();
    public static final long FRAME_MS = 1000L / 60;

    private HandlerThread thread;
    private Handler handler;
    private FloatMapper2 callback;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            FloatMapper2 current;
            synchronized (Speeds.this) {
                current = callback;
            }
            if (current == null) return;
            current.call();
            synchronized (Speeds.this) {
                if (callback == current) {
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        }
    };

    private Speeds() {
    }

    public synchronized void start(FloatMapper2 callback) {
        if (thread == null) {
            thread = new HandlerThread("speeds");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.removeCallbacks(tick);
        this.callback = callback;
        handler.post(tick);
    }

    public synchronized void stop() {
        callback = null;
        if (handler != null) handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return callback != null;
    }
}
