/*
 * Deletes a clip together with the attachments locked to it as one undoable operation, and
 * restores both on undo. The op stores the clip, its index, a copy of the transition params and
 * clones of the locked attachments. It also keeps copies of the attachment-time maps and of the
 * ids whose lock target is resolved on execute. execute deletes the clip, applies the recorded
 * times and removes the attachments, then resolves targets for the listed ids and posts one
 * BatchAttLockStateChangedEvent. undo reinserts the clip at its index, adds the attachments back,
 * restores the transition on the preceding clip, applies the same times, resets those ids to
 * NO_TARGET_CLIP_ID and posts the event again. Clips, attachments and transition params handed to
 * the session are fresh copies, so the snapshot can be replayed.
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
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class DeleteClipAndItsLockingAttsOp extends OpBase {

    /**
     * The clip is kept as passed, not cloned, and undo inserts a clone of it.
     */
    public ClipBase deletedClip;
    public int deletedIndex;
    /**
     * This holds a copy of the transition that undo sets on the clip at deletedIndex - 1; when it
     * is null, no transition is restored.
     */
    public TransitionParams preTranP;
    /**
     * These are clones taken at construction, and execute and undo clone them again before each
     * hand-off.
     */
    public List<AttachmentBase> lockingAttList;
    public Map<Integer, List<Integer>> lockingAttListMap;
    public Map<Integer, Long> lockClipSrcTimeMap;
    // 执行时按起始时间为没有锁定目标的特效指定目标，撤销时清除
    public List<Integer> lockingAttsWithoutLockingTarget;

    public DeleteClipAndItsLockingAttsOp() {}

    /**
     * A null lockingAttList yields an empty list. A null lockingAttListMap, lockClipSrcTimeMap or
     * lockingAttsWithoutLockingTarget throws NullPointerException. If any attachment fails to
     * clone, the CloneNotSupportedException is rethrown unchecked and the op is not built.
     */
    public DeleteClipAndItsLockingAttsOp(ClipBase deletedClip, int deletedIndex,
            TransitionParams preTranP, List<AttachmentBase> lockingAttList,
        Map<Integer, List<Integer>> lockingAttListMap,
        Map<Integer, Long> lockClipSrcTimeMap,
        List<Integer> lockingAttsWithoutLockingTarget) {
        this.deletedClip = deletedClip;
        this.deletedIndex = deletedIndex;
        this.preTranP = preTranP == null ? null : new TransitionParams(preTranP);
        this.lockingAttList = new ArrayList<>();
        if (lockingAttList != null) {
            try {
            for (AttachmentBase att : lockingAttList) {
                this.lockingAttList.add(att.clone());
            }
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }

        }
        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry : lockingAttListMap.entrySet()) {
            ArrayList<Integer> arrayList = new ArrayList<>(entry.getValue());
            this.lockingAttListMap.put(entry.getKey(), arrayList);
        }
        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);
        this.lockingAttsWithoutLockingTarget = new ArrayList<>(lockingAttsWithoutLockingTarget);
    }

    /**
     * The transition id, the clip's ids and each attachment's ids are merged into one set, so
     * shared ids appear once.
     */
    @Override public Set<String> collectResId() {
        Set<String> resIds = new HashSet<>( );
        if (preTranP != null) {
            resIds.add(preTranP.id);
        }
        resIds.addAll(deletedClip.collectResId());

        if (lockingAttList != null) {
            for (AttachmentBase att : lockingAttList) {
                Set<String> attResIds = att.collectResId();
                resIds.addAll(attResIds);
            }
        }
        return resIds;
    }

    /**
     * Null sets from the clip or from an attachment are skipped rather than merged;
     * collectThirdPartResUrl merges the same way.
     */
    @Override public Set<Integer> collectHypeTextResId() {
        Set<Integer> hypeIds = new HashSet<>( );
        Set<Integer> clipHypeIds = deletedClip.collectHypeTextResId();
        if (clipHypeIds != null) {
            hypeIds.addAll(clipHypeIds);
        }

        if (lockingAttList != null) {
            for (AttachmentBase att : lockingAttList) {
                Set<Integer> attHypeIds = att.collectHypeTextResId();
                if (attHypeIds != null) {
                    hypeIds.addAll(attHypeIds);
                }
            }
        }
        return hypeIds;
    }

    @Override public Set<String> collectThirdPartResUrl() {
        Set<String> thirdResUrls = new HashSet<>( );
        Set<String> clipThirdResUrls = deletedClip.collectThirdPartResUrl();
        if (clipThirdResUrls != null) {
            thirdResUrls.addAll(clipThirdResUrls);
        }

        if (lockingAttList != null) {
            for (AttachmentBase att : lockingAttList) {
                Set<String> attThirdUrls = att.collectThirdPartResUrl();
                if (attThirdUrls != null) {
                    thirdResUrls.addAll(attThirdUrls);
                }
            }
        }
        return thirdResUrls;
    }

    @Override public void execute(@NonNull EditorSession session) throws CloneNotSupportedException {
        // Because the clip is deleted first, findClipAtTime below cannot return the removed clip
        // as a new target.
        session.overlayEditor.deleteClip(deletedClip.id, true);
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        // With the full constructor this list is never null; the check covers instances built with
        // the no-arg constructor.
        if (lockingAttList != null) {
            ArrayList<AttachmentBase> cloned = new ArrayList<>();
            for (AttachmentBase att : lockingAttList) {
                cloned.add(att.clone());
            }
            // removeAttachments receives clones, not the stored attachment objects.
            session.filterEditor.removeAttachments(cloned);
        }
        if (lockingAttsWithoutLockingTarget != null) {
            List<Integer> ids = new ArrayList<>(lockingAttsWithoutLockingTarget);
            ArrayList<AttachmentBase> list = new ArrayList<>();
            // Null ids, and ids with no matching attachment in filterEditor, are skipped; only
            // found attachments go into the event list.
            for (Integer id : ids) {
                if (id == null) {
                    continue;
                }
                AttachmentBase attachment = session.filterEditor.findAttachment(id);
                if (attachment != null) {
                    list.add(attachment);
                    // getLockEnabled returns the current flag, so lockEnabled keeps its value and
                    // only lockingTargetClipId can change here.
                    attachment.lockEnabled = getLockEnabled(attachment);
                    attachment.lockingTargetClipId = resolveLockingTargetId(session, attachment);
                }
            }
            // The event is posted once per execute with the updated attachments, even when that
            // list is empty.
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(list));
        }
    }

    public int getDeletedIndex() {
        return deletedIndex;
    }

    @Override public String opTipText(EditorSession session) {
        String tip = MyApplication.context.getString(R.string.rd);
        return tip + TimelineEditor.getTypeLabel(deletedClip.getClass());
    }

    @Override public void undo(@NonNull EditorSession session) throws CloneNotSupportedException {
        // A clone goes back at the original index, so the stored clip stays free for a later redo.
        session.overlayEditor.insertClip(deletedClip.clone(), deletedIndex);

        if (lockingAttList != null) {
            ArrayList<AttachmentBase> cloned = new ArrayList<>();
            for (AttachmentBase att : lockingAttList) {
                cloned.add(att.clone());
            }
            session.filterEditor.addAttachments(cloned);
        }

        if (preTranP != null) {
            // This needs a clip at deletedIndex - 1; for example, deletedIndex 3 puts the
            // transition back on the clip at index 2. A new copy is set each time, so preTranP
            // itself is never handed over.
            TimelineItemBase prevClip = session.overlayEditor.getClipAt(deletedIndex - 1);
            TransitionParams clonedTranP = new TransitionParams(preTranP);
            session.overlayEditor.setClipTransition(prevClip.id, clonedTranP, true);
        }
        // undo applies the same two maps that execute applied.
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        if (lockingAttsWithoutLockingTarget != null) {
            List<Integer> ids = new ArrayList<>(lockingAttsWithoutLockingTarget);
            ArrayList<AttachmentBase> list = new ArrayList<>();
            for (Integer id : ids) {
                if (id == null) {
                    continue;
                }
                AttachmentBase attachment = session.filterEditor.findAttachment(id);
                if (attachment != null) {
                    list.add(attachment);
                    attachment.lockEnabled = isLockEnabled(attachment);
                    // Each listed attachment found is set to NO_TARGET_CLIP_ID whatever its target
                    // was before, and lockEnabled keeps its value.
                    attachment.lockingTargetClipId = getNoLockingTargetId(attachment);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(list));
        }
    }

    /** The same as resolveLockingTargetId, for the callback objects that forward it. */
    public static Integer mapAttachment(EditorSession session, AttachmentBase att) {
        return resolveLockingTargetId(session, att);
    }

    /** The same as isLockEnabled, for the callback objects that forward it. */
    public static Boolean isLockedToClip(AttachmentBase att) {
        return isLockEnabled(att);
    }

    /**
     * An attachment that already points at a clip keeps that id. One at NO_TARGET_CLIP_ID takes
     * the id of the clip findClipAtTime returns for its glbBeginTime, or stays at
     * NO_TARGET_CLIP_ID when none is found.
     */
    private static Integer resolveLockingTargetId(EditorSession session, AttachmentBase att) {
        if (att.lockingTargetClipId == TimelineEditor.NO_TARGET_CLIP_ID) {
            TimelineItemBase clip = session.overlayEditor.findClipAtTime(att.glbBeginTime);
            return clip == null ? TimelineEditor.NO_TARGET_CLIP_ID: clip.id;
        } else {
            return att.lockingTargetClipId;
        }
    }

    private static Boolean isLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }

    private static Integer getNoLockingTargetId(AttachmentBase att) {
        return TimelineEditor.NO_TARGET_CLIP_ID;
    }

    /**
     * This is public, unlike isLockEnabled, though both just read lockEnabled.
     */
    public static Boolean getLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }
}
