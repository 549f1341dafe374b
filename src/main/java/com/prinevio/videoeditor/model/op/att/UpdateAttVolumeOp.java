/*
 * Records a volume-parameter change on an attachment so it can be applied and undone. It also
 * builds a tip text that depends on which control made the change. Execute and undo each pass a
 * copy of newP or origP to the filter editor, along with the keyframe flag and time. opType
 * selects the tip: mute, fade in or fade out. The volume type and any other value both fall to the
 * default, which shows the volume as a percentage.
 */
package com.prinevio.videoeditor.model.op.att;

import androidx.annotation.NonNull;

import app.feature.EditorSession;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.params.VolumeParams;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 修改音量属性
 */
public class UpdateAttVolumeOp extends OpBase {
    /**
     * Values for opType; opTipText tests only mute, fade in and fade out, so OP_TYPE_VOLUME and
     * unknown values share the default branch.
     */
    public final static int OP_TYPE_VOLUME = 1;
    public final static int OP_TYPE_MUTE = 2;
    public final static int OP_TYPE_FADE_IN = 3;
    public final static int OP_TYPE_FADE_OUT = 4;

    public int attId;
    public boolean editKF;
    public long kfTime;
    /**
     * The constructor stores copies of both parameter objects, so later edits to the caller's
     * objects don't alter undo or redo.
     */
    public VolumeParams origP;
    public VolumeParams newP;
    public int opType;

    @Override
    public void execute(@NonNull EditorSession session) {
        session.filterEditor.setVolumeParams(attId, editKF, kfTime, new VolumeParams(newP));
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        session.filterEditor.setVolumeParams(attId, editKF, kfTime, new VolumeParams(origP));
    }

    public UpdateAttVolumeOp() {
    }

    public UpdateAttVolumeOp(int attId, boolean editKF, long kfTime, VolumeParams origP, VolumeParams newP, int opType) {
        this.attId = attId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        this.origP = new VolumeParams(origP);
        this.newP = new VolumeParams(newP);
        this.opType = opType;
    }

    @Override
    public String opTipText(EditorSession session) {
        if (opType == OP_TYPE_MUTE) {
            // The tip reflects the state after the change, with newP.mute choosing between two
            // strings.
            return newP.mute ? MyApplication.context.getString(R.string.sd) : MyApplication.context.getString(R.string.sy);
        } else if (opType == OP_TYPE_FADE_IN) {
            // fadeInDuration is divided by 1000 to give milliseconds, then printed as seconds and
            // three-digit milliseconds. For example, 1500000 gives "1.500" and 1050000 "1.050".
            // The fade-out branch works the same way.
            return String.format(Locale.US, MyApplication.context.getString(R.string.qy), formatFadeSeconds(newP.fadeInDuration));
        } else if (opType == OP_TYPE_FADE_OUT) {
            return String.format(Locale.US, MyApplication.context.getString(R.string.qz), formatFadeSeconds(newP.fadeOutDuration));
        } else {
            // The fraction is multiplied by 100 and cast, which truncates toward zero: 0.5 gives
            // 50 and 1.257 gives 125.
            return String.format(Locale.US, MyApplication.context.getString(R.string.tc), (int) (newP.volume * 100));
        }
    }

    /**
     * Integer division drops any sub-millisecond part, so 1500999 gives 1500 ms and then the text
     * "1.500".
     */
    private static String formatFadeSeconds(long durationUs) {
        long ms = durationUs / 1000;
        return String.format(Locale.US, "%d.%03d", ms / 1000, ms % 1000);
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
