/*
 * ScrollView whose scrolling can be switched off through the scrollable flag. It also tells an
 * optional listener about every change in scroll position.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class UnscrollableScrollView extends ScrollView {
    public boolean scrollable = true;
    public ScrollChangeListener scrollListener;

    public UnscrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not scrollable it never intercepts, so drags stay with the children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Refusing ACTION_DOWN when not scrollable means this view receives no later
                // events of that gesture, so no scroll starts. Events of a gesture already under
                // way still reach ScrollView.
                return scrollable && super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }


    public void setScrollable(boolean scrollable) {

        this.scrollable = scrollable;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrollChanged();
    }

    public ScrollChangeListener getCb() {
        return scrollListener;
    }

    public void setCb(ScrollChangeListener cb) {
        this.scrollListener = cb;
    }

    public interface ScrollChangeListener {
        void onScrollChanged();
    }

}
