/*
 * Undoable move of a clip from prevIndex to targetIndex on the timeline. Undo moves it back, then
 * writes the transition params snapshotted at construction back to each clip by id.
 */
package com.prinevio.videoeditor.model.op.clip;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import app.feature.EditorSession;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoveClipIndexOp extends OpBase {
    public int targetIndex;
    public int prevIndex;

    /**
     * Clip id to a copy of that clip's transition params, one entry for every clip passed in, kept
     * in the order of the clips list.
     */
    public Map<Integer, TransitionParams> origClipTranParamsMap;


    public MoveClipIndexOp() {
    }

    public MoveClipIndexOp(int prevIndex, int targetIndex,List<ClipBase> clips ) {
        this.targetIndex = targetIndex;
        this.prevIndex = prevIndex;

        origClipTranParamsMap = new LinkedHashMap<>();
        for (ClipBase clip : clips) {
            origClipTranParamsMap.put(clip.id, new TransitionParams(clip.transitionParams)) ;
        }

    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectResId() {
        // The transition ids from the snapshot are reported as resource ids; a null map yields an
        // empty set.
        Set<String> res = new HashSet<>();
        if (origClipTranParamsMap != null) {
            for (TransitionParams param : origClipTranParamsMap.values()) {
                res.add(param.id);
            }

        }
        return res;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession e) {
        e.overlayEditor.moveClip(prevIndex, targetIndex);
    }

    @Override
    public String opTipText(EditorSession e) {
        // This move has no tip text.
        return "";
    }

    @Override
    public void undo(@NonNull EditorSession e) {
        e.overlayEditor.moveClip(targetIndex, prevIndex);
        if (origClipTranParamsMap != null) {
            // Built fresh on each undo, one new TransitionParams per snapshot entry keyed by clip
            // id, so the stored snapshot objects are not handed to the editor.
            SparseArray<TransitionParams> tp = new SparseArray<>();
            for (Map.Entry<Integer, TransitionParams> entry : origClipTranParamsMap.entrySet()) {
                tp.put(entry.getKey(),new TransitionParams(entry.getValue()));
            }
            e.overlayEditor.updateTransitions(tp);
        }

    }
}
