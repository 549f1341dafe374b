package app.dispatch;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;

import java.util.Locale;

import app.feature.TimelineEditor;
import app.media.TextBuilder;
import gl.FrameBuffer;

/**
 * Decompiler split of several suppliers: each mode is the body of one lambda of the class target
 * is cast to.
 */
public final class EditMenuValueSupplier implements Supplier {
    public final Object target;
    public final int mode;

    public EditMenuValueSupplier(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 0: {
                // The thumb text of the audio speed bar, e.g. "1.5x".
                AudioEditMenu menu = (AudioEditMenu) target;
                double speed = TextBuilder.progressToValue(menu.seekBarSpeed, menu.seekBarSpeed.getProgressFloat(), 0.25, 4);
                return String.format(Locale.US, "%.1fx", speed);
            }
            case 2:
                // The label of the key-frame panel: the kind of the attachment edited.
                return TimelineEditor.getTypeLabel(((SbtEditMenu) target).currentAttachment.getClass());
            case 3:
                // The blurred frame buffer's texture, as the next pass's input.
                return ((FrameBuffer) target).getAttachedTexture();
            case 4:
                // Thumbnails of an animated sticker come from its frames.
                return new app.sticker.render.StickerFrameSource((String) target);
            default:
                throw new IllegalArgumentException("mode " + mode);
        }
    }
}
