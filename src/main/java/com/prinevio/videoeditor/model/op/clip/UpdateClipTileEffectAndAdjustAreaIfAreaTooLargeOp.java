/*
 * Undoable edit that sets a tile effect on one clip together with a full set of visibility
 * parameters, so the area change and the effect change are applied and reverted as one step. The
 * op holds copies of the old and new parameters and both effect ids. Execute writes the new
 * parameters through setClipPos, at the keyframe time when editKF is set, and then sets the new
 * tile effect. Undo does the same with the original values.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateClipTileEffectAndAdjustAreaIfAreaTooLargeOp extends OpBase {
    public int itemId;
    public String origTileEffectId;
    public VisibilityParams origVp;
    public String newTileEffectId;
    public VisibilityParams newVp;
    /**
     * When true, setClipPos receives kfTime and edits the keyframe at that time instead of the
     * clip as a whole.
     */
    public boolean editKF;
    public long kfTime;

    public UpdateClipTileEffectAndAdjustAreaIfAreaTooLargeOp() {
    }

    /**
     * Both parameter objects are copied here, and execute and undo copy them again, so the stored
     * values stay as captured across repeated undo and redo.
     */
    public UpdateClipTileEffectAndAdjustAreaIfAreaTooLargeOp(int itemId, String origTileEffectId, VisibilityParams origVp,
                                                             String newTileEffectId, VisibilityParams newVp,
                                                             boolean editKF, long kfTime) {
        this.itemId = itemId;
        this.origTileEffectId = origTileEffectId;
        this.origVp = new VisibilityParams(origVp);
        this.newTileEffectId = newTileEffectId;
        this.newVp = new VisibilityParams(newVp);
        this.editKF = editKF;
        this.kfTime = kfTime;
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
        ClipBase item = timeline.overlayEditor.findClip(itemId);
        // Position is written before the tile effect; undo keeps the same order with the original
        // values.
        timeline.overlayEditor.setClipPos(null, item, editKF, kfTime, new VisibilityParams(newVp));
        timeline.overlayEditor.setTileEffect(itemId, newTileEffectId);
    }

    @Override
    public String opTipText(EditorSession session) {
        // One fixed message, independent of which effect or area was set.
        return MyApplication.context.getString(R.string.s_);
    }

    @Override
    public void undo(@NonNull EditorSession timeline) {
        ClipBase item = timeline.overlayEditor.findClip(itemId);
        timeline.overlayEditor.setClipPos(null, item, editKF, kfTime, new VisibilityParams(origVp));
        timeline.overlayEditor.setTileEffect(itemId, origTileEffectId);
    }
}
