/*
 * Changes the alignment in an attachment's text parameters and restores the earlier alignment on
 * undo. Each direction reads the attachment's current TextParams and copies them. It then
 * overwrites only alignment and writes the copy back, leaving the other text settings as they are
 * at that moment.
 */
package com.prinevio.videoeditor.model.op.att;

import android.text.Layout;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.feature.HasText;
import com.prinevio.videoeditor.model.project.params.TextParams;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改文字对齐
 */
public class UpdateNormalTextAlignmentOp extends OpBase {
    public int attId;
    /**
     * Holds a Layout.Alignment value such as ALIGN_NORMAL, ALIGN_CENTER or ALIGN_OPPOSITE, which
     * the op stores and reapplies unchanged.
     */
    public Layout.Alignment origAlignment;
    public Layout.Alignment newAlignment;

    @Override
    public void execute(@NonNull EditorSession session) {
        // Throws ClassCastException if the attachment with this id does not implement HasText.
        HasText hasText = (HasText) session.filterEditor.getAtt(attId);
        TextParams textParams = new TextParams(hasText.getTextParams());
        textParams.alignment = newAlignment;
        // The false and 0 sit in the editKF and kfTime positions used by other ops, so alignment
        // is not set as a keyframe.
        session.filterEditor.setTextParams(null, attId, false, 0, textParams);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        HasText hasText = (HasText) session.filterEditor.getAtt(attId);
        TextParams textParams = new TextParams(hasText.getTextParams());
        textParams.alignment = origAlignment;
        session.filterEditor.setTextParams(null, attId, false, 0, textParams);
    }

    public UpdateNormalTextAlignmentOp() {
    }

    public UpdateNormalTextAlignmentOp(int attId, Layout.Alignment origAlignment, Layout.Alignment newAlignment) {
        this.attId = attId;
        this.origAlignment = origAlignment;
        this.newAlignment = newAlignment;
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }
}
