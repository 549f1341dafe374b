package app.thumb;

import android.util.Log;

/**
 * Work items of ThumbClient that run on the thumbnail executor.
 */
public final class ThumbTasks {
    private ThumbTasks() {
    }

    /**
     * Aligns the client's slots to [start, end) and extracts and delivers their thumbs; mode 1 asks
     * for exact frames first.
     */
    public static final class ExtractTask implements Runnable {
        public final ThumbClient client;
        public final long start, end, gap, extractGap;
        public final int mode;

        public ExtractTask(ThumbClient client, long start, long end, long gap, long extractGap, int mode) {
            this.client = client;
            this.start = start;
            this.end = end;
            this.gap = gap;
            this.extractGap = extractGap;
            this.mode = mode;
        }

        @Override
        public void run() {
            try {
                client.checkBrake("brake before extract.");
                client.alignRange.updateAlign(start, end, gap, extractGap);
                client.alignRange.doReuseExtractAndNotify(start, end, gap, extractGap, mode == 1);
            } catch (RuntimeException e) {
                Log.e(client.tag, "extract: ", e);
            }
        }
    }
}
