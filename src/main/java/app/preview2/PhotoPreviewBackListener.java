/*
 * Click listener that passes the click to the photo preview activity's back handling, the same
 * path as pressing back.
 */
package app.preview2;

import android.view.View;

import com.prinevio.videoeditor.activity.mediaselector.OnlinePhotoPreviewActivity;

public class PhotoPreviewBackListener implements View.OnClickListener {
    public final OnlinePhotoPreviewActivity activity;

    public PhotoPreviewBackListener(OnlinePhotoPreviewActivity activity){

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
