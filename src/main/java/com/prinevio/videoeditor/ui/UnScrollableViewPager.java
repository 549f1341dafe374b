/*
 * ViewPager whose swiping can be switched off with setPagingEnabled; while off, it neither
 * intercepts nor handles touches, so child views still receive them and pages can still be changed
 * from code.
 */
package com.prinevio.videoeditor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UnScrollableViewPager extends ViewPager {

    public boolean pagingEnabled = true; // 控制是否允许滑动

    public UnScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不允许滑动的话，那就都不要拦截
        return !pagingEnabled ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不允许滑动的话，那就不要触摸事件
        return !pagingEnabled ? false : super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

}
