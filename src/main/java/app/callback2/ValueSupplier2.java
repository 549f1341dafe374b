/*
 * Supplies one value chosen by kind from the source object cast to that kind's type:
 * keyFrameSelected or an end time for kinds 0 to 2, a start time for kind 3, an angle label for
 * kinds 4 and 5, and an attached texture for any other kind.
 */
package app.callback2;

import androidx.core.util.Supplier;

import gl.FrameBuffer;
import math.MathUtils;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorEditPanel3;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTShadowEditPanel;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.Locale;

public final class ValueSupplier2 implements Supplier {

    public final int kind;
    public final Object source;

    public ValueSupplier2(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ((CompositionActivity) source).keyFrameSelected;
            case 1:
                return ((AudioEditMenu) source).audio.getGlbEndTime();
            case 2:
                return ((SbtEditMenu) source).currentAttachment.getGlbEndTime();
            case 3:
                SbtStickerPanel panel = (SbtStickerPanel) source;
                TimelineItemBase sticker = panel.getSelectedSticker();
                if (sticker == null) {
                    // With no sticker selected the current timeline time is returned.
                    return panel.activity.timeLineView.getCurrentTime();
                }
                long executionTime = panel.activity.timeLineView.getCurrentTime();
                // Before the sticker's end the current time is used, at or after it the sticker's
                // begin: for a sticker from 1000 to 3000, time 2000 returns 2000 and time 3500
                // returns 1000.
                return (sticker.getGlbEndTime() > executionTime) ? executionTime : sticker.glbBeginTime;
            case 4:
                TextColorEditPanel3 panel3 = (TextColorEditPanel3) source;
                // Seek-bar progress is normalized against the bar's min and max, mapped into 0 to
                // 360 degrees and formatted with one decimal and a dot.
                float processedTime = MathUtils.denormalize(MathUtils.invLerp(panel3.seekBarAngle.getProgressFloat(), panel3.seekBarAngle.getMin(), panel3.seekBarAngle.getMax()), 0.0f, 360.0f);
                return String.format(Locale.US, "%.1f", processedTime);
            case 5:
                HTShadowEditPanel panel4 = (HTShadowEditPanel) source;
                float value = MathUtils.denormalize(MathUtils.invLerp(panel4.seekBarAngle.getProgressFloat(), panel4.seekBarAngle.getMin(), panel4.seekBarAngle.getMax()), 0.0f, 360.0f);
                return String.format(Locale.US, "%.1f", value);
            default:
                return ((FrameBuffer) source).getAttachedTexture();
        }
    }
}
