/*
 * Reacts to key-frame callbacks on an attachment menu. It writes a key-frame op through the menu's
 * op manager and keeps the menu's keyFrameSelected flag and keyFrameTimeUs in step with it.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.op.att.SetAttItemKeyFrameOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import app.feature.TimelineEditor;

public class KeyFrameListener implements KeyFrameView.KeyFrameCallback {
    public final SbtEditMenu menu;

    public KeyFrameListener(SbtEditMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public void onSelect()
    {
        // While a key frame is selected, a clone of the attachment is filled with its values at
        // keyFrameTimeUs and sent in an op with the flag false, and then the selection is cleared.
        if(menu.keyFrameSelected)
        {
            AttachmentBase newItem;
            try {
                newItem = menu.currentAttachment.clone();
                menu.currentAttachment.getVAtSrcTime(newItem, menu.keyFrameTimeUs);
                menu.opManager.execute(new SetAttItemKeyFrameOp(menu.currentAttachment.id, menu.keyFrameTimeUs, false, newItem));
                menu.keyFrameSelected = false;
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
        // The controls refresh on every call, whether or not an op ran.
        menu.refreshKeyFrameControls();
    }

    @Override
    public void onDeselect() {
        // The playhead's global time is converted, with clamping, into the attachment's source
        // time. That time is stored and marked selected before the op is sent with the flag true
        // and no item.
        menu.keyFrameTimeUs = TimelineEditor.glbTimeToSrcTimeClamped(menu.currentAttachment, menu.activity.timeLineView.getCurrentTime(), true);
        menu.keyFrameSelected = true;
        menu.opManager.execute(new SetAttItemKeyFrameOp(menu.currentAttachment.id, menu.keyFrameTimeUs, true, null));
    }
}
