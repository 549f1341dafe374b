package api;

import android.graphics.PointF;
import android.view.View;

/**
 * The content of the pull-to-refresh layout (refresh.ScrollHelper): whether it can still be
 * pulled, which child a touch lands on, and moving header, footer and content by the drag offset.
 */
public interface RefreshContent {
    boolean canPullDown();

    boolean canPullUp();

    View findTouchedChild(View view, PointF pos, View defValue);

    void layoutHeaderFooter(int offset, int headerLayoutId, int footerLayoutId);
}
