/*
 * Center-crops one clip's area against the project's preview size and clears its rotation. The
 * change applies either to the clip itself or to its key frame at a given time. execute copies the
 * current params, or the key frame's params merged with the clip's own, and resizes the area with
 * centerCrop at its own aspect. It then writes the result through setClipPos. undo builds params
 * the same way but copies the saved area into them. Only the area is saved, so the other params
 * stay as they are at undo time.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;
import app.feature.TimelineEditor;
import app.timeline3.ClipManager;

public class ClipCropCenterCropOp extends OpBase {
    public int clipId;
    public boolean editKeyFrame;
    public long keyFrameTime;
    /**
     * A copy of the area taken before the crop; undo writes it back.
     */
    public AreaF origAreaF;

    public ClipCropCenterCropOp() {
    }

    public ClipCropCenterCropOp(int clipId, boolean editKeyFrame, long keyFrameTime, AreaF areaF) {
        this.clipId = clipId;
        this.editKeyFrame = editKeyFrame;
        this.keyFrameTime = keyFrameTime;
        this.origAreaF = new AreaF(areaF);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.r_);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        ClipBase itemToHandle = session.overlayEditor.findClipById(clipId);
        VisibilityParams vp;
        if (editKeyFrame) {
            ClipBase kfc = TimelineEditor.getKeyFrame(itemToHandle, keyFrameTime);
            vp = new VisibilityParams(kfc.getVisibilityParams());
        } else {
            vp = new VisibilityParams(itemToHandle.getVisibilityParams());
        }
        vp.area.copyValue(origAreaF);
        session.overlayEditor.setClipPos(null, itemToHandle, editKeyFrame, keyFrameTime, vp);
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        ClipBase kfc;
        ClipBase itemToHandle = session.overlayEditor.findClipById(clipId);
        ClipManager clipManager = session.overlayEditor;
        boolean isKeyFrame = editKeyFrame;
        long keyFrameTime = this.keyFrameTime;

        VisibilityParams vp;
        if (!isKeyFrame) {
            vp = new VisibilityParams(itemToHandle.getVisibilityParams());
        } else {
            // If no key frame exists at keyFrameTime, execute returns and changes nothing.
            kfc = (ClipBase) itemToHandle.keyFrameInfo.get(keyFrameTime);
            if (kfc == null) {
                return;
            }
            vp = new VisibilityParams(kfc.getVisibilityParams());
            // Fills the copied key frame params from the clip's own params through copyNotKFProp
            // before cropping; the undo path does not take this step.
            vp.copyNotKFProp(itemToHandle.getVisibilityParams());
        }
        Project prj = clipManager.project;
        // The area's own aspect is passed in, so the crop keeps its shape and changes only size
        // and placement within the prw by prh frame.
        vp.area.centerCrop(prj.prw, prj.prh, vp.area.aspect());
        vp.area.setRotation(0);
        clipManager.setClipPos(null, itemToHandle, isKeyFrame, keyFrameTime, vp);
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
