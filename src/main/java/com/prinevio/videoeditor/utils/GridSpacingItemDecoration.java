/*
 * Offsets each grid item according to its column so that every gap between columns adds up to
 * spacing; with includeEdge the outer edges and the first row also get the full spacing.
 */
package com.prinevio.videoeditor.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
  public int spanCount, spacing;
  public boolean includeEdge;

  public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view); // item position
    int column = position % spanCount; // item column

    if (includeEdge) {
      // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right 30/10, 20/20
      // and 10/30, so each inner gap is 10 + 20 = 30.
      outRect.left = spacing - column * spacing / spanCount;
      outRect.right = (column + 1) * spacing / spanCount;

      if (position < spanCount) { // top edge
        outRect.top = spacing;
      }
      outRect.bottom = spacing; // item bottom
    } else {
      // Same split without edges: 0/20, 10/10 and 20/0.
      outRect.left = column * spacing / spanCount;
      outRect.right = spacing - (column+1) * spacing / spanCount;
      if (position >= spanCount) {
        outRect.top = spacing; // item top
      }
    }
  }
}
