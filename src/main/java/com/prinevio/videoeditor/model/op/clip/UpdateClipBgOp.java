/*
 * Records a change to a clip's background: execute applies a copy of newClipBg and undo applies a
 * copy of origClipBg. opType only selects the tip text.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ClipBg;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateClipBgOp extends OpBase {
    /**
     * Values for opType. Any other value falls back to the generic tip.
     */
    public static final int OP_TYPE_BG_COLOR = 1;
    public static final int OP_TYPE_BG_BLUR = 2;

    public int opType;
    public int clipId;
    public ClipBg origClipBg;
    public ClipBg newClipBg;

    public UpdateClipBgOp() {}

    /**
     * Both backgrounds are copied, so the caller's objects stay separate from the op.
     */
    public UpdateClipBgOp(int clipId, ClipBg origClipBg, ClipBg newClipBg, int opType) {
        this.clipId = clipId;
        this.origClipBg = new ClipBg(origClipBg);
        this.newClipBg = new ClipBg(newClipBg);
        this.opType = opType;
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
    public void execute(@NonNull EditorSession sessionContext) {
        ClipBase item = sessionContext.overlayEditor.getItem(clipId);
        // A fresh copy is passed on every execute, so the stored newClipBg is never handed to the
        // clip and each redo starts from the same values.
        sessionContext.overlayEditor.setClipBg(item, new ClipBg(newClipBg));
    }

    @Override
    public String opTipText(EditorSession sessionContext) {
        // Blur is checked first. An opType matching neither constant, such as the 0 left by the
        // no-argument constructor, gets R.string.ss.
        if (opType == OP_TYPE_BG_BLUR) {
            return MyApplication.context.getString(R.string.r0);
        } else if (opType == OP_TYPE_BG_COLOR) {
            return MyApplication.context.getString(R.string.r1);
        } else {
            return MyApplication.context.getString(R.string.ss);
        }
    }

    @Override
    public void undo(@NonNull EditorSession sessionContext) {
        ClipBase item = sessionContext.overlayEditor.getItem(clipId);
        // Passes a copy as well, so origClipBg stays unchanged across repeated undos.
        sessionContext.overlayEditor.setClipBg(item, new ClipBg(origClipBg));
    }
}
