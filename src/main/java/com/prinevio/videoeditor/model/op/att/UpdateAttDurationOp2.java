/*
 * Records a move or resize of an attachment in source and global time as an undoable step, keeping
 * its lock to a clip consistent. execute applies the new global begin and source range, then, if
 * the attachment was locked, finds the clip at its new begin and changes the lock target only when
 * that clip differs from the recorded one. undo restores the original range, the animation
 * snapshot when present, and the original lock state and target. opType affects only the tip text.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class UpdateAttDurationOp2 extends OpBase {
    public static final int OP_TYPE_TRIM = 1;
    public static final int OP_TYPE_CHANGE_DUR = 2;

    public int attId;

    public long origSrcStart;
    public long origSrcEnd;
    public long origGlbBegin;
    public boolean origLockState;
    public int origLockingTargetClipId;

    public long newGlbGegin;
    public long newSrcStart;
    public long newSrcEnd;

    public AnimParams origAP;
    public int opType;

    public UpdateAttDurationOp2() {
    }

    /**
     * The ninth argument is stored in newGlbGegin, which execute uses as the new global begin.
     */
    public UpdateAttDurationOp2(int attId, long origGlbBegin, long origSrcStart, long origSrcEnd, long newGlbBegin, long newSrcStart, long newSrcEnd,
            AnimParams origAP, boolean origLockState, int origLockingTargetClipId, int opType) {
        this.attId = attId;
        this.origGlbBegin = origGlbBegin;
        this.origSrcStart = origSrcStart;
        this.origSrcEnd = origSrcEnd;
        this.newGlbGegin = newGlbBegin;
        this.newSrcStart = newSrcStart;
        this.newSrcEnd = newSrcEnd;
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
        session.filterEditor.setTimeRange(attId, newGlbGegin, newSrcStart, newSrcEnd);
        // glbBeginTime is read after setTimeRange, so the lock target is searched at the
        // attachment's new begin.
        TimelineItemBase ti = session.filterEditor.getAttachment(attId);
        if(origLockState) {
            int retClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            TimelineItemBase clip = session.overlayEditor.findClipAtTimeWithEnd(ti.glbBeginTime, false);
            // With no clip at the begin, the last clip counts only if it ends exactly there: begin
            // 5000 and last clip ending at 5000 gives that clip's id, ending at 4000 leaves
            // NO_TARGET_CLIP_ID.
            if(clip == null){
                clip = session.overlayEditor.getLastClip();
                if(clip != null && clip.getGlbEndTime() == ti.glbBeginTime){
                    retClipId = clip.id;
                }
            }else{
                retClipId = clip.id;
            }
            // setLockState is skipped when the target found equals origLockingTargetClipId, so an
            // unchanged target makes no editor call.
            if(retClipId != origLockingTargetClipId) {
                session.filterEditor.setLockState(attId, origLockState, retClipId);
            }
        }
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setTimeRange(attId, origGlbBegin, origSrcStart, origSrcEnd);
        TimelineItemBase att = session.filterEditor.getAttachment(attId);
        if(att instanceof CanAnim){
            if(origAP != null){
                session.filterEditor.setAnimParams(attId, origAP, null);
            }
        }
        // Unlike execute, undo always calls setLockState, even when execute left the lock target
        // unchanged.
        session.filterEditor.setLockState(attId, origLockState, origLockingTargetClipId);
    }

    @Override
    public String opTipText(EditorSession session) {
        // OP_TYPE_CHANGE_DUR and any other value share the second text.
        if(opType == OP_TYPE_TRIM){
            return MyApplication.context.getString(R.string.sw);
        }
        return MyApplication.context.getString(R.string.r2);
    }
}
