/*
 * Supplies a value read from an edit panel chosen by kind. The value is the current clip's start
 * time, a sticker's end time or the playhead, or an angle formatted as text from a seek bar on one
 * of two panels. Kinds 0 to 2 each cast the source to their own panel type, and any other kind
 * falls through to the shadow panel.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorEditPanel3;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTShadowEditPanel;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.Locale;

import math.MathUtils;

public final class EditValueSupplier implements Supplier<Object>
{
    public final Object source;
    public final int kind;

    public EditValueSupplier(Object source, int kind)
    {
        this.kind = kind;
        this.source = source;
    }

    public final Object get()
    {
        switch (kind)
        {
            case 0: {
                ClipEditMenu panel = (ClipEditMenu)source;
                return panel.currentClip.glbBeginTime;
            }
            case 1: {
                SbtStickerPanel panel = (SbtStickerPanel)source;
                TimelineItemBase attachment = panel.getSelectedSticker();
                // With no sticker selected, the playhead time is returned in place of an end time.
                return attachment == null ? panel.activity.timeLineView.getCurrentTime() : attachment.getGlbEndTime();
            }
            case 2: {
                TextColorEditPanel3 panel = (TextColorEditPanel3)source;
                // The angle comes from MathUtils.scale over the seek bar's progress, min and max.
                // It is clamped to 0..360 and formatted with one decimal in the US locale, so 90
                // gives "90.0" on any device locale.
                float angle = MathUtils.scale(panel.seekBarAngle.getProgressFloat(), panel.seekBarAngle.getMin(), panel.seekBarAngle.getMax());
                angle = MathUtils.clamp(angle, 0.0F, 360.0F);
                return String.format(Locale.US, "%.1f", angle);
            }
        }

        // Reached for every kind other than 0, 1 and 2, with the source cast to the shadow panel
        // and the same angle formatting as kind 2.
        HTShadowEditPanel panel = (HTShadowEditPanel)source;
        float angle = MathUtils.scale(panel.seekBarAngle.getProgressFloat(), panel.seekBarAngle.getMin(), panel.seekBarAngle.getMax());
        angle = MathUtils.clamp(angle, 0.0F, 360.0F);
        return String.format(Locale.US, "%.1f", angle);
    }
}
