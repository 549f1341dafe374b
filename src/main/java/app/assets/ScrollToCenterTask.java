/*
 * Runnable posted after a jump to a list position. When it runs, it shifts the list horizontally
 * so that the item's view sits in the middle of the screen width.
 */
package app.assets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToCenterTask implements Runnable {
    public final int position;
    public final boolean smooth;
    public final RecyclerView recyclerView;

    @Override
    public final void run() {
        RecyclerView parent;
        parent = this.recyclerView;
        int position = this.position;
        boolean smooth = this.smooth;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        View v;
        float dx;
        int ddx;
        if (lm != null) {
            // Nothing happens if the item has no view yet or the layout manager does not scroll
            // horizontally.
            v = lm.findViewByPosition(position);//点击到的itemView
            if (v != null && lm.canScrollHorizontally()) {//该itemView存在并且是横向布局
                // Centering uses the screen width, not the list's width: a 200-wide item on a
                // 1080-wide screen should start at 440, so an item at x 600 scrolls by 160.
                float center = (DensityUtils.getScreenWidth() - v.getWidth()) / 2.0f;
                dx = (float) ((int) ((v.getX() - center)));//此刻view的在RecyclerView屏幕中的左边距减去RecyclerView居中的左边距，既是此刻view与RecyclerView中心的差值，这就是相对中心偏移的距离
                ddx = (int) dx;
                if (smooth) {
                    parent.smoothScrollBy(ddx, 0);
                } else {
                    parent.scrollBy(ddx, 0);
                }
            }
        }
    }

    public ScrollToCenterTask(RecyclerView recyclerView, int position, boolean smooth) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.smooth = smooth;
    }
}
