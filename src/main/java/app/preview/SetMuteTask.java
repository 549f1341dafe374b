/*
 * Sets the project-wide mute flag, then rebuilds every clip and attachment track, because
 * buildAudioParams reads the flag when computing volumes. Setting the flag after the refresh would
 * leave the mixer on the old volumes. Audio (music) items ignore this flag.
 */
package app.preview;

import com.prinevio.videoeditor.model.project.Project;

public final class SetMuteTask implements Runnable {

    private final PreviewPlayer owner;
    private final boolean mute;


    @Override
    public final void run() {
        final PreviewPlayer owner = this.owner;
        boolean mute = this.mute;

        AudioPlanner planner = owner.audioPlayer;
        Project project = planner.project;
        project.mute = mute;

        // 提交所有音量更改
        planner.refreshClips(project.clips);
        planner.refreshAttachments(planner.project.attachments);
    }

    public SetMuteTask(PreviewPlayer owner, boolean mute) {
        this.owner = owner;
        this.mute = mute;
    }
}
