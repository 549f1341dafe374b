/*
 * Runs one of several deferred tasks chosen by kind, against a target and one argument that are
 * both stored as Object and cast inside the branch. The tasks open a transition menu, place a
 * bubble pointer, load FAQ data and hand back to the UI thread, or recycle a frame buffer. Others
 * tear down preview rendering state, shut down thumbnail work, refresh player clips or step a text
 * animation. Any kind other than 0 to 6 reaches the default branch, which needs an
 * HTTextEditActivity target and an AtomicInteger argument.
 */
package app.callback2;

import android.util.Log;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity.CompositionTimelineCallback;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.BubbleBgView;
import com.prinevio.videoeditor.activity.faq.FAQActivity;
import com.prinevio.videoeditor.config.faq.FAQData;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import app.filter3.FilterChain;
import app.filter3.FilterNode;
import gl.FrameBuffer;
import preview.PreviewController;
import app.render.context.FrameBufferCache;
import pipeline.RenderContext;
import app.preview.PreviewPlayer;
import app.thumb.ThumbManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DispatchRunnable2 implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    public DispatchRunnable2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CompositionTimelineCallback callback = (CompositionTimelineCallback) target;
                ClipBase clip = (ClipBase) arg;
                // The task may run after the activity has started closing, so the menu opens only
                // while the activity is still alive.
                if (callback.activity.isFinishing() || callback.activity.isDestroyed()) return;
                callback.openTransitionMenu(clip);
                break;
            }
            case 1: {
                AnimParamEditView view = (AnimParamEditView) target;
                View parent = (View) arg;
                BubbleBgView bgView = view.vAnimParamTypeBg;
                float pointX = view.animEditView.rvAnimPredefined.getX();
                // Converts the list's x into the bubble's coordinate space, then aims at the
                // parent's horizontal centre. With list x 10, parent x 40, bubble x 5 and width
                // 100, the result is 10 + 40 - 5 + 50 = 95.
                float finalPointX = pointX + parent.getX() - view.vAnimParamTypeBg.getX();
                bgView.setTriPosX(finalPointX + parent.getWidth() / 2F);
                break;
            }
            case 2: {
                FAQActivity faqActivity = (FAQActivity) target;
                String text = (String) arg;
                // Loading runs on the current thread, and the follow-up is posted to the UI thread
                // through runOnUiThread.
                FAQData.ins().loadDataIfNeed();
                faqActivity.runOnUiThread(new androidx.core.location.c_2(faqActivity, text, 2));
                break;
            }
            case 3: {
                FilterNode chain = (FilterChain) target;
                FrameBuffer buffer = (FrameBuffer) arg;
                ((FrameBufferCache) chain.textureProvider).recycle(buffer);
                break;
            }
            case 4: {
                PreviewController controller = (PreviewController) target;
                CountDownLatch[] latches = (CountDownLatch[]) arg;
                int defaultKind = PreviewController.DEFAULT_KIND;
                try {
                    controller.renderTarget.bindSurface(controller.eglCore, controller.renderContext);
                    RenderContext context = controller.renderContext;
                    if (context != null) {
                        ((FrameBufferCache) context).release();
                        // Nulling the field after release means a later run skips the release
                        // branch because of the null check.
                        controller.renderContext = null;
                    }
                } finally {
                    // The latch is counted down in finally, so a thread waiting on it is released
                    // even if bindSurface or release throws.
                    if (latches[0] != null) {
                        latches[0].countDown();
                    }
                }
                break;
            }
            case 5: {
                ThumbManager thumbManager = (ThumbManager) target;
                int[] lock = (int[]) arg;
                long start = System.currentTimeMillis();
                try {
                    // Blocks until the executor has terminated, with no practical timeout; an
                    // interruption is logged and teardown continues.
                    thumbManager.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Log.e("ThumbManager", "release: ", e);
                }
                synchronized (lock) {
                    // Waits while the count in lock[0] is positive. The code that lowers that
                    // count must call notify on the same array, or this loop never wakes.
                    while (lock[0] > 0) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.e("ThumbManager", "release: ", e);
                        }
                    }
                }
                long period = TimeUnit.SECONDS.toMillis(1);
                // Wait for pending work to drain; fail if the count stops changing for too long.
                synchronized (thumbManager.lock) {
                    long elapsed = 0;
                    while (thumbManager.pendingCount != 0) {
                        int oldPending = thumbManager.pendingCount;
                        try {
                            // Each wait lasts up to one second. Any change in pendingCount resets
                            // elapsed, and an interrupted wait loops again without adding time. So
                            // the exception is thrown only after more than ONE_MINUTE_MS of
                            // unchanged counts, with 1000 ms added per quiet wait.
                            thumbManager.lock.wait(period);
                            if (oldPending != thumbManager.pendingCount) {
                                elapsed = 0;
                                continue;
                            }
                        } catch (InterruptedException e) {
                            Log.e("ThumbManager", "release: ", e);
                            continue;
                        }
                        elapsed += period;
                        if (elapsed > ThumbManager.ONE_MINUTE_MS) {
                            throw new IllegalStateException("notify thread not quit safely?????");
                        }
                    }
                }
                // The loader is shut down and the cache cleared only after all three waits finish;
                // the loader field is then set to null.
                thumbManager.thumbLoader.shutdown(true);
                thumbManager.thumbLoader = null;
                thumbManager.cache.clear();
                break;
            }
            case 6: {
                PreviewPlayer player = (PreviewPlayer) target;
                List<ClipBase> list = (List<ClipBase>) arg;
                // Updates clips one at a time in list order; an empty list does nothing.
                for (ClipBase base : list) {
                    player.timelinePlayer.updateClip(base);
                }
                break;
            }
            default: {
                HTTextEditActivity activity = (HTTextEditActivity) target;
                AtomicInteger atomicInteger = (AtomicInteger) arg;
                // Stops early once the activity is closing or has no anim view.
                if (activity.isFinishing() || activity.isDestroyed() || activity.animView == null) return;
                atomicInteger.getAndIncrement();
                int currentProgress = atomicInteger.get();
                // The counter is raised before it is read, so the first run sets frame 1. If the
                // view then reports frame 0, onRunBtnClicked is called.
                activity.animView.setCurrentFrame(currentProgress);
                activity.animView.invalidate();
                if (activity.animView.getCurrentFrame() == 0) {
                    activity.onRunBtnClicked();
                }
                break;
            }
        }
    }
}
