/*
 * Holds before and after mask parameters for one attachment, optionally at a keyframe time, and
 * applies one or the other through filterEditor.setMaskParams. A null src is passed in both
 * directions.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.MaskParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttMaskOp extends OpBase {
    public int cattId;
    public boolean editKF;
    public long kfTime;
    public MaskParams origP, newP;

    public UpdateAttMaskOp() {}

    public UpdateAttMaskOp(int cattId, boolean editKF, long kfTime, MaskParams origP, MaskParams newP) {
        this.cattId = cattId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        // Both parameter sets are stored as new MaskParams built from the arguments.
        this.origP = new MaskParams(origP);
        this.newP = new MaskParams(newP);
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        // execute and undo each hand the editor another new MaskParams rather than the stored
        // object, so the stored pair stays apart from what the editor keeps.
        session.filterEditor.setMaskParams(null, cattId, editKF, kfTime, new MaskParams(newP));
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.rm);
    }


    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setMaskParams(null, cattId, editKF, kfTime, new MaskParams(origP));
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
