/*
 * Performs the same freeze-clip split as the single-clip version and also keeps attachments that
 * are locked to clips attached to the correct piece. Execute copies the recorded lock maps and
 * moves each attachment locked to the original clip whose start lies past the cut to the other
 * piece, with a recomputed source time. It then inserts the freeze clip, applies the updated maps
 * through the timeline editor and gives a target clip to attachments that had none. Undo reverses
 * the split and restores keyframe, animation, transitions and the recorded attachment times. It
 * also clears those added targets and points the original clip's attachments back at it,
 * announcing each batch of lock changes on the event bus.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.UndoSplitClipEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class FreezeClipOp2 extends OpBase {
    public int curIndex;
    public ClipBase origClip;
    public ClipBase freezeClip;
    public long splitSrcTime;

    public int newClipId;

    //keyframe
    public boolean hasKFAtSplitSrcTimeOriginally;

    //animation
    public String preTransitionId;
    public long preTranDuration;
    public String curTransitionId;
    public long curTranDuration;

    //lock
    public Map<Integer, List<Integer>> lockingAttListMap;
    /**
     * Source time of each attachment id within the clip it is locked to, paired with the map
     * above.
     */
    public Map<Integer, Long> lockClipSrcTimeMap;
    /**
     * Attachment ids that had no target clip; execute assigns one and undo resets them to
     * NO_TARGET_CLIP_ID.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;

    /**
     * Returns the attachment's current lockEnabled, so the assignments that call it keep that flag
     * as it is.
     */
    private static Boolean keepLockEnabled(AttachmentBase att) {
        return att.lockEnabled;
    }

    // Attachments without a locking target get the clip found at their global begin time
    private static int findLockingTargetClipId(EditorSession sessionEditor, AttachmentBase att) {
        int lockingTargetClipId = att.lockingTargetClipId;
        if (lockingTargetClipId == TimelineEditor.NO_TARGET_CLIP_ID) {
            TimelineItemBase targetClip = sessionEditor.overlayEditor.findClipAtTime(att.glbBeginTime);
            return targetClip == null ? TimelineEditor.NO_TARGET_CLIP_ID : targetClip.id;
        }
        return lockingTargetClipId;
    }

    @Override
    public String opTipText(EditorSession sessionEditor) {
        return MyApplication.context.getString(R.string.ru);
    }

    @Override
    public Set<String> collectResId() {
        Set<String> retRes = new HashSet<>();

        // Union of the original and freeze clips' resources with null sets skipped, so the result
        // is never null; the two collectors below follow the same pattern.
        Set<String> origClipRes = origClip.collectResId();
        if (origClipRes != null) {
            retRes.addAll(origClipRes);
        }

        Set<String> freezeClipRes = freezeClip.collectResId();
        if (freezeClipRes != null) {
            retRes.addAll(freezeClipRes);
        }

        return retRes;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> retRes = new HashSet<>();

        Set<String> origClipRes = origClip.collectThirdPartResUrl();
        if (origClipRes != null) {
            retRes.addAll(origClipRes);
        }

        Set<String> freezeClipRes = freezeClip.collectThirdPartResUrl();
        if (freezeClipRes != null) {
            retRes.addAll(freezeClipRes);
        }

        return retRes;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> retRes = new HashSet<>();

        Set<Integer> origClipRes = origClip.collectHypeTextResId();
        if (origClipRes != null) {
            retRes.addAll(origClipRes);
        }

        Set<Integer> freezeClipRes = freezeClip.collectHypeTextResId();
        if (freezeClipRes != null) {
            retRes.addAll(freezeClipRes);
        }

        return retRes;
    }

    @Override
    public void execute(@NonNull EditorSession sessionEditor) throws CloneNotSupportedException {
        // origClip is a stored snapshot, so the live clip is fetched by id to turn splitSrcTime
        // into global time.
        ClipBase origUsefulClip = sessionEditor.overlayEditor.getClipById(origClip.id);
        long glbTime = TimelineEditor.srcTimeToGlbTime(origUsefulClip, splitSrcTime);

        sessionEditor.overlayEditor.splitClip(curIndex, glbTime, newClipId);

        // The recorded maps are copied so their top-level entries stay as they were for undo.
        Map<Integer, List<Integer>> newLockingAttListMap = new HashMap<>(lockingAttListMap);
        Map<Integer, Long> newLockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);
        ArrayList<AttachmentBase> changedAtts = new ArrayList<>();

        // Both pieces are looked up after splitClip, which was given newClipId for the new piece.
        TimelineItemBase origClip = sessionEditor.overlayEditor.getClipById(this.origClip.id);
        TimelineItemBase newClip = sessionEditor.overlayEditor.getClipById(newClipId);

        //应用分割后锁定素材信息
        TimelineItemBase leftClip = origClip.glbBeginTime < newClip.glbBeginTime ? origClip : newClip;
        TimelineItemBase rightClip = origClip.glbBeginTime > newClip.glbBeginTime ? origClip : newClip;
        List<Integer> origClipAttIds = newLockingAttListMap.get(this.origClip.id);
        if (origClipAttIds != null) {
            ArrayList<Integer> oldLockingAtts = new ArrayList<>(origClipAttIds);
            // The original clip's list is replaced by a copy before any removal, so the list in
            // lockingAttListMap keeps its ids for undo.
            origClipAttIds = new ArrayList<>(origClipAttIds);
            newLockingAttListMap.put(this.origClip.id, origClipAttIds);
            for (Integer attId : oldLockingAtts) {
                AttachmentBase att = sessionEditor.filterEditor.findAttachment(attId);
                int lockingTargetClipId = att.lockingTargetClipId;
                if (lockingTargetClipId == leftClip.id) {
                    // Example: with the left piece ending at global 4000 and an attachment locked
                    // to it starting at 6000, 6000 > 4000, so it is retargeted to the right piece.
                    // If the left piece is the original clip, the id also leaves that list and
                    // joins the right piece's list, with a source time measured on the right
                    // piece.
                    if (att.glbBeginTime > leftClip.getGlbEndTime()) {
                        att.lockingTargetClipId = rightClip.id;
                        // List entries and source times move only when the piece being left is the
                        // original clip; otherwise only the target id changes.
                        if (leftClip.id == this.origClip.id) {
                            origClipAttIds.remove(attId);

                            long newSrcTime = TimelineEditor.glbTimeToSrcTime(rightClip, att.glbBeginTime);
                            newLockClipSrcTimeMap.put(att.id, newSrcTime);

                            List<Integer> newRightIds = newLockingAttListMap.get(rightClip.id);
                            if (newRightIds == null) {
                                newRightIds = new ArrayList<>();
                                newLockingAttListMap.put(rightClip.id, newRightIds);
                            }

                            newRightIds.add(attId);
                        }
                        changedAtts.add(att);
                    }
                } else if (lockingTargetClipId == rightClip.id) {
                    // Mirror case: an attachment locked to the right piece but starting before it
                    // is moved to the left piece.
                    if (att.glbBeginTime < rightClip.glbBeginTime) {
                        att.lockingTargetClipId = leftClip.id;
                        if (rightClip.id == this.origClip.id) {
                            origClipAttIds.remove(attId);

                            long newSrcTime = TimelineEditor.glbTimeToSrcTime(leftClip, att.glbBeginTime);
                            newLockClipSrcTimeMap.put(att.id, newSrcTime);

                            List<Integer> newLeftIds = newLockingAttListMap.get(leftClip.id);
                            if (newLeftIds == null) {
                                newLeftIds = new ArrayList<>();
                                newLockingAttListMap.put(leftClip.id, newLeftIds);
                            }

                            newLeftIds.add(attId);
                        }
                        changedAtts.add(att);
                    }
                }
            }
            // Posted whenever the original clip had a lock list, even if no attachment changed.
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(changedAtts));
        }

        // Cloned so the stored freezeClip stays reusable when execute runs again.
        ClipBase bgClip =  freezeClip.clone();
        sessionEditor.overlayEditor.insertClip(bgClip, curIndex + 1);

        // Uses the updated maps and runs after the freeze clip is inserted, once every clip is in
        // its slot.
        sessionEditor.timelineEditor.applyAttachmentTimes(newLockingAttListMap, newLockClipSrcTimeMap);

        //转锁
        if (lockingAttsWithoutLockingTarget != null) {
            // Iterates over a copy; null ids and ids with no attachment found are skipped.
            Collection<Integer> noTargetAttIds = new ArrayList<>(lockingAttsWithoutLockingTarget);
            ArrayList<AttachmentBase> lockChangedAtts = new ArrayList<>();
            for (Integer attId : noTargetAttIds) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = sessionEditor.filterEditor.findAttachment(attId);
                if (att != null) {
                    lockChangedAtts.add(att);
                    att.lockEnabled = keepLockEnabled(att);
                    att.lockingTargetClipId = findLockingTargetClipId(sessionEditor, att);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(lockChangedAtts));
        }
    }

    @Override
    public void undo(@NonNull EditorSession sessionEditor) {
        //Remove freeze clip
        sessionEditor.overlayEditor.deleteClip(freezeClip.id, true);

        //Mend cur clip
        TimelineItemBase newClip = sessionEditor.overlayEditor.getClipById(newClipId);
        // Duration was read just above, before this delete, for use in the trim below.
        sessionEditor.overlayEditor.deleteClip(newClipId, true);

        ClipBase curUsefulClip = sessionEditor.overlayEditor.getClipByIndex(curIndex);

        // The negated duration of the removed piece mends the clip at curIndex, e.g. a piece
        // lasting 3000 gives -3000.
        sessionEditor.overlayEditor.trimClip(curUsefulClip, -newClip.getGlbDuration(), 0, true, false,
                false, Long.MIN_VALUE, true);

        // A keyframe that existed at the split time before execute is left as it is.
        if (!hasKFAtSplitSrcTimeOriginally) {
            TimelineEditor.putKeyFrame(curUsefulClip, null, splitSrcTime);
        }

        // Restored only when a clip is returned for curIndex - 1.
        ClipBase preClip = sessionEditor.overlayEditor.getClipByIndex(curIndex - 1);
        if (preClip != null) {
            TransitionParams transitionParams = new TransitionParams(preClip.transitionParams);
            transitionParams.id = preTransitionId;
            transitionParams.duration = preTranDuration;
            sessionEditor.overlayEditor.setClipTransition(preClip.id, transitionParams, true);
        }

        AnimParams animParamsCopy = new AnimParams(origClip.animParams);
        sessionEditor.overlayEditor.setClipAnim(curUsefulClip.id, animParamsCopy, this);

        TransitionParams transitionParams = new TransitionParams(curUsefulClip.transitionParams);
        transitionParams.id = curTransitionId;
        transitionParams.duration = curTranDuration;
        sessionEditor.overlayEditor.setClipTransition(curUsefulClip.id, transitionParams, true);

        // Reapplies the maps as recorded before execute, not the copies execute updated.
        sessionEditor.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        //转锁
        if (lockingAttsWithoutLockingTarget != null) {
            Collection<Integer> noTargetAttIds = new ArrayList<>(lockingAttsWithoutLockingTarget);
            ArrayList<AttachmentBase> lockChangedAtts = new ArrayList<>();
            for (Integer attId : noTargetAttIds) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase att = sessionEditor.filterEditor.findAttachment(attId);
                if (att != null) {
                    lockChangedAtts.add(att);
                    att.lockEnabled = keepLockEnabled(att);
                    // Returns these attachments to having no target clip, reversing the assignment
                    // made in execute.
                    att.lockingTargetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(lockChangedAtts));
        }

        //恢复clip锁定
        ArrayList<AttachmentBase> changedAtts = new ArrayList<>();
        // Every attachment listed for the original clip is pointed back at it; only those whose
        // target differed go into the event.
        List<Integer> lockedAtts = lockingAttListMap.get(origClip.id);
        if (lockedAtts != null) {
            for (Integer attId : lockedAtts) {
                AttachmentBase att = sessionEditor.filterEditor.findAttachment(attId);
                if (att.lockingTargetClipId != origClip.id) {
                    att.lockingTargetClipId = origClip.id;
                    changedAtts.add(att);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(changedAtts));
        }

        // Posted last, once clips, transitions and attachment locks are restored.
        MyApplication.eventBusDef().post(new UndoSplitClipEvent(curUsefulClip));
    }

}
