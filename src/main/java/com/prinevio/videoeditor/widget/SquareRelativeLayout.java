/*
 * Relative layout kept square by measuring with the width spec for both dimensions.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {//正方形
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height makes the height follow it: an exact 300px width
        // yields a 300px height, whatever the parent asked for the height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
