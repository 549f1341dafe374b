/*
 * Adapts a content view for pull-to-refresh. It reports whether the content can be pulled up or
 * down through ScrollBoundaryChecker on touchView, and finds the innermost touched child. It
 * translates the content, header and footer to follow a drag offset. When a drag ends over content
 * that can still scroll, it also serves as the animator listener that scrolls the target by each
 * change in the animated value. startAutoScroll seeds lastOffset, which onAnimationUpdate starts
 * from.
 */
package refresh;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import viewutil.ViewUtils;

public class ScrollHelper implements api.RefreshContent, hooks.ContentListener, ValueAnimator.AnimatorUpdateListener {
    public View rootView;
    public View touchView;
    /**
     * This view is scrolled during auto-scroll; like touchView, it starts as the source view.
     */
    public View scrollTarget;

    /**
     * These flags gate the pull checks before the boundary checker is consulted.
     */
    public boolean pullDownEnabled = true;
    public boolean pullUpEnabled = true;
    public int lastOffset = 0;
    public wrapper.ScrollBoundaryChecker scrollChecker = new wrapper.ScrollBoundaryChecker();

    /**
     * Optional separate header and footer views, translated by layoutHeaderFooter in addition to
     * any children found by id.
     */
    public View headerView;
    public View footerView;

    public ScrollHelper(@NonNull View sourceView) {
        rootView = sourceView;
        scrollTarget = sourceView;
        touchView = sourceView;
    }

    public boolean canPullUp() {
        return pullUpEnabled && scrollChecker.canPullUp(touchView);
    }

    public boolean canPullDown() {
        return pullDownEnabled && scrollChecker.canPullDown(touchView);
    }

    /**
     * Walks children from last to first and stops at the first one under the point. It descends
     * into that child unless the child is scrollable and not a ViewPager. Returns the deepest hit,
     * or defValue when nothing is hit.
     */
    public View findTouchedChild(View view, PointF pos, View defValue) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            PointF offsetPos = new PointF();
            for (int i = childCount; i > 0; ) {
                View child = vg.getChildAt(--i);
                if (ViewUtils.isTouchPointInView(vg, child, pos.x, pos.y, offsetPos)) {
                    // 查找更深层次的子视图
                    if (child instanceof ViewPager || !ViewUtils.isScrollableView(child)) {
                        pos.offset(offsetPos.x, offsetPos.y);
                        child = findTouchedChild(child, pos, defValue);
                        // The point is shifted back so it stays in this view's coordinates for the
                        // caller.
                        pos.offset(-offsetPos.x, -offsetPos.y);
                    }
                    defValue = child;
                    break;
                }
            }
        }
        return defValue;
    }


    /**
     * 布局头部和尾部视图
     *
     * @param offset        拖动的偏移量
     * @param headerLayoutId 头部视图的ID
     * @param footerLayoutId 尾部视图的ID
     */
    public void layoutHeaderFooter(int offset, int headerLayoutId, int footerLayoutId) {
        // If a header or footer child found by id takes the offset, the root stays at 0; otherwise
        // the root itself moves. For example, offset 120 with a header id moves only that header
        // child to 120, while offset -80 with no footer id moves the root to -80.
        boolean movedChild = false;
        if (headerLayoutId != View.NO_ID) {
            View child = rootView.findViewById(headerLayoutId);
            if (child != null) {
                if (offset > 0) {
                    movedChild = true;
                    child.setTranslationY(offset);
                } else if (child.getTranslationY() > 0) {
                    child.setTranslationY(0);
                }
            }
        }
        if (footerLayoutId != View.NO_ID) {
            View child = rootView.findViewById(footerLayoutId);
            if (child != null) {
                if (offset < 0) {
                    movedChild = true;
                    child.setTranslationY(offset);
                } else if (child.getTranslationY() < 0) {
                    child.setTranslationY(0);
                }
            }
        }

        if (!movedChild) {
            rootView.setTranslationY(offset);
        } else {
            rootView.setTranslationY(0);
        }

        if (headerView != null) {
            // The header only ever moves down and the footer only up, through the clamps to max(0,
            // offset) and min(0, offset).
            headerView.setTranslationY(Math.max(0, offset));
        }
        if (footerView != null) {
            footerView.setTranslationY(Math.min(0, offset));
        }
    }

    /**
     * 开始 自动回滚动画
     *
     * @param offset 回滚的起始偏移量
     * @return 如果可回滚 返回回滚动画处理监听
     */
    public ValueAnimator.AnimatorUpdateListener startAutoScroll(int offset) {
        // Returns this listener only when the target can still scroll in the direction that
        // absorbs the offset. A negative offset needs downward scrolling and a positive one needs
        // upward scrolling. Otherwise it returns null and leaves lastOffset unchanged.
        if (scrollTarget != null && offset != 0) {
            if (offset < 0 && scrollTarget.canScrollVertically(1) || offset > 0 && scrollTarget.canScrollVertically(-1)) {
                lastOffset = offset;
                return this;
            }
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; this cast sits outside the try block.
        int value = (int) animation.getAnimatedValue();
        try {
            // Scrolls by the change since the last frame, scaled by scaleY. For example,
            // lastOffset -100 and value -60 scroll by 40 at scale 1.
            float realScrollY = (value - lastOffset) * scrollTarget.getScaleY();
            // List views scroll their items through scrollListBy; other views use scrollBy.
            if (scrollTarget instanceof AbsListView) {
                AbsListView listView = (AbsListView) scrollTarget;
                float density = ViewUtils.density;
                listView.scrollListBy((int) realScrollY);
            } else {
                scrollTarget.scrollBy(0, (int) realScrollY);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        lastOffset = value;
    }
}
