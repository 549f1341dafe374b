package app.preview2;

import java.util.List;

import app.preview.PreviewPlayer;
import preview.PreviewController;

/**
 * One Runnable for several tasks; mode picks the branch and the types of target and arg.
 * 0: the media library's folders are loaded (MediaLibraryActivity.onFoldersLoaded). 1: a preview command (arg, a Runnable) runs on the controller's render thread once the renderer is prepared, then the frame at
 * the current position is drawn again. 3: the audio planner takes the changed clips (arg, a List).
 */
public final class ThumbListTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public ThumbListTask(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The media library's MediaStore query has finished (UI thread): build its pages
                // from the folder list.
                com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity.onFoldersLoaded(
                        (com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity) target, (List) arg);
                return;
            }
            case 1: {
                PreviewController controller = (PreviewController) target;
                Runnable command = (Runnable) arg;
                controller.renderThread.awaitReady();
                // The scene graph is built (in the current context) before the command reaches it,
                // also when no preview surface has come yet.
                controller.renderThread.handler.post(() -> {
                    controller.prepareSurface();
                    command.run();
                });
                controller.sendSeekMessage(controller.position, false, true);
                return;
            }
            case 3: {
                PreviewPlayer player = (PreviewPlayer) target;
                player.audioPlayer.refreshClips((List) arg);
                return;
            }
            default:
                throw new IllegalArgumentException("ThumbListTask mode " + mode);
        }
    }
}
