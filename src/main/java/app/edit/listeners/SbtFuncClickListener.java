/*
 * Handles a tap on one function button of the attachment edit menu. It pauses preview playback,
 * then picks a branch by comparing the stored item with the menu's static items by identity.
 * Reverse, detach audio, move-to-track and copy are wrapped in runnables and passed to runAction
 * together with the menu's isHypeTextPanel result. Alignment, lock and delete execute their
 * operations here, level opens the layer panel, and every other item is selected as the open
 * function. Every tap ends by posting an event on the application's default event bus.
 */
package app.edit.listeners;

import android.text.Layout;
import android.view.View;

import androidx.appcompat.widget.d_2;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttLockStateOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import app.feature.TimelineEditor;
import app.preview.PreviewPlayer;

public final class SbtFuncClickListener implements View.OnClickListener {
    public final SbtEditMenu.SbtEditFuncAdapter adapter;
    public final int position;
    public final SbtEditMenu.FuncItem funcType;

    public SbtFuncClickListener(SbtEditMenu.SbtEditFuncAdapter adapter2, SbtEditMenu.FuncItem funcType2, int position2) {
        this.adapter = adapter2;
        this.funcType = funcType2;
        this.position = position2;
    }

    @Override
    public final void onClick(View view) {
        SbtEditMenu.SbtEditFuncAdapter adapter2 = this.adapter;
        SbtEditMenu.FuncItem funcItem = this.funcType;
        int i = this.position;
        PreviewPlayer previewPlayer = adapter2.menu.activity.playbackController;
        if (previewPlayer != null) {
            previewPlayer.pause();
        }
        if (funcItem == SbtEditMenu.reverseItem) {
            SbtEditMenu sbtEditMenu = adapter2.menu;
            // Reverse passes null as the second runnable, while detach audio passes the same
            // action in both slots, as the clip menu's listener does.
            sbtEditMenu.runAction(new SbtDeferredAction(adapter2, i, 0), null, sbtEditMenu.isHypeTextPanel());
        } else if (funcItem == SbtEditMenu.detachAudioItem) {
            SbtEditMenu sbtEditMenu2 = adapter2.menu;
            DetachAudioAction detachAudioAction = new DetachAudioAction(adapter2, i);
            sbtEditMenu2.runAction(detachAudioAction, detachAudioAction, sbtEditMenu2.isHypeTextPanel());
        } else if (funcItem == SbtEditMenu.moveToAnotherTrackItem) {
            SbtEditMenu sbtEditMenu3 = adapter2.menu;
            // Moving needs an attachment that is both backed by a media file and a mixer; anything
            // else ignores the tap.
            if ((sbtEditMenu3.currentAttachment instanceof BasedOnMediaFile) && (sbtEditMenu3.currentAttachment instanceof Mixer)) {
                sbtEditMenu3.runAction(new ReplaceMixerTask(adapter2, i), null, sbtEditMenu3.isHypeTextPanel());
            }
        } else if (funcItem == SbtEditMenu.alignmentItem) {
            SbtEditMenu sbtEditMenu4 = adapter2.menu;
            AttachmentBase attachmentBase = sbtEditMenu4.currentAttachment;
            if (attachmentBase instanceof NormalText) {
                NormalText normalText = (NormalText) attachmentBase;
                // cycle: normal -> center -> opposite -> normal
                Layout.Alignment alignment = normalText.textParams.alignment;
                // Any alignment outside the three listed cases falls back to center; for example
                // ALIGN_CENTER becomes ALIGN_OPPOSITE.
                Layout.Alignment alignment2 = Layout.Alignment.ALIGN_CENTER;
                if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                    alignment2 = Layout.Alignment.ALIGN_CENTER;
                } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                    alignment2 = Layout.Alignment.ALIGN_OPPOSITE;
                } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    alignment2 = Layout.Alignment.ALIGN_NORMAL;
                }
                // Old and new params are separate copies, so the op holds both states; it is
                // executed with the keyframe flag off and time 0.
                TextParams textParams = new TextParams(normalText.getTextParams());
                TextParams textParams2 = new TextParams(((NormalText) sbtEditMenu4.currentAttachment).getTextParams());
                textParams2.alignment = alignment2;
                sbtEditMenu4.opManager.execute(new UpdateAttTextParamsOp(sbtEditMenu4.currentAttachment.id, false, 0L, textParams, textParams2, 5));
            }
            // The row is refreshed even when the attachment is not a normal text.
            adapter2.notifyItemChanged(i);
        } else if (funcItem == SbtEditMenu.lockItem) {
            SbtEditMenu sbtEditMenu5 = adapter2.menu;
            AttachmentBase attachmentBase2 = sbtEditMenu5.currentAttachment;
            boolean lock = !attachmentBase2.lockEnabled;
            // when locking, the attachment is tied to the clip it lies on, if any
            TimelineItemBase targetClip = TimelineEditor.findClipAt(sbtEditMenu5.editor.project.clips, attachmentBase2);
            // For example, locking an attachment over clip 7 stores target 7, while locking over a
            // gap or unlocking stores NO_TARGET_CLIP_ID.
            int targetClipId = lock ? targetClip == null ? TimelineEditor.NO_TARGET_CLIP_ID : targetClip.id : TimelineEditor.NO_TARGET_CLIP_ID;
            AttachmentBase current;
            // The current lock flag and target id go in as old values before the new ones, so the
            // op holds both states.
            sbtEditMenu5.opManager.execute(new UpdateAttLockStateOp((current = sbtEditMenu5.currentAttachment).id, current.lockEnabled, current.lockingTargetClipId, lock, targetClipId));
            // The timeline item is refreshed after the op so it shows the new lock state.
            sbtEditMenu5.activity.timeLineView.refreshAttachment(sbtEditMenu5.currentAttachment);
            adapter2.notifyItemChanged(i);
        } else if (funcItem == SbtEditMenu.levelItem) {
            SbtEditMenu sbtEditMenu7 = adapter2.menu;
            sbtEditMenu7.activity.showLayerAdjustPanel(sbtEditMenu7.currentAttachment);
        } else if (funcItem == SbtEditMenu.copyItem) {
            SbtEditMenu sbtEditMenu8 = adapter2.menu;
            sbtEditMenu8.runAction(new AddAttachmentAction(adapter2, i), null, sbtEditMenu8.isHypeTextPanel());
        } else if (funcItem == SbtEditMenu.deleteItem) {
            adapter2.notifyItemChanged(i);
            SbtEditMenu sbtEditMenu9 = adapter2.menu;
            // Delete runs its op directly, notifies the activity and hides the menu, whose
            // attachment has just been removed.
            sbtEditMenu9.opManager.execute(new DeleteAttOp(sbtEditMenu9.currentAttachment));
            sbtEditMenu9.activity.onOpCommitted();
            adapter2.menu.hide();
        } else {
            adapter2.notifyItemChanged(i);
            // Every other item opens through selectFunction with no extra argument.
            adapter2.menu.selectFunction(funcItem, null);
        }
        d_2.postNoEvent(MyApplication.eventBusDef());
    }
}
