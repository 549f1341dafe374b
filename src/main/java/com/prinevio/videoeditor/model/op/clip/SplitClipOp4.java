/*
 * Records one clip split for replay and reversal, keeping a clone of the clip taken at
 * construction. execute maps splitSrcTime to global time, splits at curIndex under newClipId,
 * moves the attachments in lockingAttList to whichever half covers them and posts one batch lock
 * event. undo deletes the new half and syncs the clip at curIndex against the clone. It then
 * restores the keyframe state, the preceding and current transitions and the clone's animation,
 * and locks every listed attachment back to the clone's id. All three resource collectors read
 * from the clone.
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
import com.prinevio.videoeditor.model.project.params.SpeedParam;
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

public class SplitClipOp4 extends OpBase {
    public int newClipId;
    public boolean hasKFAtSplitSrcTimeOriginally;
    /**
     * Cloned in the constructor, so the op holds its own ClipBase object rather than the caller's,
     * and undo uses it as the reference for the remaining half.
     */
    public ClipBase clip;
    public SpeedParam origSpeedParam;
    public long splitSrcTime;
    public int curIndex;
    public String preTransitionId;
    public long preTranDuration;
    public String curTransitionId;
    public long curTranDuration;
    public List<Integer> lockingAttList;
    public Map<Integer, Long> lockClipSrcTimeMap;

    public SplitClipOp4() {}

    @Override
    public Set<Integer> collectHypeTextResId() {
        return this.clip.collectHypeTextResId();
    }

    @Override
    public Set<String> collectResId() {
        // Returns a set the op creates itself, filled with the cloned clip's ids.
        Set<String> ids = new HashSet<>();
        ids.addAll(this.clip.collectResId());
        return ids;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return this.clip.collectThirdPartResUrl();
    }

    @Override
    public void execute(@NonNull EditorSession sessionContext) {
        // splitSrcTime is in the clip's source time, so it is mapped through the clip's current
        // timeline item, and splitClip is given the global value.
        long splitGlbTime = TimelineEditor.srcTimeToGlbTime(sessionContext.overlayEditor.getItem(clip.id), splitSrcTime);
        sessionContext.overlayEditor.splitClip(curIndex, splitGlbTime, newClipId);

        ArrayList<AttachmentBase> attachmentList = new ArrayList<>();

        TimelineItemBase curClip = sessionContext.overlayEditor.getItem(clip.id);
        TimelineItemBase newClip = sessionContext.overlayEditor.getItem(newClipId);
        TimelineItemBase preClip;
        TimelineItemBase nextClip;

        // The half with the earlier glbBeginTime becomes preClip and the later one becomes
        // nextClip, whichever id it carries.
        if (curClip.glbBeginTime < newClip.glbBeginTime) {
            preClip = curClip;
        } else {
            preClip = newClip;
        }
        if (curClip.glbBeginTime <= newClip.glbBeginTime) {
            nextClip = newClip;
        } else {
            nextClip = curClip;
        }

        // Move locked attachments to whichever half of the split now covers them.
        for (Integer attachmentId : lockingAttList) {
            AttachmentBase attachment = sessionContext.filterEditor.getAttachment(attachmentId);
            // Example: a clip spanning 2–12 s split at 5 s gives pre 2–5 and next 5–12. An
            // attachment locked to next that begins at 3 s passes 3 < 5 and moves to pre. One
            // locked to pre that begins at 8 s moves to next.
            if (attachment.lockingTargetClipId == preClip.id) {
                if (attachment.glbBeginTime > preClip.getGlbEndTime()) {
                    attachment.lockingTargetClipId = nextClip.id;
                    attachmentList.add(attachment);
                }
            } else if (attachment.lockingTargetClipId == nextClip.id) {
                if (attachment.glbBeginTime < nextClip.glbBeginTime) {
                    attachment.lockingTargetClipId = preClip.id;
                    attachmentList.add(attachment);
                }
            }
        }

        // Posted even when no lock changed, in which case it carries an empty list.
        MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(attachmentList));
    }

    @Override
    public String opTipText(EditorSession sessionContext) {
        return MyApplication.context.getString(R.string.sv) + TimelineEditor.getTypeLabel(clip.getClass());
    }

    @Override
    public void undo(@NonNull EditorSession sessionContext) {
        // The new half is removed first, and the code then reads the clip at curIndex as the
        // remaining half.
        sessionContext.overlayEditor.deleteClip(newClipId, true);

        ClipBase currentClip = sessionContext.overlayEditor.getClip(curIndex);
        // The remaining half is synced against the clone taken at construction, not trimmed by a
        // measured duration.
        sessionContext.overlayEditor.syncTrimmedClip(currentClip.id, clip, true);

        if (!hasKFAtSplitSrcTimeOriginally) {
            // putKeyFrame is called only when no keyframe existed at splitSrcTime before the
            // split, and null is passed as its second argument.
            TimelineEditor.putKeyFrame(currentClip, null, splitSrcTime);
        }

        // Restore tran.
        ClipBase preClip = sessionContext.overlayEditor.getClip(curIndex - 1);
        // Skipped when getClip returns null. Otherwise only id and duration of a copy of the
        // current transition are replaced with the saved values.
        if (preClip != null) {
            TransitionParams ptTrans = new TransitionParams(preClip.transitionParams);
            ptTrans.id = preTransitionId;
            ptTrans.duration = preTranDuration;
            sessionContext.overlayEditor.setClipTransition(preClip.id, ptTrans, true);
        }

        // The animation comes from the clone and is applied to the live clip, with this op passed
        // as the third argument.
        sessionContext.overlayEditor.setClipAnim(currentClip.id, new AnimParams(this.clip.animParams), this);

        // Copies the live clip's transition so that only its id and duration change.
        TransitionParams transitionParams = new TransitionParams(currentClip.transitionParams);
        transitionParams.id = curTransitionId;
        transitionParams.duration = curTranDuration;
        sessionContext.overlayEditor.setClipTransition(currentClip.id, transitionParams, true);

        ArrayList<AttachmentBase> attachmentList = new ArrayList<>();
        for (Integer attachmentId : lockingAttList) {
            AttachmentBase att = sessionContext.filterEditor.getAttachment(attachmentId);
            // Each listed attachment is locked back to the clone's id, and only changed locks are
            // reported.
            if (att.lockingTargetClipId != clip.id) {
                att.lockingTargetClipId = clip.id;
                attachmentList.add(att);
            }
        }

        MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(attachmentList));
        // Posted after the lock event, with the live clip at curIndex.
        MyApplication.eventBusDef().post(new UndoSplitClipEvent(currentClip));
    }

    public SplitClipOp4(
            ClipBase clip,
            SpeedParam origSpeedParam,
            String preTransitionId,
            long preTranDuration,
            String curTransitionId,
            long curTranDuration,
            long splitSrcTime,
            int curIndex,
            int newClipId,
            boolean hasKFAtSplitSrcTimeOriginally,
            List<Integer> lockAttList,
            Map<Integer, Long> lockClipSrcTimeMap
    ) {
        // A failing clone() is rethrown unchecked, so construction either yields the op's own copy
        // or throws.
        try {
            this.clip = clip.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        // The speed parameters are copied, not shared with the caller.
        this.origSpeedParam = new SpeedParam(origSpeedParam);
        this.preTransitionId = preTransitionId;
        this.preTranDuration = preTranDuration;
        this.curTransitionId = curTransitionId;
        this.curTranDuration = curTranDuration;
        this.curIndex = curIndex;
        this.newClipId = newClipId;
        this.splitSrcTime = splitSrcTime;
        this.hasKFAtSplitSrcTimeOriginally = hasKFAtSplitSrcTimeOriginally;
        // A null lockAttList yields an empty list, so the loops in execute and undo then iterate
        // nothing.
        this.lockingAttList = new ArrayList<>();
        if (lockAttList != null) {
            this.lockingAttList.addAll(lockAttList);
        }
        // Unlike the list, the map has no null check, and the HashMap copy constructor throws
        // NullPointerException on null.
        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);
    }
}
