/*
 * Plays a PNG frame sequence that reuses its first 70 images and draws it over one centered text
 * layer that slides horizontally. onDraw draws the text first, offset by offsetCurve, and then the
 * sequence bitmap, which showFrame loads through loadFrame. The first decoded frame records
 * bitmapWidth and bitmapHeight and calls notifyChanged. notifyChanged sets maxWidth and maxHeight
 * and writes the start and end values of the two keyframes of offsetCurve.
 */
package app.textanim2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prinevio.videoeditor.textset.textedit.text.data.HTSeqFrameItem;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import keyframe.KeyframeTrack;

import java.util.Locale;

public class SlideFrameTextAnim  extends TextAnimView {

    // text x offset, frames [34-140] and [180-190]
    public KeyframeTrack offsetCurve = new KeyframeTrack();


    /**
     * There are two ranges: 34 to 140 for the first slide and 180 to 190 for the second; the text
     * shows only from 34 through 190.
     */
    public static final int[] frameRange = {34, 140, 180, 190};
    public Bitmap frameBitmap;
    public int loadedFrame = -1;
    public float textHeight;
    public float maxWidth, maxHeight;

    /**
     * These are -1 until a frame decodes; until then notifyChanged measures the text instead.
     */
    public int bitmapWidth = -1, bitmapHeight = -1;


    public final void showFrame(int i) {
        // Decodes only for a new index or when no usable bitmap is held.
        if (i != loadedFrame || frameBitmap == null || frameBitmap.isRecycled()) {
            try {
                final Bitmap bitmap = loadFrame(i);
                if (bitmap != null) {
                    // A replacement must decode before the old bitmap is recycled; a null load
                    // keeps loadedFrame at its old value.
                    if (frameBitmap != null && !frameBitmap.isRecycled()) {
                        frameBitmap.recycle();
                    }
                    frameBitmap = bitmap;
                    loadedFrame = i;
                    // size comes from the first frame that loads
                    if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                        bitmapWidth = frameBitmap.getWidth();
                        bitmapHeight = frameBitmap.getHeight();
                        notifyChanged();
                    }
                }
            } catch (OutOfMemoryError e) {
                // An out-of-memory error is logged and leaves the current bitmap in place.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void notifyChanged() {
        // textHeight receives the measured layer width and serves as a horizontal distance.
        textHeight = measureLayerWidth(textLayers[0]);
        float textH = measureSplit(textLayers[0].text, '\n', 16.666666f, textLayers[0].fillPaint, true);
        maxWidth = bitmapWidth > 0 ? bitmapWidth : textHeight;
        maxHeight = bitmapHeight > 0 ? bitmapHeight : textH;

        // Keyframe 0 starts at minus half of textHeight and keyframe 1 ends at plus half, so a
        // value of 300 gives -150 and 150. Both keyframes exist only after the constructor's two
        // addRange calls.
        offsetCurve.getKeyframe(0).startValue = -textHeight / 2;
        offsetCurve.getKeyframe(1).endValue = textHeight / 2;
    }


    // loads frame i of the sequence from assets or local storage; frames from 70 on reuse the first 70
    public final Bitmap loadFrame(int i) {
        Bitmap canvasBitmap = null;
        if (this.animItem != null && this.animItem.seqFrameItems != null) {
            // A single subtraction maps index 70 to 0 and index 105 to 35; frame 211, the last of
            // 212 counted from 0, would ask for 105.
            if (i >= 70) {
                i = i - 70;
            }
            // Only the first item is read; get(0) throws on an empty list.
            HTSeqFrameItem frameItem = this.animItem.seqFrameItems.get(0);
            if (frameItem != null) {
                if (frameItem.isDownloaded() == 2) {
                    // 资源文件
                    String headPath = frameItem.getAssetPath();
                    // Two-digit padding gives "_05.png" for index 5.
                    final String pattern = headPath + "/" + frameItem.getName() + "_" + String.format(Locale.ROOT, "%02d", i) + ".png";
                    canvasBitmap = BitmapUtil.decodeAsset(pattern);
                } else {
                    // sdcard
                    String headPath = frameItem.getLocalPath();
                    final String pattern = headPath + "/" + frameItem.getName() + "_" + String.format(Locale.ROOT, "%02d", i) + ".png";
                    // Local files are decoded only when a_2.fileExists accepts the path.
                    if (androidx.constraintlayout.solver.a_2.fileExists(pattern)) {
                        canvasBitmap = BitmapFactory.decodeFile(pattern);
                    }
                }
            }
        }
        return canvasBitmap;
    }


    public SlideFrameTextAnim(Context context) {
        super(context);
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(50);
        textLayers[0].text = "YOUR TEXT";
        textLayers[0].setAlign(Paint.Align.CENTER);

        // Both ranges must be added before showFrame(0), because notifyChanged on a first load
        // writes keyframes 0 and 1.
        offsetCurve.addRange(
                frameRange[0], frameRange[1], 0, 0,
                (s, e) -> {
                    float offset = 0;
                    if (s > 0) {
                        // This is the progress through 34 to 140; s 87 gives 53 / 106 = 0.5, and
                        // maxWidth 400 then yields an offset of 200.
                        float factor = (s - frameRange[0]) / (float) (frameRange[1] - frameRange[0]);
                        if (factor > 1.f) {
                            // Past the range end, the offset drops by half of maxWidth.
                            offset = maxWidth * factor - maxWidth / 2;
                        } else
                            offset = maxWidth * factor;
                    }
                    return offset;
                });


        offsetCurve.addRange(frameRange[2], frameRange[3], 0, 0,
                (s, e) -> {

                    float offset;

                    // This is the progress through 180 to 190; s 185 gives 0.5.
                    float factor = (s - frameRange[2]) / (float) (frameRange[3] - frameRange[2]);
                    if (factor > 1) {
                        // Beyond the range end, half of maxWidth is added.
                        offset = maxWidth * (factor) +  maxWidth / 2;
                    } else
                        offset = maxWidth * (factor);

                    return offset;
                }
        );


        // Tries frame 0 so the sizes can be set before the first draw.
        showFrame(0);
    }


    @Override
    public int getTotalFrame() {
        return 212;
    }

    @Override
    public int getStillFrame() {
        // Returns 140, the end of the first slide range.
        return frameRange[1];
    }

    @Override
    public float getAnimateMaxWidth() {
        return this.maxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return this.maxHeight;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);


        //draw text
        c.save();
        // The text is drawn before the bitmap, so the frame image covers it.
        if (frameRange[0] <= currentFrame && currentFrame <= frameRange[3]) {
            drawLines(c, textLayers[0], '\n',
                    center.x + offsetCurve.valueAt(currentFrame),
                    center.y, 16.666666f);

        }
        c.restore();


        if (currentFrame >= 1) {
            c.save();

            // Two animation frames share one index: frames 1 and 2 give 0, and frame 211 gives
            // 105.
            final int index = Math.max((this.currentFrame - 1) / 2, 0);

            showFrame(index);

            // Skips the draw when the requested index did not load.
            if (index == loadedFrame && frameBitmap != null) {
                c.drawBitmap(frameBitmap, center.x - (float) frameBitmap.getWidth() / 2,
                        center.y - frameBitmap.getHeight() / 2.0f, null);
            }

            c.restore();
        }



    }


}
