package com.prinevio.videoeditor.activity.edit.menus.sbt;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTContentEditPanel;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

/**
 * The content panel's host in the editor: the hype text being edited, its menu, and a scratch
 * copy of its template item that each text edit is applied to before it goes out as an op.
 */
public class SbtEditMenuContentHost implements HTContentEditPanel.ContentEditCallback {
    public final SbtEditMenu owner;
    public final HypeText hypeText;
    public final HTTextAnimItem editedAnimItem = new HTTextAnimItem();

    public SbtEditMenuContentHost(SbtEditMenu owner, HypeText hypeText) {
        this.owner = owner;
        this.hypeText = hypeText;
        editedAnimItem.copyFullValueFromEntity(hypeText.htTextAnimItem);
    }

    /** Editing resumes from the hype text's current item. */
    @Override
    public void onEditResume() {
        editedAnimItem.copyFullValueFromEntity(hypeText.htTextAnimItem);
    }
}
