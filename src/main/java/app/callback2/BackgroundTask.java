/*
 * A Runnable that holds four unrelated jobs, where kind picks the branch run() takes and how
 * target, payload and extra are cast. The constructor arguments must therefore have the types that
 * kind expects, or run() throws ClassCastException. Kind 0 opens the transition menu for a clip
 * and signals through a boolean array. Kind 1 copies a picked font file into the document
 * directory and posts the path to the UI thread. Kind 2 sets a 3x3 matrix uniform and needs a
 * current GL context on the running thread. Any other kind decodes, rotates and crops the logo
 * mask image, then posts a UiTask after 160 ms.
 */
package app.callback2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.CompositionActivity.CompositionTimelineCallback;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

import app.assets.BitmapUtil;
import app.assets.MainThread;
import app.assets.ResultCallback;
import app.stock.StoragePaths;
import filter.GlFilter;
import files.AssetPaths;
import tasks.UiTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); values other than 0, 1 and 2 all go to the image branch.
     */
    public final int kind;
    /**
     * These three are untyped; their meaning and required type depend entirely on kind.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    public BackgroundTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CompositionTimelineCallback scan = (CompositionTimelineCallback) this.target;
                ClipBase clipBase = (ClipBase) this.payload;
                boolean[] handled = (boolean[]) this.extra;
                scan.openTransitionMenu(clipBase);
                // Scrolls to the middle of the transition at the clip's end, e.g. end time 10000
                // with duration 1000 gives 9500.
                scan.activity.timeLineView.scrollToTime(clipBase.getGlbEndTime() - (clipBase.transitionParams.duration / 2), true);
                scan.activity.timeLineView.refreshTimeline();
                scan.activity.refreshTimeViews();
                // Only the view whose clip id matches is selected, and every other one is
                // deselected, so a single transition stays highlighted.
                for (TimelineClipView v : scan.activity.timeLineView.clipViews) {
                    v.getTransitionsView().setSelected(v.getClipInfo().id == clipBase.id);
                }
                // Set after all UI updates, so whoever holds the array sees completion only once
                // the timeline is refreshed.
                handled[0] = true;
                return;
            }
            case 1: {
                SbtEditMenu sbtEditMenu = (SbtEditMenu) this.target;
                String uriString = (String) this.payload;
                String displayName = (String) this.extra;
                SbtEditMenu.FuncItem funcItem = SbtEditMenu.basicItem;
                Objects.requireNonNull(sbtEditMenu);
                Uri uri = Uri.parse(uriString);
                String fontPath = null;
                // fontPath stays null when the uri or display name is missing, the extension
                // doesn't match, or an IOException occurs. Null is still posted to the UI below.
                if (!(uri == null || TextUtils.isEmpty(displayName))) {
                    String fileName = new File(displayName).getName();
                    InputStream inputStream = null;
                    try {

                        String path = uri.getPath();  //  从内容地址中获取文件路径
                        // Takes the text after the last dot, e.g. "Roboto.TTF" gives "TTF", which
                        // is matched case-insensitively. A name without a dot yields the whole
                        // name.
                        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);

                        // 判断文件名后缀是否为 ttf/otf/ttc
                        if (!TextUtils.isEmpty(extension) && (extension.equalsIgnoreCase("ttf") || extension.equalsIgnoreCase("otf") || extension.equalsIgnoreCase("ttc")) && !TextUtils.isEmpty(path)) {
                            String targetPath = StoragePaths.getInstance().getDocumentDir() + fileName;
                            // An existing file with the same name is reused and not copied again,
                            // so two fonts sharing a file name resolve to the first copy.
                            if (!new File(targetPath).exists()) {
                                inputStream = MyApplication.context.getContentResolver().openInputStream(uri);
                                AssetPaths.copyToFile(inputStream, targetPath, true);
                            }
                            fontPath = targetPath;
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    } finally {
                        // 相关流关闭
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Posted whether or not a font was found, with fontPath possibly null.
                sbtEditMenu.activity.runOnUiThread(new androidx.browser.trusted.d_2(sbtEditMenu, fontPath, 2));
                return;
            }
            case 2: {
                GlFilter glFilter = (GlFilter) this.target;
                // payload is the uniform name and extra holds one 3x3 matrix of 9 floats, passed
                // untransposed.
                GLES20.glUniformMatrix3fv(glFilter.getUniformLocation((String) this.payload), 1, false, (float[]) this.extra, 0);
                return;
            }
            default: {
                HTLogoMaskActivity logoMaskActivity = (HTLogoMaskActivity) this.target;
                ImageView imageView = (ImageView) this.payload;
                ResultCallback resultCallback=(ResultCallback) this.extra;
                String fPath = logoMaskActivity.imagePath;
                int wInt = logoMaskActivity.targetSize.wInt();
                int hInt = logoMaskActivity.targetSize.hInt();

                // read image
                Bitmap bit;
                {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fPath, options);
                    int degree = BitmapUtil.readExifRotation(fPath);

                    // rotate
                    if (degree % 180 != 0) {
                        int tmp = options.outWidth;
                        options.outWidth = options.outHeight;
                        options.outHeight = tmp;
                    }
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    // Calculate ratios of height and width to requested height and width
                    int ratio;
                    // Example: 4000x3000 against a 1000x1000 target gives ratios 3 and 4, and the
                    // smaller one, 3, is used. A ratio that rounds to 0 is treated by
                    // BitmapFactory as 1, and the decoder may round the sample size down to a
                    // power of 2.
                    if (imageHeight>hInt || imageWidth>wInt) {
                        ratio=Math.round((float)imageHeight/(float)hInt);
                        int widthRatio=Math.round((float)imageWidth/(float)wInt);
                        ratio=Math.min(ratio, widthRatio);
                    }else {
                        ratio = 1;
                    }
                    options.inSampleSize = ratio;
                    options.inJustDecodeBounds = false;

                    boolean outOfMemory = false;
                    try {
                        bit = BitmapFactory.decodeFile(fPath, options);

                        // rotate image
                        if (bit!=null) {

                            // If rotating runs out of memory, the unrotated bitmap is kept. The
                            // old bitmap is recycled only when a new rotated one replaced it.
                            if (degree % 360 != 0) {
                                Bitmap oldBit = bit;
                                Matrix matrix = new Matrix();
                                matrix.postRotate(degree);
                                bit = null;

                                try {
                                    bit = Bitmap.createBitmap(oldBit, 0, 0, oldBit.getWidth(), oldBit.getHeight(), matrix, true);
                                } catch (OutOfMemoryError ex) {
                                    ex.printStackTrace();
                                }

                                if (bit==null) {
                                    bit = oldBit;
                                }

                                if (oldBit != bit) {
                                    oldBit.recycle();
                                }
                            }
                        }
                    } catch (OutOfMemoryError ex) {
                        bit = null;
                        outOfMemory = true;
                        ex.printStackTrace();
                        System.gc();
                    }

                    if (!outOfMemory) {

                        // crop and scale
                        int scaleMode = 5;
                        // bit can still be null here when decodeFile returned null without an
                        // error.
                        bit= BitmapUtil.scaleAndCrop(bit, wInt, hInt, scaleMode);

                    }
                }
                // The bitmap and a fresh identity Matrix are stored before the UiTask is posted,
                // so that task runs 160 ms later against this state.
                logoMaskActivity.bitmap = bit;
                logoMaskActivity.matrix = new Matrix();
                MainThread.postDelayed(new UiTask(logoMaskActivity, imageView,resultCallback, 2), 160);
                return;
            }
        }
    }
}
