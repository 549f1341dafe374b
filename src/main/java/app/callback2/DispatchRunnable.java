/*
 * Runs one of several deferred tasks chosen by an integer action and casts the single target to
 * the type that action needs. Actions 0 to 9 each do a short step, such as finishing an activity,
 * refreshing one list row, leaving the splash screen or releasing a GIF movie, and then return.
 * Any other action turns run into a long-lived loop that evicts idle sockets from a SocketPool and
 * returns only when the pool has no connections left.
 */
package app.callback2;

import android.content.Intent;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.activity.splash.SplashActivity;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.videoplayer.JZMediaSystem;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.home.HomePageView;
import app.export2.VideoExporter;
import netpool.PooledSocket;
import netpool.SocketPool;
import netutil.IoUtils;
import render.GifRenderer;

public final class DispatchRunnable implements Runnable {
    /**
     * The type target must have depends on action; a mismatch throws ClassCastException only when
     * run executes.
     */
    public DispatchRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((CompositionActivity) this.target).finish();
                return;
            case 1: {
                ClipEditMenu menu = (ClipEditMenu) this.target;
                // Only the row holding VOLUME_ITEM is refreshed, found by its current position in
                // funcList.
                int index = menu.funcList.indexOf(ClipEditMenu.VOLUME_ITEM);
                menu.funcAdapter.notifyItemChanged(index);
                return;
            }
            case 2: {
                ((MainActivity) this.target).finish();
                return;
            }
            case 3: {
                HomePageView.showSecondPanel((HomePageView) this.target);
                return;
            }
            case 4: {
                SplashActivity activity = (SplashActivity) this.target;
                // The task may run after the splash screen is already gone; a finishing or
                // destroyed activity launches nothing.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.setActivityTouchEnabled(true);
                activity.configLoadingView.setVisibility(View.GONE);
                // Zero for both resources asks for no transition animation. Touch is re-enabled
                // and the loading view hidden before MainActivity is started and the splash
                // finishes.
                activity.overridePendingTransition(0, 0);
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 5: {
                GifRenderer renderer = (GifRenderer) this.target;
                // The movie reference is dropped while holding frameLock, the monitor that
                // renderer's other users of movie share, and a garbage collection is then
                // requested so its memory can be reclaimed sooner.
                synchronized (renderer.frameLock) {
                    renderer.movie = null;
                }
                System.gc();
                return;
            }
            case 6: {
                Throwable throwable = (Throwable) this.target;
                // Wrapping lets a checked Throwable leave run(), so it is thrown on whatever
                // thread executes this task.
                throw new RuntimeException(throwable);
            }
            case 7: {
                ((HTTextEditActivity) this.target).displayView.invalidate();
                return;
            }
            case 8: {
                CompositionView.ItemEditHandler handler = (CompositionView.ItemEditHandler) this.target;
                AttachmentBase base = (AttachmentBase) handler.compositionView.editItem;
                handler.refreshLayout();
                return;
            }
            case 9: {
                JZMediaSystem.i((JZMediaSystem) this.target);
                return;
            }
            default: {
                SocketPool pool = (SocketPool) this.target;
                Executor executor = SocketPool.EXECUTOR;
                Objects.requireNonNull(pool);
                // Each pass either evicts one connection and repeats at once, sleeps until the
                // next idle connection could expire, or ends the loop when nothing is left to
                // watch.
                while (true) {
                    long nanoTime = System.nanoTime();
                    long waitNanos;
                    // evicts the longest idle connection, or works out how long to sleep before the next pass
                    cleanup: {
                        PooledSocket longestIdle;
                        synchronized (pool) {
                            // Starting at Long.MIN_VALUE makes the first idle connection found the
                            // initial candidate.
                            long longestIdleDuration = Long.MIN_VALUE;
                            longestIdle = null;
                            int idleCount = 0;
                            int inUseCount = 0;
                            for (PooledSocket connection : pool.connections) {
                                // Connections with active uses are counted but never evicted; only
                                // idle ones compete on idle time, measured from idleAtNanos.
                                if (pool.countActiveUses(connection, nanoTime) > 0) {
                                    inUseCount++;
                                    continue;
                                }
                                idleCount++;
                                long idleDuration = nanoTime - connection.idleAtNanos;
                                if (idleDuration > longestIdleDuration) {
                                    longestIdle = connection;
                                    longestIdleDuration = idleDuration;
                                }
                            }
                            waitNanos = pool.keepAliveNanos;
                            // Nothing is evicted while the oldest idle connection is younger than
                            // keepAliveNanos and the idle count is within maxIdleCount. The loop
                            // then sleeps until that connection would expire: with keepAlive 300 s
                            // and the oldest idle for 120 s, it waits 180 s. With only busy
                            // connections it waits a full keepAlive; with none at all it clears
                            // cleanupRunning and exits via -1.
                            if (longestIdleDuration < waitNanos && idleCount <= pool.maxIdleCount) {
                                if (idleCount > 0) {
                                    waitNanos -= longestIdleDuration;
                                    break cleanup;
                                }
                                if (inUseCount > 0) {
                                    break cleanup;
                                }
                                pool.cleanupRunning = false;
                                waitNanos = -1L;
                                break cleanup;
                            }
                            // When a limit is exceeded, the longest idle connection leaves the
                            // list under the lock, but its socket is closed after the lock is
                            // released.
                            pool.connections.remove(longestIdle);
                        }
                        IoUtils.closeQuietly(longestIdle.socket);
                        // Zero makes the loop rescan at once, since other connections may still
                        // exceed the limits.
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // Object.wait takes milliseconds plus 0 to 999999 extra nanoseconds, so
                        // 2,500,000,123 ns becomes 2500 ms and 123 ns. Because the wait is on the
                        // pool's monitor, a notify on pool ends the sleep early; an interrupt is
                        // ignored and the loop simply rescans.
                        long millis = waitNanos / 1000000L;
                        long nanos = waitNanos - (millis * 1000000L);
                        synchronized (pool) {
                            try {
                                pool.wait(millis, (int) nanos);
                            }
                            catch (InterruptedException ignored) {}
                        }
                    }
                }
            }
        }
    }

    public final int action;
    public final Object target;
}
