/*
 * Inserts clips and attachments as one undoable step and also restores attachment locks. execute
 * inserts clip clones at insertIndex, converts relative attachment begin times to absolute ones
 * against the inserted clips, and adds the attachments. It then applies the stored attachment
 * times and resolves lock targets for the listed attachments. undo deletes the clips, restores the
 * previous transition and, if the canvas was fitted, the canvas. It then removes the attachments,
 * applies the same stored times again, and clears those lock targets.
 */
package com.prinevio.videoeditor.model.op.project;

import androidx.annotation.NonNull;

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
import java.util.Objects;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class AppendItemsOp2 extends OpBase {
    public List<ClipBase> clips;
    public TransitionParams preTranP;

    public int insertIndex;
    public boolean canvasAspectFitIfFirstClipAdded;
    public String origCanvasId;
    public float origCanvasAspect;

    public List<AttachmentBase> atts;
    /**
     * Maps attachment id to clip id; a listed attachment's stored glbBeginTime is relative to that
     * clip's begin time.
     */
    public HashMap<Integer, Integer> glbBeginTimeRelative;//attid->clipid
    public Map<Integer, List<Integer>> lockingAttListMap;
    public Map<Integer, Long> lockClipSrcTimeMap;
    /**
     * This is null only after the no-arg constructor, hence the null checks before use in execute
     * and undo.
     */
    public List<Integer> lockingAttsWithoutLockingTarget;//attachment ids

    public AppendItemsOp2() {

    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.overlayEditor.insertClips(TimelineEditor.cloneItems(ClipBase.class, clips),
                insertIndex, canvasAspectFitIfFirstClipAdded);

        // Offsets are added to clones only, so atts keeps relative times and a redo starts from
        // the same values. Example: relative 200 on a clip starting at 6000 becomes 6200.
        List<AttachmentBase> clonedAtts = TimelineEditor.cloneItems(AttachmentBase.class, atts);
        //convert relative glb time to absolute glb time,
        for (AttachmentBase att : clonedAtts) {
            Integer clipId = glbBeginTimeRelative.get(att.id);
            if (Objects.nonNull(clipId)) {
                // Relies on insertClips having run first: the clip must be present and at its new
                // position.
                ClipBase clip = session.overlayEditor.getClip(clipId);
                att.glbBeginTime += clip.glbBeginTime;
            }
        }
        //add the atts
        session.filterEditor.addAttachments(clonedAtts);

        // This runs after addAttachments, so the times are applied with the new attachments
        // already on the timeline.
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        if (Objects.nonNull(lockingAttsWithoutLockingTarget)) {
            // Keeps lockEnabled and resolves the target: an existing target stays, otherwise it
            // becomes the clip found at the attachment's glbBeginTime, or NO_TARGET_CLIP_ID if
            // there is none. Because this runs after insertion, a time falling inside a new clip
            // resolves to that clip.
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
        session.overlayEditor.deleteClips(TimelineEditor.cloneItems(ClipBase.class, clips));

        if (Objects.nonNull(preTranP)) {
            // Whenever preTranP is set, insertIndex must be at least 1, because the item at
            // insertIndex - 1 receives the restored transition.
            TimelineItemBase afterClip = session.overlayEditor.getItemAt(insertIndex - 1);
            session.overlayEditor.setClipTransition(afterClip.id, new TransitionParams(preTranP), true);
        }

        // The canvas id and aspect are restored only when the insertion was allowed to fit the
        // canvas.
        if (canvasAspectFitIfFirstClipAdded) {
            session.timelineEditor.setCanvasConfig(origCanvasId, origCanvasAspect);
        }

        List<AttachmentBase> clonedAtts = TimelineEditor.cloneItems(AttachmentBase.class, atts);
        session.filterEditor.removeAttachments(clonedAtts);

        // This runs after the clips and attachments are removed, so the times are applied to the
        // timeline without them.
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);

        if (Objects.nonNull(lockingAttsWithoutLockingTarget)) {
            // Clears every listed attachment's target to NO_TARGET_CLIP_ID, leaving lockEnabled as
            // each attachment has it.
            session.filterEditor.batchSetLockState(new ArrayList<>(lockingAttsWithoutLockingTarget),
                    att -> att.lockEnabled,
                    att -> TimelineEditor.NO_TARGET_CLIP_ID);
        }
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.qs);
    }

    public AppendItemsOp2(List<ClipBase> cs, int insertIndex, TransitionParams preTranP,
                          boolean canvasAspectFitIfFirstClipAdded,
                          String origCanvasId, float origCanvasAspect,
                          List<AttachmentBase> atts, HashMap<Integer, Integer> attClipDependency,
                          Map<Integer, List<Integer>> lockingAttListMap,
                          Map<Integer, Long> lockClipSrcTimeMap,
                          List<Integer> lockingAttsWithoutLockingTarget) {

        this.clips = TimelineEditor.cloneItems(ClipBase.class, cs);
        // preTranP is kept as given, while the clips and attachments are cloned.
        this.preTranP = preTranP;
        this.insertIndex = insertIndex;
        this.canvasAspectFitIfFirstClipAdded = canvasAspectFitIfFirstClipAdded;
        this.origCanvasId = origCanvasId;
        this.origCanvasAspect = origCanvasAspect;

        this.atts = TimelineEditor.cloneItems(AttachmentBase.class, atts);
        this.glbBeginTimeRelative = new HashMap<>(attClipDependency);

        // Copied list by list. A null map, list value or id-list argument throws
        // NullPointerException, so ops built this way have all lock fields set.
        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry : lockingAttListMap.entrySet()) {
            List<Integer> valList = new ArrayList<>(entry.getValue());
            this.lockingAttListMap.put(entry.getKey(), valList);
        }

        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);

        this.lockingAttsWithoutLockingTarget = new ArrayList<>(lockingAttsWithoutLockingTarget);

    }

    @Override
    public Set<String> collectResId() {
        // Gathers resource ids from the saved transition, every clip and every attachment;
        // duplicates merge in the set.
        Set<String> res = new HashSet<>();
        if (Objects.nonNull(preTranP)) {
            res.add(preTranP.id);
        }

        for (ClipBase c : clips) {
            res.addAll(c.collectResId());
        }

        for (AttachmentBase att : atts) {
            res.addAll(att.collectResId());
        }
        return res;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> res = new HashSet<>();

        for (ClipBase c : clips) {
            res.addAll(c.collectHypeTextResId());
        }

        for (AttachmentBase att : atts) {
            res.addAll(att.collectHypeTextResId());
        }
        return res;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> res = new HashSet<>();

        for (ClipBase c : clips) {
            res.addAll(c.collectThirdPartResUrl());
        }

        for (AttachmentBase att : atts) {
            res.addAll(att.collectThirdPartResUrl());
        }
        return res;
    }
}
