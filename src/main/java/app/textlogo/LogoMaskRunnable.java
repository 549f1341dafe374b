/*
 * Runs one of two jobs chosen by kind. Kind 0 builds the logo mask: it decodes the activity's
 * named mask picture from assets, turns it into an ARGB_8888 alpha mask, stores the result on the
 * activity, and on success posts LogoLayoutRunnable through MainThread. Any other kind switches an
 * AttachmentBubbleView between its line view and its background view.
 */
package app.textlogo;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import app.assets.BitmapUtil;
import app.assets.MainThread;

public final class LogoMaskRunnable implements Runnable {
    /**
     * Kind 0 expects an HTLogoMaskActivity in object, and any other value expects an
     * AttachmentBubbleView; the wrong type throws ClassCastException.
     */
    public final int kind;
    public final Object object;
    public final boolean visible;

    public LogoMaskRunnable(Object object, boolean visible, int kind) {
        this.kind = kind;
        this.object = object;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                HTLogoMaskActivity activity = (HTLogoMaskActivity) object;
                boolean isVisible = visible;
                Bitmap bitmap = null;
                try {
                    Bitmap source = BitmapUtil.decodeAsset("/maskPic/" + activity.maskName);
                    int width = source.getWidth();
                    int height = source.getHeight();
                    // Takes width*height ints. An OutOfMemoryError here is an Error, so the catch
                    // below turns it into a null mask.
                    int[] pixels = new int[(width * height)];
                    source.getPixels(pixels, 0, width, 0, 0, width, height);
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int index = (y * width) + x;
                            // white becomes transparent, everything else translucent black
                            if (pixels[index] == -1) {
                                pixels[index] = 0;
                            } else {
                                pixels[index] = -1073741824;
                            }
                        }
                    }
                    // The decoded source is recycled once its pixels are copied, before the result
                    // bitmap is allocated.
                    source.recycle();
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                } catch (Exception | Error e) {
                    // On any failure maskBitmap becomes null and no layout is posted.
                    bitmap = null;
                }
                activity.maskBitmap = bitmap;
                if (activity.maskBitmap != null) {
                    MainThread.postDelayed(new LogoLayoutRunnable(activity, isVisible), 0L);
                    return;
                }
                return;
            }
            default: {
                AttachmentBubbleView bubbleView = (AttachmentBubbleView) object;
                boolean isVisible = visible;
                // 4 is View.INVISIBLE and 0 is View.VISIBLE. An INVISIBLE bubble is left
                // untouched, while a GONE one passes this check.
                if (bubbleView.getVisibility() != 4) {
                    // true shows the line and the attachment bar and hides the background; false
                    // does the reverse. The bar is skipped when it is null.
                    bubbleView.bubbleLine.setVisibility(isVisible ? 0 : 4);
                    bubbleView.backgroundView.setVisibility(isVisible ? 4 : 0);
                    FrameLayout frameLayout = bubbleView.attachmentBar;
                    if (frameLayout != null) {
                        frameLayout.setVisibility(isVisible ? 0 : 4);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
