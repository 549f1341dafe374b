package suppliers;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

/**
 * Where the timeline's jump-to-start button goes while a panel drives it; mode picks the panel.
 */
public final class JumpValueSupplier implements Supplier<Long> {
    public final Object target;
    public final int mode;

    public JumpValueSupplier(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Long get() {
        switch (mode) {
            case 1:
            default: {
                // Sticker panel: the selected sticker's begin, else the playhead.
                SbtStickerPanel panel = (SbtStickerPanel) target;
                TimelineItemBase sticker = panel.getSelectedSticker();
                return sticker == null ? panel.activity.timeLineView.getCurrentTime() : sticker.glbBeginTime;
            }
        }
    }
}
