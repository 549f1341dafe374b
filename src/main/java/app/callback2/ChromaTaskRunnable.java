/*
 * One Runnable runs one of three jobs, chosen by kind, and reads target, payload and extra as
 * different types for each job. Kind 0 clones the activity's project into a one-slot array and
 * then releases a latch, so a waiting thread can read the copy. Kind 1 tears down a preview
 * controller's render worker and audio executor, waits until both teardown tasks have counted down
 * a shared latch, and then posts an optional callback. Any other kind updates the chroma picker
 * and executes an undoable chroma op for the selected item. The caller must pass objects that
 * match the kind, or the casts throw ClassCastException.
 */
package app.callback2;

import android.os.Handler;
import android.os.HandlerThread;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.op.att.UpdateAttChromaOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipChromaOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.CanChroma;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

import egl.EglWorker;
import preview.PreviewController;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class ChromaTaskRunnable implements Runnable {

    /**
     * Kinds 0 and 1 have their own branches, and every other value takes the chroma branch.
     */
    public final int kind;

    /**
     * The activity, the preview controller or the composition view, depending on kind.
     */
    public final Object target;

    /**
     * The project slot array, the callback handler or the selected timeline item, depending on
     * kind.
     */
    public final Object payload;

    /**
     * The latch, the callback Runnable or the chroma params from before the edit, depending on
     * kind.
     */
    public final Object extra;

    public ChromaTaskRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CompositionActivity activity = (CompositionActivity) this.target;
                Project[] projectCache = (Project[]) this.payload;
                CountDownLatch latch = (CountDownLatch) this.extra;
                Objects.requireNonNull(activity);
                try {
                    // If cloning throws, the slot keeps its earlier value, so whoever waits on the
                    // latch must allow for that.
                    projectCache[0] = activity.projectSession.project.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // The countdown sits after the try, so a clone failure still wakes the waiting
                // thread.
                latch.countDown();
                break;
            case 1:
                PreviewController controller = (PreviewController) this.target;
                Handler handler = (Handler) this.payload;
                Runnable callback = (Runnable) this.extra;
                Objects.requireNonNull(controller);
                // The latch is kept in a one-element array so the tasks built below can share it.
                // It counts 2, one for the render-side task and one for the audio side, and stays
                // null when there is no callback to post, so nothing waits.
                CountDownLatch[] teardownLatch = {null};
                if (handler != null && callback != null) {
                    teardownLatch[0] = new CountDownLatch(2);
                }

                controller.renderThread.removeMessages(1001);
                EglWorker worker = controller.renderThread;
                DispatchRunnable2 controllerTask = new DispatchRunnable2(controller, teardownLatch, 4);
                worker.prepare();
                Handler realHandler = worker.handler;
                // If the post is refused, the task never runs and never counts down, so the count
                // is taken here to keep await below from blocking forever.
                if (!realHandler.post(controllerTask) && teardownLatch[0] != null) {
                    teardownLatch[0].countDown();
                }
                EglWorker renderThread = controller.renderThread;
                renderThread.released = true;
                Handler renderHandler = renderThread.handler;
                if (renderHandler != null) {
                    renderHandler.post(new androidx.core.widget.a_2(renderThread, 9));
                    renderThread.handler = null;
                }
                HandlerThread handlerThread = renderThread.thread;
                if (handlerThread != null) {
                    // quitSafely still handles messages already due, so the task posted above can
                    // run before the thread ends.
                    handlerThread.quitSafely();
                    renderThread.thread = null;
                }
                controller.renderThread = null;
                controller.eglCore = null;
                // The audio task is submitted before shutdown(), which still runs tasks already
                // queued. With no executor, the second count is taken directly.
                if (controller.audioExecutor != null) {
                    controller.audioExecutor.execute(new androidx.core.location.c_2(controller, teardownLatch, 3));
                    controller.audioExecutor.shutdown();
                    controller.audioExecutor = null;
                } else if (teardownLatch[0] != null) {
                    teardownLatch[0].countDown();
                }
                try {
                    if (teardownLatch[0] != null) {
                        // This blocks the calling thread until both teardown sides finish, so the
                        // callback runs only after teardown. An interrupt is rethrown unchecked,
                        // and the callback is then never posted.
                        teardownLatch[0].await();
                    }
                    if (handler != null && callback != null) {
                        handler.post(callback);
                    }

                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                break;
            default:
                CompositionView owner = (CompositionView) this.target;
                TimelineItemBase selectedItem = (TimelineItemBase) this.payload;
                ChromaParams oldChromaParams = (ChromaParams) this.extra;
                Objects.requireNonNull(owner);

                // With no selection or no previous params, nothing changes. The picker colour and
                // the op both use the item's current params, and the op keeps the old params next
                // to them.
                if (selectedItem != null && oldChromaParams != null) {
                    ChromaParams chromaParams = ((CanChroma) selectedItem).getChromaParams();
                    owner.chromaPickView.setColor(chromaParams.pickColor);
                    if (selectedItem instanceof CanChroma) {
                        // Attachments and clips need different op types; a chroma item that is
                        // neither gets no op.
                        if (selectedItem instanceof AttachmentBase) {
                            owner.opManager.execute(new UpdateAttChromaOp(selectedItem.id, oldChromaParams, chromaParams, 1));
                        } else if (selectedItem instanceof ClipBase) {
                            owner.opManager.execute(new UpdateClipChromaOp(selectedItem.id, oldChromaParams, chromaParams, 1));
                        }
                    }
                }
                break;
        }
    }

}
