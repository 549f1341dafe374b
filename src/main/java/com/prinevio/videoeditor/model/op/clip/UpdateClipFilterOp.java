/*
 * Applies or reverts a filter change on one clip by swapping between stored old and new
 * FilterParams; editKF and kfTime are passed along with them. opTipText names the kind of change
 * from opType, and collectResId reports both filter ids.
 */
package com.prinevio.videoeditor.model.op.clip;

import android.content.Context;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.FilterParams;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class UpdateClipFilterOp extends OpBase {
    public static final int OP_TYPE_UNKNOWN         = 0;
    public static final int OP_TYPE_ADJUST          = 1;
    public static final int OP_TYPE_SELECT          = 2;
    public static final int OP_TYPE_SET_NONE        = 3;

    public int              clipId;
    public boolean          editKF;
    public long             kfTime;
    public FilterParams     origFilterParams;
    public FilterParams     newFilterParams;
    public int              opType;

    public UpdateClipFilterOp() {}

    /**
     * Copies both params so the op's state stays separate from the caller's objects.
     */
    public UpdateClipFilterOp(int clipId, boolean editKF, long kfTime, FilterParams origFilterParams,
            FilterParams newFilterParams, int opType) {
        this.clipId = clipId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origFilterParams = new FilterParams(origFilterParams);
        this.newFilterParams = new FilterParams(newFilterParams);
        this.opType = opType;
    }

    @Override
    public String opTipText(EditorSession mgr) {
        Context ctx = MyApplication.context;
        // SET_NONE and SELECT get fixed strings; ADJUST, UNKNOWN and any other value fall through
        // to the formatted tip.
        if (opType == OP_TYPE_SET_NONE) {
            return ctx.getString(R.string.rt);
        } else if (opType == OP_TYPE_SELECT) {
            return ctx.getString(R.string.rs);
        } else {
            String tip = ctx.getString(R.string.t8);
            // progress is scaled to a percent and truncated toward zero, so 0.756 gives 75;
            // Locale.US keeps the digit format the same on every device locale.
            return String.format(Locale.US, tip, (int)(newFilterParams.progress * 100));
        }
    }

    @Override
    public Set<String> collectResId() {
        // A set, so identical old and new ids appear only once.
        HashSet<String> set = new HashSet<>();
        set.add(origFilterParams.id);
        set.add(newFilterParams.id);
        return set;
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
        // editKF and kfTime are passed here exactly as undo passes them, so both directions write
        // at the same keyframe time.
        mgr.overlayEditor.setClipFilter(clip, editKF, kfTime, newFilterParams);
    }

    @Override
    public void undo(@NonNull EditorSession mgr) {
        ClipBase clip = mgr.overlayEditor.getClipById(clipId);
        mgr.overlayEditor.setClipFilter(clip, editKF, kfTime, origFilterParams);
    }
}
