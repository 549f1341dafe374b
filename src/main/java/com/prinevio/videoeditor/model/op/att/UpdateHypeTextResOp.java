/*
 * Switches an attachment between two hype-text resource ids, undoably. Execute applies newHTResId
 * and undo applies origHTResId through setHypeTextConfig. Both int ids are reported by
 * collectHypeTextResId, not collectResId.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改炫字资源
 */
public class UpdateHypeTextResOp extends OpBase {
    public int attId;
    public int origHTResId;
    public int newHTResId;

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setHypeTextConfig(attId, newHTResId);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setHypeTextConfig(attId, origHTResId);
    }

    public UpdateHypeTextResOp() {
    }

    public UpdateHypeTextResOp(int attId, int origHTResId, int newHTResId) {
        this.attId = attId;
        this.origHTResId = origHTResId;
        this.newHTResId = newHTResId;
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        HashSet<Integer> ids = new HashSet<>();
        // When both ids are equal, the set contains a single entry.
        ids.add(origHTResId);
        ids.add(newHTResId);
        return ids;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.sl);
    }
}
