/*
 * Makes a speed change on one clip undoable. The constructor stores the clip id, the speed before
 * and after, and copies of the attachment lock maps. execute and undo each look the clip up by id
 * and set its speed through setClipStdSpeed with a null first argument. They then hand the same
 * two stored maps to applyAttachmentTimes.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateVideoClipSpeedOp extends OpBase {
    public UpdateVideoClipSpeedOp() {

    }

    public int clipId;
    public double origSpeed;
    public double newSpeed;
    public Map<Integer, List<Integer>> lockingAttListMap;
    public Map<Integer, Long> lockClipSrcTimeMap;

    @Override
    public void execute(@NonNull EditorSession session) {
        // The clip is looked up by id on every call; the op keeps no reference to a clip object.
        ClipBase clip = session.overlayEditor.getClip(clipId);
        session.overlayEditor.setClipStdSpeed(null, clip, newSpeed);

        // This runs after the speed change, so the attachment times are applied against the clip's
        // new timing.
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        ClipBase clip = session.overlayEditor.getClip(clipId);
        session.overlayEditor.setClipStdSpeed(null, clip, origSpeed);

        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
    }

    @Override
    public String opTipText(EditorSession session) {
        // Locale.US keeps any number formatting independent of the device locale. The speed is
        // scaled by 100, so 1.5 is passed as 150.0 and 0.25 as 25.0.
        return String.format(Locale.US, MyApplication.context.getString(R.string.ta), newSpeed * 100);
    }

    public UpdateVideoClipSpeedOp(int clipId, double origSpeed, double newSpeed,
                                  Map<Integer, List<Integer>> lockingAttListMap,
                                  Map<Integer, Long> lockClipSrcTimeMap) {
        this.clipId = clipId;
        this.origSpeed = origSpeed;
        this.newSpeed = newSpeed;
        // Each list is copied into a new ArrayList so the stored map keeps its own lists. A null
        // map argument throws NullPointerException.
        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry : lockingAttListMap.entrySet()) {
            ArrayList<Integer> lockingAttIdList = new ArrayList<>(entry.getValue());
            this.lockingAttListMap.put(entry.getKey(), lockingAttIdList);
        }

        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);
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
