/*
 * Changes an attachment's opacity, either on the attachment or at a keyframe time, keeping the old
 * and new values so execute and undo each make one setOpacity call on filterEditor. The tip shows
 * the new opacity as a percentage.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttOpacityOp extends OpBase {
    public int cattId;
    public boolean editKF;
    public long kfTime;
    /**
     * Opacity values are fractions; the tip multiplies them by 100.
     */
    public float origOpacity, newOpacity;

    public UpdateAttOpacityOp() {}

    public UpdateAttOpacityOp(int cattId, boolean editKF, long kfTime, float origOpacity, float newOpacity) {
        this.cattId = cattId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origOpacity = origOpacity;
        this.newOpacity = newOpacity;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setOpacity(cattId, editKF, kfTime, newOpacity);
    }

    @Override
    public String opTipText(EditorSession session) {
        String pat = MyApplication.context.getString(R.string.t9);
        // The value is scaled and truncated to a whole percentage, then formatted with Locale.US.
        // For example, 0.755 becomes 75 and 1.0 becomes 100.
        return String.format(Locale.US, pat, (int) (newOpacity * 100));
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setOpacity(cattId, editKF, kfTime, origOpacity);
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<Integer>();
    }

    @Override
    public Set<String> collectResId() {
        return new HashSet<String>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<String>();
    }
}
