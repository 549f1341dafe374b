/*
 * Applies or reverts an opacity value on one clip, with editKF and kfTime passed along, and builds
 * a tip that shows the new opacity as a whole number.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class UpdateClipOpacityOp extends OpBase {
    public int              clipId;
    public boolean          editKF;
    public long             kfTime;
    public float            origOpacity;
    /**
     * The tip scales this by 100, so 0.5 is shown as 50.
     */
    public float            newOpacity;

    public UpdateClipOpacityOp() {}

    public UpdateClipOpacityOp(int clipId, boolean editKF, long kfTime, float origOpacity, float newOpacity) {
        this.clipId = clipId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origOpacity = origOpacity;
        this.newOpacity = newOpacity;
    }

    @Override
    public String opTipText(EditorSession mgr) {
        String tip = MyApplication.context.getString(R.string.t9);
        // The cast truncates toward zero, so 0.999 gives 99; Locale.US fixes the digit format.
        return String.format(Locale.US, tip, (int)(newOpacity * 100));
    }

    @Override
    public Set<String> collectResId() {
        // A new empty set on each call, so the op adds no resource ids.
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
        ClipBase clip = mgr.overlayEditor.getClipById(clipId);
        // Looks up the clip on each call, so the op keeps only the id.
        mgr.overlayEditor.setClipOpacity(clip, editKF, kfTime, newOpacity);
    }

    @Override
    public void undo(@NonNull EditorSession mgr) {
        ClipBase clip = mgr.overlayEditor.getClipById(clipId);
        // Uses the same editKF and kfTime as execute, so undo writes origOpacity at the same
        // keyframe time.
        mgr.overlayEditor.setClipOpacity(clip, editKF, kfTime, origOpacity);
    }
}
