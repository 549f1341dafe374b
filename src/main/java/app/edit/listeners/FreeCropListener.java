/*
 * Runs when the free crop menu reports a result and brings the owning attachment menu back in
 * step. It clears the pending timeline refresh flag, rebinds the current attachment and refreshes
 * the list. It then rebinds undo/redo at the stored position.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.AttCropPanelListener;
import com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu;

public final class FreeCropListener implements FreeCropEditMenu.CropCallback
{
    final public AttCropPanelListener owner;
    final public int position;

    @Override
    public final void onResult(boolean done)
    {
        AttCropPanelListener panel = owner;

        int position = this.position;
        panel.menu.pendingTimelineRefresh = false;
        panel.menu.bindAttachment(panel.menu.opManager, panel.menu.editor, panel.menu.currentAttachment);
        panel.menu.refreshAdapter();
        panel.menu.undoRedoView.bindOpManager(panel.menu.opManager, position, true);
    }

    public FreeCropListener(AttCropPanelListener owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }
}
