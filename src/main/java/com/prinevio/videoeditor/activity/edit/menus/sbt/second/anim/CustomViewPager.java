package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the animation panel. A gesture that starts inside the ignored rect (the area of the
 * parameter seek bars, in this view's coordinates) never turns the page, so the seek bars keep
 * their drags; null ignores nothing.
 */
public class CustomViewPager extends ViewPager {
    public RectF ignoreEventRectF;
    public boolean ignoringGesture;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreEventRectF(RectF rect) {
        ignoreEventRectF = rect;
    }

    public final boolean isIgnored(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ignoringGesture = ignoreEventRectF != null && ignoreEventRectF.contains(ev.getX(), ev.getY());
        }
        return ignoringGesture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isIgnored(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isIgnored(ev) && super.onTouchEvent(ev);
    }
}
