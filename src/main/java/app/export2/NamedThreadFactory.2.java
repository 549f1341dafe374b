package app.export2;

import java.util.concurrent.ThreadFactory;

import app.thumb.ThumbManager;

import preview.PreviewController;

public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Anything other than 1 or 2 gets the same thread name as DECODE.
     */
    public static final NamedThreadFactory ENCODER = new NamedThreadFactory(0);
    public static final NamedThreadFactory KEY_FRAME_TIMES = new NamedThreadFactory(1);
    public static final NamedThreadFactory DECODE = new NamedThreadFactory(2);

    public final int kind;

    public NamedThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (kind) {
            case 0:
                // This read forces VideoExporter's static initializer to run, if it has not
                // already, before the thread is created.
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
