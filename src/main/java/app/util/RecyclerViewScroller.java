/*
 * Smooth-scrolls a RecyclerView so that a target item ends up centered, either always or only when
 * that item is outside the visible range. Both methods build the same LinearSmoothScroller
 * subclass, which overrides the alignment and the time spent per pixel. Without a layout manager,
 * both methods return without scrolling.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScroller {

    /**
     * isJumpSmooth picks the pace: false scrolls almost at once, true moves slowly.
     */
    public static void smoothScrollTo(RecyclerView rv, int position, boolean isJumpSmooth) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager == null){
            return;
        }
        Context c = rv.getContext();
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(c) {
            // Returns the offset from the item's center to the box's center. A box of 0..1000 and
            // an item at 1200..1400 give 500 - 1300 = -800, moving the item 800 px toward the
            // start so that it is centered. snapPreference is ignored.
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) -
                        (viewStart + (viewEnd - viewStart) / 2);
            }

            // The value is milliseconds per pixel. 0.001 / densityDpi is tiny, so the scroll ends
            // almost at once, while the true branch takes five times the default time per pixel.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                if (!isJumpSmooth) {
                    return 0.001F / displayMetrics.densityDpi;
                } else {
                    return super.calculateSpeedPerPixel(displayMetrics)*5;
                }
            }
        };
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    public static void smoothScrollIfHidden(RecyclerView rv, int position, boolean isJumpSmooth) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager == null){
            return;
        }
        Context c = rv.getContext();

        // GridLayoutManager extends LinearLayoutManager, so the cast below covers both; any other
        // manager throws.
        if ((layoutManager instanceof LinearLayoutManager) ||
                (layoutManager instanceof GridLayoutManager)){
        } else {
            throw new RuntimeException("???"+layoutManager);
        }

        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;

        int firstItem = llm.findFirstVisibleItemPosition();
        int lastItem = llm.findLastVisibleItemPosition();

        // Inclusive check against the positions reported as visible, which can include items that
        // are only partly on screen.
        if (position>=firstItem && position<=lastItem){
            return; //already visible
        }

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(c) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) -
                        (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                if (!isJumpSmooth) {
                    return 0.001F / displayMetrics.densityDpi;
                } else {
                    return super.calculateSpeedPerPixel(displayMetrics)*5;
                }
            }
        };
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

}
