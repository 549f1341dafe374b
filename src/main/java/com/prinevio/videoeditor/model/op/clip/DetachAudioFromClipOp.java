/*
 * Records and replays moving a video clip's sound onto a separate attachment. Execute mutes the
 * clip unless it was already muted, adds a clone of the stored attachment and locks it to the
 * clip. Undo removes that attachment and restores the clip's original mute flag. Both directions
 * look the clip up again by clipId and do nothing when that id no longer names a VideoClip.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.params.VolumeParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

public class DetachAudioFromClipOp extends OpBase {
    public int clipId;

    /**
     * Mute flag the clip had before the op; execute skips muting when it is true, and undo
     * restores it.
     */
    public boolean origClipMute;

    public AttachmentBase att;

    public DetachAudioFromClipOp() {
    }

    public DetachAudioFromClipOp(int clipId, boolean origClipMute, AttachmentBase att) {
        this.clipId = clipId;
        this.origClipMute = origClipMute;
        try {
            // Cloned so later edits to the caller's attachment do not change what execute adds; a
            // clone failure surfaces as an unchecked RuntimeException.
            this.att = att.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String opTipText(EditorSession sessionEditor) {
         return MyApplication.context.getString(R.string.rf);
    }

    @Override
    public Set<String> collectResId() {
        Set<String> resIds = new HashSet<>();

        // A null set from the attachment is skipped, so the returned set is never null.
        Set<String> attResIds = att.collectResId();
        if(attResIds != null) {
            resIds.addAll(attResIds);
        }

        return resIds;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return att.collectThirdPartResUrl();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return att.collectHypeTextResId();
    }

    @Override
    public void execute(@NonNull EditorSession sessionEditor) throws CloneNotSupportedException {
        ClipBase destClip = sessionEditor.overlayEditor.getClipById(clipId);
        if (!(destClip instanceof VideoClip)) {
            return;
        }

        VideoClip videoClip = (VideoClip)destClip;
        if (!origClipMute) {
            VolumeParams volumeParams = new VolumeParams(videoClip.getVolumeParams());
            volumeParams.mute = true;
            sessionEditor.overlayEditor.setVolume(videoClip, false, 0, volumeParams);
        }

        // A fresh clone per run leaves the stored att untouched, so execute can run again after
        // undo; the lock here and the removal in undo both go through att.id.
        sessionEditor.filterEditor.addAttachment(att.clone(), true);
        sessionEditor.filterEditor.setLockState(att.id, true, videoClip.id);
    }

    @Override
    public void undo(@NonNull EditorSession sessionEditor) {
        ClipBase destClip = sessionEditor.overlayEditor.getClipById(clipId);
        if (!(destClip instanceof VideoClip)) {
            return;
        }

        VideoClip videoClip = (VideoClip)destClip;

        sessionEditor.filterEditor.removeAttachment(att.id, true);

        // Writes volume only when the flags differ, e.g. origClipMute false and the clip muted by
        // execute sets mute back to false.
        if (origClipMute != videoClip.volumeParams.mute) {
            VolumeParams volumeParams = new VolumeParams(videoClip.getVolumeParams());
            volumeParams.mute = origClipMute;
            sessionEditor.overlayEditor.setVolume(videoClip, false, 0, volumeParams);
        }
    }
}
