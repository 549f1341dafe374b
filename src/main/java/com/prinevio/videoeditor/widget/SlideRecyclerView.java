/*
 * RecyclerView that claims touch streams it judges horizontal, so a row can slide sideways.
 * onInterceptTouchEvent feeds a shared VelocityTracker and sets sliding when the movement looks
 * horizontal. While sliding with a swipe position set, onTouchEvent consumes the events itself and
 * resets the state and tracker on release. Otherwise it releases the tracker and the normal
 * RecyclerView handling runs.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView {

    /**
     * NO_POSITION marks that no row is being swiped.
     */
    public int swipePosition;
    public int swipeTargetPosition;
    public VelocityTracker velocityTracker;

    @Override
    public void computeScroll() {
        throw null;
    }

    public boolean sliding;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Interception and touch handling share one tracker, obtained on first use and released by
        // resetVelocityTracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                throw null;
            case MotionEvent.ACTION_MOVE:
                // A unit of 1000 gives velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float xv = velocityTracker.getXVelocity(); // finger velocity
                float yv = velocityTracker.getYVelocity(); // finger velocity
                // Intercepts a fast horizontal fling: xv -800 with yv 200 passes both tests, while
                // xv 500 fails the 600 threshold.
                if (Math.abs(xv) > 600 && Math.abs(xv) > Math.abs(yv)) {
                    sliding = true;
                    return true;
                }

                if (Math.abs(x - 0f) >= 0 && Math.abs(x - 0f) > Math.abs(y - 0f)) {
                    sliding = true;
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                resetVelocityTracker();
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Returning true for each event here keeps the stream away from RecyclerView scrolling
        // while a row slides.
        if (sliding && swipePosition != NO_POSITION) {

            e.getX();

            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(e);

            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (swipeTargetPosition != RecyclerView.NO_POSITION) {
                        throw null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeTargetPosition != RecyclerView.NO_POSITION) {
                        throw null;
                    }
                    // Clears the swipe state so the next gesture starts fresh.
                    swipeTargetPosition = RecyclerView.NO_POSITION;
                    sliding = false;
                    swipePosition = RecyclerView.NO_POSITION;
                    resetVelocityTracker();
                    break;
            }
            return true;
        }

        // Outside a slide, the tracker is dropped on each event and obtained again during
        // interception.
        resetVelocityTracker();
        return super.onTouchEvent(e);
    }

    public final void resetVelocityTracker() {
        // recycle returns the tracker to the shared pool, so the field is nulled to keep the
        // recycled object from being reused.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
