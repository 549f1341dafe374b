/*
 * LinearLayout that consumes every ACTION_POINTER_DOWN in dispatchTouchEvent, returning true
 * before super runs, so a second finger's press never reaches its children; single-finger events
 * pass through unchanged.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.onetouchlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class OneTouchLimitLinearLayout extends LinearLayout {

    public OneTouchLimitLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
