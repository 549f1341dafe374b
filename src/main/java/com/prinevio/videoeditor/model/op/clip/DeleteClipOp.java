/*
 * Deletes one clip as an undoable operation, storing the clip, its index and a copy of the
 * transition params to restore. execute only deletes the clip by id. undo reinserts a clone at
 * deletedIndex and, if preTranP is set, puts a fresh copy of it on the clip at deletedIndex - 1.
 * No attachment or lock state is touched, and opTipText returns an empty string.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class DeleteClipOp extends OpBase {

    /**
     * The clip is kept by reference from the caller, and only undo clones it.
     */
    public ClipBase deletedClip;
    public int deletedIndex;
    public TransitionParams preTranP;

    public DeleteClipOp() {}

    public DeleteClipOp(ClipBase deletedClip, int deletedIndex, TransitionParams preTranP) {
        this.deletedClip = deletedClip;
        this.deletedIndex = deletedIndex;
        this.preTranP = preTranP == null ? null : new TransitionParams(preTranP);
    }

    @Override public Set<String> collectResId() {
        Set<String> resIds = new HashSet<>( );
        // The transition's id is gathered with the clip's ids, so both stay listed as used by this
        // op.
        if (preTranP != null){
            resIds.add(preTranP.id);
        }
        resIds.addAll(deletedClip.collectResId());
        return resIds;
    }

    @Override public Set<Integer> collectHypeTextResId() {
        // This returns the clip's own set as-is, without copying it into a new one.
        return deletedClip.collectHypeTextResId();
    }

    @Override public Set<String> collectThirdPartResUrl() {
        return deletedClip.collectThirdPartResUrl();
    }

    @Override public void execute(@NonNull EditorSession session) {
        session.overlayEditor.deleteClip(deletedClip.id, true);
    }

    public int getDeletedIndex() {
        return deletedIndex;
    }

    @Override public String opTipText(EditorSession session) {
        return "";
    }

    @Override public void undo(@NonNull EditorSession session) throws CloneNotSupportedException {
        // A clone is inserted, so the stored clip can be reinserted again after a redo deletes it.
        session.overlayEditor.insertClip(deletedClip.clone(), deletedIndex);
        if (preTranP != null) {
            // This requires a clip at deletedIndex - 1; for example, deletedIndex 1 targets the
            // first clip.
            TimelineItemBase prevClip = session.overlayEditor.getClipAt(deletedIndex - 1);
            TransitionParams clonedTranP = new TransitionParams(preTranP);
            session.overlayEditor.setClipTransition(prevClip.id, clonedTranP, true);
        }

    }
}
