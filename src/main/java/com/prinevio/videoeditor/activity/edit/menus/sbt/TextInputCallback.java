/*
 * Handles the text input dialog for the sbt edit menu. An edit becomes an UpdateAttTextParamsOp on
 * the current text attachment, and confirm closes the dialog.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import com.prinevio.videoeditor.model.op.att.UpdateAttTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.widget.TextContentInputDialogFragment;

public class TextInputCallback implements TextContentInputDialogFragment.TextContentInputListener {

    public final SbtEditMenu menu;

    public TextInputCallback(SbtEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onTextEdited(String origText, String newText) {
        // If the current attachment is not a NormalText, the menu is hidden and no op is run.
        if (!(menu.currentAttachment instanceof NormalText)) {
            menu.hide();
            return;
        }
        // Both TextParams come from the attachment's current params and differ only in content, so
        // the op's before and after states change only the text.
        TextParams origParams = new TextParams(((NormalText) menu.currentAttachment).getTextParams());
        TextParams newParams = new TextParams(((NormalText) menu.currentAttachment).getTextParams());
        origParams.content = origText;
        newParams.content = newText;
        menu.opManager.execute(new UpdateAttTextParamsOp(menu.currentAttachment.id, false, 0L, origParams, newParams, 6));
    }

    @Override
    public void onConfirm(String content) {
        // After dismissing, the field is set to null, so a repeated confirm does nothing.
        if (menu.textInputDialog != null) {
            menu.textInputDialog.dismissAllowingStateLoss();
            menu.textInputDialog = null;
        }
    }
}
