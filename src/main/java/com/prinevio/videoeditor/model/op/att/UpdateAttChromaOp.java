/*
 * Records a chroma-parameter change on one attachment as an undoable step, and builds a tip text
 * describing it. execute and undo pass fresh ChromaParams copies of newP or origP to
 * filterEditor.setChromaParams. editType has no effect on either direction; it only chooses the
 * tip text, which for intensity and shadow edits includes a percentage taken from newP.
 */
package com.prinevio.videoeditor.model.op.att;

import android.content.Context;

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

public class UpdateAttChromaOp extends OpBase {
    /**
     * These values are read only by opTipText; any value outside 1 to 4, including 0, gets the
     * generic text.
     */
    public static final int EDIT_TYPE_UNKNOWN = 0;
    public static final int EDIT_TYPE_PICK_COLOR = 1;
    public static final int EDIT_TYPE_INTENSITY = 2;
    public static final int EDIT_TYPE_SHADOW = 3;
    public static final int EDIT_TYPE_RESET = 4;

    public int attId;
    public ChromaParams origP;
    public ChromaParams newP;
    public int editType;

    public UpdateAttChromaOp() {
    }

    public UpdateAttChromaOp(int attId, ChromaParams origP, ChromaParams newP, int editType) {
        this.attId = attId;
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
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setChromaParams(attId, new ChromaParams(newP), null);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setChromaParams(attId, new ChromaParams(origP), null);
    }

    @Override
    public String opTipText(EditorSession session) {
        Context ctx = MyApplication.context;
        if(editType == EDIT_TYPE_PICK_COLOR){
            return ctx.getString(R.string.r7);
        }else if(editType == EDIT_TYPE_INTENSITY){
            // Intensity is clamped to 0 to 2, then scaled by 100 and truncated, so 1.234 gives
            // 123, 2.5 gives 200 and -0.3 gives 0.
            return String.format(
                    Locale.US,
                    ctx.getString(R.string.t6),
                    (int)(MathUtils.clamp(newP.intensity, 0f, 2f) * 100));
        }else if(editType == EDIT_TYPE_SHADOW){
            // Shadow is clamped to 0 to 1 before scaling, so 0.456 gives 45 and 1.7 gives 100.
            return String.format(
                    Locale.US,
                    ctx.getString(R.string.t5),
                    (int)(MathUtils.clamp(newP.shadow, 0f, 1f) * 100));
        }else if(editType == EDIT_TYPE_RESET){
            return ctx.getString(R.string.r8);
        }else{
            // Reached for EDIT_TYPE_UNKNOWN and for any unlisted editType.
            return ctx.getString(R.string.rl);
        }

    }
}
