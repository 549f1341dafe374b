/*
 * LinearLayout that passes every event reaching its intercept step to an optional listener. It
 * drops secondary-pointer downs before dispatch, so its children never see a second finger go
 * down.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchDownEventAndOneTouchLimitLinearLayout extends LinearLayout {
    public TouchInterceptListener touchInterceptListener;
    public TouchDownEventAndOneTouchLimitLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // swallow additional pointers so only one touch is handled
        if(ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // Returning true marks the event handled, so neither this layout nor its children
            // process it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchInterceptListener != null)
            touchInterceptListener.onTouchIntercepted(ev);
        // The listener only observes, and interception is still decided by the default
        // LinearLayout behaviour.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchEvent(TouchInterceptListener listener) {
        this.touchInterceptListener = listener;
    }

    public interface TouchInterceptListener {
        void onTouchIntercepted(MotionEvent event);
    }
}
