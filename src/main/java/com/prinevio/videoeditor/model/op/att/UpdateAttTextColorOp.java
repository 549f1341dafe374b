/*
 * Changes only the colour of a text attachment. execute and undo each read the attachment's
 * current TextParams through HasText and copy them into a new TextParams. They overwrite color
 * with the new or original value and pass the result to filterEditor.setTextParams with editKF and
 * kfTime.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.feature.HasText;
import com.prinevio.videoeditor.model.project.params.TextParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttTextColorOp extends OpBase {
    public int attId;
    public boolean editKF;
    public long kfTime;
    public int origColor;
    public int newColor;

    public UpdateAttTextColorOp() {}

    public UpdateAttTextColorOp(int attId, boolean editKF, long kfTime, int origColor, int newColor) {
        this.attId = attId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origColor = origColor;
        this.newColor = newColor;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        // The cast requires the attachment with attId to implement HasText. The other text fields
        // are read from the attachment itself even when editKF is set, so a keyframe write carries
        // the attachment's own values for them.
        HasText hasText = (HasText)session.filterEditor.getAttById(attId);
        TextParams newTP = new TextParams(hasText.getTextParams());
        newTP.color = newColor;
        session.filterEditor.setTextParams(null, attId, editKF, kfTime, newTP);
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
        // Only color is reverted; any other field changed since execute keeps its current value.
        origTP.color = origColor;
        session.filterEditor.setTextParams(null, attId, editKF, kfTime, origTP);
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
