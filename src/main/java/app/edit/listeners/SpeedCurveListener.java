/*
 * Restores the attachment edit menu after the speed curve editor finishes. It ends curve editing,
 * rebinds and shows the menu, and rebinds undo/redo at the stored position. When a playback
 * controller exists, it replays the attachment's global span.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;

public final class SpeedCurveListener implements SpeedCurveEditMenu.DoneListener
{
    public final SbtEditMenu.SpeedPanelListener holder;
    public final int position;

    public SpeedCurveListener(SbtEditMenu.SpeedPanelListener holder, int position)
    {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onDone()
    {
        SbtEditMenu.SpeedPanelListener plh = holder;

        int position = this.position;
        plh.menu.speedCurveEditing = false;

        plh.menu.bindAttachment(plh.menu.opManager, plh.menu.editor, plh.menu.currentAttachment);
        plh.menu.show();
        plh.menu.refreshAdapter();
        plh.menu.undoRedoView.bindOpManager(plh.menu.opManager, position, true);
        // With no controller, the play button and time updates stay as they were. With one, the
        // button is set to state 1 and time updates are re-enabled before playing from the
        // attachment's global begin time to its end time.
        if(plh.menu.activity.playbackController != null)
        {
            plh.menu.activity.ivBtnPlayPause.setState(1);
            plh.menu.activity.ignoreTimeUpdates = false;
            plh.menu.activity.playbackController.play(plh.menu.currentAttachment.glbBeginTime, plh.menu.currentAttachment.getGlbEndTime());
        }
    }
}
