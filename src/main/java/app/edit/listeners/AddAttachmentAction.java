/*
 * Duplicates the attachment open in the attachment edit menu and commits the copy with AddAttOp
 * through the menu's operation manager. It then closes the menu and selects the copy on the
 * timeline. The same copy reference goes to the op and to selectAttachment, so the timeline
 * selects the object that was added, and the keyframe state is refreshed last.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.op.att.AddAttOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public final class AddAttachmentAction implements Runnable {
    public final SbtEditMenu.SbtEditFuncAdapter adapter;
    public final int position;

    public AddAttachmentAction(SbtEditMenu.SbtEditFuncAdapter sbtEditFuncAdapter, int i) {
        this.adapter = sbtEditFuncAdapter;
        this.position = i;
    }

    @Override
    public final void run() {
        SbtEditMenu.SbtEditFuncAdapter sbtEditFuncAdapter = this.adapter;
        int i = this.position;
        sbtEditFuncAdapter.notifyItemChanged(i);
        SbtEditMenu sbtEditMenu = sbtEditFuncAdapter.menu;
        AttachmentBase copy = sbtEditMenu.editor.filterEditor.duplicateAttachment(sbtEditMenu.currentAttachment);
        sbtEditMenu.opManager.execute(new AddAttOp(copy));
        sbtEditMenu.activity.onOpCommitted();
        sbtEditMenu.hide();
        sbtEditMenu.activity.timeLineView.selectAttachment(copy);
        sbtEditMenu.activity.updateKeyFrameState();
    }
}
