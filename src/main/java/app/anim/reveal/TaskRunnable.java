/*
 * Runs one of several deferred jobs, picked by a tag, on two untyped operands whose types depend
 * on that tag. Tag 0 selects an effect tab, 1 writes favourites JSON, 2 releases a video player
 * and signals a latch, 4 pushes attachments to a preview player, and any other tag hands a bitmap
 * to a consumer. Tag 3 is a long-running loop that keeps a sliding window of up to nine cached
 * frames around the renderer's current frame. That loop shares renderer.entries with other
 * threads: changes to the list are made while holding its monitor, and each is followed by
 * notifyAll so that waiters wake up.
 */
package app.anim.reveal;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.core.util.Consumer;

import signals.PlayerRef;

import app.device.config.VideoPlayer;
import app.preview.PreviewPlayer;
import render.GLRenderer;
import video.frame.SerialFrameRenderer;

import bitmap.BitmapCache;

import com.prinevio.videoeditor.activity.edit.menus.effect.EffectEditMenu;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import solrefen.RefResPoolBase;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class TaskRunnable implements Runnable {
	/**
	 * Selects the job in run; operand types must match that job or the casts throw.
	 */
	public final int arg;
    public final Object argA;
    public final Object argB;

    public TaskRunnable(final Object argA, final Object argB, final int arg0) {
        this.arg = arg0;
        this.argA = argA;
        this.argB = argB;
    }

    @Override
    public final void run() {
        switch (arg) {
            case 0:
                ((EffectEditMenu)argA).tabLayoutFx.setSelectedItem(((FxConfig[])argB)[0] != null ? ((FxConfig[])argB)[0].groupId : null);
                return;
            case 1:
                FavoriteResHelper.writeJsonContentLocked((String)argA, (String)argB);
                return;
            case 2:
                {
                    GLRenderer renderer = (GLRenderer) argA;
                    CountDownLatch latch = (CountDownLatch) argB;
                    PlayerRef playerRef = renderer.playerHolder;
                    // The holder is cleared after release, so a second run finds null and does not
                    // release the player again.
                    if (playerRef != null) {
                        Log.e("VPlayer release", "release");
                        ((VideoPlayer) playerRef.player).release();
                        System.gc();
                        renderer.playerHolder = null;
                    }
                    // Counted down whether or not a player existed, so a thread waiting on the
                    // latch is never left blocked.
                    latch.countDown();
                    return;
                }
            case 3:
                {
                    SerialFrameRenderer renderer = (SerialFrameRenderer) argA;
                    RefResPoolBase pool = (BitmapCache) argB;
                    try {
                        try {
                        int frameCnt = renderer.model.frameCnt();
                        while (!renderer.abandoned) {
                            int startFrame = renderer.frameIdx;
                            int windowSize;
                            // Window is nine frames, shorter near the end: with frameCnt 100,
                            // frame 50 gives 9 frames ending at 58, while frame 95 gives 100 - 95
                            // = 5 frames ending at 99.
                            if (startFrame < frameCnt - 9) {
                                windowSize = 9;
                            } else {
                                windowSize = frameCnt - startFrame;
                            }
                            int endFrame = startFrame + windowSize - 1;
                            // cache window is full: wait until the current frame moves
                            if (renderer.entries.size() == windowSize) {
                                // When the window is full and starts at the current frame there is
                                // nothing to do, so the loop waits in 200 ms steps, rechecking
                                // abandonment and frame position even if no one calls notify.
                                int firstFrame = renderer.parseFrameIndex(renderer.entries.get(0).key);
                                while (!renderer.abandoned && startFrame == renderer.frameIdx && renderer.entries.size() == windowSize && firstFrame == startFrame) {
                                    synchronized (renderer.entries) {
                                        try {
                                            renderer.entries.wait(200L);
                                        } catch (InterruptedException ex) {
                                            // An interrupt ends the loop through the finally block
                                            // and is then logged by the outer catch.
                                            throw new RuntimeException(ex);
                                        }
                                    }
                                }
                            }
                            if (startFrame != renderer.frameIdx) {
                                // The current frame moved while waiting, so the window is
                                // recomputed from the new position.
                                continue;
                            }
                            // drop cached frames before the window
                            while (!renderer.abandoned && startFrame == renderer.frameIdx && !renderer.entries.isEmpty() && renderer.parseFrameIndex(renderer.entries.get(0).key) < startFrame) {
                                BitmapCache.PoolEntry removed;
                                synchronized (renderer.entries) {
                                    // Removal happens under the list lock, but the entry is
                                    // released after the lock is dropped, so other threads wait
                                    // less for the lock.
                                    removed = renderer.entries.remove(0);
                                    renderer.entries.notifyAll();
                                }
                                removed.release();
                            }
                            if (startFrame != renderer.frameIdx) {
                                continue;
                            }
                            // drop cached frames after the window
                            while (!renderer.abandoned && startFrame == renderer.frameIdx && !renderer.entries.isEmpty()) {
                                int lastIndex = renderer.entries.size() - 1;
                                // Entries are kept in frame order, so trimming from the tail stops
                                // at the first entry inside the window.
                                if (renderer.parseFrameIndex(renderer.entries.get(lastIndex).key) <= endFrame) {
                                    break;
                                }
                                BitmapCache.PoolEntry removed;
                                synchronized (renderer.entries) {
                                    removed = renderer.entries.remove(lastIndex);
                                    renderer.entries.notifyAll();
                                }
                                removed.release();
                            }
                            if (startFrame == renderer.frameIdx) {
                                // fill the window, growing it at either end
                                while (!renderer.abandoned) {
                                    int frame;
                                    int insertAt;
                                    // Fills outward from the cached run: an empty list starts at
                                    // startFrame; if the first entry is after startFrame the
                                    // previous frame is prepended, otherwise the next is appended.
                                    // For start 50, end 58 and entries 52 to 55, this adds 51 and
                                    // 50, then 56 to 58.
                                    if (renderer.entries.isEmpty()) {
                                        frame = startFrame;
                                        insertAt = 0;
                                    } else {
                                        frame = renderer.parseFrameIndex(renderer.entries.get(0).key);
                                        if (startFrame >= frame) {
                                            frame = renderer.parseFrameIndex(renderer.entries.get(renderer.entries.size() - 1).key);
                                            if (endFrame <= frame) {
                                                break;
                                            }
                                            frame++;
                                            insertAt = renderer.entries.size();
                                        } else {
                                            frame--;
                                            insertAt = 0;
                                        }
                                    }
                                    // A null entry is not inserted, but waiters are still
                                    // notified.
                                    BitmapCache.PoolEntry entry = renderer.acquireFrame(frame);
                                    synchronized (renderer.entries) {
                                        if (entry != null) {
                                            renderer.entries.add(insertAt, entry);
                                        }
                                        renderer.entries.notifyAll();
                                    }
                                    // Stops filling when the window is full, or when the current
                                    // frame has moved back or more than four frames ahead, so the
                                    // outer loop can rebuild the window; smaller forward moves
                                    // keep the current fill going.
                                    if (renderer.entries.size() == windowSize || (renderer.frameIdx < startFrame || renderer.frameIdx - startFrame > 4)) {
                                        break;
                                    }
                                }
                            }
                        }
                        } finally {
                        // On any exit every cached entry is released and the list cleared; the
                        // pool is destroyed only when the renderer owns it.
                        synchronized (renderer.entries) {
                            Iterator<BitmapCache.PoolEntry> iterator = renderer.entries.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().release();
                            }
                            renderer.entries.clear();
                            if (renderer.ownsPool && pool != null) {
                                pool.destroy(true);
                            }
                        }
                        }
                    } catch (Exception ex) {
                        Log.e("SerialFrameRenderer", "SerialFrameRenderer: ", ex);
                    }
                    return;
                }
            case 4:
                {
                    PreviewPlayer player = (PreviewPlayer) argA;
                    // Elements are cast one at a time as the loop runs, so a list holding anything
                    // but attachments fails partway, after earlier items were applied.
                    List attachments = (List) argB;
                    // Each changed attachment replaces its old copy in the preview, in list order.
                    for (AttachmentBase base : (List<AttachmentBase>) attachments) {
                        player.timelinePlayer.setAttachment(base);
                    }
                    return;
                }
            default:
                ((Consumer)argA).accept((Bitmap)argB);
                return;
        }
    }
}
