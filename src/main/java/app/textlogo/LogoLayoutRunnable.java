/*
 * Lays out the logo-mask screen from the activity's maskBitmap. It fits the mask into the
 * container at its aspect ratio, stores the fitted rectangle as maskRect, and derives imageScale
 * for the picked image. It then sizes the mask view, moves the bottom bar below the mask, resets
 * the image matrix and may shift it, and places two translucent covers over the container space
 * outside the mask. The container must already have its measured size and maskBitmap must be set;
 * any exception is printed and the remaining steps are skipped.
 */
package app.textlogo;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;

import app.assets.CurveSet;

public final class LogoLayoutRunnable implements Runnable {
    public final HTLogoMaskActivity activity;
    public final boolean visible;

    public LogoLayoutRunnable(HTLogoMaskActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HTLogoMaskActivity maskActivity = activity;
        // visible decides whether an image wider than the mask is shifted left after the matrix
        // reset.
        boolean shift = visible;
        try {
            float maskRatio = ((float) maskActivity.maskBitmap.getWidth()) / ((float) maskActivity.maskBitmap.getHeight());
            float containerRatio = ((float) maskActivity.binding.container.getWidth()) / ((float) maskActivity.binding.container.getHeight());
            // Width fit is the default. For example, a 200x100 mask (ratio 2) in a 1080x1920
            // container (ratio 0.5625) gives width 1080, height 540, top (1920-540)/2 = 690 and
            // left 0.
            int maskWidth = maskActivity.binding.container.getWidth();
            int maskHeight = (int) (((float) maskWidth) / maskRatio);
            int top = (maskActivity.binding.container.getHeight() - maskHeight) / 2;
            int left = 0;
            // container wider than the mask: fit to height and center horizontally
            if (containerRatio > maskRatio) {
                // For example, a 1x1 mask in a 1080x720 container gives height 720, width 720,
                // left (1080-720)/2 = 180 and top 0.
                maskHeight = maskActivity.binding.container.getHeight();
                maskWidth = (int) (maskRatio * ((float) maskHeight));
                left = (maskActivity.binding.container.getWidth() - maskWidth) / 2;
                top = 0;
            }
            maskActivity.maskRect = new CurveSet(left, top, maskWidth, maskHeight);
            Bitmap bitmap = maskActivity.imageBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                // The image is scaled so that one side fills maskRect: the width when the mask is
                // wider than the image, otherwise the height. For example, a 1080-wide rect and a
                // 540x1080 image (ratio 0.5 < 2) give imageScale 1080/540 = 2.0.
                if (maskRatio > ((float) bitmap.getWidth()) / ((float) bitmap.getHeight())) {
                    maskActivity.imageScale = (((float) maskActivity.maskRect.width) * 1.0f) / ((float) bitmap.getWidth());
                } else {
                    maskActivity.imageScale = (((float) maskActivity.maskRect.height) * 1.0f) / ((float) bitmap.getHeight());
                }
            }
            RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(maskWidth, maskHeight);
            maskParams.leftMargin = left;
            maskParams.topMargin = top;
            maskActivity.binding.maskImageView.setLayoutParams(maskParams);
            maskActivity.binding.maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskActivity.binding.maskImageView.setImageBitmap(maskActivity.maskBitmap);
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) maskActivity.binding.bottomBar.getLayoutParams();
            // The bottom bar sits 20 pixels below the mask's bottom edge.
            bottomParams.topMargin = top + maskHeight + 20;
            maskActivity.binding.bottomBar.setLayoutParams(bottomParams);
            // The shift below is posted after this reset, so it adds to whatever the reset leaves
            // in imageMatrix.
            maskActivity.resetImageMatrix();
            // This needs imageBitmap whenever shift is true. The offset is half the width gained
            // through fillScale: a width of 1000 at fillScale 1.5 gives (1500-1000)/2 = 250, a
            // translation of 250 to the left.
            if (shift && ((float) maskActivity.imageBitmap.getWidth()) / ((float) maskActivity.imageBitmap.getHeight()) > ((float) maskActivity.maskBitmap.getWidth()) / ((float) maskActivity.maskBitmap.getHeight())) {
                float offset = ((((float) maskActivity.imageBitmap.getWidth()) * maskActivity.fillScale) - ((float) maskActivity.imageBitmap.getWidth())) / 2.0f;
                maskActivity.imageMatrix.postTranslate(-offset, 0.0f);
                maskActivity.binding.touchImageView.setImageMatrix(maskActivity.imageMatrix);
            }
            // The two cover views are created on the first run only; later runs just replace their
            // layout params.
            if (maskActivity.coverStart == null) {
                maskActivity.coverStart = new RelativeLayout(maskActivity);
                maskActivity.coverStart.setBackgroundColor(-1073741824);
                maskActivity.binding.container.addView(maskActivity.coverStart);
                maskActivity.coverEnd = new RelativeLayout(maskActivity);
                maskActivity.coverEnd.setBackgroundColor(-1073741824);
                maskActivity.binding.container.addView(maskActivity.coverEnd);
            }
            if (containerRatio > maskRatio) {
                // The side covers fill the left gap and the span from the mask's right edge to the
                // container's edge; in the 1080x720 example both are 180 wide.
                RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(left, maskHeight);
                RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(maskActivity.binding.container.getWidth() - left - maskWidth, maskActivity.binding.container.getHeight());
                startParams.leftMargin = 0;
                startParams.topMargin = 0;
                endParams.leftMargin = left + maskWidth;
                endParams.topMargin = 0;
                maskActivity.coverStart.setLayoutParams(startParams);
                maskActivity.coverEnd.setLayoutParams(endParams);
            } else {
                // Top and bottom covers span maskWidth, which in this branch equals the container
                // width.
                RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(maskWidth, top);
                RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(maskWidth, maskActivity.binding.container.getHeight() - top - maskHeight);
                startParams.leftMargin = 0;
                startParams.topMargin = 0;
                endParams.leftMargin = 0;
                endParams.topMargin = top + maskHeight;
                maskActivity.coverStart.setLayoutParams(startParams);
                maskActivity.coverEnd.setLayoutParams(endParams);
            }
            // The dialog is dismissed only when every step above succeeds.
            if (maskActivity.progressDialog != null) {
                maskActivity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
