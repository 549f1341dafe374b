package app.home;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import app.preview.PreviewPlayer;

/**
 * Preview command (mode 2): drops the attachment (target PreviewPlayer, arg the attachment's copy)
 * from the timeline renderer.
 */
public final class DeleteAttachmentTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public DeleteAttachmentTask(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        PreviewPlayer player = (PreviewPlayer) target;
        player.timelinePlayer.removeAttachment((AttachmentBase) arg);
    }
}
