/*
 * Records the insertion of one clip into the session's overlay editor at a fixed index, so the
 * step can be redone and undone. execute inserts a clone of the stored clip. undo removes the clip
 * at that index and, when a transition was saved, puts it back on the clip just before that index.
 * The resource collectors forward to the stored clip.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

public class AddClipOp extends OpBase {
    public ClipBase clip;
    public int insertIndex;
    public TransitionParams preTranP;

    public AddClipOp() {
    }

    /**
     * Clones the clip and copies the transition so that later edits by the caller do not change
     * what this op replays. The checked clone exception is rethrown as an unchecked one.
     */
    public AddClipOp(ClipBase clip, int insertIndex, TransitionParams preTranP) {
        try {
            this.clip = clip.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        this.insertIndex = insertIndex;
        this.preTranP = preTranP == null ? null : new TransitionParams(preTranP);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.qq) + TimelineEditor.getTypeLabel(clip.getClass());
    }

    public int getInsertedIndex() {
        return insertIndex;
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // Relies on execute having placed the clip at insertIndex, because undo deletes whatever
        // clip is found there.
        TimelineItemBase ti = session.overlayEditor.getClipAt(insertIndex);
        session.overlayEditor.deleteClip(ti.id, true);
        if (preTranP != null) {
            ti = session.overlayEditor.getClipAt(insertIndex - 1);
            session.overlayEditor.setClipTransition(ti.id, new TransitionParams(preTranP), true);
        }
    }

    @Override
    public void execute(@NonNull EditorSession session) throws CloneNotSupportedException {
        // A new clone is inserted on every run, so the stored clip itself never enters the project
        // and redo can repeat.
        session.overlayEditor.insertClip(clip.clone(), insertIndex);
    }

    @Override
    public Set<String> collectResId() {
        return clip.collectResId();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return clip.collectHypeTextResId();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return clip.collectThirdPartResUrl();
    }
}
