/*
 * Sets or reverts the mask on a timeline item found by itemId, with editKF and kfTime passed
 * along, using new objects built from the stored old and new MaskParams.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.MaskParams;

import java.util.HashSet;
import java.util.Set;

public class UpdateClipMaskOp extends OpBase {
    public MaskParams       origP;
    public MaskParams       newP;
    public int              itemId;
    public boolean          editKF;
    public long             kfTime;

    public UpdateClipMaskOp() {}

    /**
     * Copies both params, keeping the op's values apart from the caller's.
     */
    public UpdateClipMaskOp(int itemId, boolean editKF, long kfTime, MaskParams origP, MaskParams newP) {
        this.itemId = itemId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origP = new MaskParams(origP);
        this.newP = new MaskParams(newP);
    }

    @Override
    public String opTipText(EditorSession mgr) {
        // One tip string, whatever the direction or values.
        return MyApplication.context.getString(R.string.rm);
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
    public void execute(@NonNull EditorSession mgr) {
        // Passes null as the first argument and identifies the item only by itemId; a new
        // MaskParams is built from newP on each call.
        mgr.overlayEditor.setClipMask(null, itemId, editKF, kfTime, new MaskParams(newP));
    }

    @Override
    public void undo(@NonNull EditorSession mgr) {
        // Uses the same editKF and kfTime as execute, so undo writes origP at the same keyframe
        // time.
        mgr.overlayEditor.setClipMask(null, itemId, editKF, kfTime, new MaskParams(origP));
    }
}
