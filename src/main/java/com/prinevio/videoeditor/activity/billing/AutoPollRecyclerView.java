/*
 * RecyclerView that scrolls itself one pixel along each axis about every 16 ms while both its
 * running and enabled flags are true. PollTask performs one step and posts itself again, so the
 * loop lasts only while the flags stay set. A touch down stops the loop, and lifting or cancelling
 * the touch restarts it if enabled is set. Both flags start false, so scrolling begins only after
 * a caller sets them and posts pollTask.
 */
package com.prinevio.videoeditor.activity.billing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    public static class PollTask implements Runnable {

        /**
         * The queued runnable holds the view only weakly, so a pending post does not by itself
         * keep the view from being collected.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            // If the view is gone or either flag is off, the task does not repost, which ends the
            // loop.
            if (view != null && view.running && view.enabled) {
                view.scrollBy(1, 1);
                // A 16 ms delay gives about 60 steps per second, roughly 60 pixels per second on
                // each axis.
                view.postDelayed(view.pollTask, 16L);
            }
        }
    }

    public boolean running, enabled;
    public PollTask pollTask = new PollTask(this);

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Pausing on press keeps the auto-scroll from fighting the user's drag.
                if (running) {
                    running = false;
                    removeCallbacks(pollTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (enabled) {
                    // Any pending step is removed before reposting, so only one chain runs; two
                    // chains would double the speed.
                    if (running) {
                        running = false;
                        removeCallbacks(pollTask);
                    }
                    enabled = true;
                    running = true;
                    postDelayed(pollTask, 16L);
                }
                break;
        }
        // The event is always passed on, so normal RecyclerView touch scrolling still works.
        return super.onTouchEvent(e);
    }
}
