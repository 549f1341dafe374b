/*
 * One Supplier whose mode decides both how target is cast and what is returned. The choices are
 * the project duration, a crop menu item's start time, an attachment's global end time, whether a
 * layer has a shape, or target itself as a Texture2DUploader. Any other mode returns a
 * FileImageSource built from target as a String. A target of the wrong type for its mode throws
 * ClassCastException on get.
 */
package app.callback2;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;

import app.sticker.render.FileImageSource;
import app.layer.ShapeGroupLayer;
import gl.Texture2DUploader;

public final class ValueSupplier implements Supplier {
    public final int mode;

    public final Object target;

    public ValueSupplier(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                // The duration is autoboxed to Long; it is the same value ProjectDurationSupplier
                // returns for the same activity.
                return ((CompositionActivity) target).projectSession.timelineEditor.getProjectDuration();
            case 4:
                return Boolean.valueOf(((ShapeGroupLayer) target).shape != null);
            case 1:
                return Long.valueOf(((FreeCropEditMenu) target).editingItem.glbBeginTime);
            case 2:
                return Long.valueOf(((SbtEditMenu) target).currentAttachment.getGlbEndTime());
            case 3:
                // Returns target unchanged; the cast only checks its type.
                return (Texture2DUploader) target;
            default:
                String test1 = (String) target;

                // A new FileImageSource is built on every get, so each call returns a distinct
                // instance.
                return new FileImageSource(test1);
        }
    }
}
