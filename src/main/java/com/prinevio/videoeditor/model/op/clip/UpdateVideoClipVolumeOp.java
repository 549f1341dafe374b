/*
 * Makes a volume or mute change on one video clip undoable, either for the whole clip or for the
 * keyframe at kfTime when editKF is set. execute applies newP and undo applies origP, both through
 * setVolume with the same editKF and kfTime. opType picks which tip text is shown.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.params.VolumeParams;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.feature.EditorSession;

public class UpdateVideoClipVolumeOp extends OpBase {
    public static final int OP_TYPE_VOLUME = 1;
    public static final int OP_TYPE_MUTE = 2;

    public UpdateVideoClipVolumeOp() {

    }

    public int clipId;
    public boolean editKF;
    public long kfTime;
    public VolumeParams origP;//may be kf's origP
    public VolumeParams newP;//may be kf's newP
    public int opType;

    @Override
    public void execute(@NonNull EditorSession session) {
        ClipBase clip = session.overlayEditor.getClip(clipId);
        // The cast throws ClassCastException if the id resolves to a clip that is not a VideoClip,
        // so the op must only be built for video clips.
        session.overlayEditor.setVolume((VideoClip) clip, editKF, kfTime, newP);
    }

    @Override
    public void undo(@NonNull EditorSession session) {
        ClipBase clip = session.overlayEditor.getClip(clipId);
        session.overlayEditor.setVolume((VideoClip) clip, editKF, kfTime, origP);
    }

    @Override
    public String opTipText(EditorSession session) {
        if (opType == OP_TYPE_MUTE) {
            // For mute ops the text depends on whether newP mutes or unmutes. Any opType other
            // than OP_TYPE_MUTE falls through to the volume text.
            return newP.mute ? MyApplication.context.getString(R.string.sd) : MyApplication.context.getString(R.string.sy);
        } else {
            // The volume is scaled to a percent and truncated by the int cast: 0.555 gives 55 and
            // 1.0 gives 100.
            return String.format(Locale.US, MyApplication.context.getString(R.string.tc), (int) (newP.volume * 100f));
        }
    }

    public UpdateVideoClipVolumeOp(int clipId, boolean editKF, long kfTime, VolumeParams origP, VolumeParams newP, int opType) {
        this.clipId = clipId;
        this.editKF = editKF;
        this.kfTime = kfTime;
        // Both params are stored as new VolumeParams instances built from the arguments, not the
        // argument objects themselves.
        this.origP = new VolumeParams(origP);
        this.newP = new VolumeParams(newP);
        this.opType = opType;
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
