/*
 * Replaces the whole TextParams of a text attachment, optionally at a keyframe time, and restores
 * the previous set. The opType codes do not affect what is applied and only select which tip text
 * describes the edit.
 */
package com.prinevio.videoeditor.model.op.att;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.TextParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttTextParamsOp extends OpBase {
    /**
     * These codes are compared only in opTipText; execute and undo apply the whole TextParams
     * whatever opType is.
     */
    public static final int OP_TYPE_SELECT_TYPEFACE = 1;
    public static final int OP_TYPE_LINE_SPACING = 2;
    public static final int OP_TYPE_LETTER_SPACING = 3;
    public static final int OP_TYPE_COLOR = 4;
    public static final int OP_TYPE_ALIGNMENT = 5;
    public static final int OP_TYPE_CONTENT = 6;


    public int attId;
    public boolean editKF;
    public long kfTime;
    public TextParams origP;
    public TextParams newP;
    public int opType;

    public UpdateAttTextParamsOp() {}

    public UpdateAttTextParamsOp(int attId, boolean editKF, long kfTime, TextParams origP, TextParams newP, int opType) {
        this.attId = attId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        // Both parameter sets are stored as new TextParams built from the arguments.
        this.origP = new TextParams(origP);
        this.newP = new TextParams(newP);
        this.opType = opType;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        // execute and undo each pass yet another new TextParams, so the editor never receives the
        // stored objects.
        session.filterEditor.setTextParams(null, attId, editKF, kfTime, new TextParams(newP));
    }

    @Override
    public String opTipText(EditorSession session) {
        Context c = MyApplication.context;
        // Any opType outside 1 to 6, including 0, falls back to the rn string.
        if (opType == OP_TYPE_SELECT_TYPEFACE)
            return c.getString(R.string.sr);
        else if (opType == OP_TYPE_LINE_SPACING)
            return c.getString(R.string.qu);
        else if (opType == OP_TYPE_LETTER_SPACING)
            return c.getString(R.string.qt);
        else if (opType == OP_TYPE_COLOR)
            return c.getString(R.string.su);
        else if (opType == OP_TYPE_ALIGNMENT)
            return c.getString(R.string.st);
        else if (opType == OP_TYPE_CONTENT)
            return c.getString(R.string.ro);
        else
            return c.getString(R.string.rn);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setTextParams(null, attId, editKF, kfTime, new TextParams(origP));
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<Integer>();

    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<String>();

    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<String>();

    }
}
