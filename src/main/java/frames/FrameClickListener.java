package frames;

import android.view.View;

import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

/**
 * Tap handler of the timeline's empty area (its root content): cancels the current selection.
 * Target is the TimeLineView; mode 7 is the only one used.
 */
public final class FrameClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public FrameClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        ((TimeLineView) target).cancelSelection();
    }
}
