/*
 * Scrolls the timeline horizontally to a given time, packaged as a Runnable that can be posted to
 * the view.
 */
package app.timeline;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineScrollView;

public final class ScrollToTimeTask implements Runnable {
    public final TimeLineView timeLineView;
    public final long time;
    public final boolean smoothScroll;

    @Override
    public final void run() {
        TimeLineView view = this.timeLineView;
        long time = this.time;
        boolean smoothScroll = this.smoothScroll;
        // timelineConfig.timeToPixel maps the time to an x offset, and the current scrollY is
        // passed back so that only the horizontal position changes.
        int x = view.timelineConfig.timeToPixel(time);
        TimelineScrollView scrollView = view.scrollView;
        int scrollY = scrollView.getScrollY();
        scrollView.scrollTo(x, scrollY);
        // scrollTo jumps straight to the position; the flag only decides whether relayout follows.
        if (smoothScroll) {
            view.relayout();
        }

    }

    public ScrollToTimeTask(TimeLineView timeLineView, long time, boolean smoothScroll) {
        this.timeLineView = timeLineView;
        this.time = time;
        this.smoothScroll = smoothScroll;
    }
}
