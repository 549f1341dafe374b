/*
 * Records a change to a clip's chroma-key parameters: execute applies a copy of newP and undo
 * applies a copy of origP through setClipChroma. editType only picks the tip text.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import math.MathUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.ChromaParams;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateClipChromaOp extends OpBase {
    /**
     * Values for editType. EDIT_TYPE_UNKNOWN and any unlisted value fall through to R.string.rl.
     */
    public static final int EDIT_TYPE_UNKNOWN = 0;
    public static final int EDIT_TYPE_PICK_COLOR = 1;
    public static final int EDIT_TYPE_INTENSITY = 2;
    public static final int EDIT_TYPE_SHADOW = 3;
    public static final int EDIT_TYPE_RESET = 4;

    public int editType;
    public int clipId;
    public ChromaParams origP;
    public ChromaParams newP;

    public UpdateClipChromaOp() {}

    /**
     * Both parameter sets are copied, so later edits to the caller's objects don't alter the op.
     */
    public UpdateClipChromaOp(int clipId, ChromaParams origP, ChromaParams newP, int editType) {
        this.clipId = clipId;
        this.origP = new ChromaParams(origP);
        this.newP = new ChromaParams(newP);
        this.editType = editType;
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
        // A fresh copy is passed each time, keeping the stored newP unchanged for a later redo.
        sessionContext.overlayEditor.setClipChroma(clipId, new ChromaParams(newP), null);
    }

    @Override
    public String opTipText(EditorSession sessionContext) {
        if (editType == EDIT_TYPE_PICK_COLOR) {
            return MyApplication.context.getString(R.string.r7);
        } else if (editType == EDIT_TYPE_INTENSITY) {
            // Intensity is clamped to 0–2 and shown as a truncated percentage: 1.234 gives 123,
            // and 2.5 clamps to 2.0 and gives 200.
            return String.format(
                    Locale.US,
                    MyApplication.context.getString(R.string.t6),
                    (int) (100 * MathUtils.clamp(newP.intensity, 0.0F, 2.0F))
            );
        } else if (editType == EDIT_TYPE_SHADOW) {
            // Shadow is clamped to 0–1: 0.456 gives 45 because the cast drops the fraction, and
            // -0.2 gives 0.
            return String.format(
                    Locale.US,
                    MyApplication.context.getString(R.string.t5),
                    (int) (100 * MathUtils.clamp(newP.shadow, 0.0F, 1.0F))
            );
        } else if (editType == EDIT_TYPE_RESET) {
            return MyApplication.context.getString(R.string.r8);
        }
        return MyApplication.context.getString(R.string.rl);
    }

    @Override
    public void undo(@NonNull EditorSession sessionContext) {
        // Passes a copy, keeping the stored origP unchanged for a later undo.
        sessionContext.overlayEditor.setClipChroma(clipId, new ChromaParams(origP), null);
    }
}
