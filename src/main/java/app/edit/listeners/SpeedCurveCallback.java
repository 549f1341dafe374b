/*
 * Runs when the speed curve editor reports it is done. It clears the clip menu's speedCurveOpen
 * flag, rebinds the menu to its current clip, shows it and rebinds the undo/redo view at the
 * stored position. When a preview player exists, it then updates the play button, re-enables time
 * updates and plays the current clip from its global begin to its end time.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import app.preview.PreviewPlayer;

public final class SpeedCurveCallback implements SpeedCurveEditMenu.DoneListener {
    public final ClipEditMenu.SpeedEditCallback clipMenuCallback;
    public final Object extra;
    public final int position;

    public SpeedCurveCallback(ClipEditMenu.SpeedEditCallback speedEditCallback, ClipEditMenu.FuncItem funcItem, Object extra, int position) {
        this.clipMenuCallback = speedEditCallback;
        this.extra = extra;
        this.position = position;
    }

    @Override
    public final void onDone() {
        ClipEditMenu.SpeedEditCallback speedEditCallback = this.clipMenuCallback;
        int position = this.position;
        ClipEditMenu clipEditMenu = speedEditCallback.menu;
        clipEditMenu.speedCurveOpen = false;
        // Rebinding happens before playback, so the menu is already bound to the clip whose range
        // is played below.
        clipEditMenu.bindClip(clipEditMenu.opManager, clipEditMenu.editorData, clipEditMenu.currentClip);
        speedEditCallback.menu.show();
        ClipEditMenu clipEditMenu2 = speedEditCallback.menu;
        clipEditMenu2.undoRedoView.bindOpManager(clipEditMenu2.opManager, position, true);
        CompositionActivity compositionActivity = speedEditCallback.menu.activity;
        // Without a preview player the menu is restored but nothing plays.
        if (compositionActivity.playbackController != null) {
            compositionActivity.ivBtnPlayPause.setState(1);
            ClipEditMenu clipEditMenu3 = speedEditCallback.menu;
            CompositionActivity compositionActivity2 = clipEditMenu3.activity;
            // The flag is cleared before play starts, so the time updates that playback produces
            // are not ignored.
            compositionActivity2.ignoreTimeUpdates = false;
            PreviewPlayer previewPlayer = compositionActivity2.playbackController;
            TimelineItemBase clipBase = clipEditMenu3.currentClip;
            // The play range is read from the current clip at this moment, after the speed edit,
            // so the end time comes from getGlbEndTime now.
            previewPlayer.play(clipBase.glbBeginTime, clipBase.getGlbEndTime());
        }
    }
}
