/*
 * Records a change of an attachment's animation parameters as an undoable step. execute passes
 * newAP to filterEditor.setAnimParams and undo passes origAP, both for attId and with a null last
 * argument. No resources are reported for this step.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.AnimParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttAnimOp extends OpBase {
    public int attId;
    public AnimParams origAP;
    public AnimParams newAP;

    public UpdateAttAnimOp() {
    }

    /**
     * Both parameter sets are built into new AnimParams objects here, so the op holds its own
     * instances rather than the caller's.
     */
    public UpdateAttAnimOp(int attId, AnimParams origAP, AnimParams newAP) {
        this.attId = attId;
        this.origAP = new AnimParams(origAP);
        this.newAP = new AnimParams(newAP);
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
        // The stored newAP object is passed directly, without building a fresh instance per call
        // as the other ops do.
        session.filterEditor.setAnimParams(attId, newAP, null);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setAnimParams(attId, origAP, null);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.rj);
    }
}
