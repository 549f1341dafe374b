/*
 * Handles a tap on a timeline clip: it converts the stored source time into global timeline time
 * and seeks the timeline there, then reports the clip as selected to the editing activity. Nothing
 * happens unless the clip view has a callback and the timeline is not updating. The two callbacks
 * are cast to the timeline's selection listener and the activity's timeline callback, so the code
 * depends on those concrete types being installed.
 */
package app.timeline;

import android.view.View;

import app.feature.TimelineEditor;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

public final class ClipClickListener implements View.OnClickListener {
    public final TimelineClipView clipView;
    public final Long time;

    public ClipClickListener(TimelineClipView timelineClipView, Long time) {
        this.clipView = timelineClipView;
        this.time = time;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimelineClipView timelineClipView = this.clipView;
        Long time = this.time;
        if (timelineClipView.callback != null) {
            long longValue = time.longValue();
            // Selection is read from the tapped view. Only a view that was already selected leads
            // to onClipSelected below, while the seek happens either way.
            boolean isSelected = view.isSelected();
            TimeLineView.ClipSelectionListener clipSelectionListener = (TimeLineView.ClipSelectionListener) timelineClipView.callback;
            // A timeline busy updating ignores the tap completely, with no seek and no selection
            // callback.
            if (clipSelectionListener.timeLineView.isUpdating) {
                return;
            }
            ClipBase clipInfo = timelineClipView.getClipInfo();
            if (clipInfo != null) {
                // The stored time is a position in the clip's source media, so it is converted to
                // timeline time before seeking. This is skipped when the clip view has no clip.
                long srcTimeToGlbTime = TimelineEditor.srcTimeToGlbTime(clipInfo, longValue);
                clipSelectionListener.timeLineView.seekTo(srcTimeToGlbTime, true);
            }
            ClipActionListener clipActionListener = clipSelectionListener.timeLineView.callback;
            if (clipActionListener != null && isSelected) {
                CompositionActivity.CompositionTimelineCallback timelineCallback = (CompositionActivity.CompositionTimelineCallback) clipActionListener;
                // A busy edit state suppresses only the selection report; the seek above has
                // already run.
                if (!timelineCallback.activity.getEditState().busy) {
                    // clipInfo can be null here when the clip view had no clip, and it is passed
                    // on as is.
                    timelineCallback.activity.onClipSelected(clipInfo);
                }
            }
        }
    }
}
