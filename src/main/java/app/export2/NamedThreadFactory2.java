package app.export2;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factories that only name their threads: kind 0 the export audio encoder, 1 the preview
 * event scheduler, anything else thumbnail tasks.
 */
public final class NamedThreadFactory2 implements ThreadFactory {
    public static final NamedThreadFactory2 audioEncoderFactory = new NamedThreadFactory2(0);
    public static final NamedThreadFactory2 preEventFactory = new NamedThreadFactory2(1);
    public static final NamedThreadFactory2 thumbTaskFactory = new NamedThreadFactory2(2);

    public final int kind;

    public NamedThreadFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        switch (kind) {
            case 0:
                thread.setName("Export AEnc");
                break;
            case 1:
                thread.setName("Pre Event");
                break;
            default:
                thread.setName("ThumbTask");
                break;
        }
        return thread;
    }
}
