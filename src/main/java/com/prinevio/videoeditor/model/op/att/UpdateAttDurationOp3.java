/*
 * Records a trim of an attachment by global-time deltas as an undoable step. execute trims the
 * start by deltaGlbStartTime and then the end by deltaGlbEndTime, using two trimAttachment calls.
 * If the attachment was locked, it then fixes the lock target in the same way as
 * UpdateAttDurationOp2. undo runs the same two trims with negated deltas, then restores the
 * animation snapshot and the original lock state and target. The deltas are applied to whatever
 * position the attachment holds at the time, so undo returns it to its start point only when it
 * runs on the state that execute produced.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class UpdateAttDurationOp3 extends OpBase {
    public static final int OP_TYPE_TRIM = 1;
    public static final int OP_TYPE_CHANGE_DUR = 2;

    public int attId;

    public long origGlbStartTime;
    public long origGlbEndTime;
    public long deltaGlbStartTime;
    public long deltaGlbEndTime;
    public boolean origLockState;
    public int origLockingTargetClipId;

    public AnimParams origAP;
    public int opType;

    public UpdateAttDurationOp3() {
    }

    public UpdateAttDurationOp3(
            int attId,
            long origGlbStartTime,
            long origGlbEndTime,
            long deltaGlbStartTime,
            long deltaGlbEndTime,
            @Nullable AnimParams origAP,
            boolean origLockState,
            int origLockingTargetClipId,
            int opType
    ) {
        this.attId = attId;
        this.origGlbStartTime = origGlbStartTime;
        this.origGlbEndTime = origGlbEndTime;
        this.deltaGlbStartTime = deltaGlbStartTime;
        this.deltaGlbEndTime = deltaGlbEndTime;
        this.origAP = origAP == null ? null : new AnimParams(origAP);
        this.origLockState = origLockState;
        this.origLockingTargetClipId = origLockingTargetClipId;
        this.opType = opType;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        AttachmentBase ti = session.filterEditor.getAttachment(attId);
        // The start is trimmed first with a zero end delta, and the end is trimmed separately with
        // a zero start delta; the fifth argument is true only for the start trim.
        session.filterEditor.trimAttachment(
                true,
                ti,
                deltaGlbStartTime,
                0,
                true,
                false,
                Long.MIN_VALUE
        );
        session.filterEditor.trimAttachment(
                true,
                ti,
                0,
                deltaGlbEndTime,
                false,
                false,
                Long.MIN_VALUE
        );
        // The attachment is fetched again after both trims before its begin is read for the
        // lock-target search.
        ti = session.filterEditor.getAttachment(attId);
        if(origLockState) {
            int retClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            TimelineItemBase clip = session.overlayEditor.findClipAtTimeWithEnd(ti.glbBeginTime, false);
            // With no clip at the new begin, the last clip is used only when its end equals that
            // begin; otherwise the target stays NO_TARGET_CLIP_ID.
            if(clip == null){
                clip = session.overlayEditor.getLastClip();
                if(clip != null && clip.getGlbEndTime() == ti.glbBeginTime){
                    retClipId = clip.id;
                }
            }else{
                retClipId = clip.id;
            }
            // The lock is rewritten only when the target differs from origLockingTargetClipId.
            if(retClipId != origLockingTargetClipId) {
                session.filterEditor.setLockState(attId, origLockState, retClipId);
            }
        }
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        AttachmentBase att = session.filterEditor.getAttachment(attId);
        // The deltas are negated and applied in the same start-then-end order as execute: a start
        // delta of +500 and an end delta of -200 are undone by -500 on the start and then +200 on
        // the end.
        session.filterEditor.trimAttachment(
                true,
                att,
                -deltaGlbStartTime,
                0,
                true,
                false,
                Long.MIN_VALUE
        );
        session.filterEditor.trimAttachment(
                true,
                att,
                0,
                -deltaGlbEndTime,
                false,
                false,
                Long.MIN_VALUE
        );
        // The animation snapshot is restored only for CanAnim attachments when one was captured.
        if(att instanceof CanAnim){
            if(origAP != null){
                session.filterEditor.setAnimParams(attId, origAP, null);
            }
        }
        // The original lock state and target are always written back, whether or not execute
        // changed them.
        session.filterEditor.setLockState(attId, origLockState, origLockingTargetClipId);
    }

    @Override
    public String opTipText(EditorSession session) {
        if(opType == OP_TYPE_TRIM){
            return MyApplication.context.getString(R.string.sw);
        }
        return MyApplication.context.getString(R.string.r2);
    }
}
