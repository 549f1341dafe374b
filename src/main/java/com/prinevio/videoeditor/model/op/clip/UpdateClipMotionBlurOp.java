/*
 * Sets motion blur on a clip by id to one of two stored flags, with the tip chosen by the new
 * flag.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

public class UpdateClipMotionBlurOp extends OpBase {
    public int              clipId;
    public boolean          origMotionBlurEnabled;
    public boolean          newMotionBlurEnabled;

    public UpdateClipMotionBlurOp() {}

    public UpdateClipMotionBlurOp(int clipId, boolean origMotionBlurEnabled, boolean newMotionBlurEnabled) {
        this.clipId = clipId;
        this.origMotionBlurEnabled = origMotionBlurEnabled;
        this.newMotionBlurEnabled = newMotionBlurEnabled;
    }

    @Override
    public String opTipText(EditorSession mgr) {
        // The tip follows newMotionBlurEnabled only; the original flag is not consulted.
        if (newMotionBlurEnabled) {
            return MyApplication.context.getString(R.string.rr);
        }
        else {
            return MyApplication.context.getString(R.string.rh);
        }
    }

    @Override
    public Set<String> collectResId() {
        // A fresh empty set on each call, so the op adds no resource ids.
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

    @Override
    public void execute(@NonNull EditorSession mgr) {
        // Sets the flag by clip id directly; no clip lookup is done here.
        mgr.overlayEditor.setMotionBlur(clipId, newMotionBlurEnabled);
    }

    @Override
    public void undo(@NonNull EditorSession mgr) {
        // Restores the recorded flag rather than toggling it, so running undo twice leaves the
        // same state.
        mgr.overlayEditor.setMotionBlur(clipId, origMotionBlurEnabled);
    }
}
