/*
 * Inserts a list of clips at one index as a single undoable step, with a flag that lets the canvas
 * aspect follow the first added clip. The clip list is cloned at construction and again on every
 * execute and undo, so the project and this op never hold the same clip objects. undo deletes the
 * clips and, if a transition was saved, restores it on the clip before the insertion point. If the
 * canvas flag is set, undo also puts back the saved canvas id and aspect. The collectors merge the
 * results from every clip, and the resource ids include the saved transition's id.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class BatchAddClipOp extends OpBase {
    public List<ClipBase> clips;
    public int insertIndex;
    public TransitionParams preTranP;

    public String origCanvasId;
    public float origCanvasAspect;
    public boolean canvasAspectFitIfFirstClipAdded;

    public BatchAddClipOp() {
    }

    /**
     * origCanvasId and origCanvasAspect are read only on undo, and only when
     * canvasAspectFitIfFirstClipAdded is true.
     */
    public BatchAddClipOp(List<ClipBase> clips, int insertIndex, TransitionParams preTranP,
                          boolean canvasAspectFitIfFirstClipAdded, String origCanvasId, float origCanvasAspect) {
        this.clips = TimelineEditor.cloneItems(ClipBase.class, clips);
        this.insertIndex = insertIndex;

        this.preTranP = preTranP == null ? null : new TransitionParams(preTranP);

        this.canvasAspectFitIfFirstClipAdded = canvasAspectFitIfFirstClipAdded;
        this.origCanvasId = origCanvasId;
        this.origCanvasAspect = origCanvasAspect;
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }

    public int getInsertedIndex() {
        return insertIndex;
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // A fresh clone is passed to deleteClips, so the stored list stays untouched for the next
        // redo.
        List<ClipBase> clipList = TimelineEditor.cloneItems(ClipBase.class, clips);
        session.overlayEditor.deleteClips(clipList);
        if (preTranP != null) {
            // After the batch is removed, insertIndex - 1 is the clip that came before it. With
            // insertIndex 3, the transition goes back on the clip at index 2.
            TimelineItemBase ti = session.overlayEditor.getClipAt(insertIndex - 1);
            session.overlayEditor.setClipTransition(ti.id, new TransitionParams(preTranP), true);
        }
        if (canvasAspectFitIfFirstClipAdded) {
            session.timelineEditor.setCanvasConfig(origCanvasId, origCanvasAspect);
        }
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.overlayEditor.insertClips(TimelineEditor.cloneItems(ClipBase.class, clips),
                insertIndex, canvasAspectFitIfFirstClipAdded);
    }

    @Override
    public Set<String> collectResId() {
        Set<String> idSet = new HashSet<>();

        if (preTranP != null) {
            idSet.add(preTranP.id);
        }
        for (ClipBase clip : clips) {
            idSet.addAll(clip.collectResId());
        }

        return idSet;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> resIdSet = new HashSet<>();
        for (ClipBase clips : clips) {
            Set<Integer> idSet = clips.collectHypeTextResId();
            // A clip that returns a null set is skipped instead of being passed to addAll.
            if (idSet != null) {
                resIdSet.addAll(idSet);
            }
        }
        return resIdSet;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> resSet = new HashSet<>();
        for (ClipBase clip : clips) {
            resSet.addAll(clip.collectThirdPartResUrl());
        }
        return resSet;
    }
}
