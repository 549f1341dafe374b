package listeners;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;

/**
 * End time for the play button while the clip menu plays its clip (PlayToggleListener): the
 * global end time of the menu's current clip. Mode 0 is the one used.
 */
public final class ClipPlayCallback implements Supplier<Long> {
    public final ClipEditMenu menu;
    public final int mode;

    public ClipPlayCallback(ClipEditMenu menu, int mode) {
        this.menu = menu;
        this.mode = mode;
    }

    @Override
    public Long get() {
        return menu.currentClip.getGlbEndTime();
    }
}
