/*
 * Records the replacement of one effect attachment by another as an undoable step. The constructor
 * clones both effects. execute removes the attachment with from's id and adds a clone of to, and
 * undo does the reverse. The resource collectors merge what both effects report, so both sides can
 * be resolved in either direction.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.Effect;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttEffectTypeOp extends OpBase {
    public Effect from;
    public Effect to;

    public UpdateAttEffectTypeOp() {
    }

    /**
     * A clone failure is rethrown as an unchecked RuntimeException, so the constructor declares no
     * checked exception.
     */
    public UpdateAttEffectTypeOp(Effect from, Effect to) {
        try {
            this.from = from.clone();
            this.to = to.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> hypeTextResId = new HashSet<>();
        Set<Integer> fromRes = from.collectHypeTextResId();
        // A null set from either effect is skipped instead of being merged.
        if(fromRes != null) hypeTextResId.addAll(fromRes);
        Set<Integer> toRes = to.collectHypeTextResId();
        if(toRes != null) hypeTextResId.addAll(toRes);
        return hypeTextResId;
    }

    @Override
    public Set<String> collectResId() {
        Set<String> resId = new HashSet<>();
        // Only FilterEffect instances add resource ids, so a plain Effect on either side adds
        // nothing.
        if(from instanceof FilterEffect){
            resId.addAll(from.collectResId());
        }
        if(to instanceof FilterEffect){
            resId.addAll(to.collectResId());
        }
        return resId;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession session) throws CloneNotSupportedException {
        session.filterEditor.removeAttachment(from.id, true);
        // A new clone is added on every execute, so the stored to object never goes into the
        // editor, and each redo adds a separate instance.
        session.filterEditor.addAttachment(to.clone(), true);
    }

    @Override
    public void undo(@NonNull EditorSession session) throws CloneNotSupportedException {
        // The attachment is removed by to.id, so undo requires the added clone to keep the id of
        // to.
        session.filterEditor.removeAttachment(to.id, true);
        session.filterEditor.addAttachment(from.clone(), true);
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }
}
