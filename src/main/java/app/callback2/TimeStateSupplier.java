/*
 * Produces a value on demand from one of several editor objects, with the kind code chosen at
 * construction deciding the cast and the computation in get(). Kinds 0 to 4 return times or a
 * stored anchor time, kind 5 returns a formatted label string, and any other kind returns a frame
 * buffer's attached texture. Each branch casts target without a check, so the kind and the target
 * type must match.
 */
package app.callback2;

import android.text.TextUtils;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import app.feature.TimelineEditor;
import math.MathUtils;
import gl.FrameBuffer;

import java.util.Locale;

public final class TimeStateSupplier implements Supplier {
    public final int kind;
    public final Object target;

    public TimeStateSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                {
                    CompositionActivity activity = (CompositionActivity) target;
                    long currentTime = activity.timeLineView.getCurrentTime();
                    // A playhead exactly at the project duration wraps to 0. For example, with
                    // duration 10000000, a time of 10000000 gives 0, while 9999999 is returned
                    // unchanged.
                    return currentTime == activity.projectSession.project.getDuration() ? 0L : currentTime;
                }
            case 1:
                {
                    VoiceRecordMenu menu = (VoiceRecordMenu) target;
                    // Uses the recording's start when one exists; otherwise uses the playhead
                    // position.
                    TimelineItemBase base = menu.getRecording();
                    return base == null ? Long.valueOf(menu.activity.timeLineView.getCurrentTime())
                            : Long.valueOf(base.glbBeginTime);
                }
            case 2:
                {
                    ClipEditMenu menu = (ClipEditMenu) target;
                    long currentTime = menu.activity.timeLineView.getCurrentTime();
                    // Uses the playhead while it is before the current clip's end. At or past the
                    // end, it returns the clip's start instead: with end 5000, a playhead of 5000
                    // gives glbBeginTime.
                    return menu.currentClip.getGlbEndTime() > currentTime ? Long.valueOf(currentTime)
                            : Long.valueOf(menu.currentClip.glbBeginTime);
                }
            case 3:
                return ((SbtEditMenu) target).anchorTime;
            case 4:
                return ((SpeedCurveEditMenu) target).timelineItem.getGlbEndTime();
            case 5:
                {
                    AnimEditView view = (AnimEditView) target;
                    String s;
                    // Branches on the animation type string. Any value other than the three
                    // handled types ends in the unReachable exception.
                    if (TextUtils.equals(view.animType, "Anim Loop")) {
                        // loop speed is shown as a multiplier
                        double speed = MathUtils.scaleFromProgress(view.primaryParamView.seekBarParamValueDur.getProgressFloat() * 1.0F
                                / view.primaryParamView.seekBarParamValueDur.getMax(), 0.25, 4.0);
                        // Progress divided by the seek bar's max is scaled into the 0.25 to 4.0
                        // range, then printed with two decimals and an x. Locale.US keeps the
                        // decimal separator a dot.
                        s = String.format(Locale.US, "%.2fx", Double.valueOf(speed));
                    } else {
                        // The seek bar position is normalized between its own min and max, then
                        // mapped between the minimum animation duration and the in or out maximum
                        // for this view.
                        float progress = MathUtils.normalize(view.primaryParamView.seekBarParamValueDur.getProgressFloat(),
                                view.primaryParamView.seekBarParamValueDur.getMin(), view.primaryParamView.seekBarParamValueDur.getMax());
                        long maxDuration;
                        if (TextUtils.equals(view.animType, "Anim In")) {
                            maxDuration = view.maxInDuration();
                        } else {
                            if (!TextUtils.equals(view.animType, "Anim Out")) {
                                throw new RuntimeException("unReachable");
                            }
                            maxDuration = view.maxOutDuration();
                        }
                        // microseconds to seconds with one decimal place
                        s = Math.round(MathUtils.denormalize(progress, TimelineEditor.MIN_ANIM_DURATION_US, maxDuration) / 1000L / 100.0F) / 10.0F + "s";
                    }
                    // The label holds tenths of a second. For example, 1250000 divided by 1000
                    // gives 1250, divided by 100 gives 12.5, which rounds to 13, and dividing by
                    // 10 prints 1.3s.
                    return s;
                }
            default:
                // Any kind above 5 treats target as a FrameBuffer.
                return ((FrameBuffer) target).getAttachedTexture();
        }
    }
}
