/*
 * Sets every item's offsets to zero. In onDraw it walks the parent's visible children, reading
 * bounds from the parent's horizontal padding and from each child's bottom edge plus its bottom
 * margin.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state){
        super.getItemOffsets(outRect, view, parent, state);

        // Overwrites whatever the superclass put in outRect, so items get no extra space around
        // them.
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state){
        super.onDraw(c, parent, state);

        // 只读取布局数值，不绘制分割线
        int left = parent.getPaddingLeft();
        int width = parent.getMeasuredWidth();
        int right = width - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++){
            final View child = parent.getChildAt(i);
            // The cast requires each child to carry RecyclerView.LayoutParams; any other type
            // throws ClassCastException.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
        }
    }

}
