/*
 * Splits the sound of the video attachment open in the attachment edit menu into its own audio
 * attachment. It acts only when the attachment is a video mixer whose metadata says video with an
 * audio stream; otherwise only the row is refreshed. It mutes the source if needed, builds a
 * detached audio item starting where the video starts, copies trim, pitch and speed settings onto
 * it and adds it with AddAttOp. The menu's selectInTimeline flag then decides between selecting
 * the new item on the timeline and opening the audio edit menu on it.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.op.att.AddAttOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttVolumeOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.VideoDetachedAudio;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.feature.TimelineEditor;
import app.media2.MediaType;

public final class DetachAudioAction implements Runnable {
    public final SbtEditMenu.SbtEditFuncAdapter adapter;
    public final int position;

    public DetachAudioAction(SbtEditMenu.SbtEditFuncAdapter sbtEditFuncAdapter, int i) {
        this.adapter = sbtEditFuncAdapter;
        this.position = i;
    }

    @Override
    public final void run() {
        SbtEditMenu.SbtEditFuncAdapter sbtEditFuncAdapter = this.adapter;
        int i = this.position;
        // The tapped row is refreshed even when the attachment turns out not to qualify.
        sbtEditFuncAdapter.notifyItemChanged(i);
        SbtEditMenu sbtEditMenu = sbtEditFuncAdapter.menu;
        AttachmentBase attachmentBase = sbtEditMenu.currentAttachment;
        if (attachmentBase instanceof VideoMixer) {
            VideoMixer videoMixer = (VideoMixer) attachmentBase;
            MediaMetadata mediaMetadata = videoMixer.getMediaMetadata();
            if (mediaMetadata.mediaType == MediaType.VIDEO && mediaMetadata.hasAudio) {
                // mute the video's own sound before adding it as a separate audio track
                VolumeParams volumeParams = videoMixer.getVolumeParams();
                // The mute op is skipped when the video is already muted, so no op with equal old
                // and new values is executed.
                if (!volumeParams.mute) {
                    VolumeParams volumeParams2 = new VolumeParams(volumeParams);
                    volumeParams2.mute = true;
                    // The volume op uses the menu's keyframe flag and time, with separate old and
                    // new copies of the params.
                    sbtEditMenu.opManager.execute(new UpdateAttVolumeOp(sbtEditMenu.currentAttachment.id, sbtEditMenu.keyFrameSelected, sbtEditMenu.keyFrameTimeUs, volumeParams, volumeParams2, 2));
                }
                // The audio starts at the video's global begin time and then takes the same source
                // trim, so both cover the same span of the media.
                VideoDetachedAudio audio = sbtEditMenu.editor.filterEditor.createVideoDetachedAudio(mediaMetadata, sbtEditMenu.currentAttachment.glbBeginTime);
                TimelineItemBase timelineItemBase = sbtEditMenu.currentAttachment;
                audio.srcStartTime = timelineItemBase.srcStartTime;
                audio.srcEndTime = timelineItemBase.srcEndTime;
                // Pitch handling on speed change follows the video's own setting.
                audio.volumeParams.changePitchWhenAudioSpeedChanged = ((VideoMixer) timelineItemBase).volumeParams.changePitchWhenAudioSpeedChanged;
                SpeedParam speedParam = audio.getSpeedParam();
                speedParam.copyValue(((VideoMixer) sbtEditMenu.currentAttachment).getSpeedParam());
                // After the full copy of the video's speed settings, speedType is forced to 0 and
                // stdSpeed is replaced with the ratio getSpeedRatio computes for the video.
                speedParam.speedType = 0;
                speedParam.stdSpeed = TimelineEditor.getSpeedRatio(sbtEditMenu.currentAttachment);
                sbtEditMenu.opManager.execute(new AddAttOp(audio));
                if (sbtEditMenu.selectInTimeline) {
                    sbtEditMenu.hide();
                    // The new item is looked up by id after execute, and the audio menu path casts
                    // that result to Audio.
                    AttachmentBase attachment = sbtEditMenu.editor.filterEditor.getById(audio.id);
                    sbtEditMenu.activity.timeLineView.selectAttachment(attachment);
                } else {
                    sbtEditMenu.activity.getAudioEditMenu().setAudio(sbtEditMenu.opManager, sbtEditMenu.editor, (Audio) sbtEditMenu.editor.filterEditor.getById(audio.id));
                    sbtEditMenu.activity.getAudioEditMenu().show();
                }
            }
        }
    }
}
