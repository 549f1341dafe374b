package listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;

/**
 * Main-thread half of lockCanvasAndRefreshProgramView after the clip's duration changed: the
 * open function panel shows the clip's new values. Mode 0 is the one used.
 */
public final class ClipRefreshDoneTask implements Runnable {
    public final ClipEditMenu menu;
    public final int mode;

    public ClipRefreshDoneTask(ClipEditMenu menu, int mode) {
        this.menu = menu;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (menu.currentClip != null) {
            menu.refreshFuncPanel();
        }
    }
}
