package timeline;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

/**
 * One pinch-zoom step, posted by TimeLineView.onTouch after it has set the new visible width and
 * scaled scrollStartX: sizes the content to the new width, keeps the scaled scroll position, lays
 * the visible items out again and lets the next step through (zoomReady).
 */
public final class ZoomRunnable implements Runnable {
    public final TimeLineView timeLine;
    public final float scale;

    public ZoomRunnable(TimeLineView timeLine, float scale) {
        this.timeLine = timeLine;
        this.scale = scale;
    }

    @Override
    public void run() {
        timeLine.contentLayout.getLayoutParams().width = timeLine.timelineConfig.visibleWidth;
        timeLine.contentLayout.requestLayout();
        timeLine.scrollView.scrollTo(timeLine.scrollStartX, timeLine.scrollView.getScrollY());
        timeLine.relayout();
        timeLine.zoomReady = true;
    }
}
