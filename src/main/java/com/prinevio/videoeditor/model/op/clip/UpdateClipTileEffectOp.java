/*
 * Undoable edit that changes only the tile effect id of one clip, storing the old and new ids and
 * passing one or the other to the overlay editor's setTileEffect. Unlike the variant that also
 * adjusts the area, it leaves visibility parameters alone and defines no tip text of its own.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateClipTileEffectOp extends OpBase {
    public int itemId;
    public String origTileEffectId;
    public String newTileEffectId;

    public UpdateClipTileEffectOp() {
    }

    /**
     * Ids are stored as given and passed to setTileEffect unchanged.
     */
    public UpdateClipTileEffectOp(int itemId, String origTileEffectId, String newTileEffectId) {
        this.itemId = itemId;
        this.origTileEffectId = origTileEffectId;
        this.newTileEffectId = newTileEffectId;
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
    public void execute(@NonNull EditorSession timeline) {
        timeline.overlayEditor.setTileEffect(itemId, newTileEffectId);
    }

    @Override
    public void undo(@NonNull EditorSession timeline) {
        // Restores the id captured at construction, with no check of the clip's current effect.
        timeline.overlayEditor.setTileEffect(itemId, origTileEffectId);
    }
}
