package home;

import android.view.View;

import com.prinevio.videoeditor.activity.mediaselector.OnlineVideoPreviewActivity;

/**
 * Click listener that dispatches on mode. Mode 1: the back button of OnlineVideoPreviewActivity
 * leaves the preview.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public ClickHandler(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 1:
            default:
                ((OnlineVideoPreviewActivity) target).onBackPressed();
                break;
        }
    }
}
