/*
 * Swaps the clip at a timeline index for another clip, and on undo swaps it back, moving
 * attachment locks along with it. Each direction removes one clip, inserts a clone of the other at
 * index, then fixes attachment lock flags and targets and posts a batch event. It then remaps lock
 * times through timelineEditor and filterEditor, and finally runs batchSetLockState with static
 * callbacks. opType affects only the tip text.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class ReplaceClipOp extends OpBase {

    /**
     * The op type only picks the tip label: OP_TYPE_REVERSE picks one string, and any other value
     * picks the other.
     */
    public static final int OP_TYPE_REPLACE = 1;
    public static final int OP_TYPE_REVERSE = 2;

    public int opType;
    public ClipBase from;
    public ClipBase to;
    /**
     * Insertion position used by both execute and undo, after the outgoing clip has been removed.
     */
    public int index;


    /**
     * Attachment ids whose lock target moves to the to clip in execute and back to the from clip
     * in undo.
     */
    public List<Integer> replaceClipLockingAttIdList;

    /**
     * A copy of this map, together with a copy of lockClipSrcTimeMap, goes to remapLockTimes, and
     * the result feeds setGlbBeginTimes. The same stored inputs are used in both directions.
     */
    public Map<Integer, List<Integer>> lockingAttListMapAfterReplaceTargetClip;

    public Map<Integer, Long> lockClipSrcTimeMap;

    /**
     * Attachment ids handed to filterEditor.batchSetLockState, with lock-state and target
     * callbacks that differ between execute and undo.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;

    public ReplaceClipOp() {}

    /**
     * Clones both clips and copies every collection, so later edits by the caller do not change
     * the op. replaceClipLockingAttIdList may be null and becomes an empty list, but the two maps
     * and the last list are dereferenced and must be non-null. A CloneNotSupportedException is
     * rethrown as a RuntimeException.
     */
    public ReplaceClipOp(int index, ClipBase from, ClipBase to, List<Integer> replaceClipLockingAttIdList,
                         Map<Integer, List<Integer>> lockingAttListMapAfterReplaceTargetClip,
                         Map<Integer, Long> lockingClipsDefaultSrcTime, List<Integer> lockingAttsWithoutLockingTarget, int opType) {
        this.opType = opType;
        this.index = index;
        try {
            this.from = from.clone();
            this.to = to.clone();
            this.replaceClipLockingAttIdList = new ArrayList<>();
            if (replaceClipLockingAttIdList != null) {
                this.replaceClipLockingAttIdList.addAll(replaceClipLockingAttIdList);
            }
            this.lockingAttListMapAfterReplaceTargetClip = new HashMap<>();
            for (Map.Entry<Integer, List<Integer>> entry :
                    lockingAttListMapAfterReplaceTargetClip.entrySet()) {
                List<Integer> clip_ids = new ArrayList<>(entry.getValue());
                this.lockingAttListMapAfterReplaceTargetClip.put(entry.getKey(), clip_ids);
            }
            this.lockClipSrcTimeMap = new HashMap<>(lockingClipsDefaultSrcTime);

            this.lockingAttsWithoutLockingTarget = new ArrayList<>(lockingAttsWithoutLockingTarget);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resources of both clips are reported so that either side of the swap can be restored.
     */
    @Override
    public Set<String> collectResId() {
        Set<String> res = new HashSet<>();
        res.addAll(from.collectResId());
        res.addAll(to.collectResId());
        return res;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> urls = new HashSet<>();
        urls.addAll(from.collectThirdPartResUrl());
        urls.addAll(to.collectThirdPartResUrl());
        return urls;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> textIds = new HashSet<>();
        textIds.addAll(from.collectHypeTextResId());
        textIds.addAll(to.collectHypeTextResId());
        return textIds;
    }

    @Override
    public void execute(@NonNull EditorSession session) throws CloneNotSupportedException {

        session.overlayEditor.removeClip(from.id, true, false);
        // A fresh clone is inserted, so the stored to clip never becomes live and execute can run
        // again after undo.
        session.overlayEditor.insertClip(to.clone(), index);

        if (replaceClipLockingAttIdList != null) {
            List<ClipBase> clips = session.overlayEditor.project.clips;
            // The end of the last clip after the swap, or 0 when the project has no clips, is the
            // limit startedBefore checks each attachment against.
            long lastClipEndTime = 0;
            if (!clips.isEmpty()) {
                lastClipEndTime = clips.get(clips.size() - 1).getGlbEndTime();
            }
            //in case replaceClipLockingAttIdList modified
            Collection<Integer> _replaceClipLockingAttIdList = new ArrayList<>(replaceClipLockingAttIdList);
            ArrayList<AttachmentBase> changedAtts = new ArrayList<>();
            // Null ids and ids with no matching attachment are skipped and left out of the event,
            // which is still posted even when the list is empty.
            for (Integer attId : _replaceClipLockingAttIdList) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = session.filterEditor.findAttachment(attId);
                if (att != null) {
                    changedAtts.add(att);
                    // An attachment stays locked only if it begins at or before the last clip's
                    // end. With an end of 10_000_000, a begin of 9_000_000 locks and a begin of
                    // 12_000_000 unlocks.
                    att.lockEnabled = startedBefore(session, lastClipEndTime, att);
                    att.lockingTargetClipId = getToClipId(att);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(changedAtts));
        }


        if (lockingAttListMapAfterReplaceTargetClip != null &&
                lockClipSrcTimeMap != null) {

            // Works on copies so the op's recorded maps stay as they were for later undo or redo.
            Map<Integer, List<Integer>> _lock_clips_map = TimelineEditor
                    .copyIntListMap(lockingAttListMapAfterReplaceTargetClip);
            Map<Integer, Long> _affected_atts = session.timelineEditor.
                    remapLockTimes(_lock_clips_map, new HashMap<>(lockClipSrcTimeMap));

            session.filterEditor.setGlbBeginTimes(_affected_atts);
        }

        // The lock flag is kept as each attachment already has it, and resolveLockingTarget
        // supplies the target.
        if (lockingAttsWithoutLockingTarget != null) {
            session.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                    ReplaceClipOp::isLockEnabled,
                    att -> resolveLockingTarget(session, att));

        }
    }

    /**
     * Used by undo, where every found attachment is relocked whatever its begin time.
     */
    private static Boolean alwaysTrue(AttachmentBase att) {
        return true;
    }

    private static Boolean isLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }

    /** op's getToClipId, for the callback objects that forward it. */
    public static Integer getToClipId(ReplaceClipOp op, AttachmentBase att) {
        return op.getToClipId(att);
    }

    /** op's getFromClipId, for the callback objects that forward it. */
    public static Integer getFromClipId(ReplaceClipOp op, AttachmentBase att) {
        return op.getFromClipId(att);
    }

    /**
     * Ignores the attachment and always answers the to clip's id.
     */
    private Integer getToClipId(AttachmentBase att) {
        return to.id;
    }


    @Override
    public void undo(@NonNull EditorSession session) throws CloneNotSupportedException {
        // Mirror of execute: to is removed and a clone of from goes back in at the same index.
        session.overlayEditor.removeClip(to.id, true, false);
        session.overlayEditor.insertClip(from.clone(), index);

        if (replaceClipLockingAttIdList != null) {
            Collection<Integer> replaceClipLockingAttIdListClone = new ArrayList<>(this.replaceClipLockingAttIdList);
            ArrayList<AttachmentBase> changedAtts = new ArrayList<>();
            for (Integer attId : replaceClipLockingAttIdListClone) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = session.filterEditor.findAttachment(attId);
                if (att != null) {
                    changedAtts.add(att);
                    // Unlike execute, there is no time test here, so each restored attachment ends
                    // up locked to the from clip.
                    att.lockEnabled = alwaysTrue(att);
                    att.lockingTargetClipId = getFromClipId(att);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(changedAtts));
        }

        if (lockingAttListMapAfterReplaceTargetClip != null &&
                lockClipSrcTimeMap != null) {
            Map<Integer, List<Integer>> _lock_clips_map = TimelineEditor.copyIntListMap(lockingAttListMapAfterReplaceTargetClip);

            Map<Integer, Long> _affected_atts = session.timelineEditor.
                    remapLockTimes(_lock_clips_map, new HashMap<>(lockClipSrcTimeMap));

            session.filterEditor.setGlbBeginTimes(_affected_atts);
        }

        // In undo, every attachment in this list gets NO_TARGET_CLIP_ID as its target through
        // noClipId.
        if (lockingAttsWithoutLockingTarget != null) {
            session.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                    ReplaceClipOp::isLockEnabledForUndo,
                    ReplaceClipOp::noClipId);
        }
    }

    private Integer getFromClipId(AttachmentBase att) {
        return from.id;
    }

    @Override
    public String opTipText(EditorSession session) {
        String opTip = OP_TYPE_REVERSE == opType ? MyApplication.context.getString(R.string.sj) :
                MyApplication.context.getString(R.string.sh);
        // The tip is the chosen prefix followed by the type label for the from clip's class.
        return opTip + TimelineEditor.getTypeLabel(from.getClass());
    }

    private static Integer noClipId(AttachmentBase att) {
        return TimelineEditor.NO_TARGET_CLIP_ID;
    }

    /**
     * Keeps an existing target. When there is none, it uses the clip found at the attachment's
     * glbBeginTime, and NO_TARGET_CLIP_ID when no clip is there.
     */
    private static Integer resolveLockingTarget(EditorSession session, AttachmentBase att) {
        int target = att.lockingTargetClipId;
        if (target == TimelineEditor.NO_TARGET_CLIP_ID) {
            TimelineItemBase clip = session.overlayEditor.findClipAtTime(att.glbBeginTime);
            target = clip == null ? TimelineEditor.NO_TARGET_CLIP_ID : clip.id;
        }
        return target;
    }

    public static Boolean isLockEnabledForUndo(AttachmentBase att) {
        return att.lockEnabled;
    }

    /**
     * Looks the attachment up again by id and answers false when it is gone. The test is
     * inclusive, so a begin time equal to time counts as started before.
     */
    private static Boolean startedBefore(EditorSession session, long time, AttachmentBase att) {
        AttachmentBase _att = session.filterEditor.findAttachment(att.id);
        return _att != null && _att.glbBeginTime <= time;
    }
}
