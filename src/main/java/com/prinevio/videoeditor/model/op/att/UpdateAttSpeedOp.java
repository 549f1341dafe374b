/*
 * Sets an attachment's standard speed and reverts it, calling filterEditor.setStdSpeed with a null
 * src in both directions. The tip shows the new speed.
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

public class UpdateAttSpeedOp extends OpBase {
    public int attId;
    public double origSpeed, newSpeed;

    public UpdateAttSpeedOp() {}

    public UpdateAttSpeedOp(int attId, double origSpeed, double newSpeed) {
        this.attId = attId;
        this.origSpeed = origSpeed;
        this.newSpeed = newSpeed;
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setStdSpeed(null, attId, newSpeed);
    }

    @Override
    public String opTipText(EditorSession session) {
        String pat = MyApplication.context.getString(R.string.ta);
        // Formatting uses Locale.US, so the decimal separator does not follow the device locale.
        // For example, if the pattern holds %.1f, a speed of 1.5 prints as 1.5, not 1,5.
        return String.format(Locale.US, pat, newSpeed);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setStdSpeed(null, attId, origSpeed);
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
