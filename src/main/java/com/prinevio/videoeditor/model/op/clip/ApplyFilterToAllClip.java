/*
 * Applies one filter setting to every clip in the project and, on undo, restores each clip's own
 * filter by clip id. The constructor deep-copies the new filter and each per-clip original. Every
 * apply passes another copy, so no two clips share one FilterParams object. The resource ids are
 * the new filter's id plus each saved original's id, so all of them are reported whether the op is
 * applied or undone.
 */
package com.prinevio.videoeditor.model.op.clip;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.FilterParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class ApplyFilterToAllClip extends OpBase {
    public FilterParams newFilterParams;

    public SparseArray<FilterParams> origClipFilterParamsSparseArray;

    public ApplyFilterToAllClip() {
    }

    public ApplyFilterToAllClip(FilterParams newFilterParams,
                                SparseArray<FilterParams> origClipFilterParamsSparseArray) {
        this.newFilterParams = new FilterParams(newFilterParams);
        this.origClipFilterParamsSparseArray = new SparseArray<>();
        int N = origClipFilterParamsSparseArray.size();
        for (int i = 0; i < N; ++i) {
            this.origClipFilterParamsSparseArray.put(origClipFilterParamsSparseArray.keyAt(i),
                    new FilterParams(origClipFilterParamsSparseArray.valueAt(i)));
        }
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        for (ClipBase orig : session.project.clips) {
            // undo and execute call setClipFilter with the same false and 0 arguments, so the two
            // directions differ only in the params they pass.
            session.overlayEditor.setClipFilter(orig, false, 0, new FilterParams(origClipFilterParamsSparseArray.get(orig.id)));
        }
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        for (ClipBase orig : session.project.clips) {
            session.overlayEditor.setClipFilter(orig, false, 0, new FilterParams(newFilterParams));
        }
    }

    @Override
    public Set<String> collectResId() {
        // For example, a new filter with id A over saved originals with ids B and A gives the set
        // {A, B}, because the HashSet drops the repeat.
        HashSet<String> idSet = new HashSet<>();
        idSet.add(newFilterParams.id);
        for (int i = 0; i < origClipFilterParamsSparseArray.size(); ++i) {
            idSet.add(origClipFilterParamsSparseArray.valueAt(i).id);
        }
        return idSet;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }
}
