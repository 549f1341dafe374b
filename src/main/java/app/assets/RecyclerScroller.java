/*
 * Scrolls a horizontal list so that an item ends up centered, in two steps: it jumps to the
 * position now, then centers the item once it is laid out.
 */
package app.assets;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScroller {

    /**
     * 滚动到指定位置，并居中（横向滚动）
     */

    public static void scrollAndCenter(RecyclerView recyclerView, int position, boolean smooth) {
        if (recyclerView == null) {
            return;
        }
        // 先滚动到指定位置，布局后再居中
        recyclerView.scrollToPosition(position);
        recyclerView.post(new ScrollToCenterTask(recyclerView, position, smooth));
    }
}
