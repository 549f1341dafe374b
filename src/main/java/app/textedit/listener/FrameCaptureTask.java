/*
 * Captures the animation view's current frame to a PNG named by fileIndex under the text
 * animation's app directory. It then counts down the shared latch and advances the progress
 * dialog. FrameRenderTask posts it after setting the frame.
 */
package app.textedit.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressView;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;

import app.assets.FileHelper;

import java.util.concurrent.CountDownLatch;

public final class FrameCaptureTask implements Runnable {
    public final HTTextEditActivity activity;
    public final int fileIndex;
    public final CountDownLatch latch;
    public final HTCircleProgressDialog progressDialog;
    public final int frame;

    public FrameCaptureTask(HTTextEditActivity activity, int fileIndex, CountDownLatch latch, HTCircleProgressDialog progressDialog, int frame) {
        this.activity = activity;
        this.fileIndex = fileIndex;
        this.latch = latch;
        this.progressDialog = progressDialog;
        this.frame = frame;
    }

    @Override
    public final void run() {
        // The bitmap is sized to the container, not the animation view, so the view draws into a
        // bitmap of the container's size.
        Bitmap bitmap = Bitmap.createBitmap(
                activity.container.getWidth(),
                activity.container.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        activity.animView.draw(canvas);

        FileHelper.saveBitmapPng(
                bitmap,
                FileHelper.getAppDir("textanim/" + activity.textAnimItem.id) + fileIndex + ".png"
        );
        bitmap.recycle();

        // Counted down after the file is written and the bitmap recycled, so a thread awaiting the
        // latch sees completed files.
        latch.countDown();

        // For example, frame 30 of 120 total frames gives 0.25.
        float progress = (float) frame / activity.animView.getTotalFrame();
        HTCircleProgressView progressView = progressDialog.HTCircleProgressView;
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }
}
