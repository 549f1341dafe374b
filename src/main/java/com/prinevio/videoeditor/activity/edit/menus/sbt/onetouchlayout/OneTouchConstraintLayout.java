/*
 * Swallows any extra finger's press in a ConstraintLayout, so children see only the first
 * pointer's gesture; all other events dispatch normally.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.onetouchlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 一根手指操作的 ConstraintLayout, 第二根按下去之后，事件不再下传
 */
public class OneTouchConstraintLayout extends ConstraintLayout {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // Returning true without calling super consumes the event, so no child receives it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public OneTouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
