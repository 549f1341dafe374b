/*
 * Records a clip trim or duration change as absolute source start and end times, plus the
 * transitions on the clip and on the clip before it, so the change can be applied and reverted
 * through the editor session. execute sets the transitions first and then trims the clip to the
 * new source range. It then re-times attachments locked to the clip and resolves lock targets for
 * the attachments listed as having none. undo trims first and restores transitions afterwards,
 * then reapplies the recorded attachment times and clears those targets. Callers fill the public
 * fields directly, since no constructor sets them.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import edit.EditConstants;
import app.feature.EditorSession;

import math.MathUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpdateClipDurationOp extends OpBase {
    public static final int OP_TYPE_TRIM           = 1;
    public static final int OP_TYPE_CHANGE_DUR     = 2;

    public int                   clipId;
    /**
     * Source times the clip had before the edit; undo trims back to these.
     */
    public long                  origSrcStartTime;
    public long                  origSrcEndTime;
    public TransitionParams      origTranP;
    /**
     * Transition of the previous clip; it is applied only when non-null and the clip is not first
     * in the overlay order.
     */
    public TransitionParams      origPreTranP;
    /**
     * Target source range: execute trims to it and clamps the source times of locked attachments
     * into it.
     */
    public long                  newSrcStartTime;
    public long                  newSrcEndTime;
    public TransitionParams      newTranP;
    public TransitionParams      newPreTranP;

    public Map<Integer, List<Integer>> lockingAttListMap;
    /**
     * Source time per attachment id captured before the edit; execute clamps a copy of it and undo
     * reapplies it unchanged.
     */
    public Map<Integer, Long> lockClipSrcTimeMap;
    /**
     * May be null, in which case neither execute nor undo touches lock targets.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;

    /**
     * OP_TYPE_TRIM picks one tip string; every other value, OP_TYPE_CHANGE_DUR included, picks the
     * other.
     */
    public int                   opType;

    @Override
    public String opTipText(EditorSession mgr) {
        if (opType == OP_TYPE_TRIM) {
            return MyApplication.context.getString(R.string.sw);
        } else {
            return MyApplication.context.getString(R.string.r2);
        }
    }

    @Override
    public Set<String> collectResId() {
        // Returns a new empty set on each call, so the op adds no resource ids.
        return new HashSet<>();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession mgr) {
        ClipBase clip = mgr.overlayEditor.getClipById(clipId);

        // The clip gets a new TransitionParams built from newTranP, so the op's stored object is
        // not the one handed to the editor.
        mgr.overlayEditor.setClipTransition(clipId, new TransitionParams(newTranP), true);
        if (newPreTranP != null) {
            int idx = mgr.overlayEditor.indexOfClip(clipId);
            // Index 0 has no previous clip, so newPreTranP is ignored for the first clip.
            if (idx > 0) {
                TimelineItemBase pre = mgr.overlayEditor.getClipAt(idx - 1);
                mgr.overlayEditor.setClipTransition(pre.id, new TransitionParams(newPreTranP), true);
            }
        }
        // The delta is the new start minus the current start; for example, a current 1000 and a
        // new 2000 give +1000.
        mgr.overlayEditor.trimClip(clip, newSrcStartTime - clip.srcStartTime, 0, true, false, false, Long.MIN_VALUE, true);
        // clip.srcEndTime is read after the start trim, so the end delta is measured from whatever
        // the first call left; for example, an end of 5000 with a target of 4500 gives -500.
        mgr.overlayEditor.trimClip(clip, 0, newSrcEndTime - clip.srcEndTime, false, false, false, Long.MIN_VALUE, true);

        // keep the source times of attachments locked to this clip inside its new source range
        Map<Integer, Long> newAttSrcTimes = new HashMap<>(lockClipSrcTimeMap);
        // The loop edits the copy made just above, leaving lockClipSrcTimeMap with the pre-edit
        // values that undo reapplies.
        for (Map.Entry<Integer, Long> entry : newAttSrcTimes.entrySet()) {
            Integer attId = entry.getKey();
            AttachmentBase attSrc = mgr.filterEditor.getAttachmentById(attId);
            // Every key must name an existing attachment, since the result is dereferenced.
            // Attachments locked to another clip keep their stored time. Example: a stored 500
            // with a new range of 2000..4500 becomes 2000, while 3000 stays 3000.
            if (attSrc.lockingTargetClipId == clipId) {
                //noinspection ConstantConditions
                entry.setValue(MathUtils.clamp(entry.getValue(), newSrcStartTime, newSrcEndTime));
            }
        }
        // Runs after both trims, so the times are applied once the clip has its new range.
        mgr.timelineEditor.applyAttachmentTimes(lockingAttListMap, newAttSrcTimes);

        if (lockingAttsWithoutLockingTarget != null) {
            // attachments without a locking target get the clip under their begin time
            mgr.filterEditor.batchSetLockState(
                    new ArrayList<>(lockingAttsWithoutLockingTarget),
                    att -> att.lockEnabled,
                    att -> {
                        int lockingTargetClipId = att.lockingTargetClipId;
                        if (lockingTargetClipId == EditConstants.INVALID_ID) {
                            // Runs after the trims, so the lookup sees the new layout; if no clip
                            // is found, the attachment stays on INVALID_ID.
                            TimelineItemBase target = mgr.overlayEditor.findClipAtTime(att.glbBeginTime);
                            return target == null ? EditConstants.INVALID_ID : target.id;
                        }
                        return lockingTargetClipId;
                    });
        }
    }

    @Override
    public void undo(@NonNull EditorSession mgr) {
        // restore trimming
        ClipBase clip = mgr.overlayEditor.getClipById(clipId);
        // Undo trims before restoring transitions, the reverse of execute's order; the deltas
        // again come from the clip's current times.
        mgr.overlayEditor.trimClip(clip, origSrcStartTime - clip.srcStartTime, 0, true, false, false, Long.MIN_VALUE, true);
        mgr.overlayEditor.trimClip(clip, 0, origSrcEndTime - clip.srcEndTime, false, false, false, Long.MIN_VALUE, true);
        if (origPreTranP != null) {
            int idx = mgr.overlayEditor.indexOfClip(clipId);
            if (idx > 0) {
                TimelineItemBase pre = mgr.overlayEditor.getClipAt(idx - 1);
                mgr.overlayEditor.setClipTransition(pre.id, new TransitionParams(origPreTranP), true);
            }
        }
        mgr.overlayEditor.setClipTransition(clipId, new TransitionParams(origTranP), true);

        // Reapplies the unclamped pre-edit times.
        mgr.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        if (lockingAttsWithoutLockingTarget != null) {
            // Lock flags are kept, while each listed attachment's target is reset to INVALID_ID.
            mgr.filterEditor.batchSetLockState(
                    new ArrayList<>(lockingAttsWithoutLockingTarget),
                    att -> att.lockEnabled,
                    att -> EditConstants.INVALID_ID);
        }
    }

    /** An attachment's lock flag, kept as it is (the lambda the callback objects forward). */
    public static Boolean getLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }

    /**
     * The clip an attachment locks to: its own target, else the clip at its begin time, else
     * INVALID_ID (the lambda the callback objects forward).
     */
    public static Integer resolveLockingTargetId(EditorSession session, AttachmentBase att) {
        int lockingTargetClipId = att.lockingTargetClipId;
        if (lockingTargetClipId == EditConstants.INVALID_ID) {
            TimelineItemBase target = session.overlayEditor.findClipAtTime(att.glbBeginTime);
            return target == null ? EditConstants.INVALID_ID : target.id;
        }
        return lockingTargetClipId;
    }
}
