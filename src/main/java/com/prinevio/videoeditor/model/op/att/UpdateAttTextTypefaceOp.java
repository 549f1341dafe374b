/*
 * Replaces the typeface id in an attachment's text parameters and can put the previous id back, as
 * an undoable editor operation. Both execute and undo first read the text parameters now on the
 * attachment and copy them. They then overwrite only typefaceId and hand the copy to the filter
 * editor, so other text settings changed in between are kept.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.feature.HasText;
import com.prinevio.videoeditor.model.project.params.TextParams;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改文字字体
 */
public class UpdateAttTextTypefaceOp extends OpBase {
    public int attId;
    public String origResId;
    public String newResId;

    @Override
    public void execute(@NonNull EditorSession session) {
        // The attachment found by attId must implement HasText, or the cast throws
        // ClassCastException.
        HasText hasText = (HasText) session.filterEditor.getAtt(attId);
        TextParams textParams = new TextParams(hasText.getTextParams());
        textParams.typefaceId = newResId;
        // The false and 0 sit where other ops pass editKF and kfTime, so the typeface is set
        // without keyframe editing.
        session.filterEditor.setTextParams(null, attId, false, 0, textParams);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        HasText hasText = (HasText) session.filterEditor.getAtt(attId);
        TextParams textParams = new TextParams(hasText.getTextParams());
        textParams.typefaceId = origResId;
        session.filterEditor.setTextParams(null, attId, false, 0, textParams);
    }

    public UpdateAttTextTypefaceOp() {
    }

    public UpdateAttTextTypefaceOp(int attId, String origResId, String newResId) {
        this.attId = attId;
        this.origResId = origResId;
        this.newResId = newResId;
    }

    @Override
    public Set<String> collectResId() {
        HashSet<String> ids = new HashSet<>();
        // A HashSet keeps one entry when both ids are equal, so re-picking the current font yields
        // a single id.
        ids.add(origResId);
        ids.add(newResId);
        return ids;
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
