/*
 * Scrolls one large child in both directions by drag and fling, and keeps the scroll offset inside
 * the child's size. Children are measured with no size limit, so they may be larger than the
 * container. onInterceptTouchEvent claims a gesture once it passes the touch slop, onTouchEvent
 * scrolls by each move's delta and starts a fling on release, and computeScroll moves the fling
 * forward frame by frame. The touch methods share lastX/lastY, dragging and the velocity tracker.
 */
package app.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A FrameLayout that scrolls its content in both directions by drag and fling, within the size of
 * its first child. Vertical scrolling can be switched off (setShouldVScroll).
 */
public class ScrollableContainer extends FrameLayout {
    public final OverScroller scroller;
    public final int touchSlop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    /**
     * Obtained on the first touch event and recycled and set to null on up or cancel, so each
     * gesture starts with a new tracker.
     */
    public VelocityTracker velocityTracker;
    public boolean shouldVScroll = true;
    public boolean dragging;
    public float lastX;
    public float lastY;
    public float downX;
    public float downY;

    public ScrollableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    public void setShouldVScroll(boolean shouldVScroll) {
        this.shouldVScroll = shouldVScroll;
        // When vertical scrolling is off, maxScrollY is 0, so the clamp in scrollTo puts y at 0.
        if (!shouldVScroll) scrollTo(getScrollX(), 0);
    }

    public void resetScroll() {
        scroller.forceFinished(true);
        scrollTo(getScrollX(), 0);
    }

    public int maxScrollX() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Example: a child 1500 px wide in a 1000 px container gives 500; a child narrower than
        // the container gives 0.
        return child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
    }

    public int maxScrollY() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !shouldVScroll ? 0 : Math.max(0, child.getHeight() - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and computeScroll both go through here, so drags and flings stop at 0 and at
        // the max offset.
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED in both axes lets the child take its full natural size, larger than the
        // container, which is what makes it scrollable.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(w, h);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // Margins and used space are ignored; every child is measured unbounded.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                // A touch that lands while a fling is still running counts as a drag at once, so
                // it stops the fling and is not passed to a child.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal movement past the slop always starts a drag; vertical movement does
                // so only when shouldVScroll is set.
                if (Math.abs(ev.getX() - downX) > touchSlop || (shouldVScroll && Math.abs(ev.getY() - downY) > touchSlop)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Last minus current: a finger moving 20 px left gives dx = +20, so the scroll
                // offset grows and the content follows the finger. The int cast drops each event's
                // fraction of a pixel.
                int dx = (int) (lastX - ev.getX());
                int dy = shouldVScroll ? (int) (lastY - ev.getY()) : 0;
                lastX = ev.getX();
                lastY = ev.getY();
                scrollBy(dx, dy);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Velocity in pixels per second, capped at maxFlingVelocity, and negated because
                // scrolling runs opposite to the finger.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int vx = (int) -velocityTracker.getXVelocity();
                int vy = shouldVScroll ? (int) -velocityTracker.getYVelocity() : 0;
                if (Math.abs(vx) > minFlingVelocity || Math.abs(vy) > minFlingVelocity) {
                    // The fling is bounded to 0..maxScrollX and 0..maxScrollY, the same limits
                    // that scrollTo enforces.
                    scroller.fling(getScrollX(), getScrollY(), vx, vy, 0, maxScrollX(), 0, maxScrollY());
                    postInvalidateOnAnimation();
                }
            }
            // fall through
            case MotionEvent.ACTION_CANCEL:
                // Up falls through to here, so both up and cancel reset dragging and free the
                // tracker.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame applies its position and schedules the next frame; the
        // loop ends when computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
