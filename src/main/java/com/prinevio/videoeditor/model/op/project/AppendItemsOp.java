/*
 * Inserts clips and attachments into the timeline as one undoable step. The constructor clones the
 * clips and attachments. execute inserts fresh clones of the clips at insertIndex, converts each
 * listed attachment's begin time from relative to absolute using its clip's position after
 * insertion, and adds the attachments. undo deletes the clips, puts the saved transition back on
 * the item before the insertion point, restores the canvas if it was fitted, and removes the
 * attachments.
 */
package com.prinevio.videoeditor.model.op.project;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class AppendItemsOp extends OpBase {
    public List<ClipBase> clips;
    /**
     * Transition of the item before the insertion point, restored by undo; when it is null,
     * nothing is restored.
     */
    public TransitionParams preTranP;

    public int insertIndex;
    public boolean canvasAspectFitIfFirstClipAdded;
    public String origCanvasId;
    public float origCanvasAspect;

    public List<AttachmentBase> atts;
    /**
     * An attachment listed here stores its glbBeginTime relative to the begin time of the mapped
     * clip. Attachments not listed keep their time as absolute.
     */
    public HashMap<Integer, Integer> glbBeginTimeRelative;// attid->clipid

    public AppendItemsOp() {

    }

    @Override
    public void execute(@NonNull EditorSession session) {
        // Clones are inserted so the stored clips stay untouched by the session and execute can
        // run again on redo.
        session.overlayEditor.insertClips(TimelineEditor.cloneItems(ClipBase.class, clips),
                insertIndex, canvasAspectFitIfFirstClipAdded);

        // The offset is added to clones, not to atts, so the stored times stay relative and a
        // repeated execute never adds the clip time twice. Example: a relative time of 500 on a
        // clip that now starts at 4000 gives 4500.
        List<AttachmentBase> clonedAtts = TimelineEditor.cloneItems(AttachmentBase.class, atts);
        //convert relative glb time to absolute glb time,
        for (AttachmentBase att : clonedAtts) {
            Integer clipId = glbBeginTimeRelative.get(att.id);
            if (Objects.nonNull(clipId)) {
                // This must run after insertClips, so the clip exists and its glbBeginTime
                // reflects the new position.
                ClipBase clip = session.overlayEditor.getClip(clipId);
                att.glbBeginTime += clip.glbBeginTime;
            }
        }
        //add the atts
        session.filterEditor.addAttachments(clonedAtts);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.overlayEditor.deleteClips(TimelineEditor.cloneItems(ClipBase.class, clips));

        if (Objects.nonNull(preTranP)) {
            // Whenever preTranP is set, insertIndex must be at least 1, because the item at
            // insertIndex - 1 receives the transition.
            TimelineItemBase afterClip = session.overlayEditor.getItemAt(insertIndex - 1);
            session.overlayEditor.setClipTransition(afterClip.id, new TransitionParams(preTranP), true);
        }

        // The canvas is reset only when the insertion was allowed to fit the canvas aspect,
        // restoring the id and aspect saved at construction.
        if (canvasAspectFitIfFirstClipAdded) {
            session.timelineEditor.setCanvasConfig(origCanvasId, origCanvasAspect);
        }

        List<AttachmentBase> clonedAtts = TimelineEditor.cloneItems(AttachmentBase.class, atts);
        session.filterEditor.removeAttachments(clonedAtts);
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }

    public AppendItemsOp(List<ClipBase> cs, int insertIndex, TransitionParams preTranP,
                         boolean canvasAspectFitIfFirstClipAdded,
                         String origCanvasId, float origCanvasAspect,
                         List<AttachmentBase> atts, HashMap<Integer, Integer> attClipDependency) {
        this.clips = TimelineEditor.cloneItems(ClipBase.class, cs);
        // preTranP is kept as given; undo hands the session a new TransitionParams built from it.
        this.preTranP = preTranP;
        this.insertIndex = insertIndex;
        this.canvasAspectFitIfFirstClipAdded = canvasAspectFitIfFirstClipAdded;
        this.origCanvasId = origCanvasId;
        this.origCanvasAspect = origCanvasAspect;

        this.atts = TimelineEditor.cloneItems(AttachmentBase.class, atts);
        // attClipDependency is the map from attachment id to clip id, stored as a new HashMap.
        this.glbBeginTimeRelative = new HashMap<>(attClipDependency);
    }

    @Override
    public Set<String> collectResId() {
        // Gathers resource ids from the saved transition, every clip and every attachment; the set
        // merges any duplicates.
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
