/*
 * Produces an end-of-range time on demand from the editor object chosen by the kind code. Kind 0
 * gives the project duration, kind 1 gives the recording's end or the playhead, and any other kind
 * gives the current clip's end.
 */
package app.callback2;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

public final class TimeValueSupplier implements Supplier {
    public final int kind;
    public final Object target;

    public TimeValueSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ((CompositionActivity) target).projectSession.project.getDuration();
            case 1:
                {
                    VoiceRecordMenu menu = (VoiceRecordMenu) target;
                    TimelineItemBase base = menu.getRecording();
                    // With no recording, the playhead stands in for the end. TimeStateSupplier
                    // kind 1 falls back to the playhead for the start in the same way.
                    return base == null ? menu.activity.timeLineView.getCurrentTime() : base.getGlbEndTime();
                }
            default:
                return ((ClipEditMenu) target).currentClip.getGlbEndTime();
        }
    }
}
