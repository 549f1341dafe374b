/*
 * Records a filter-parameter change on one attachment, optionally at a key frame, as an undoable
 * step. execute and undo pass fresh FilterParams copies of newP or origP to
 * filterEditor.setFilterParams, using the same key-frame flag and time. collectResId reports both
 * filter ids so either one can be resolved. opType only selects the tip text, and adjust-type
 * edits show newP's progress as a percentage.
 */
package com.prinevio.videoeditor.model.op.att;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.FilterParams;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttFilterOp extends OpBase {

    public static final int OP_TYPE_UNKNOWN = 0;
    public static final int OP_TYPE_ADJUST = 1;
    public static final int OP_TYPE_SELECT = 2;
    public static final int OP_TYPE_SET_NONE = 3;

    public int cattId;
    public boolean editKF;
    public long kfTime;
    public FilterParams origP;
    public FilterParams newP;
    public int opType;

    public UpdateAttFilterOp() {
    }

    public UpdateAttFilterOp(int cattId, boolean editKF, long kfTime, FilterParams origP, FilterParams newP, int opType) {
        this.cattId = cattId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origP = new FilterParams(origP);
        this.newP = new FilterParams(newP);
        this.opType = opType;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectResId() {
        HashSet<String> resId = new HashSet<>();
        // Both ids go into a HashSet, so when the original and new filters share an id only one
        // entry is returned.
        resId.add(origP.id);
        resId.add(newP.id);
        return resId;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setFilterParams(cattId, editKF, kfTime, new FilterParams(newP));
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setFilterParams(cattId, editKF, kfTime, new FilterParams(origP));
    }

    @Override
    public String opTipText(EditorSession session) {
        Context ctx = MyApplication.context;
        // The checks are ordered SET_NONE, then SELECT; OP_TYPE_ADJUST, OP_TYPE_UNKNOWN and any
        // other value use the progress text.
        if(opType == OP_TYPE_SET_NONE){
            return ctx.getString(R.string.rt);
        }else if(opType == OP_TYPE_SELECT){
            return ctx.getString(R.string.rs);
        }else {
            String fmt = ctx.getString(R.string.t8);
            // Progress is scaled by 100 and truncated with no clamp, so 0.756 gives 75 and 1.3
            // gives 130.
            return String.format(Locale.US, fmt, (int)(newP.progress * 100));
        }
    }
}
