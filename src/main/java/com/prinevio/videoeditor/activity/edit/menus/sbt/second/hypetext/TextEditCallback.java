/*
 * Applies text typed in the input dialog to one text line of a hype text. Each edit stores the new
 * text on the list item and refreshes that row. When the panel has a host, it also rebuilds the
 * host's edited anim item as a full copy of the live one with only the line at index replaced. It
 * then executes an UpdateHypeTextParamsOp that keeps the speed the same. Confirming only dismisses
 * the dialog and clears the panel's reference to it.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenuContentHost;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;
import com.prinevio.videoeditor.widget.TextContentInputDialogFragment;

public class TextEditCallback implements TextContentInputDialogFragment.TextContentInputListener {

    public final HTContentEditPanel.RvAdapter adapter;
    public final HTTextItem item;
    public final int index;

    public TextEditCallback(HTContentEditPanel.RvAdapter adapter, HTTextItem item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onTextEdited(String oldText, String newText) {
        // The item keeps newText; oldText is not stored.
        item.text = newText;
        adapter.notifyItemChanged(index);

        if (adapter.panel.callback != null) {
            SbtEditMenuContentHost host = (SbtEditMenuContentHost) adapter.panel.callback;
            // The scratch copy is reset from the live item first, so it differs only in the edited
            // line; index must be valid in textItems.
            host.editedAnimItem.copyFullValueFromEntity(host.hypeText.htTextAnimItem);
            host.editedAnimItem.textItems.get(index).copyValueFromEntity(item);
            SbtEditMenu menu = host.owner;
            HypeText hypeText = host.hypeText;
            double htSpeed = hypeText.htSpeed;
            // Old and new speed are the same value, so the op changes only the anim item, from the
            // live one to editedAnimItem.
            menu.opManager.execute(new UpdateHypeTextParamsOp(menu.editingAttachment.id, hypeText.htTextAnimItem,
                    htSpeed, host.editedAnimItem, htSpeed, 1));
        }
    }

    @Override
    public void onConfirm(String text) {
        if (adapter.panel.dialog != null) {
            adapter.panel.dialog.dismissAllowingStateLoss();
            // Cleared so that TouchMaskCallback.onHide, which checks the same field, finds nothing
            // left to dismiss.
            adapter.panel.dialog = null;
        }
    }
}
