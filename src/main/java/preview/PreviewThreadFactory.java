/*
 * Names the controller's helper threads: kind 0 yields a "Pre Audio" thread and any other kind a
 * "releaseThumbManager" thread. AUDIO_FACTORY backs PreviewController's audio executor. Each call
 * returns a new thread that is not started, and the executor starts it.
 */
package preview;

import java.util.concurrent.ThreadFactory;

import app.thumb.ThumbManager;

public final class PreviewThreadFactory implements ThreadFactory {
    public static final PreviewThreadFactory AUDIO_FACTORY = new PreviewThreadFactory(0);
    public static final PreviewThreadFactory RELEASE_FACTORY = new PreviewThreadFactory(1);

    public final int kind;

    public PreviewThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                int kind = PreviewController.DEFAULT_KIND;
                Thread thread = new Thread(runnable);
                thread.setName("Pre Audio");
                return thread;
            default:
                int flag = ThumbManager.FLAG_NONE;
                Thread thread2 = new Thread(runnable);
                thread2.setName("releaseThumbManager");
                return thread2;
        }
    }
}
