/*
 * Inserts a copy of a clip at a given index as an undoable operation, along with attachment time
 * and lock bookkeeping. The constructor takes a snapshot of its inputs: it clones the clip and
 * copies every map and list, so later edits by the caller do not reach the op. execute inserts a
 * fresh clone of that snapshot and applies the recorded attachment times. It then hands
 * batchSetLockState callbacks that look up a clip at each listed attachment's start time. undo
 * deletes the clip by id, applies the same times, and hands callbacks that yield
 * NO_TARGET_CLIP_ID. Resource collection delegates to the stored clip.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class CopyClipOp extends OpBase {

    /**
     * This field holds the cloned snapshot, which is never given to the session itself; execute
     * inserts a new clone of it each time.
     */
    public ClipBase clip;
    public int copyIndex;
    public Map<Integer, List<Integer>> lockingAttListMap;
    public Map<Integer, Long> lockClipSrcTimeMap;
    // 执行时按起始时间为没有锁定目标的特效指定目标，撤销时清除
    public List<Integer> lockingAttsWithoutLockingTarget;

    public CopyClipOp() {}

    /**
     * Passing a null map or list throws NullPointerException. The lists inside lockingAttListMap
     * are copied one by one, so the op shares none of them with the caller.
     */
    public CopyClipOp(ClipBase clip, int copyIndex,
        Map<Integer, List<Integer>> lockingAttListMap,
        Map<Integer, Long> lockClipSrcTimeMap,
        List<Integer> lockingAttsWithoutLockingTarget) {
        try {
            this.clip = clip.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        this.copyIndex = copyIndex;
        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry : lockingAttListMap.entrySet()) {
            ArrayList<Integer> arrayList = new ArrayList<>(entry.getValue());
            this.lockingAttListMap.put(entry.getKey(), arrayList);
        }
        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);
        this.lockingAttsWithoutLockingTarget = new ArrayList<>(lockingAttsWithoutLockingTarget);
    }

    @Override public Set<String> collectResId() {
        Set<String> resIds = new HashSet<>( );
        Set<String> clipResIds = clip.collectResId();
        if (clipResIds != null) {
            resIds.addAll(clipResIds);
        }
        return resIds;
    }

    @Override public Set<Integer> collectHypeTextResId() {
        Set<Integer> hypeIds = new HashSet<>( );
        Set<Integer> clipHypeIds = clip.collectHypeTextResId();
        if (clipHypeIds != null) {
            hypeIds.addAll(clipHypeIds);
        }
        return hypeIds;
    }

    @Override public Set<String> collectThirdPartResUrl() {
        return clip.collectThirdPartResUrl();
    }

    /**
     * insertClip runs before the lock callbacks, so resolveLockingTargetId can find the new copy
     * at an attachment's start time.
     */
    @Override public void execute(@NonNull EditorSession session) throws CloneNotSupportedException {
        session.overlayEditor.insertClip(clip.clone(), copyIndex);
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        // The null check matters only for instances built with the no-arg constructor, whose
        // fields start null.
        if (lockingAttsWithoutLockingTarget != null) {
            session.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                CopyClipOp::getLockEnabled, att -> resolveLockingTargetId(session, att));
        }
    }

    @Override public String opTipText(EditorSession session) {
        String tip = MyApplication.context.getString(R.string.ri);
        return tip + TimelineEditor.getTypeLabel(clip.getClass());
    }

    @Override public void undo(@NonNull EditorSession session) {
        // This deletes by the snapshot's id, so undo depends on the clone inserted by execute
        // carrying the same id.
        session.overlayEditor.deleteClip(clip.id, true);
        // undo passes the same two maps that execute passed.
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        if (lockingAttsWithoutLockingTarget != null) {
            session.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                CopyClipOp::isLockEnabled, CopyClipOp::getNoLockingTargetId);
        }
    }

    /**
     * An attachment that already has a target keeps it. One at NO_TARGET_CLIP_ID with glbBeginTime
     * 5000 gets the id of the clip findClipAtTime returns for 5000, or stays at NO_TARGET_CLIP_ID
     * when none is found.
     */
    private static Integer resolveLockingTargetId(EditorSession session, AttachmentBase att) {
        if (att.lockingTargetClipId == TimelineEditor.NO_TARGET_CLIP_ID) {
            TimelineItemBase clip = session.overlayEditor.findClipAtTime(att.glbBeginTime);
            return clip == null ? TimelineEditor.NO_TARGET_CLIP_ID: clip.id;
        } else {
            return att.lockingTargetClipId;
        }
    }

    /**
     * isLockEnabled and getLockEnabled both return the attachment's current lockEnabled unchanged.
     */
    private static Boolean isLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }

    private static Integer getNoLockingTargetId(AttachmentBase att) {
        return TimelineEditor.NO_TARGET_CLIP_ID;
    }

    private static Boolean getLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }
}
