/*
 * Deletes a clip as an undoable operation while leaving the attachments locked to it in place,
 * tracking them by id rather than by cloned object. execute deletes the clip, applies the recorded
 * attachment times and hands the locked ids to relinkLockedAttachments. It then resolves a target
 * for each id in lockingAttsWithoutLockingTarget and posts one BatchAttLockStateChangedEvent. undo
 * reinserts a clone of the clip and passes the lockingAttIdList ids to batchSetLockState with
 * callbacks giving true and the deleted clip's id. It then restores the transition on the
 * preceding clip, applies the same times, and resets the listed ids to NO_TARGET_CLIP_ID. Resource
 * collection covers only the clip and the transition.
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

public class DeleteClipOp2 extends OpBase {

    public ClipBase deletedClip;
    public int deletedIndex;
    public TransitionParams preTranP;
    /**
     * Only ids are stored here; execute does not remove these attachments, so no clones are kept
     * and resource collection leaves them out.
     */
    public List<Integer> lockingAttIdList;
    public Map<Integer, List<Integer>> lockingAttListMap;
    public Map<Integer, Long> lockClipSrcTimeMap;
    // 执行时按起始时间为没有锁定目标的特效指定目标，撤销时清除
    public List<Integer> lockingAttsWithoutLockingTarget;

    public DeleteClipOp2() {}

    /**
     * A null lockingAttIdList becomes an empty list. A null map, or a null
     * lockingAttsWithoutLockingTarget, throws NullPointerException.
     */
    public DeleteClipOp2(ClipBase deletedClip, int deletedIndex,
                         TransitionParams preTranP, List<Integer> lockingAttIdList,
                         Map<Integer, List<Integer>> lockingAttListMap,
                         Map<Integer, Long> lockClipSrcTimeMap,
                         List<Integer> lockingAttsWithoutLockingTarget) {
        this.deletedClip = deletedClip;
        this.deletedIndex = deletedIndex;
        this.preTranP = preTranP == null ? null : new TransitionParams(preTranP);
        this.lockingAttIdList = new ArrayList<>();
        if (lockingAttIdList != null) {
            this.lockingAttIdList.addAll(lockingAttIdList);
        }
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
        if (preTranP != null){
            resIds.add(preTranP.id);
        }
        resIds.addAll(deletedClip.collectResId());
        return resIds;
    }

    @Override public Set<Integer> collectHypeTextResId() {
        return deletedClip.collectHypeTextResId();
    }

    @Override public Set<String> collectThirdPartResUrl() {
        return deletedClip.collectThirdPartResUrl();
    }

    /**
     * Times are applied and ids relinked after the deletion, so the target lookup below reads a
     * clip list without the removed clip.
     */
    @Override public void execute(@NonNull EditorSession session) {
        session.overlayEditor.deleteClip(deletedClip.id, true);
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        if (lockingAttIdList != null) {
            List<Integer> idList = new ArrayList<>(lockingAttIdList);
            // The session gets a copy, so changes to idList do not reach the stored
            // lockingAttIdList.
            session.timelineEditor.relinkLockedAttachments(idList);
        }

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
                    // lockEnabled keeps its value; only the target may change, and only for
                    // attachments still at NO_TARGET_CLIP_ID.
                    attachment.lockEnabled = getLockEnabled(attachment);
                    attachment.lockingTargetClipId = resolveLockingTargetId(session, attachment);
                }
            }
            // The event is posted even when no listed id matched an attachment.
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
        // Reinserting first means the deleted clip's id used by the callbacks below names a clip
        // that is back on the timeline, provided the clone keeps that id.
        session.overlayEditor.insertClip(deletedClip.clone(), deletedIndex);
        if (lockingAttIdList != null) {
            ArrayList<Integer> idList = new ArrayList<>(lockingAttIdList);
            // Both callbacks ignore the attachment, so every listed id gets the same pair: true
            // and deletedClip.id.
            session.filterEditor.batchSetLockState(idList, DeleteClipOp2::alwaysTrue,
                att -> getDeletedClipId(this, att));
        }

        if (preTranP != null) {
            // This needs a clip at deletedIndex - 1; for example, deletedIndex 2 restores the
            // transition on the clip at index 1, using a fresh copy each time.
            TimelineItemBase prevClip = session.overlayEditor.getClipAt(deletedIndex - 1);
            TransitionParams clonedTranP = new TransitionParams(preTranP);
            session.overlayEditor.setClipTransition(prevClip.id, clonedTranP, true);
        }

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
                    // The target is reset to NO_TARGET_CLIP_ID whatever it was, and lockEnabled
                    // keeps its value.
                    attachment.lockingTargetClipId = getNoLockingTargetId(attachment);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(list));
        }
    }

    /**
     * Unlike the other ops, an attachment with no target is matched through
     * TimelineEditor.findClipAt over session.project.clips, which receives the whole attachment
     * rather than its glbBeginTime. A target that is already set is returned unchanged.
     */
    private static Integer resolveLockingTargetId(EditorSession session, AttachmentBase att) {
        if (att.lockingTargetClipId == TimelineEditor.NO_TARGET_CLIP_ID) {
            TimelineItemBase clip = TimelineEditor.findClipAt(session.project.clips, att);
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
     * undo passes this as the lock-state callback, and it returns true for any attachment.
     */
    private static Boolean alwaysTrue(AttachmentBase att) {
        return true;
    }

    public static Boolean getLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }

    /**
     * This returns op.deletedClip.id for any attachment it is given.
     */
    public static Integer getDeletedClipId(DeleteClipOp2 op, AttachmentBase att) {
        return op.deletedClip.id;
    }
}
