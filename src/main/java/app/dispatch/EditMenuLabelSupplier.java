package app.dispatch;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import app.media2.MediaType;

import java.util.Locale;

import app.feature.TimelineEditor;
import app.media.TextBuilder;
import app.thumb2.GifThumbExtractor;
import app.thumb2.ImageFileThumbExtractor;
import app.thumb2.VideoThumbExtractor;

/**
 * Decompiler split of several suppliers: each mode is the body of one lambda of the class target
 * is cast to.
 */
public final class EditMenuLabelSupplier implements Supplier {
    public final Object target;
    public final int mode;

    public EditMenuLabelSupplier(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 0: {
                // The speed bubble of the audio speed bar, e.g. "1.50x".
                AudioEditMenu menu = (AudioEditMenu) target;
                double speed = TextBuilder.progressToValue(menu.seekBarSpeed, menu.seekBarSpeed.getProgressFloat(), 0.25, 4);
                return String.format(Locale.US, "%.2fx", speed);
            }
            case 1:
                // The label of the key-frame panel: the kind of the clip edited.
                return TimelineEditor.getTypeLabel(((ClipEditMenu) target).currentClip.getClass());
            case 2: {
                // Where the timeline jump to the end goes: the active sticker's end, else the playhead.
                SbtStickerPanel panel = (SbtStickerPanel) target;
                TimelineItemBase sticker = panel.getSelectedSticker();
                return sticker == null ? panel.activity.timeLineView.getCurrentTime() : sticker.getGlbEndTime();
            }
            case 5: {
                // The thumbnail extractor for the media, after the video decoder one.
                MediaMetadata mmd = (MediaMetadata) target;
                if (mmd.mediaType == MediaType.VIDEO) return new VideoThumbExtractor(mmd);
                if (mmd.mediaType == MediaType.GIF) return new GifThumbExtractor(mmd.filePath, mmd.fileFrom);
                return new ImageFileThumbExtractor(mmd.filePath, mmd.fileFrom);
            }
            default:
                throw new IllegalArgumentException("mode " + mode);
        }
    }
}
