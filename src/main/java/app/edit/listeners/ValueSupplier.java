/*
 * A Supplier whose kind chooses what get returns from the source object. That is a menu's
 * pending-keyframe flag, a sticker panel's start time, a speed label read from a seek bar, or a
 * thumbnail provider for a media file. Every result is returned as Object, so callers must know
 * the type that belongs to the kind they built.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

import math.MathUtils;

import app.thumb2.SimpleFFThumbProvider;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTSpeedEditPanel;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.util.Locale;

public final class ValueSupplier implements Supplier {

    /**
     * 0, 1 and 2 select the first three branches; any other value treats the source as
     * MediaMetadata.
     */
    public final int kind;

    public final Object source;

    public ValueSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ((SbtEditMenu) this.source).hasPendingKeyFrameTime;
            case 1:
                {
                    SbtStickerPanel panel = (SbtStickerPanel) this.source;
                    TimelineItemBase item = panel.getSelectedSticker();
                    // With no sticker selected, the playhead's current time is returned instead of
                    // the sticker's global begin time.
                    return item == null ? Long.valueOf(panel.activity.timeLineView.getCurrentTime())
                            : Long.valueOf(item.glbBeginTime);
                }
            case 2:
                {
                    HTSpeedEditPanel speedPanel = (HTSpeedEditPanel) this.source;
                    // Seek bar progress divided by its max gives a fraction from 0 to 1.
                    // MathUtils.mapProgress maps that fraction onto the 0.25 to 4.0 range, and the
                    // result is formatted with two decimals under Locale.US so the separator is a
                    // dot.
                    double speed = MathUtils.mapProgress(speedPanel.seekBar.getProgress() * 1.0F / speedPanel.seekBar.getMax(), 0.25F, 4.0F);
                    return String.format(Locale.US, "%.2f", Double.valueOf(speed));
                }
            default:
                {
                    MediaMetadata metadata = (MediaMetadata) this.source;
                    // A new provider is built for the metadata's file path on every call.
                    return new SimpleFFThumbProvider(metadata.filePath);
                }
        }
    }
}
