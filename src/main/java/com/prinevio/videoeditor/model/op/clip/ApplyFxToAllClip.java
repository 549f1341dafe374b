/*
 * Applies one effect setting to every clip in the project and, on undo, puts each clip's own
 * effect back by clip id. The new params and each saved original are copied at construction, and
 * each apply gives setClipFx another copy, so clips never share one FxParams object. No resources
 * are reported, so the collectors return empty sets.
 */
package com.prinevio.videoeditor.model.op.clip;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.FxParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class ApplyFxToAllClip extends OpBase {
    public FxParams newParams;

    public SparseArray<FxParams> origClipParamsSparseArray;

    public ApplyFxToAllClip() {
    }

    public ApplyFxToAllClip(FxParams newParams, SparseArray<FxParams> origClipParamsSparseArray) {
        this.newParams = new FxParams(newParams);
        this.origClipParamsSparseArray = new SparseArray<>();
        int N = origClipParamsSparseArray.size();
        for (int i = 0; i < N; ++i) {
            this.origClipParamsSparseArray.put(origClipParamsSparseArray.keyAt(i),
                    new FxParams(origClipParamsSparseArray.valueAt(i)));
        }
    }

    @Override
    public String opTipText(EditorSession session) {
        return "";
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // Undo walks the clips present now, not the saved keys, so it needs an entry in the saved
        // array for every current clip id.
        for (ClipBase orig : session.project.clips) {
            session.overlayEditor.setClipFx(orig, new FxParams(origClipParamsSparseArray.get(orig.id)));
        }
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        for (ClipBase orig : session.project.clips) {
            session.overlayEditor.setClipFx(orig, new FxParams(newParams));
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
}
