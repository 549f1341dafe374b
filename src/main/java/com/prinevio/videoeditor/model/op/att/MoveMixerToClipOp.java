/*
 * Turns a mixer attachment into a clip on the overlay track, as an undoable edit. The constructor
 * takes clones of the mixer and clip, a copy of the optional preceding transition, the insert
 * position, and copies of the lock maps and id list. execute inserts a clone of the clip,
 * reapplies the stored attachment times, removes the mixer, then recomputes lock targets for the
 * listed attachments and posts one batch event. undo deletes the clip, puts back the earlier
 * transition if one was captured, re-adds a mixer clone, reapplies the same times, and clears the
 * listed attachments' lock targets.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.TimelineEditor;
import app.feature.EditorSession;

import editor.attachment.AttachmentEditor;

public class MoveMixerToClipOp extends OpBase {
    public Mixer mixer;
    public ClipBase clip;
    /**
     * When set, undo copies it onto the clip found at insertIndex - 1 once the inserted clip is
     * gone.
     */
    public TransitionParams preTranP; //可能为 null

    public int insertIndex;
    //执行和撤销时都会重新应用
    public Map<Integer, List<Integer>> lockingAttListMap;
    /**
     * Passed together with lockingAttListMap to applyAttachmentTimes in both execute and undo.
     */
    public Map<Integer, Long> lockClipSrcTimeMap;
    /**
     * Ids whose lock target execute recomputes against the new clip layout and undo resets to no
     * target.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;

    /**
     * Keeps an existing target; with none, it uses the overlay clip under the attachment's global
     * begin time, or NO_TARGET_CLIP_ID if no clip is found there.
     */
    private static Integer resolveTargetClipId(EditorSession session, AttachmentBase att) {
        if (att.lockingTargetClipId == TimelineEditor.NO_TARGET_CLIP_ID) {
            TimelineItemBase clip = session.overlayEditor.findClipAtTime(att.glbBeginTime);
            return clip == null ? TimelineEditor.NO_TARGET_CLIP_ID : clip.id;
        } else
            return att.lockingTargetClipId;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        // Null fields, as left by the no-argument constructor, add nothing.
        Set<Integer> idList = new HashSet<>();
        if (this.clip != null)
            idList.addAll(this.clip.collectHypeTextResId());
        if (this.mixer != null)
            idList.addAll(this.mixer.collectHypeTextResId());
        return idList;
    }

    @Override
    public Set<String> collectResId() {
        HashSet<String> idList = new HashSet<>();
        // The transition id is reported so the resource set also covers what undo can restore.
        if (this.preTranP != null) {
            idList.add(this.preTranP.id);
        }
        if (this.clip != null)
            idList.addAll(clip.collectResId());
        if (this.mixer != null)
            idList.addAll(mixer.collectResId());
        return idList;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> idList = new HashSet<>();
        if (this.clip != null)
            idList.addAll(this.clip.collectThirdPartResUrl());
        if (this.mixer != null)
            idList.addAll(this.mixer.collectThirdPartResUrl());
        return idList;
    }

    @Override
    public String opTipText(EditorSession editorSession) {
        return MyApplication.context.getString(R.string.sb);
    }

    /**
     * Returns the attachment's current flag, so execute's assignment leaves lockEnabled unchanged.
     */
    private static Boolean lockEnabledFlag(AttachmentBase att) {
        return att.lockEnabled;
    }

    /** The same as noLockingTargetId, for the callback objects that forward it. */
    public static Integer defaultLockingTargetId(AttachmentBase att) {
        return noLockingTargetId(att);
    }

    /**
     * Ignores its argument; batchSetLockState in undo uses it to clear every listed attachment's
     * target.
     */
    private static Integer noLockingTargetId(AttachmentBase att) {
        return TimelineEditor.NO_TARGET_CLIP_ID;
    }

    /**
     * Passes the current flag through, so undo changes only the lock target.
     */
    private static Boolean lockEnabledFlagForUndo(AttachmentBase att) {
        return att.lockEnabled;
    }

    public MoveMixerToClipOp() {
    }

    /**
     * Any null mixer, clip, map or list throws NullPointerException; a clone failure is rethrown
     * unchecked.
     */
    public MoveMixerToClipOp(Mixer mixer, ClipBase targetClip, TransitionParams preTranParam,
                             int insertClipIndex, Map<Integer, List<Integer>> lockingPhotoAniListMap,
                             Map<Integer, Long> lockingPhotoClipSrcTimeMap, List<Integer> lockingAttsWithoutLockingTarget) {
        try {
            this.mixer = mixer.clone();
            this.clip = targetClip.clone();
            if (preTranParam != null) {
                this.preTranP = new TransitionParams(preTranParam);
            }
            this.insertIndex = insertClipIndex;
            this.lockingAttListMap = new HashMap<>();
            // Each list is copied one by one, because copying only the map would share the
            // caller's lists.
            for (Map.Entry<Integer, List<Integer>> entry : lockingPhotoAniListMap.entrySet()) {
                List<Integer> list = new ArrayList<>(entry.getValue());
                lockingAttListMap.put(entry.getKey(), list);
            }
            this.lockClipSrcTimeMap = new HashMap<>(lockingPhotoClipSrcTimeMap);
            this.lockingAttsWithoutLockingTarget = new ArrayList<>(lockingAttsWithoutLockingTarget);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void execute(@NonNull EditorSession targetEditor) throws CloneNotSupportedException {
        // A clone is inserted so the stored clip stays unchanged for later redo and undo.
        targetEditor.overlayEditor.insertClip(this.clip.clone(), this.insertIndex);
        targetEditor.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        targetEditor.filterEditor.removeAttachment(this.mixer.id, true);
        if (lockingAttsWithoutLockingTarget != null) {
            //重新计算这些附件的锁定状态和锁定目标，然后通知
            AttachmentEditor attEditor = targetEditor.filterEditor;
            ArrayList<AttachmentBase> changedAtts = new ArrayList<>();
            // Loops over a copy of the list; null ids and ids with no attachment are skipped and
            // left out of the event.
            for (Integer attId : new ArrayList<>(lockingAttsWithoutLockingTarget)) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = attEditor.findAttachment(attId);
                if (att != null) {
                    changedAtts.add(att);
                    att.lockEnabled = lockEnabledFlag(att);
                    // Example: an attachment with no target whose begin time falls inside the
                    // inserted clip now gets that clip's id.
                    att.lockingTargetClipId = resolveTargetClipId(targetEditor, att);
                }
            }
            // Posted whenever the list is non-null, even if no attachment was found.
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(changedAtts));
        }
    }

    @Override
    public void undo(@NonNull EditorSession targetEditor) throws CloneNotSupportedException {
        targetEditor.overlayEditor.deleteClip(this.clip.id, true);
        if (preTranP != null) {
            // With the inserted clip deleted, the clip before the insert point gets a fresh copy
            // of its old transition.
            TimelineItemBase beforeClip = targetEditor.overlayEditor.getClipAt(this.insertIndex - 1);
            targetEditor.overlayEditor.setClipTransition(beforeClip.id, new TransitionParams(preTranP), true);
        }
        targetEditor.filterEditor.addAttachment(this.mixer.clone(), true);
        targetEditor.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
        if (lockingAttsWithoutLockingTarget != null) {
            // Reverses execute's recomputation: each listed attachment keeps its lock flag and
            // loses its target.
            targetEditor.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget), MoveMixerToClipOp::lockEnabledFlagForUndo, MoveMixerToClipOp::noLockingTargetId);
        }
    }
}
