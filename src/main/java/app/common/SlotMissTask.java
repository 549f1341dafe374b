package app.common;

import app.thumb.ThumbClient;

/**
 * Run for every empty thumbnail slot passed while collecting (mode 5): stops the collection when
 * the client was braked.
 */
public final class SlotMissTask implements Runnable {
    public final Object target;
    public final int mode;

    public SlotMissTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        ((ThumbClient.AlignThumbRange) target).outer().checkBrake("brake while collecting thumb 1.");
    }
}
