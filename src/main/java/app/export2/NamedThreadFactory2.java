/*
 * Creates the threads for three jobs (export audio encoding, preview events and thumbnail tasks),
 * each shared factory fixing at construction the name every thread it makes receives. The threads
 * are otherwise left as new Thread(r) builds them.
 */
package app.export2;

import java.util.concurrent.ThreadFactory;

import app.thumb.ThumbManager;

import preview.PreviewController;

public final class NamedThreadFactory2 implements ThreadFactory {

    /**
     * Anything other than 1 or 2 gets the same thread name as thumbTaskFactory.
     */
    public static final NamedThreadFactory2 audioEncoderFactory = new NamedThreadFactory2(0);
    public static final NamedThreadFactory2 preEventFactory = new NamedThreadFactory2(1);
    public static final NamedThreadFactory2 thumbTaskFactory = new NamedThreadFactory2(2);

    /**
     * Read on each newThread call; being final, a factory's naming never changes.
     */
    public final int kind;

    public NamedThreadFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // Only 0 and 1 have their own names; any other kind, e.g. new NamedThreadFactory2(5),
        // makes "ThumbTask" threads.
        switch (kind) {
            case 0:
                boolean z = VideoExporter.fenceSyncSupported;
                Thread thread = new Thread(r);
                thread.setName("Export AEnc");
                return thread;
            case 1:
                int i = PreviewController.DEFAULT_KIND;
                Thread thread2 = new Thread(r);
                thread2.setName("Pre Event");
                return thread2;
            default:
                int i2 = ThumbManager.FLAG_NONE;
                Thread thread3 = new Thread(r);
                thread3.setName("ThumbTask");
                return thread3;
        }
    }
}
