/*
 * Splits an attachment in two at a global time, as an undoable edit. The new later half gets
 * newAttId. The constructor clones the attachment before the split, and execute hands the work to
 * splitAttachment. undo removes the later half, writes the snapshot's begin time, source range and
 * speed back onto the remaining attachment, posts change events, and then reapplies the snapshot's
 * anim params.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.AttAnimChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDurationChangedEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.SpeedParam;

import java.util.Set;

import app.feature.TimelineEditor;
import app.feature.EditorSession;

import editor.attachment.AttachmentEditor;

public class SplitAttOp2 extends OpBase {
    public AttachmentBase att;
    public SpeedParam origSpeedParam;
    public long splitGlbTime;
    /**
     * Id that splitAttachment is asked to give the later half; undo looks it up by this id.
     */
    public int newAttId;

    @Override
    public Set<Integer> collectHypeTextResId() {
        // Reports resources from the pre-split snapshot taken at construction.
        return this.att.collectHypeTextResId();
    }

    @Override
    public Set<String> collectResId() {
        return this.att.collectResId();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return this.att.collectThirdPartResUrl();
    }

    @Override
    public String opTipText(EditorSession editorSession) {
        return MyApplication.context.getString(R.string.sv)
                + TimelineEditor.getTypeLabel(this.att.getClass());
    }

    public SplitAttOp2() {
    }

    public SplitAttOp2(AttachmentBase att, SpeedParam origSpeedParam,
                       long splitGlbTime, int newAttId) {
        try {
            // Cloned before the split, so its timing fields hold the unsplit values that undo
            // restores.
            this.att = att.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        this.splitGlbTime = splitGlbTime;
        this.newAttId = newAttId;
        this.origSpeedParam = new SpeedParam(origSpeedParam);
    }

    @Override
    public void execute(@NonNull EditorSession targetEditor) {
        targetEditor.filterEditor.splitAttachment(this.att.id, this.splitGlbTime,
                this.newAttId);
    }

    @Override
    public void undo(@NonNull EditorSession targetEditor) {
        //撤销split操作就是移除后拍的一半，并把attachment变长到split之前
        AttachmentBase newOne = targetEditor.filterEditor.findAttachment(this.newAttId);
        // If the later half is missing, undo throws before touching the first half.
        if (newOne == null)
            throw new RuntimeException("???");
        targetEditor.filterEditor.removeAttachment(newOne.id, true);

        AttachmentEditor attEditor = targetEditor.filterEditor;
        AttachmentBase att = this.att;
        int idx = attEditor.indexOfAttachment(att.id);
        // When the attachment is not found, this restore is skipped, but the anim params below are
        // still reapplied.
        if (idx >= 0) {
            AttachmentBase att0 = idx < 0 || idx >= attEditor.project.attachments.size() ?
                    null : attEditor.project.attachments.get(idx);
            // Whatever timing splitAttachment left, these four values are overwritten with the
            // snapshot's.
            att0.glbBeginTime = att.glbBeginTime;
            att0.srcStartTime = att.srcStartTime;
            att0.srcEndTime = att.srcEndTime;
            att0.speedParam.copyValue(att.speedParam);
            if (att0 instanceof CanAnim) {
                // Only animatable attachments get their anim durations clamped and an anim event;
                // every found attachment gets a duration event.
                TimelineEditor.clampAnimDurations(att0);
                MyApplication.eventBusDef().post(new AttAnimChangedEvent(null, att0));
            }
            MyApplication.eventBusDef().post(new AttDurationChangedEvent(null, att0));
        }
        //Undo split时重新设置动画参数
        if (this.att instanceof CanAnim)
            targetEditor.filterEditor.setAnimParams(this.att.id,
                    new AnimParams(((CanAnim) this.att).getAnimParams()), null);
    }
}
