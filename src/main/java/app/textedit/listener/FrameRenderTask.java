/*
 * Moves the animation view to one frame, then posts a FrameCaptureTask onto the view's queue to
 * save it, passing the latch and progress dialog through.
 */
package app.textedit.listener;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;

import java.util.concurrent.CountDownLatch;

public final class FrameRenderTask implements Runnable {
    public final HTTextEditActivity activity;
    public final int frame;
    public final int fileIndex;
    public final CountDownLatch latch;
    public final HTCircleProgressDialog progressDialog;

    public FrameRenderTask(HTTextEditActivity activity, int frame, int fileIndex, CountDownLatch latch, HTCircleProgressDialog progressDialog) {
        this.activity = activity;
        this.frame = frame;
        this.fileIndex = fileIndex;
        this.latch = latch;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        activity.animView.setCurrentFrame(frame);
        activity.animView.invalidate();

        // The capture runs on a later pass of the view's message queue and draws the view itself,
        // so it saves the frame set here.
        activity.animView.post(new FrameCaptureTask(
                activity,
                fileIndex,
                latch,
                progressDialog,
                frame
        ));
    }
}
