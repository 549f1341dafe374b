/*
 * Records one change to the transition on a clip as an undoable step. The constructor snapshots
 * the old and new TransitionParams along with the attachment lock data. execute applies the new
 * transition and undo applies the old one. Both directions then pass the same stored maps to
 * applyAttachmentTimes and update the lock targets of the listed attachments: execute resolves a
 * target for each, and undo clears it. opType only selects the tip string.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class UpdateTransitionOp extends OpBase {
    /**
     * Values for opType. opTipText maps each value to its own string and any other value to a
     * fallback string.
     */
    public static final int OP_TYPE_SELECT = 1;
    public static final int OP_TYPE_DELETE = 2;
    public static final int OP_TYPE_ADJUST_DUR = 3;

    public UpdateTransitionOp() {

    }

    public int clipId;
    public TransitionParams origTranP;
    public TransitionParams newTranP;
    /**
     * Holds lists of attachment ids under integer keys and is paired with lockClipSrcTimeMap. Both
     * maps are handed unchanged to applyAttachmentTimes in execute and in undo.
     */
    public Map<Integer, List<Integer>> lockingAttListMap;
    public Map<Integer, Long> lockClipSrcTimeMap;
    /**
     * This is null only when the op was built with the no-arg constructor, which is why execute
     * and undo test it before use.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;//attachment ids
    public int opType;

    @Override
    public void execute(@NonNull EditorSession session) {
        // The trailing true is passed in both directions, so execute and undo call
        // setClipTransition the same way apart from which params they pass.
        session.overlayEditor.setClipTransition(clipId, newTranP, true);

        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        if (Objects.nonNull(lockingAttsWithoutLockingTarget)) {
            // The editor gets a fresh ArrayList rather than this op's own list. The first callback
            // keeps each attachment's lockEnabled. The second keeps an existing target; otherwise
            // it takes the clip found at glbBeginTime, or NO_TARGET_CLIP_ID if no clip is there.
            // Example: with no target, begin time 3000 and clip 7 covering 3000, the result is 7.
            session.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                    att -> att.lockEnabled,
                    att -> {
                        // without a locking target, lock to the item found at the attachment's begin time
                        int attLockingTargetId = att.lockingTargetClipId;
                        if (attLockingTargetId == TimelineEditor.NO_TARGET_CLIP_ID) {
                            TimelineItemBase target = session.overlayEditor.findClipAtTime(att.glbBeginTime);
                            return target == null ? TimelineEditor.NO_TARGET_CLIP_ID : target.id;
                        }
                        return attLockingTargetId;
                    });
        }
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.overlayEditor.setClipTransition(clipId, origTranP, true);

        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        if (Objects.nonNull(lockingAttsWithoutLockingTarget)) {
            // Undo sets every listed attachment's target back to NO_TARGET_CLIP_ID, while
            // lockEnabled is again taken from each attachment.
            session.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                    att -> att.lockEnabled,
                    att -> TimelineEditor.NO_TARGET_CLIP_ID);
        }
    }

    @Override
    public String opTipText(EditorSession session) {
        if (opType == OP_TYPE_SELECT) {
            return MyApplication.context.getString(R.string.sq);
        } else if (opType == OP_TYPE_DELETE) {
            return MyApplication.context.getString(R.string.re);
        } else if (opType == OP_TYPE_ADJUST_DUR) {
            return MyApplication.context.getString(R.string.qv);
        }
        return MyApplication.context.getString(R.string.rp);
    }

    public UpdateTransitionOp(int clipId, TransitionParams origTranP, TransitionParams newTranP,
                              Map<Integer, List<Integer>> lockingAttListMap,
                              Map<Integer, Long> lockClipSrcTimeMap,
                              List<Integer> lockingAttsWithoutLockingTarget,
                              int opType) {

        this.clipId = clipId;
        // Stores new TransitionParams instances built from the arguments rather than the argument
        // objects themselves.
        this.origTranP = new TransitionParams(origTranP);
        this.newTranP = new TransitionParams(newTranP);

        // Each list goes into a new ArrayList, so the stored map shares no list with the caller. A
        // null map or a null list value throws NullPointerException here.
        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry : lockingAttListMap.entrySet()) {
            List<Integer> valList = new ArrayList<>(entry.getValue());
            this.lockingAttListMap.put(entry.getKey(), valList);
        }

        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);

        // A null argument throws here, so an op built through this constructor always has a
        // non-null list.
        this.lockingAttsWithoutLockingTarget = new ArrayList<>(lockingAttsWithoutLockingTarget);

        this.opType = opType;
    }

    @Override
    public Set<String> collectResId() {
        Set<String> res = new HashSet<>();

        // Both transition ids are reported; if they are equal, the set keeps only one.
        res.add(origTranP.id);
        res.add(newTranP.id);
        return res;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    /** No clip (the lambda the callback objects forward). */
    public static Integer noLockingTargetId(AttachmentBase att) {
        return TimelineEditor.NO_TARGET_CLIP_ID;
    }
}
