/*
 * Records a clip trim or duration change as signed deltas on the clip's start and end, together
 * with the old and new transitions for the clip and for the clip before it. The full constructor
 * copies its arguments, so later changes the caller makes to them do not reach the op. execute
 * sets the transitions and trims by the deltas. It then clamps the recorded source times of
 * attachments locked to the clip into the clip's resulting range and resolves lock targets for the
 * listed attachments. undo trims by the negated deltas, then restores the transitions and the
 * recorded attachment times and clears those targets.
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

public class UpdateClipDurationOp2 extends OpBase {
    public static final int OP_TYPE_TRIM           = 1;
    public static final int OP_TYPE_CHANGE_DUR     = 2;

    public int                   clipId;
    public long                  origGlbStartTime;
    public long                  origGlbEndTime;
    /**
     * Signed amount trimmed at the start; execute passes it as is and undo passes its negation,
     * for example 1000 and then -1000.
     */
    public long                  deltaGlbStartTime;
    /**
     * Same for the end, for example -500 in execute and +500 in undo.
     */
    public long                  deltaGlbEndTime;
    public TransitionParams      origTranP;
    public TransitionParams      origPreTranP;
    public TransitionParams      newTranP;
    public TransitionParams      newPreTranP;

    public Map<Integer, List<Integer>> lockingAttListMap;
    /**
     * Maps attachment id to source time before the edit. It is copied in the constructor and never
     * modified, so undo can reapply it.
     */
    public Map<Integer, Long> lockClipSrcTimeMap;
    /**
     * Null only when the no-arg constructor is used; lock targets are then left alone.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;

    public int                   opType;

    /**
     * Leaves every field at its default, so a caller using it must fill the fields before execute
     * or undo.
     */
    public UpdateClipDurationOp2() {}

    public UpdateClipDurationOp2(int clipId, long origGlbStartTime, long origGlbEndTime, long deltaGlbStartTime,
            long deltaGlbEndTime, TransitionParams origTranP, TransitionParams newTranP, TransitionParams origPreTranP,
            TransitionParams newPreTranP, Map<Integer, List<Integer>> lockingAttListMap,
            Map<Integer, Long> lockClipSrcTimeMap, List<Integer> lockingAttsWithoutLockingTarget, int opType) {
        this.clipId = clipId;
        this.origGlbStartTime = origGlbStartTime;
        this.origGlbEndTime = origGlbEndTime;
        this.deltaGlbStartTime = deltaGlbStartTime;
        this.deltaGlbEndTime = deltaGlbEndTime;
        this.origTranP = new TransitionParams(origTranP);
        this.newTranP = new TransitionParams(newTranP);
        // The previous clip's transitions may be null and stay null; the clip's own transitions
        // are always copied.
        this.origPreTranP = origPreTranP == null ? null : new TransitionParams(origPreTranP);
        this.newPreTranP = newPreTranP != null ? new TransitionParams(newPreTranP) : null;
        // Each list is copied, not just the map, so the stored lists are independent of the
        // caller's.
        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry : lockingAttListMap.entrySet()) {
            this.lockingAttListMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        // new HashMap and new ArrayList throw NullPointerException on null, so this constructor
        // needs both of these collections and lockingAttListMap to be non-null.
        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);
        this.lockingAttsWithoutLockingTarget = new ArrayList<>(lockingAttsWithoutLockingTarget);
        this.opType = opType;
    }

    @Override
    public String opTipText(EditorSession mgr) {
        if (opType == OP_TYPE_TRIM) {
            // OP_TYPE_TRIM selects one string resource; any other opType selects the other.
            return MyApplication.context.getString(R.string.sw);
        } else {
            return MyApplication.context.getString(R.string.r2);
        }
    }

    @Override
    public Set<String> collectResId() {
        // Returns a fresh empty set each call, so the op adds no resource ids.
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

        // Transitions are applied before trimming, using new TransitionParams objects built from
        // the stored ones.
        mgr.overlayEditor.setClipTransition(clipId, new TransitionParams(newTranP), true);
        if (newPreTranP != null) {
            int idx = mgr.overlayEditor.indexOfClip(clipId);
            // A first clip (index 0) has no predecessor, so newPreTranP is skipped.
            if (idx > 0) {
                TimelineItemBase pre = mgr.overlayEditor.getClipAt(idx - 1);
                mgr.overlayEditor.setClipTransition(pre.id, new TransitionParams(newPreTranP), true);
            }
        }
        // Both deltas are relative, so each trim moves an edge from its current position; the
        // start is trimmed before the end.
        mgr.overlayEditor.trimClip(clip, deltaGlbStartTime, 0, true, false, false, Long.MIN_VALUE, true);
        mgr.overlayEditor.trimClip(clip, 0, deltaGlbEndTime, false, false, false, Long.MIN_VALUE, true);

        // keep the source times of attachments locked to this clip inside its new source range
        Map<Integer, Long> newAttSrcTimes = new HashMap<>(lockClipSrcTimeMap);
        // Iterates the copy made above, so lockClipSrcTimeMap keeps the pre-edit values for undo.
        for (Map.Entry<Integer, Long> entry : newAttSrcTimes.entrySet()) {
            Integer attId = entry.getKey();
            AttachmentBase attSrc = mgr.filterEditor.getAttachmentById(attId);
            // Only attachments targeting this clip are clamped, with bounds read from the clip
            // after both trims. For example, a stored 6000 with a resulting range of 1000..5500
            // becomes 5500. Every key must name an existing attachment.
            if (attSrc.lockingTargetClipId == clipId) {
                //noinspection ConstantConditions
                entry.setValue(MathUtils.clamp(entry.getValue(), clip.srcStartTime, clip.srcEndTime));
            }
        }
        mgr.timelineEditor.applyAttachmentTimes(lockingAttListMap, newAttSrcTimes);

        if (lockingAttsWithoutLockingTarget != null) {
            // attachments without a locking target get the clip under their begin time
            mgr.filterEditor.batchSetLockState(
                    new ArrayList<>(lockingAttsWithoutLockingTarget),
                    att -> att.lockEnabled,
                    att -> {
                        int lockingTargetClipId = att.lockingTargetClipId;
                        if (lockingTargetClipId == EditConstants.INVALID_ID) {
                            // The lookup happens after the trims, so it uses the new layout; if no
                            // clip is found, the result is INVALID_ID.
                            TimelineItemBase target = mgr.overlayEditor.findClipAtTime(att.glbBeginTime);
                            return target == null ? EditConstants.INVALID_ID : target.id;
                        }
                        return lockingTargetClipId;
                    });
        }
    }

    @Override
    public void undo(@NonNull EditorSession mgr) {
        ClipBase clip = mgr.overlayEditor.getClipById(clipId);
        // Negated deltas are applied, start first and then end, before the transitions are
        // restored; this is the reverse of execute.
        mgr.overlayEditor.trimClip(clip, -deltaGlbStartTime, 0, true, false, false, Long.MIN_VALUE, true);
        mgr.overlayEditor.trimClip(clip, 0, -deltaGlbEndTime, false, false, false, Long.MIN_VALUE, true);
        if (origPreTranP != null) {
            int idx = mgr.overlayEditor.indexOfClip(clipId);
            if (idx > 0) {
                TimelineItemBase pre = mgr.overlayEditor.getClipAt(idx - 1);
                mgr.overlayEditor.setClipTransition(pre.id, new TransitionParams(origPreTranP), true);
            }
        }
        mgr.overlayEditor.setClipTransition(clipId, new TransitionParams(origTranP), true);

        // Reapplies the stored times unclamped.
        mgr.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        if (lockingAttsWithoutLockingTarget != null) {
            // Keeps lock flags and resets each listed attachment's target to INVALID_ID.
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
