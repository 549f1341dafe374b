/*
 * Changes an item's tile effect together with its visibility parameters in one undoable step.
 * Execute writes newVp and then newTileEffectId through the filter editor. Undo writes origVp and
 * then origTileEffectId, in the same order, not reversed. Both pass the keyframe flag and time
 * captured at construction. No resource ids are reported, and the tip text comes from a fixed
 * string resource.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改平铺特效，同时更新可见区域参数
 */
public class UpdateAttTileEffectAndAdjustAreaIfAreaTooLargeOp extends OpBase {
    public int itemId;
    public String origTileEffectId;
    /**
     * Visibility parameters from before the change; the constructor stores its own copy of them.
     */
    public VisibilityParams origVp;
    public String newTileEffectId;
    public VisibilityParams newVp;
    /**
     * Passed unchanged, with kfTime, to setVisibilityParams as its keyframe flag and time in both
     * directions.
     */
    public boolean editKF;
    public long kfTime;

    @Override
    public void execute(@NonNull EditorSession session) {
        // A fresh copy goes to the editor each time, so it never holds the op's stored newVp and a
        // repeated redo starts from the same values.
        session.filterEditor.setVisibilityParams(null, itemId, editKF, kfTime, new VisibilityParams(newVp));
        session.filterEditor.setTileEffect(itemId, newTileEffectId);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setVisibilityParams(null, itemId, editKF, kfTime, new VisibilityParams(origVp));
        session.filterEditor.setTileEffect(itemId, origTileEffectId);
    }

    public UpdateAttTileEffectAndAdjustAreaIfAreaTooLargeOp() {
    }

    public UpdateAttTileEffectAndAdjustAreaIfAreaTooLargeOp(int itemId, String origTileEffectId, VisibilityParams origVp,
                                                            String newTileEffectId, VisibilityParams newVp, boolean editKF, long kfTime) {
        this.itemId = itemId;
        this.origTileEffectId = origTileEffectId;
        // Copying both parameter objects detaches the op from the caller's instances, which may
        // keep changing after the op is recorded.
        this.origVp = new VisibilityParams(origVp);
        this.newTileEffectId = newTileEffectId;
        this.newVp = new VisibilityParams(newVp);
        this.editKF = editKF;
        this.kfTime = kfTime;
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
        return MyApplication.context.getString(R.string.s_);
    }
}
