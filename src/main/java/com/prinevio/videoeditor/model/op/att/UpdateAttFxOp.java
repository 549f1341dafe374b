/*
 * Records an fx-parameter change on one attachment as an undoable step. execute and undo pass a
 * fresh FxParams built from newP or origP to filterEditor.setFxParams, and opType chooses between
 * two tip texts.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.FxParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttFxOp extends OpBase {
    public static final int OP_TYPE_SELECT = 1;
    public static final int OP_TYPE_SET_NONE = 2;

    public int attId;
    public FxParams origP;
    public FxParams newP;
    public int opType;

    public UpdateAttFxOp() {
    }

    /**
     * Both parameter sets are wrapped in new FxParams objects, so the op does not hold the
     * caller's instances.
     */
    public UpdateAttFxOp(int attId, FxParams origP, FxParams newP, int opType) {
        this.attId = attId;
        this.origP = new FxParams(origP);
        this.newP = new FxParams(newP);
        this.opType = opType;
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
        // A new FxParams is built from the stored value on each call, so the stored field is never
        // handed over to the editor.
        session.filterEditor.setFxParams(attId, new FxParams(newP));
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setFxParams(attId, new FxParams(origP));
    }

    @Override
    public String opTipText(EditorSession session) {
        // Only OP_TYPE_SET_NONE gets the first text; OP_TYPE_SELECT and any other value get the
        // second.
        if(opType == OP_TYPE_SET_NONE){
            return MyApplication.context.getString(R.string.rw);
        }else {
            return MyApplication.context.getString(R.string.rv);
        }
    }
}
