package androidx.core.location;

import com.prinevio.videoeditor.activity.faq.FAQActivity;
import com.prinevio.videoeditor.activity.faq.FAQFolderView;
import com.prinevio.videoeditor.config.faq.FAQData;
import com.prinevio.videoeditor.config.faq.Model;

import android.text.TextUtils;

import java.util.List;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 2 FAQActivity (show the loaded FAQ entries, opening the one asked for), 3 preview
 * release (audio side), 4 PreviewPlayer render. Each part adds the case of its own class.
 */
public final class c_2 implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public c_2(Object target, Object arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2: {
                FAQActivity activity = (FAQActivity) target;
                String targetTitle = (String) arg;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                FAQFolderView folderView = activity.FAQFolderView;
                List<Model> models = FAQData.ins().getFAQList();
                folderView.setData(models);
                // The entry whose title was asked for is opened and scrolled to.
                for (int i = 0; i < folderView.data.size(); i++) {
                    Model model = folderView.data.get(i);
                    if (TextUtils.equals(model.title, targetTitle)) {
                        folderView.setCurSelected(model);
                        folderView.recyclerView.scrollToPosition(i);
                        break;
                    }
                }
                return;
            }
            case 3: {
                // PreviewController.release, audio side (ChromaTaskRunnable, on the audio
                // thread): the AudioTrack is freed, then this part's share of the release latch
                // counts down.
                preview.PreviewController controller = (preview.PreviewController) target;
                java.util.concurrent.CountDownLatch[] latch = (java.util.concurrent.CountDownLatch[]) arg;
                try {
                    if (controller.audioTrack != null) {
                        controller.audioTrack.release();
                        controller.audioTrack = null;
                    }
                } finally {
                    if (latch[0] != null) {
                        latch[0].countDown();
                    }
                }
                return;
            }
            case 4: {
                // PreviewPlayer.removeClips, audio side: the planner drops the clips and their
                // audio tracks.
                app.preview.PreviewPlayer player = (app.preview.PreviewPlayer) target;
                List<com.prinevio.videoeditor.model.project.clip.ClipBase> clips =
                        (List<com.prinevio.videoeditor.model.project.clip.ClipBase>) arg;
                app.preview.AudioPlanner planner = player.audioPlayer;
                for (com.prinevio.videoeditor.model.project.clip.ClipBase clip : clips) {
                    planner.project.clips.remove(clip);
                    planner.removeAudio(clip);
                }
                return;
            }
            case 5:
                // HTLogoMaskActivity: the masked picture could not be cut out; the mask stays open.
                ((com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog) arg).dismiss();
                return;
            default:
                throw new IllegalArgumentException("c_2 mode " + mode);
        }
    }
}
