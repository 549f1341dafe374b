/*
 * Replaces the text content of a text attachment. execute and undo each copy the attachment's
 * current TextParams, swap in the new or original content, and write the result through
 * filterEditor.setTextParams.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.feature.HasText;
import com.prinevio.videoeditor.model.project.params.TextParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttTextContentOp extends OpBase {
    public int attId;
    public String origText;
    public String newText;

    public UpdateAttTextContentOp() {}

    public UpdateAttTextContentOp(int attId, String origText, String newText) {
        this.attId = attId;
        this.origText = origText;
        this.newText = newText;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        // The cast requires the attachment with attId to implement HasText.
        HasText hasText = (HasText)session.filterEditor.getAttById(attId);
        TextParams newTP = new TextParams(hasText.getTextParams());
        newTP.content = newText;
        // Keyframe editing is passed as false with time 0, so the content is set on the attachment
        // rather than at a keyframe.
        session.filterEditor.setTextParams(null, attId, false, 0, newTP);
    }

    @Override
    public String opTipText(EditorSession session) {
        // This op has no tip text and returns an empty string.
        return "";
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        HasText hasText = (HasText)session.filterEditor.getAttById(attId);
        TextParams origTP = new TextParams(hasText.getTextParams());
        // Only content is reverted; the other fields are taken from the attachment's state at undo
        // time.
        origTP.content = origText;
        session.filterEditor.setTextParams(null, attId, false, 0, origTP);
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
