package app.common;

import java.util.List;

import app.thumb.ThumbClient;

/**
 * Hands a list to its receiver on the thumbnail looper. Mode 3: thumbs (arg) of a ThumbClient
 * callback (target) go to the client's listener.
 */
public final class ListDispatchTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public ListDispatchTask(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        ThumbClient.AlignThumbRange.AbandonableBase callback = (ThumbClient.AlignThumbRange.AbandonableBase) target;
        ThumbClient client = callback.range().outer();
        if (client.listener != null) {
            client.listener.onThumbs((List) arg);
        }
    }
}
