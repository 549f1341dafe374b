/*
 * Undoable edit that switches the position interpolation settings of one keyframe on one clip. It
 * stores both the previous and the new function id and smooth flag. Execute applies the new pair
 * and undo reapplies the old pair through the same overlay editor call, keyed by clip id and
 * keyframe time. The op names no resources, so the three collect methods return fresh empty sets.
 * The tip text depends only on whether the smooth flag changed.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

/**
 * Op for update pos/area interpolation func of specified clip
 */
public class UpdateClipPosInterpolationOp extends OpBase {
    /**
     * Clip id and keyframe time together address the keyframe being changed; both are passed
     * unchanged to the overlay editor in execute and undo.
     */
    public int clipId;
    public long kfTime;
    public long origPosInterpolationFuncId;
    public boolean origPosInterpolationSmooth;
    public long newPosInterpolationFuncId;
    public boolean newPosInterpolationSmooth;

    /**
     * Leaves every field at its default (zero or false); the fields are public, so they can be
     * assigned afterwards.
     */
    public UpdateClipPosInterpolationOp() {
    }

    public UpdateClipPosInterpolationOp(int clipId, long kfTime, long origPosInterpolationFuncId, boolean origPosInterpolationSmooth, long newPosInterpolationFuncId, boolean newPosInterpolationSmooth) {
        this.clipId = clipId;
        this.kfTime = kfTime;
        this.origPosInterpolationFuncId = origPosInterpolationFuncId;
        this.origPosInterpolationSmooth = origPosInterpolationSmooth;
        this.newPosInterpolationFuncId = newPosInterpolationFuncId;
        this.newPosInterpolationSmooth = newPosInterpolationSmooth;
    }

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
        timeline.overlayEditor.setKeyFramePosInterpolation(clipId, kfTime, newPosInterpolationFuncId, newPosInterpolationSmooth);
    }

    @Override
    public String opTipText(EditorSession session) {
        // Chooses the first message whenever the smooth flag was toggled, even if the function id
        // changed too; when only the function id changed, the second message is returned.
        if (origPosInterpolationSmooth != newPosInterpolationSmooth) {
            return MyApplication.context.getString(R.string.r3);
        } else {
            return MyApplication.context.getString(R.string.r4);
        }
    }

    @Override
    public void undo(@NonNull EditorSession timeline) {
        timeline.overlayEditor.setKeyFramePosInterpolation(clipId, kfTime, origPosInterpolationFuncId, origPosInterpolationSmooth);
    }
}
