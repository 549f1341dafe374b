/*
 * Sets one transition after every clip except the last, then re-applies the saved times of locked
 * attachments. The constructor records each listed clip's current transition in list order, along
 * with copies of the locking maps. undo rebuilds a SparseArray from that record and passes it to
 * updateTransitions in a single call. execute and undo both end by calling applyAttachmentTimes
 * with the same saved maps. The resource ids cover the new transition and every saved one.
 */
package com.prinevio.videoeditor.model.op.clip;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.clip.MultiClipTransitionUpdatedEvent;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;

public class ApplyTransitionToAllOp extends OpBase {
    public TransitionParams newP;

    public Map<Integer, TransitionParams> origClipTranParamsMap;

    public Map<Integer, List<Integer>> lockingAttListMap;
    public Map<Integer, Long> lockClipSrcTimeMap;

    public ApplyTransitionToAllOp() {
    }

    /**
     * Each locking list is copied into a new ArrayList and the time map into a new HashMap, so
     * later changes to the caller's maps do not reach this op.
     */
    public ApplyTransitionToAllOp(@NonNull List<ClipBase> clipList, @NonNull TransitionParams newP,
                                  Map<Integer, List<Integer>> lockingAttMap,
                                  Map<Integer, Long> lockClipSrcTimeMap) {
        origClipTranParamsMap = new LinkedHashMap<>();
        for (ClipBase clip : clipList) {
            origClipTranParamsMap.put(clip.id, new TransitionParams(clip.transitionParams));
        }
        this.newP = new TransitionParams(newP);

        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> e : lockingAttMap.entrySet()) {
            lockingAttListMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.qx);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        SparseArray<TransitionParams> sparseArray = new SparseArray<>();
        // Each saved transition is copied again, so repeated undo never gives the record itself to
        // the editor.
        for (Map.Entry<Integer, TransitionParams> e : origClipTranParamsMap.entrySet()) {
            sparseArray.put(e.getKey(), new TransitionParams(e.getValue()));
        }
        session.overlayEditor.updateTransitions(sparseArray);
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        TransitionParams transitionParams = newP;
        List<ClipBase> clipList = session.overlayEditor.project.clips;
        int n = clipList.size();

        // The loop stops at n - 1. With four clips, only indexes 0, 1 and 2 get the transition.
        // With zero or one clip, nothing changes.
        for (int i = 0; i < n - 1; i++) {
            ClipBase clip = clipList.get(i);
            session.overlayEditor.setClipTransition(clip.id, transitionParams, false);
        }

        // Posted once after all clips are updated, not once per clip.
        MyApplication.eventBusDef().post(new MultiClipTransitionUpdatedEvent(null));

        // apply locked attachments
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
    }

    @Override
    public Set<String> collectResId() {
        Set<String> idSet = new HashSet<>();
        idSet.add(newP.id);
        for (TransitionParams ttp : origClipTranParamsMap.values()) {
            idSet.add(ttp.id);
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
