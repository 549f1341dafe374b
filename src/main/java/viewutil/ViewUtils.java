package viewutil;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ScrollingView;

/**
 * View helpers for the pull-to-refresh content (refresh.ScrollHelper).
 */
public final class ViewUtils {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    private ViewUtils() {
    }

    /**
     * Whether (x, y), in the coordinates of group, falls inside child. If it does and offset is
     * given, offset receives the shift from group coordinates to child coordinates.
     */
    public static boolean isTouchPointInView(ViewGroup group, View child, float x, float y, android.graphics.PointF offset) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float localX = x + group.getScrollX() - child.getLeft();
        float localY = y + group.getScrollY() - child.getTop();
        boolean inView = localX >= 0 && localY >= 0 && localX < child.getWidth() && localY < child.getHeight();
        if (inView && offset != null) {
            offset.set(localX - x, localY - y);
        }
        return inView;
    }

    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof WebView || view instanceof NestedScrollingChild;
    }
}
