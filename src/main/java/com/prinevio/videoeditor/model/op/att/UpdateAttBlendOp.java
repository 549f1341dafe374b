/*
 * Records a blend-parameter change on one attachment as an undoable step. execute and undo each
 * call filterEditor.setBlendParams with the same leading true, attachment id, key-frame flag and
 * time. The only difference between the two calls is whether a fresh copy of newP or of origP is
 * passed.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.BlendParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttBlendOp extends OpBase {

    public int cattId;
    public BlendParams origP;
    public BlendParams newP;
    /**
     * editKF and kfTime are fixed at construction and shared by execute and undo, so undo writes
     * to the same key-frame time that execute wrote to.
     */
    public boolean editKF;
    public long kfTime;

    public UpdateAttBlendOp() {
    }

    public UpdateAttBlendOp(int cattId, boolean editKF, long kfTime, BlendParams origP, BlendParams newP) {
        this.cattId = cattId;
        this.origP = new BlendParams(origP);
        this.newP = new BlendParams(newP);
        this.editKF = editKF;
        this.kfTime = kfTime;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        // A new BlendParams is built from newP on each call, so the stored field itself never
        // reaches the editor.
        session.filterEditor.setBlendParams(true, cattId, editKF, kfTime, new BlendParams(newP));
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setBlendParams(true, cattId, editKF, kfTime, new BlendParams(origP));
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.rk);
    }
}
