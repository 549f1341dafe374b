/*
 * Builds, caches and serves lists of sync-frame times per video, scanned with MediaExtractor on a
 * background thread. requestKeyFrameTimes queues an unseen video in pendingQueue, starts the loop
 * when running is false, and then blocks on lock until the video appears in frameTimesCache or
 * completed. requestLoop drains the queue, holds each entry in inProgress while scanKeyFrameTimes
 * runs, and then notifies the waiters. Failed scans stay in completed for a short time, so their
 * waiters receive an empty list.
 */
package app.export2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.util.ApiConfig;
import app.util.ContentUriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class KeyFrameIndex {
    /**
     * Shared instance; its constructor runs requestLoop once, and that loop ends as soon as it
     * finds the queue empty.
     */
    public static final KeyFrameIndex INSTANCE = new KeyFrameIndex();
    public final Object lock = new Object();
    /**
     * Successful scans keyed by MediaMetadata; this class only adds entries, so a scanned video is
     * afterwards served from memory.
     */
    public final HashMap<MediaMetadata, ArrayList<Long>> frameTimesCache = new HashMap<>();
    public final BlockingQueue<MediaMetadata> pendingQueue = new LinkedBlockingQueue<>();
    /**
     * Holds the entry being scanned, so a request made after it has left pendingQueue does not
     * queue it again.
     */
    public final List<MediaMetadata> inProgress = Collections.synchronizedList(new ArrayList<>());
    /**
     * Entries whose scan failed, kept until the delayed cleanup; waiters treat membership as done
     * with no times.
     */
    public final List<MediaMetadata> completed = Collections.synchronizedList(new ArrayList<>());
    /**
     * True while a loop is draining the queue; requesters read it to decide whether to start
     * another loop.
     */
    public volatile boolean running = false;

    public KeyFrameIndex() {
        startRequestLoop();
    }

    /** Runs requestLoop on a thread of its own; the executor shuts down when the loop ends. */
    private void startRequestLoop() {
        ExecutorService executor = Executors.newSingleThreadExecutor(NamedThreadFactory.KEY_FRAME_TIMES);
        executor.execute(this::requestLoop);
        executor.shutdown();
    }

    void requestLoop() {
        List<MediaMetadata> list = new ArrayList<>();
        running = true;
        while (true) {
            synchronized (lock) {
                // This check runs under lock, and requestKeyFrameTimes adds to the queue and reads
                // running under the same lock, so an entry queued after it finds running false and
                // starts a new loop.
                if (pendingQueue.isEmpty()) {
                    running = false;
                    break;
                }
            }
            MediaMetadata req = pendingQueue.remove();
            inProgress.add(req);
            // Returns the cached list on a hit, otherwise a fresh list or null on failure.
            ArrayList<Long> times = scanKeyFrameTimes(req);
            // A failed scan leaves no cache entry. The entry goes to completed instead so that
            // waiters stop waiting and get an empty list.
            if (times != null) {
                synchronized (lock) {
                    frameTimesCache.put(req, times);
                }
            } else {
                completed.add(req);
            }
            inProgress.remove(req);
            // Records every processed entry, successful or not; removing a successful one from
            // completed later does nothing.
            list.add(req);
            // Wakes every requester blocked in requestKeyFrameTimes so each rechecks its own
            // entry.
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        // Failed entries leave completed 60 ms after the batch ends, on the main thread. After
        // that, a request for the same entry scans it again.
        if (list.size() > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                for (MediaMetadata req : list) {
                    completed.remove(req);
                }
            }, 60);
        }
    }

    /**
     * Opens the source as an asset when fileFrom is 1, through the content resolver for a content
     * URI, or else as a plain path. It then seeks the first video track every 0.5 s, records the
     * sync sample at or after each point, and ends the list with the duration. Returns null for an
     * empty path or any exception, and the cached list when one exists.
     */
    public final ArrayList<Long> scanKeyFrameTimes(MediaMetadata mmd) {
        if (TextUtils.isEmpty(mmd.filePath)) {
            return null;
        }
        synchronized (lock) {
            if (frameTimesCache.keySet().contains(mmd)) {
                return frameTimesCache.get(mmd);
            }
        }
        MediaExtractor extractor = new MediaExtractor();
        AssetFileDescriptor afd = null;
        ParcelFileDescriptor pfd = null;
        try {
            if (mmd.fileFrom == 1) {
                afd = AssetFileOpener.INSTANCE.openAssetFd(mmd.filePath);
                extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else if (ContentUriUtils.isContentUri(mmd.filePath)) {
                Uri uri = Uri.parse(mmd.filePath);
                pfd = ApiConfig.context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd == null) return null;
                extractor.setDataSource(pfd.getFileDescriptor());
            } else {
                extractor.setDataSource(mmd.filePath);
            }

            // Find the video track
            int trackIndex = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // A track with no MIME string makes startsWith throw, which ends the scan with
                // null.
                if (mime.startsWith("video")) {
                    trackIndex = i;
                    break;
                }
            }

            if (trackIndex < 0) {
                throw new Exception("No track found for video");
            }

            // Select the video track
            extractor.selectTrack(trackIndex);

            MediaFormat format = extractor.getTrackFormat(trackIndex);
            final long duration = format.getLong(MediaFormat.KEY_DURATION);
            final long maxEndTime = duration;
            long currentTime = 0;
            long interval = 500000; // 0.5 sec

            ArrayList<Long> keyFrameTimes = new ArrayList<>();

            // Example: with sync frames at 0 and 1,000,000 µs and a 1,200,000 µs duration, the
            // seeks at 0, 500,000 and 1,000,000 give 0, 1,000,000 and 1,000,000. The repeat is
            // skipped, leaving [0, 1000000] before the duration is added.
            while (currentTime < maxEndTime) {
                extractor.seekTo(currentTime, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long sampleTime = extractor.getSampleTime();
                if (!keyFrameTimes.contains(sampleTime)) {
                    keyFrameTimes.add(sampleTime);
                }
                currentTime += interval;
            }
            // When no sync sample followed a seek, getSampleTime gave -1, which is stored once at
            // the end; it is replaced by the duration, otherwise the duration is appended. A zero
            // duration leaves the list empty, so get(-1) throws and the method returns null.
            if (keyFrameTimes.get(keyFrameTimes.size() - 1) < 0) {
                keyFrameTimes.set(keyFrameTimes.size() - 1, duration);
            } else {
                keyFrameTimes.add(duration);
            }

            return keyFrameTimes;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early null return when no file descriptor is
            // opened.
            extractor.release();
            try {
                if (afd != null) afd.close();
                if (pfd != null) pfd.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Blocks the caller until the scan for mmd ends. A recent failure returns an empty list at
     * once without a rescan. A cache hit before queuing returns the cached list itself, while a
     * wait that ends in success returns a copy.
     */
    public ArrayList<Long> requestKeyFrameTimes(MediaMetadata mmd) {
        if (TextUtils.isEmpty(mmd.filePath)) {
            return new ArrayList<>();
        }
        if (completed.contains(mmd)) {
            return new ArrayList<>();
        }
        synchronized (lock) {
            if (frameTimesCache.keySet().contains(mmd)) {
                return frameTimesCache.get(mmd);
            }

            // Queues mmd only if no stage already holds it, so a video requested by several
            // callers is scanned once.
            if (!pendingQueue.contains(mmd)
                    && !inProgress.contains(mmd)
                    && !completed.contains(mmd)
                    && !frameTimesCache.keySet().contains(mmd)
                    && !TextUtils.isEmpty(mmd.filePath)
                    && !frameTimesCache.keySet().contains(mmd)
            ) {
                pendingQueue.add(mmd);
                // Decided under the same lock requestLoop holds when it finds the queue empty, so
                // that check and this start decision do not interleave.
                if (!running) {
                    running = true;
                    startRequestLoop();
                }
            }
        }

        synchronized (lock) {
            while (!(completed.contains(mmd) || frameTimesCache.keySet().contains(mmd))) {
                try {
                    // The 300 ms timeout makes the loop recheck even without notifyAll; an
                    // interrupt is logged and the wait goes on.
                    lock.wait(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The clone keeps callers from changing the cached list.
            if (!completed.contains(mmd) && frameTimesCache.keySet().contains(mmd)) {
                ArrayList<Long> x = frameTimesCache.get(mmd);
                return (ArrayList<Long>) x.clone();
            } else {
                return new ArrayList<>();
            }
        }
    }

}
