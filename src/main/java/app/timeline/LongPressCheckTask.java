/*
 * Timer task that, while the timeline's edgeAutoScroll flag is set, posts work to the timeline
 * view; posting moves that work from the timer's thread to the view's UI thread.
 */
package app.timeline;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import java.util.TimerTask;

public class LongPressCheckTask extends TimerTask {
    public final TimeLineView timeLineView;

    public LongPressCheckTask(TimeLineView timeLineView) {
        this.timeLineView = timeLineView;
    }

    @Override
    public void run() {
        if (this.timeLineView.edgeAutoScroll) {
            this.timeLineView.post(new androidx.lifecycle.b_2(this, 10));
        }
    }
}
