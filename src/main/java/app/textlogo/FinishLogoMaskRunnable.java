/*
 * Closes the logo-mask screen with a given image path. It dismisses the progress dialog, then
 * hands the path back in an Intent addressed to HTTextEditActivity, under the extra "imagePath",
 * and finishes the activity.
 */
package app.textlogo;

import android.content.Intent;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;

import dialog.SafeDialog;

/**
 * The fields are captured at construction so the runnable can be posted and run later.
 */
public final class FinishLogoMaskRunnable implements Runnable {
    public final HTLogoMaskActivity activity;
    public final String imagePath;
    public final HTCircleProgressDialog progressDialog;

    public FinishLogoMaskRunnable(HTLogoMaskActivity activity, HTCircleProgressDialog progressDialog, String imagePath) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.imagePath = imagePath;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HTLogoMaskActivity maskActivity = activity;
        SafeDialog dialog = progressDialog;
        String path = imagePath;
        dialog.dismiss();
        Intent intent = new Intent(maskActivity, HTTextEditActivity.class);
        intent.putExtra("imagePath", path);
        // -1 is Activity.RESULT_OK, so the caller's result handler gets a success code along with
        // the intent.
        maskActivity.setResult(-1, intent);
        maskActivity.finish();
    }
}
