/*
 * Plays a PNG frame sequence centered on the canvas and draws one text layer below center that
 * stretches open horizontally and later fades out. onDraw picks the sequence index and showFrame
 * loads it through loadFrame. The first decoded frame sets bitmapWidth and bitmapHeight and
 * triggers notifyChanged, which sizes maxWidth and maxHeight. onDraw samples scaleCurve for the
 * horizontal text scale and alphaCurve for the text alpha at the current frame.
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

public class FadeScaleTextAnim extends TextAnimView {

    //[0-29]
    public KeyframeTrack scaleCurve = new KeyframeTrack();
    //alpha
    //[58-78]
    public KeyframeTrack alphaCurve = new KeyframeTrack();


    /**
     * The values form pairs of bounds: 0 to 29 for the scale curve and 58 to 78 for the alpha
     * curve.
     */
    public static final int[] frameRange = {0, 29, 58, 78};
    public Bitmap frameBitmap;
    public int loadedFrame = -1;
    public float textHeight;
    public float maxWidth, maxHeight;

    /**
     * These are -1 until a frame decodes; while either is not positive, notifyChanged falls back
     * to text measurements.
     */
    public int bitmapWidth = -1, bitmapHeight = -1;


    public final void showFrame(int i) {
        // Decodes again only for a new index or for a missing or recycled bitmap.
        if (i != loadedFrame || frameBitmap == null || frameBitmap.isRecycled()) {
            try {
                final Bitmap bitmap = loadFrame(i);
                if (bitmap != null) {
                    // Recycling waits for a successful decode, so a failed load keeps both the
                    // previous bitmap and loadedFrame.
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
                // An out-of-memory decode is logged and changes nothing.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void notifyChanged() {
        // textHeight stores the measured layer width and serves as the fallback for maxWidth.
        textHeight = measureLayerWidth(textLayers[0]);
        float textH = measureSplit(textLayers[0].text, '\n', 16.666666f, textLayers[0].fillPaint, true);
        // A decoded frame's size replaces the text size; for example, a 300 px high bitmap gives
        // maxHeight 300.
        maxWidth = bitmapWidth > 0 ? bitmapWidth : textHeight;
        maxHeight = bitmapHeight > 0 ? bitmapHeight : textH;

    }


    // loads frame i of the sequence from assets or local storage
    public final Bitmap loadFrame(int i) {
        Bitmap canvasBitmap = null;
        if (this.animItem != null && this.animItem.seqFrameItems != null) {
            // Only the first sequence item is read, so the list needs at least one entry or get(0)
            // throws.
            HTSeqFrameItem frameItem = this.animItem.seqFrameItems.get(0);
            if (frameItem != null) {
                if (frameItem.isDownloaded() == 2) {
                    // 资源文件
                    String headPath = frameItem.getAssetPath();
                    // Index 5 yields a name ending in "_05.png"; Locale.ROOT keeps the digits
                    // ASCII.
                    final String pattern = headPath + "/" + frameItem.getName() + "_" + String.format(Locale.ROOT, "%02d", i) + ".png";
                    canvasBitmap = BitmapUtil.decodeAsset(pattern);
                } else {
                    // sdcard
                    String headPath = frameItem.getLocalPath();
                    final String pattern = headPath + "/" + frameItem.getName() + "_" + String.format(Locale.ROOT, "%02d", i) + ".png";
                    // A local path that fails the a_2.fileExists check leaves the result null.
                    if (androidx.constraintlayout.solver.a_2.fileExists(pattern)) {
                        canvasBitmap = BitmapFactory.decodeFile(pattern);
                    }
                }
            }
        }
        return canvasBitmap;
    }


    public FadeScaleTextAnim(Context context) {
        super(context);
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(50);
        textLayers[0].text = "YOUR TEXT";
        textLayers[0].setAlign(Paint.Align.CENTER);

         scaleCurve.addRange(frameRange[0], frameRange[1], 0.f, 1.f, (s, e) -> {
            // Returns (e - s) / 29 from the lambda's two arguments; s 0 with e 29 gives 1, and e
            // 14.5 gives 0.5.
            return (e - s) / (float)(frameRange[1] - frameRange[0]);
        });

        alphaCurve.addRange(frameRange[2], frameRange[3], 255f, 0f, (s, e) -> {
            // The progress through the range: e = 68 gives 10 / 20 = 0.5, so the alpha is 255 - 0.5 *
            // 255 = 127.5. The int cast in onDraw turns it into 127.
            return (e - frameRange[2]) / (float)(frameRange[3] - frameRange[2]);
        });

        // Attempts frame 0 at construction; a null load leaves the bitmap sizes at -1.
        showFrame(0);
    }

    @Override
    public int getTotalFrame() {
        // If frames run from 0 to 79, the last one maps to bitmap index (79 - 1) / 2 = 39.
        return 80;
    }

    @Override
    public int getStillFrame() {
        // This matches the first frame of the fade range.
        return 58;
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

        if (currentFrame >= 1) {
            c.save();

            // Two animation frames share one bitmap: frames 1 and 2 give index 0, and frame 79
            // gives 39.
            final int index = Math.max((this.currentFrame - 1) / 2, 0);

            showFrame(index);

            // Skips drawing when the requested index did not load, rather than showing a stale
            // frame.
            if (index == loadedFrame && frameBitmap != null) {
                c.drawBitmap(frameBitmap, center.x - (float) frameBitmap.getWidth() / 2,
                        center.y - frameBitmap.getHeight() / 2.0f, null);
            }

            c.restore();
        }


        //draw text
        c.save();

        final float x_scl = this.scaleCurve.valueAt(currentFrame);
        // Scales only along x about center, so the text widens from its middle while its height
        // stays fixed.
        c.scale(x_scl, 1, center.x, center.y);

        // The curve value is truncated to an int before it reaches the layer.
        textLayers[0].setAlpha((int)this.alphaCurve.valueAt(currentFrame));
        // The text is placed 50 units below center.
        drawLines(c, textLayers[0], '\n',
                center.x ,
                center.y + 50, 16.666666f);
        // Resets the layer to full opacity so the faded alpha does not carry past this draw;
        // canvas.restore resets only canvas state, not the layer.
        textLayers[0].setAlpha(255);


        c.restore();
    }


}
