package app.tasks;

import java.util.List;

import app.thumb.ThumbClient;

/**
 * Delivers collected thumbs (arg) of a range (target) to its client's listener (mode 2).
 */
public final class ThumbsTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public ThumbsTask(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        ThumbClient client = ((ThumbClient.AlignThumbRange) target).outer();
        if (client.listener != null) {
            client.listener.onThumbs((List) arg);
        }
    }
}
