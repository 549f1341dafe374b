package dispatch;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;

/**
 * Start time for the play button while the clip menu plays its clip (PlayToggleListener): the
 * global begin time of the menu's current clip. Mode 1 is the one used.
 */
public final class MenuPlayCallback implements Supplier<Long> {
    public final ClipEditMenu menu;
    public final int mode;

    public MenuPlayCallback(ClipEditMenu menu, int mode) {
        this.menu = menu;
        this.mode = mode;
    }

    @Override
    public Long get() {
        return menu.currentClip.glbBeginTime;
    }
}
