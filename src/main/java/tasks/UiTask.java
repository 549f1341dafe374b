package tasks;

import android.widget.ImageView;

import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;

import app.assets.ResultCallback;

/**
 * Lambda holder posted to the UI thread: mode picks the body and the types its three captured
 * values are cast to.
 * Modes in use: 2 HTLogoMaskActivity + ImageView + ResultCallback (BackgroundTask has loaded the
 * picture into activity.bitmap/matrix for the target size: show it in the view).
 */
public final class UiTask implements Runnable {
    public final Object target;
    public final Object view;
    public final Object extra;
    public final int mode;

    public UiTask(Object target, Object view, Object extra, int mode) {
        this.target = target;
        this.view = view;
        this.extra = extra;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2: {
                HTLogoMaskActivity activity = (HTLogoMaskActivity) target;
                ImageView imageView = (ImageView) view;
                ResultCallback size = (ResultCallback) extra;
                if (activity.isFinishing() || activity.isDestroyed() || activity.bitmap == null) return;
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setImageBitmap(activity.bitmap);
                imageView.setImageMatrix(activity.matrix);
                return;
            }
            default:
                throw new IllegalArgumentException("UiTask mode " + mode);
        }
    }
}
