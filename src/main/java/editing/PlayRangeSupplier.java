package editing;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

/**
 * Where the play button starts playing while a panel drives it; mode picks the panel.
 */
public final class PlayRangeSupplier implements Supplier<Long> {
    public final Object target;
    public final int mode;

    public PlayRangeSupplier(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Long get() {
        switch (mode) {
            case 3:
            default: {
                // Sticker panel: the playhead while it is before the selected sticker's end,
                // else the sticker's begin; the playhead when nothing is selected.
                SbtStickerPanel panel = (SbtStickerPanel) target;
                long now = panel.activity.timeLineView.getCurrentTime();
                TimelineItemBase sticker = panel.getSelectedSticker();
                if (sticker == null || sticker.getGlbEndTime() > now) {
                    return now;
                }
                return sticker.glbBeginTime;
            }
        }
    }
}
