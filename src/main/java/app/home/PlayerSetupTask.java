package app.home;

import android.view.View;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.player.DecoderPlayer;
import app.preview.PreviewPlayer;
import app.window.StatusBarUtils;
import render.FrameListener;
import render.GLRenderer;
import signals.PlayerRef;

import java.util.List;

/**
 * One Runnable for several (target, argument) tasks, chosen by mode.
 * 0: MainActivity and its decor view: full screen once the decor view is laid out.
 * 1: a GLRenderer and the MediaMetadata to play: opens the video player on the renderer's player thread.
 * 2: a PreviewPlayer and attachment copies: hands them to its timeline renderer (render thread).
 * 3: a Consumer of int[] and a sampled colour: delivers it.
 */
public final class PlayerSetupTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public PlayerSetupTask(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (mode) {
            case 0: {
                MainActivity a = (MainActivity) target;
                if (!a.isFinishing()) {
                    StatusBarUtils.setImmersive(a.getWindow(), true);
                }
                break;
            }
            case 1: {
                GLRenderer r = (GLRenderer) target;
                MediaMetadata m = (MediaMetadata) arg;
                DecoderPlayer p = new DecoderPlayer();
                p.setDataSource(m.filePath);
                p.setSurface(r.surface);
                r.surfaceTexture.setOnFrameAvailableListener(new FrameListener(r), r.notifyHandler);
                r.playerHolder = new PlayerRef(p);
                if (!p.isReady()) {
                    r.errors.add(new IllegalStateException("open failed " + m.filePath));
                }
                break;
            }
            case 2: {
                PreviewPlayer player = (PreviewPlayer) target;
                for (AttachmentBase a : (List<AttachmentBase>) arg) {
                    player.timelinePlayer.setAttachment(a);
                }
                break;
            }
            default: {
                ((Consumer<int[]>) target).accept((int[]) arg);
                break;
            }
        }
    }
}
