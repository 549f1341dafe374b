/*
 * RelativeLayout with the same one-finger rule: dispatchTouchEvent returns true for
 * ACTION_POINTER_DOWN without passing it on, and hands every other event to the normal dispatch.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.onetouchlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class OneTouchLimitRelativeLayout extends RelativeLayout {
    public OneTouchLimitRelativeLayout(Context context, AttributeSet attrs) {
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
