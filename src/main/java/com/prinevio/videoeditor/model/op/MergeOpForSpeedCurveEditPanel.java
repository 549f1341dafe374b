/*
 * Groups several child operations into one undoable step. execute runs each child in list order
 * against the session, and undo walks the same list backward. The three collect methods return the
 * union of what the children report. opType only chooses the tip text. When opList is null, every
 * method does nothing and returns empty results.
 */
package com.prinevio.videoeditor.model.op;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.feature.EditorSession;

public class MergeOpForSpeedCurveEditPanel extends OpBase {
    /**
     * Type codes that opTipText reads; any other value gives an empty tip.
     */
    public static final int OP_TYPE_MERGE_SPEED_CURVE_EDIT_PANEL_OPS = 1;
    public static final int OP_TYPE_MERGE_SPEED_CURVE_EDIT_PANEL_TRIM = 2;
    /**
     * execute runs the children in this order. The constructor keeps the list it is given rather
     * than a copy, so later changes to that list change what runs.
     */
    public List<OpBase> opList;
    public int opType;

    public MergeOpForSpeedCurveEditPanel() {
    }

    public MergeOpForSpeedCurveEditPanel(List<OpBase> opList, int opType) {
        this.opList = opList;
        this.opType = opType;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> s = new HashSet<>();
        if (opList != null) {
            for (OpBase t : opList) {
                // The HashSet merges ids reported by several children, so each id appears once in
                // the result.
                s.addAll(t.collectHypeTextResId());
            }
        }
        return s;
    }

    @Override
    public Set<String> collectResId() {
        Set<String> s = new HashSet<>();
        if (opList != null) {
            for (OpBase t : opList) {
                s.addAll(t.collectResId());
            }
        }
        return s;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> s = new HashSet<>();
        if (opList != null) {
            for (OpBase t : opList) {
                s.addAll(t.collectThirdPartResUrl());
            }
        }
        return s;
    }

    @Override
    public void execute(@NonNull EditorSession editorSession) throws CloneNotSupportedException {
        if (opList != null) {
            for (OpBase opBase : opList) {
                // If a child throws, the children before it stay applied and the rest are skipped;
                // this loop does not roll anything back.
                opBase.execute(editorSession);
            }
        }
    }

    @Override
    public String opTipText(EditorSession editorSession) {
        if (opType == OP_TYPE_MERGE_SPEED_CURVE_EDIT_PANEL_OPS) {
            return MyApplication.context.getString(R.string.r5);
        }
        if (opType == OP_TYPE_MERGE_SPEED_CURVE_EDIT_PANEL_TRIM) {
            return MyApplication.context.getString(R.string.sw);
        }
        return "";
    }

    @Override
    public void undo(@NonNull EditorSession editorSession) throws CloneNotSupportedException {
        if (opList != null) {
            // undo in reverse order of execution
            for (int i = opList.size() - 1; i >= 0; i--) {
                opList.get(i).undo(editorSession);
            }
        }
    }
}
