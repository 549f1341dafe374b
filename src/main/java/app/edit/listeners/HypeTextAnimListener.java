/*
 * Turns a change of animation item in the text colour panel into a parameter update op on the
 * menu's current attachment.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorEditPanel;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

public final class HypeTextAnimListener implements HTColorEditPanel.ColorEditListener
{
    public final SbtEditMenu menu;
    public final HypeText hypeText;

    public final void onAnimItemChanged(HTTextAnimItem animItem)
    {
        SbtEditMenu menu = this.menu;
        HypeText hypeText = this.hypeText;
        // The op gets the hype text's current animation item and speed as the old values. The new
        // values are the new item and the same speed, so only the animation item differs.
        menu.opManager.execute(new UpdateHypeTextParamsOp(menu.currentAttachment.id, hypeText.htTextAnimItem, hypeText.htSpeed, animItem, hypeText.htSpeed, 4));
    }

    public HypeTextAnimListener(SbtEditMenu menu, HypeText hypeText)
    {
        this.menu = menu;
        this.hypeText = hypeText;
    }
}
