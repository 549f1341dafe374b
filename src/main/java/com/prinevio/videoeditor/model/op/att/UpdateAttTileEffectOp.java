/*
 * Swaps an item's tile effect id between a stored original and a new value, as an undoable
 * operation with an empty tip text and no resources reported. Execute sets newTileEffectId and
 * undo sets origTileEffectId on the filter editor. Nothing else about the item changes.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改平铺特效
 */
public class UpdateAttTileEffectOp extends OpBase {
    public int itemId;
    public String origTileEffectId;
    public String newTileEffectId;

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setTileEffect(itemId, newTileEffectId);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setTileEffect(itemId, origTileEffectId);
    }

    public UpdateAttTileEffectOp() {
    }

    public UpdateAttTileEffectOp(int itemId, String origTileEffectId, String newTileEffectId) {
        this.itemId = itemId;
        this.origTileEffectId = origTileEffectId;
        this.newTileEffectId = newTileEffectId;
    }


    @Override
    public Set<String> collectResId() {
        // Tile effect ids are not returned here, so they never appear among the collected resource
        // ids.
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
}
