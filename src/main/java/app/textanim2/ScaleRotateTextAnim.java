/*
 * Plays a PNG frame sequence centered on the canvas and draws one centered text layer that grows
 * from nothing while turning. onDraw chooses the sequence index, and showFrame decodes it through
 * loadFrame. The first decoded frame records bitmapWidth and bitmapHeight and calls notifyChanged
 * to set maxWidth and maxHeight. scaleCurve and rotateCurve share the range 0 to 34. onDraw
 * samples both at the current frame to scale and rotate the canvas around center before drawing
 * the text.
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

public class ScaleRotateTextAnim extends TextAnimView {

    //[0-34]
    public KeyframeTrack scaleCurve = new KeyframeTrack();
    /**
     * Holds rotation in degrees for Canvas.rotate, going from 180 to 0.
     */
    public KeyframeTrack rotateCurve = new KeyframeTrack();


    public static final int[] frameRange = {0, 34};

    public Bitmap frameBitmap;
    public int loadedFrame = -1;
    public float textHeight;
    public float maxWidth, maxHeight;

    /**
     * These are -1 until a frame decodes; while either is not positive, notifyChanged uses text
     * measurements.
     */
    public int bitmapWidth = -1, bitmapHeight = -1;


    public final void showFrame(int i) {
        // Skips decoding when the same index is already held and not recycled.
        if (i != loadedFrame || frameBitmap == null || frameBitmap.isRecycled()) {
            try {
                final Bitmap bitmap = loadFrame(i);
                if (bitmap != null) {
                    // The held bitmap is recycled only once a new one has decoded; a null result
                    // keeps both the bitmap and loadedFrame.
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
                // An out-of-memory error during decoding is logged and leaves the state as it was.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void notifyChanged() {
        // textHeight holds the measured layer width and becomes maxWidth until a bitmap size
        // exists.
        textHeight = measureLayerWidth(textLayers[0]);
        float textH = measureSplit(textLayers[0].text, '\n', 16.666666f, textLayers[0].fillPaint, true);
        maxWidth = bitmapWidth > 0 ? bitmapWidth : textHeight;
        maxHeight = bitmapHeight > 0 ? bitmapHeight : textH;

    }


    // loads frame i of the sequence from assets or local storage
    public final Bitmap loadFrame(int i) {
        Bitmap canvasBitmap = null;
        if (this.animItem != null && this.animItem.seqFrameItems != null) {
            // Only the first sequence item is used; an empty list makes get(0) throw.
            HTSeqFrameItem frameItem = this.animItem.seqFrameItems.get(0);
            if (frameItem != null) {
                if (frameItem.isDownloaded() == 2) {
                    // 资源文件
                    String headPath = frameItem.getAssetPath();
                    // Index 12 names a file ending in "_12.png"; indexes below 10 gain a leading
                    // zero.
                    final String pattern = headPath + "/" + frameItem.getName() + "_" + String.format(Locale.ROOT, "%02d", i) + ".png";
                    canvasBitmap = BitmapUtil.decodeAsset(pattern);
                } else {
                    // sdcard
                    String headPath = frameItem.getLocalPath();
                    final String pattern = headPath + "/" + frameItem.getName() + "_" + String.format(Locale.ROOT, "%02d", i) + ".png";
                    // Local decoding happens only after a_2.fileExists accepts the path.
                    if (androidx.constraintlayout.solver.a_2.fileExists(pattern)) {
                        canvasBitmap = BitmapFactory.decodeFile(pattern);
                    }
                }
            }
        }
        return canvasBitmap;
    }


    public ScaleRotateTextAnim(Context context) {
        super(context);
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(50);
        textLayers[0].text = "YOUR TEXT";
        textLayers[0].setAlign(Paint.Align.CENTER);

        scaleCurve.addRange(frameRange[0], frameRange[1], 0.f, 1.f, (s, e) -> {
            // Gives (e - s) / 34 for the lambda's arguments; s 0 with e 17 gives 0.5.
            return (e - s) / (float)(frameRange[1] - frameRange[0]);
        });

        rotateCurve.addRange(frameRange[0], frameRange[1], 180.f, 0.f, (s, e) -> {
            // Since frameRange[0] is 0 this is s * 180 / 34, so s 17 gives 90.
            return ((s - frameRange[0]) * 180f)/ (float)(frameRange[1] - frameRange[0]);
        });

        // Tries frame 0 so the sizes may be set before drawing.
        showFrame(0);
    }

    @Override
    public int getTotalFrame() {
        // If frames run from 0 to 35, frame 35 maps to bitmap index 17.
        return 36;
    }

    @Override
    public int getStillFrame() {
        return 35;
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

            // Frames 1 and 2 share index 0, frames 3 and 4 share index 1, and so on.
            final int index = Math.max((this.currentFrame - 1) / 2, 0);

            showFrame(index);

            // Draws nothing when the requested index failed to load, so no stale frame appears.
            if (index == loadedFrame && frameBitmap != null) {
                c.drawBitmap(frameBitmap, center.x - (float) frameBitmap.getWidth() / 2,
                        center.y - frameBitmap.getHeight() / 2.0f, null);
            }

            c.restore();
        }


        //draw text
        c.save();

        final float x_scl = this.scaleCurve.valueAt(currentFrame);
        // The scale is uniform about center; at scale 0 the text collapses to the center point.
        c.scale(x_scl, x_scl, center.x, center.y);
        final float r = rotateCurve.valueAt(currentFrame);
        // The rotation uses the same pivot, so the text spins in place around center.
        c.rotate(r, center.x, center.y);
        // The text is drawn after the bitmap, so it sits on top of it.
        drawLines(c, textLayers[0], '\n',
                center.x ,
                center.y, 16.666666f);



        c.restore();
    }


}
