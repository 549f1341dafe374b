/*
 * A Runnable whose kind chooses one of two actions on a ClipEditMenu. Kind 1 shows the wait screen
 * and pauses the preview player. It then posts a PipExportRunnable to the player core, working on
 * a clone of the current clip. Results go to a FrameBitmapConsumer built with both the playhead's
 * timeline time and the clip's source time. Any other kind simply hides the menu.
 */
package app.edit.listeners;

import android.os.Handler;

import app.threading.MainHandlerHolder;

import app.callback2.PipExportRunnable;
import app.feature.TimelineEditor;
import app.preview.PreviewPlayer;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

public final class ClipEditRunnable implements Runnable {

    /**
     * Only 1 selects the player-command branch; every other value hides the menu.
     */
    public final int kind;

    public final ClipEditMenu menu;

    public ClipEditRunnable(ClipEditMenu menu, int kind) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                {
                    ClipEditMenu clipEditMenu0 = this.menu;
                    CompositionActivity activity = clipEditMenu0.activity;
                    PreviewPlayer player = activity.playbackController;
                    // Without a player nothing happens: the wait screen is not shown and no
                    // command is posted.
                    if (player != null) {
                        activity.setWaitScreen(true);
                        long currentTime = clipEditMenu0.activity.timeLineView.getCurrentTime();
                        // The playhead's global timeline time is converted to the current clip's
                        // source time, and both values are handed to the consumer.
                        long localTime = TimelineEditor.glbTimeToSrcTime(clipEditMenu0.currentClip, currentTime);
                        ClipBase clip = clipEditMenu0.currentClip;
                        FrameBitmapConsumer callback = new FrameBitmapConsumer(clipEditMenu0, currentTime, localTime);
                        Handler handler = MainHandlerHolder.handler;
                        // The player is paused before the command is queued, so playback does not
                        // continue while the command is pending.
                        player.pause();
                        try {
                            // A clone is posted so the command works on a copy instead of the live
                            // clip. If cloning is unsupported, the checked exception is rethrown
                            // as a RuntimeException.
                            TimelineItemBase copy = ((TimelineItemBase) clip).clone();
                            player.playerCore.postCommand(new PipExportRunnable(player, copy, handler, callback, 1));
                        } catch (CloneNotSupportedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    return;
                }
            // Kind 0 and any value other than 1 land here.
            default:
                this.menu.hide();
                return;
        }
    }
}
