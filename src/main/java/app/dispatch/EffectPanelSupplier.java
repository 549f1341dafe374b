package app.dispatch;

import androidx.core.util.Supplier;
import androidx.recyclerview.widget.GridLayoutManager;

import app.editor.listeners.EditMenuBase;
import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;

/**
 * Decompiler split of several suppliers: each mode is the body of one lambda of the class target
 * is cast to.
 */
public final class EffectPanelSupplier implements Supplier {
    public final Object target;
    public final int mode;

    public EffectPanelSupplier(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 0:
                // Where the timeline jump to the start goes: the audio's begin.
                return ((AudioEditMenu) target).audio.glbBeginTime;
            case 2:
                // The start of the key-frame range: the attachment's begin.
                return ((SbtEditMenu) target).currentAttachment.glbBeginTime;
            case 3:
                // The hype-text effects are laid out in a grid of four columns.
                return new GridLayoutManager(((EditMenuBase) target).activity, 4);
            default:
                throw new IllegalArgumentException("mode " + mode);
        }
    }
}
