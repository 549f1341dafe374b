/*
 * Adds even spacing around the cells of a grid list. Each item's column is its adapter position
 * modulo spanCount. Its left and right insets are then split so that every gap between neighbours
 * equals spacing. Items in the first row also get a top inset, and every item gets a bottom inset.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration{
    public int spanCount;//列数
    public int spacing;//间距
    public boolean includeEdge;//是否包含边缘

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge){
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        int position = parent.getChildAdapterPosition(view);
        // spanCount must be nonzero, or this modulo throws ArithmeticException.
        int column = position % spanCount;

        if (includeEdge){
            //拥有和旁边边间隔一样
            outRect.left= spacing- column * spacing/spanCount;
            outRect.right=(column+1) * spacing / spanCount;
            if (position<spanCount){//增加顶部间距位置
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }else{
            //图片 margin按列均匀分布
            outRect.left=column * spacing / spanCount;
            outRect.right=spacing - (column + 1) * spacing/spanCount;
            if (position < spanCount)
            {
                outRect.top = spacing;//增加顶部间距
            }
            outRect.bottom = spacing;
        }
    }
}
