/*
 * Switches a clip's effect between the stored old and new FxParams to apply and revert, with a tip
 * that depends on whether the effect was cleared.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.FxParams;

import java.util.HashSet;
import java.util.Set;

public class UpdateClipFxOp extends OpBase {
    public static final int OP_TYPE_SELECT          = 1;
    public static final int OP_TYPE_SET_NONE        = 2;

    public int              clipId;
    public FxParams         origP;
    public FxParams         newP;
    public int              opType;

    public UpdateClipFxOp() {}

    /**
     * Both params are copied on construction, so later edits by the caller do not alter what
     * execute or undo applies.
     */
    public UpdateClipFxOp(int clipId, FxParams origP, FxParams newP, int opType) {
        this.clipId = clipId;
        this.origP = new FxParams(origP);
        this.newP = new FxParams(newP);
        this.opType = opType;
    }

    @Override
    public String opTipText(EditorSession mgr) {
        // OP_TYPE_SET_NONE has its own tip; OP_TYPE_SELECT and any other value use the other
        // string.
        if (opType == OP_TYPE_SET_NONE) {
            return MyApplication.context.getString(R.string.rw);
        } else {
            return MyApplication.context.getString(R.string.rv);
        }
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
        ClipBase clip = mgr.overlayEditor.getClipById(clipId);
        // Each call hands the editor a new FxParams built from newP, so repeated redo never passes
        // the stored object itself.
        mgr.overlayEditor.setClipFx(clip, new FxParams(newP));
    }

    @Override
    public void undo(@NonNull EditorSession mgr) {
        ClipBase clip = mgr.overlayEditor.getClipById(clipId);
        // Likewise, a new object built from origP is passed on undo.
        mgr.overlayEditor.setClipFx(clip, new FxParams(origP));
    }
}
