/*
 * Undoable move of a clip between two timeline indices that also carries attachment state. Execute
 * moves the clip and applies the stored attachment lock lists and source times. Undo moves it
 * back, restores every saved clip transition by id, and applies the same attachment maps again.
 */
package com.prinevio.videoeditor.model.op.clip;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import app.feature.EditorSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoveClipIndexOp2 extends OpBase {
    public int targetIndex;
    public int prevIndex;

    public Map<Integer, TransitionParams> origClipTranParamsMap;

    /**
     * Attachment ids are copied list by list at construction.
     */
    public Map<Integer, List<Integer>> lockingAttListMap; // k-v: splitClipId - l_ids
    /**
     * Attachment id to its source time on the locking clip.
     */
    public Map<Integer, Long> lockClipSrcTimeMap;

    public MoveClipIndexOp2() {
    }

    public MoveClipIndexOp2(int prevIndex, int targetIndex, List<ClipBase> clips, Map<Integer, List<Integer>> lAtts, Map< Integer, Long > lInfo) {
        // All inputs are copied so later edits by the caller leave the snapshot unchanged; a null
        // lAtts or lInfo throws NullPointerException.
        this.targetIndex = targetIndex;
        this.prevIndex = prevIndex;

        origClipTranParamsMap = new LinkedHashMap<>();
        for (ClipBase clip : clips) {
            origClipTranParamsMap.put(clip.id, new TransitionParams(clip.transitionParams));
        }

        lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry: lAtts.entrySet()) {
            List<Integer> attIds = new ArrayList<>(entry.getValue());
            lockingAttListMap.put(entry.getKey(), attIds);
        }

        lockClipSrcTimeMap = new HashMap<>(lInfo);
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectResId() {
        // Transition ids from the snapshot are reported as resource ids.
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
        // Runs after the move, against the new clip order.
        e.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
    }

    @Override
    public String opTipText(EditorSession e) {
        // Tip text comes from a string resource.
        return MyApplication.context.getString(R.string.sa);
    }

    @Override
    public void undo(@NonNull EditorSession e) {
        e.overlayEditor.moveClip(targetIndex, prevIndex);
        if (origClipTranParamsMap != null) {
            // Fresh copies keyed by clip id, so the editor never receives the stored snapshot
            // objects.
            SparseArray<TransitionParams> tp = new SparseArray<>();
            for (Map.Entry<Integer, TransitionParams> entry : origClipTranParamsMap.entrySet()) {
                tp.put(entry.getKey(),new TransitionParams(entry.getValue()));
            }
            e.overlayEditor.updateTransitions(tp);
        }
        // The same maps as in execute are applied here, after the transitions are restored.
        e.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
    }
}
