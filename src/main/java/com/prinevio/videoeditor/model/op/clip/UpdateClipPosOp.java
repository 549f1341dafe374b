/*
 * Undoable edit that moves or resizes one clip by replacing the area inside its visibility
 * parameters. Execute and undo build the parameter object the same way and differ only in which
 * stored area they write into it. When a keyframe is edited, the base values come from the
 * keyframe at the stored time, with the clip's non-keyframe properties copied over. Otherwise they
 * come from the clip itself. The result goes to setClipPos together with the keyframe flag and
 * time.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;

/**
 * Update clip's pos and/or area
 */
public class UpdateClipPosOp extends OpBase {
    public int clipId;
    public boolean editKeyFrame;
    public long keyFrameTime;
    public AreaF origArea;
    public AreaF newArea;

    public UpdateClipPosOp() {
    }

    /**
     * Both areas are copied, so later changes to the caller's objects do not alter what execute
     * and undo apply.
     */
    public UpdateClipPosOp(int clipId, boolean editKeyFrame, long keyFrameTime, AreaF origArea, AreaF newArea) {
        this.clipId = clipId;
        this.editKeyFrame = editKeyFrame;
        this.keyFrameTime = keyFrameTime;
        this.origArea = new AreaF(origArea);
        this.newArea = new AreaF(newArea);
    }

    /**
     * Returns a fresh empty set on each call, as do the two collect methods below.
     */
    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession timeline) {
        final ClipBase item = timeline.overlayEditor.findClip(clipId);
        VisibilityParams vp;
        if (editKeyFrame) {
            // Starts from a copy of the keyframe's parameters and overlays the clip's properties
            // that are not keyframed; working on a copy leaves the keyframe itself untouched until
            // setClipPos applies the result.
            ClipBase keyFrame = TimelineEditor.getKeyFrame(item, keyFrameTime);
            vp = new VisibilityParams(keyFrame.getVisibilityParams());
            vp.copyNotKFProp(item.getVisibilityParams());
        } else {
            vp = new VisibilityParams(item.getVisibilityParams());
        }
        // Only the area is replaced; every other field keeps the value just copied.
        vp.area.copyValue(newArea);
        timeline.overlayEditor.setClipPos(null, item, editKeyFrame, keyFrameTime, vp);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.t3);
    }

    @Override
    public void undo(@NonNull EditorSession timeline) {
        final ClipBase item = timeline.overlayEditor.findClip(clipId);
        // Mirrors execute step for step, with the stored original area written in place of the new
        // one.
        final AreaF area = origArea;
        VisibilityParams vp;
        if (editKeyFrame) {
            ClipBase keyFrame = TimelineEditor.getKeyFrame(item, keyFrameTime);
            vp = new VisibilityParams(keyFrame.getVisibilityParams());
            vp.copyNotKFProp(item.getVisibilityParams());
        } else {
            vp = new VisibilityParams(item.getVisibilityParams());
        }

        vp.area.copyValue(area);
        timeline.overlayEditor.setClipPos(null, item, editKeyFrame, keyFrameTime, vp);
    }
}
