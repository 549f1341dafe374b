/*
 * Changes how an attachment's position is interpolated at the keyframe at kfTime. The setting is a
 * function id plus a smooth flag, kept as before and after pairs. execute and undo each pass one
 * pair to filterEditor.setPosInterpolation with the same attId and kfTime, and the tip text
 * depends on which part of the pair changed.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttPosInterpolationOp extends OpBase {
    public int attId;                              // ATT id。
    public long kfTime;
    /**
     * The fields come in orig and new pairs, and each pair is always applied together, so undo
     * also restores the smooth flag when only the function id was edited.
     */
    public long origPosInterpolationFuncId;
    public boolean origPosInterpolationSmooth;
    public long newPosInterpolationFuncId;
    public boolean newPosInterpolationSmooth;

    public UpdateAttPosInterpolationOp() {}

    public UpdateAttPosInterpolationOp(int attId, long kfTime, long origPosInterpolationFuncId, boolean origPosInterpolationSmooth,
                                        long newPosInterpolationFuncId, boolean newPosInterpolationSmooth) {
        this.attId = attId;
        this.kfTime = kfTime;
        this.origPosInterpolationFuncId = origPosInterpolationFuncId;
        this.origPosInterpolationSmooth = origPosInterpolationSmooth;
        this.newPosInterpolationFuncId = newPosInterpolationFuncId;
        this.newPosInterpolationSmooth = newPosInterpolationSmooth;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setPosInterpolation(attId, kfTime, newPosInterpolationFuncId, newPosInterpolationSmooth);
    }

    @Override
    public String opTipText(EditorSession session) {
        // r3 is chosen whenever the smooth flag differs, even if the function id changed as well.
        // Only a change confined to the function id, or no change at all, gives r4.
        if (origPosInterpolationSmooth != newPosInterpolationSmooth)
            return MyApplication.context.getString(R.string.r3);
        return MyApplication.context.getString(R.string.r4);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setPosInterpolation(attId, kfTime, origPosInterpolationFuncId, origPosInterpolationSmooth);
    }


    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<Integer>();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<String>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<String>();
    }
}
