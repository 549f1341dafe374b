/*
 * Replaces an attachment's whole SpeedParam and restores the previous one, with opType choosing
 * the tip text. The static doExecute applies a SpeedParam with any src object; execute calls it
 * with null, while undo calls setSpeedParam directly.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.SpeedParam;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateAttSpeedParamOp extends OpBase {
    public int attId;
    public SpeedParam origSpeed, newSpeed;
    public int opType;

    public UpdateAttSpeedParamOp() {}

    public UpdateAttSpeedParamOp(int attId, SpeedParam origSpeed, SpeedParam newSpeed, int opType) {
        this.attId = attId;
        this.origSpeed = new SpeedParam(origSpeed);
        this.newSpeed = newSpeed;
        this.opType = opType;
    }

    /**
     * Being static, it can be called without an op instance. It hands the editor a new SpeedParam
     * built from targetSpeed.
     */
    public static void doExecute(Object src, EditorSession session, int attId, SpeedParam targetSpeed) {
        session.filterEditor.setSpeedParam(src, attId, new SpeedParam(targetSpeed));
    }


    @Override
    public void execute(@NonNull EditorSession session) {
        doExecute(null, session, attId, newSpeed);
    }

    @Override
    public String opTipText(EditorSession session) {
        // opType 0 shows the formatted stdSpeed, and 1 picks a tip by speedType, giving an empty
        // string for any speedType other than 0 or 1. Types 2 and 3 have fixed strings, and any
        // other opType gives an empty tip.
        if (opType == 0) {
            String pat = MyApplication.context.getString(R.string.ta);
            return String.format(Locale.US, pat, newSpeed.stdSpeed);
        } else if (opType == 1) {
            // speedType 0 and 1 each have their own tip
            if (newSpeed.speedType == 0)
                return MyApplication.context.getString(R.string.sp);
            else if (newSpeed.speedType == 1)
                return MyApplication.context.getString(R.string.so);
            else
                return "";
        } else if (opType == 2) {
            return MyApplication.context.getString(R.string.r6);
        } else if (opType == 3) {
            return MyApplication.context.getString(R.string.r5);
        } else
            return "";
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        // Undo passes a new SpeedParam built from origSpeed, mirroring what doExecute does for the
        // new value.
        session.filterEditor.setSpeedParam(null, attId, new SpeedParam(origSpeed));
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
