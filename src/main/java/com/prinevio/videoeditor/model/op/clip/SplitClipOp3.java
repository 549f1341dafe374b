/*
 * Records one split of a clip into two halves so that it can be replayed and reversed. execute
 * converts the stored source-time split point to global time and splits the clip at curIndex under
 * newClipId. It then moves each attachment in lockingAttList to the half that now covers it and
 * posts one batch lock event. undo deletes the new half and passes the removed half's negative
 * duration to trimClip. It then restores the keyframe state, both transitions and the stored
 * animation, and locks every listed attachment back to the original clip id. The resource
 * collectors report what the stored clip uses.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class SplitClipOp3 extends OpBase {
    public int newClipId;
    public boolean hasKFAtSplitSrcTimeOriginally;
    public ClipBase clip;
    public long splitSrcTime;
    public int curIndex;
    public String preTransitionId;
    public long preTranDuration;
    public String curTransitionId;
    public long curTranDuration;
    public List<Integer> lockingAttList;
    public Map<Integer, Long> lockClipSrcTimeMap;

    @Override
    public Set<Integer> collectHypeTextResId() {
        return clip.collectHypeTextResId();
    }

    @Override
    public Set<String> collectResId() {
        // Returns a set the op creates itself, filled with the stored clip's ids.
        Set<String> ids = new HashSet<>();
        ids.addAll(clip.collectResId());
        return ids;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return clip.collectThirdPartResUrl();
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
        // nextClip, whichever of the two ids it carries.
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
            // Example: a clip spanning 0–10 s split at 4 s gives pre 0–4 and next 4–10. An
            // attachment locked to pre that begins at 6 s passes 6 > 4 and moves to next. One that
            // begins exactly at 4 s stays on pre, because the test is strict.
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

        // The event is posted even when no lock changed, in which case it carries an empty list.
        MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(attachmentList));
    }

    @Override
    public String opTipText(EditorSession sessionContext) {
        // The tip is the R.string.sv string followed by the type label of the stored clip's class.
        return MyApplication.context.getString(R.string.sv) + TimelineEditor.getTypeLabel(clip.getClass());
    }

    @Override
    public void undo(@NonNull EditorSession sessionContext) {
        // The new half is looked up before deleteClip, so its global duration is still available
        // for the trim below.
        TimelineItemBase item = sessionContext.overlayEditor.getItem(newClipId);
        sessionContext.overlayEditor.deleteClip(newClipId, true);

        ClipBase clip = sessionContext.overlayEditor.getClip(curIndex);
        // The clip now at curIndex is treated as the remaining half, and the negative of the
        // removed half's duration is its first trim argument.
        sessionContext.overlayEditor.trimClip(clip, -item.getGlbDuration(), 0, true, false, false, Long.MIN_VALUE, true);

        // putKeyFrame is called at splitSrcTime only when no keyframe existed there before the
        // split, and null is passed as its second argument.
        if (!hasKFAtSplitSrcTimeOriginally) {
            TimelineEditor.putKeyFrame(clip, null, splitSrcTime);
        }

        // Restore tran.
        ClipBase preClip = sessionContext.overlayEditor.getClip(curIndex - 1);
        // Skipped when getClip returns null for the index before curIndex.
        if (preClip != null) {
            // Starts from a copy of the preceding clip's current transition, so only id and
            // duration are replaced with the saved values.
            TransitionParams transitionParams = new TransitionParams(preClip.transitionParams);
            transitionParams.id = preTransitionId;
            transitionParams.duration = preTranDuration;
            sessionContext.overlayEditor.setClipTransition(preClip.id, transitionParams, true);
        }

        // The local clip shadows the field. The target is the live clip at curIndex, while
        // this.clip is the stored clip that supplies the animation.
        sessionContext.overlayEditor.setClipAnim(clip.id, new AnimParams(this.clip.animParams), this);

        TransitionParams transitionParams = new TransitionParams(clip.transitionParams);
        transitionParams.id = curTransitionId;
        transitionParams.duration = curTranDuration;
        sessionContext.overlayEditor.setClipTransition(clip.id, transitionParams, true);

        ArrayList<AttachmentBase> attachmentList = new ArrayList<>();
        for (Integer attachmentId : lockingAttList) {
            AttachmentBase att = sessionContext.filterEditor.getAttachment(attachmentId);
            // Every listed attachment goes back to the original clip id, and only those whose lock
            // actually changed are reported.
            if (att.lockingTargetClipId != this.clip.id) {
                att.lockingTargetClipId = this.clip.id;
                attachmentList.add(att);
            }
        }

        MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(attachmentList));
        // Posted after the lock event, with the live clip rather than the stored one.
        MyApplication.eventBusDef().post(new UndoSplitClipEvent(clip));
    }

}
