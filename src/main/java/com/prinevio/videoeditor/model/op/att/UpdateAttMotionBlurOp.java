/*
 * Switches motion blur on or off for one attachment and keeps the previous flag so undo can put it
 * back. Both directions call filterEditor.setMotionBlurEnabled with the attachment id.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttMotionBlurOp extends OpBase {
    public int attId;
    public boolean origMotionBlurEnabled;
    public boolean newMotionBlurEnabled;

    public UpdateAttMotionBlurOp() {}

    public UpdateAttMotionBlurOp(int attId, boolean origMotionBlurEnabled, boolean newMotionBlurEnabled) {
        this.attId = attId;
        this.origMotionBlurEnabled = origMotionBlurEnabled;
        this.newMotionBlurEnabled = newMotionBlurEnabled;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setMotionBlurEnabled(attId, newMotionBlurEnabled);
    }

    @Override
    public String opTipText(EditorSession session) {
        // The tip follows the new flag: rr when enabling, rh when disabling.
        return newMotionBlurEnabled ? MyApplication.context.getString(R.string.rr):
                MyApplication.context.getString(R.string.rh);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // Undo writes back the recorded flag rather than the inverse of newMotionBlurEnabled, so
        // an op whose two flags are equal leaves the value unchanged either way.
        session.filterEditor.setMotionBlurEnabled(attId, origMotionBlurEnabled);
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
