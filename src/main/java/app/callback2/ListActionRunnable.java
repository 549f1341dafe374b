/*
 * A Runnable carries one int for three jobs chosen by mode, with target cast per mode. Mode 0
 * tells a Consumer whether the int is positive. Mode 1 refreshes one row of a font download
 * adapter. Other modes scroll a TimeLineView horizontally and then relayout it.
 */
package app.callback2;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.FontDownloadCallback;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineScrollView;

public final class ListActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int value;

    public ListActionRunnable(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            Consumer<Boolean> cb = (Consumer<Boolean>) this.target;
            int deltaY = this.value;

            if (cb != null) {
                // Only the sign matters: deltaY 5 gives true, while 0 or -3 give false. A null
                // consumer is skipped.
                cb.accept(deltaY > 0);
            }
            return;
            case 1:
            FontDownloadCallback fontDownloadCallback = (FontDownloadCallback) this.target;
            int itemIndex = this.value;
            // value is used as the adapter position, so it must be a valid row index when this
            // runs.
            fontDownloadCallback.adapter.notifyItemChanged(itemIndex);
            return;
            default:
            TimeLineView timeLineView = (TimeLineView) this.target;
            int maxShowTime = this.value;
            TimelineScrollView scrollView = timeLineView.scrollView;
            // Only the X offset changes and the current vertical scroll is kept; relayout follows
            // so the timeline's contents match the new offset.
            scrollView.scrollTo(maxShowTime, scrollView.getScrollY());
            timeLineView.relayout();
            return;
        }
    }
}
