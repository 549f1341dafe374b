package listeners;

import app.preview.PreviewPlayer;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;

/**
 * Background half of lockCanvasAndRefreshProgramView after the clip's duration changed: hands
 * the changed clip to the preview player so the program view shows it. Mode 0 is the one used.
 */
public final class ClipRefreshTask implements Runnable {
    public final ClipEditMenu menu;
    public final int mode;

    public ClipRefreshTask(ClipEditMenu menu, int mode) {
        this.menu = menu;
        this.mode = mode;
    }

    @Override
    public void run() {
        PreviewPlayer player = menu.activity.playbackController;
        if (player != null && menu.currentClip != null) {
            player.refreshTimelineItem(menu.currentClip);
        }
    }
}
