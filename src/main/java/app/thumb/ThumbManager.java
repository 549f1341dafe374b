/*
 * Queues thumbnail requests and runs related work on a handler thread and an executor. addRequest
 * wraps an id, its extractor suppliers in their given order and the current sequence value in a
 * ThumbClient, and appends it to requests. loadThumb keys a request by file path and gives it two
 * suppliers. postIfReady runs a task on the handler only after the looper is set, and counts tasks
 * in flight under the lock. recycleThumb passes a thumbnail to the executor as a prioritised
 * RecycleTask.
 */
package app.thumb;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.bitmap.BitmapPool;
import app.dispatch.EditMenuLabelSupplier;
import app.edit.listeners.ValueSupplier;
import app.executor.FairPriorityRunnableWrapper;
import app.home.RecycleTask;
import app.executor.FairPriorityThreadPool;
import app.thumb2.ThumbExtractor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ThumbManager {

    public static final int FLAG_NONE = 0;
    /**
     * Equals 60,000 milliseconds.
     */
    public static final long ONE_MINUTE_MS = TimeUnit.MINUTES.toMillis(1);

    public final List<ThumbClient> requests = new LinkedList<>();
    public final RecordCache cache = new RecordCache(10_000);
    /**
     * An empty array used only as the monitor that guards pendingCount and is notified when the
     * count is decremented.
     */
    public final int[] lock = new int[0];
    /**
     * Copied into each new ThumbClient at the moment it is created.
     */
    public int sequence;
    public Looper looper;
    public Handler handler;
    public FairPriorityThreadPool executor;
    public BitmapPool thumbLoader;
    public int pendingCount = 0;

    @SuppressWarnings("unchecked")
    public ThumbClient addRequest(final Object id, final Supplier<ThumbExtractor>... extractors) {
        Looper.myLooper();
        // A null id throws before any client is created, so nothing is added to requests.
        if (id == null) {
            throw new NullPointerException();
        }
        // Arrays.asList gives a fixed-size list backed by the varargs array, so the extractor
        // order is the order of the arguments.
        final ThumbClient r = new ThumbClient(this, id, Arrays.asList(extractors), sequence);
        requests.add(r);
        return r;
    }

    /**
     * mediaMetadata must not be null; its file path becomes the request id.
     */
    public ThumbClient loadThumb(MediaMetadata mediaMetadata) {
        return addRequest(
                mediaMetadata.filePath,
                new ValueSupplier(mediaMetadata, 4),
                new EditMenuLabelSupplier(mediaMetadata, 5)
        );
    }

    public boolean postIfReady(Runnable task) {
        if (!isReady()) {
            return false;
        }
        synchronized (lock) {
            // The count goes up before the post, so it already covers the task while it waits in
            // the handler queue.
            ++pendingCount;
        }
        // Handler.post returns false when the message cannot be queued; the count is then rolled
        // back and threads waiting on the lock are woken so that they see the new value.
        if (!handler.post(new androidx.profileinstaller.e_2(this, task, 4))) {
            synchronized (lock) {
                --pendingCount;
                lock.notifyAll();
            }
            return false;
        }
        return true;
    }

    /**
     * The manager counts as ready only once a looper has been assigned; handler is used on that
     * basis.
     */
    public boolean isReady() {
        return looper != null;
    }

    public void recycleThumb(Thumbnail thumbnail) {
        Looper.myLooper();
        // A null thumbnail is ignored and nothing is submitted.
        if (thumbnail == null) {
            return;
        }
        // Recycling is queued on the executor with the Integer.MAX_VALUE priority, the current
        // time and a label naming the thumbnail, so it does not run on the calling thread.
        executor.execute(new FairPriorityRunnableWrapper(new RecycleTask(thumbnail, 1), Integer.MAX_VALUE, System.currentTimeMillis(), "ThumbManager_recycleThumb " + thumbnail));
    }
}
