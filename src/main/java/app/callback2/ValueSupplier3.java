/*
 * Computes a value from an untyped target, with kind choosing both the cast and the rule. The
 * results cover selected key frame flags, a time for a voice recording, a speed curve item's end
 * time and a formatted speed label. They also cover whether a clip stays long enough after its
 * transition, whether every thumbnail has a usable bitmap, or a text form of a reference holder.
 * The default label comes before case 7, but Java matches case 7 anyway, so kind 6 and any
 * unlisted kind take the thumbnail branch.
 */
package app.callback2;

import androidx.core.util.Supplier;

import app.feature.TimelineEditor;
import app.thumb.Thumbnail;
import math.MathUtils;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import solrefen.RefResPoolBase;

import java.util.List;
import java.util.Locale;

public final class ValueSupplier3 implements Supplier {
    public final int kind;
    public final Object target;

    public ValueSupplier3(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get() {
        int _i = this.kind;
        final Object _o = this.target;

        // Starts true and is used only by the thumbnail branch, so an empty list yields true.
        boolean flag = true;
        switch (_i) {
            case 0:
                return ((CompositionActivity) _o).keyFrameSelected;
            case 1: {
                Long timestamp;
                VoiceRecordMenu menu = (VoiceRecordMenu) _o;
                TimelineItemBase voice = menu.getRecording();
                // With no recording, the current timeline time is returned.
                if (voice == null) {
                    timestamp = menu.activity.timeLineView.getCurrentTime();
                } else {
                    long timeStamp = menu.activity.timeLineView.getCurrentTime();
                    // Example: a recording from 1000 to 5000 returns the current time 3000 as is,
                    // but a current time of 6000 falls back to the recording's begin time, 1000.
                    if (voice.getGlbEndTime() > timeStamp) {
                        timestamp = Long.valueOf(timeStamp);
                    } else {
                        timestamp = Long.valueOf(voice.glbBeginTime);
                    }
                }
                return timestamp;
            }
            case 2:
                return ((ClipEditMenu) _o).keyFrameSelected;
            case 3:
                return ((SpeedCurveEditMenu) _o).timelineItem.getGlbEndTime();
            case 4: {
                SpeedEditPanel2 panel = (SpeedEditPanel2) _o;
                // The progress fraction is mapped onto the range 0.25 to 4.0. Locale.US keeps the
                // decimal point a dot in the label whatever the device language is.
                double speed = MathUtils.mapProgress(panel.seekBar.getProgress() * 1f /
                        panel.seekBar.getMax(), 0.25, 4.0);
                return String.format(Locale.US, "%.2fx", speed);
            }
            case 5: {
                ClipBase clip = (ClipBase) _o;
                // Example: a duration of 3000000 minus a transition of 500000 leaves 2500000,
                // which must be at least the clip's minimum duration for the result to be true.
                long remainedDuration = clip.getGlbDuration() - clip.transitionParams.duration;
                return remainedDuration >= TimelineEditor.getMinDurationUs(clip);
            }
            default: {
                List<Thumbnail> list = (List<Thumbnail>) _o;
                // Stops at the first thumbnail whose bitmap is missing or recycled and returns
                // false.
                for (Thumbnail thumbnail : list) {
                    if (thumbnail.getBitmap() == null || thumbnail.getBitmap().isRecycled()) {
                        flag = false;
                        break;
                    }
                }
                return flag;
            }
            // Reachable despite sitting after default; returns the holder's string form, a space,
            // and its key.
            case 7:
                RefResPoolBase.RefHolder h = (RefResPoolBase.RefHolder) _o;
                return h + " " + h.key;
        }
    }
}
