/*
 * Plays a PNG frame sequence behind a single centered text layer and slides that text sideways
 * through a clipping window. onDraw maps the current animation frame to a sequence index.
 * showFrame then swaps in the decoded bitmap through loadFrame. The first load that succeeds fixes
 * bitmapWidth and bitmapHeight and calls notifyChanged. notifyChanged derives maxWidth, maxHeight
 * and the start value of offsetCurve, which onDraw reads for the text position and the clip box.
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

public class ClipFrameTextAnim extends TextAnimView {

    // text x offset, frames [40-80]
    public KeyframeTrack offsetCurve = new KeyframeTrack();


    /**
     * Frames 40 to 80 bound both the slide curve and the clip box in onDraw.
     */
    public static final int[] frameRange = {40, 80};
    public Bitmap frameBitmap;
    public int loadedFrame = -1;
    public float textHeight;
    public float maxWidth, maxHeight;

    /**
     * These stay -1 until a frame decodes; while either is not positive, notifyChanged uses the
     * text measurements instead.
     */
    public int bitmapWidth = -1, bitmapHeight = -1;


    public final void showFrame(int i) {
        // Reloads only when the index changes or the held bitmap is missing or recycled, so
        // redraws of the same index do no decoding.
        if (i != loadedFrame || frameBitmap == null || frameBitmap.isRecycled()) {
            try {
                final Bitmap bitmap = loadFrame(i);
                if (bitmap != null) {
                    // The old bitmap is recycled only after a replacement has decoded; on a null
                    // load the old one stays and loadedFrame keeps its old index.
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
                // An out-of-memory decode is logged and leaves the current bitmap and index
                // unchanged.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void notifyChanged() {
        // textHeight receives the measured layer width; below it is used as a horizontal distance.
        textHeight = measureLayerWidth(textLayers[0]);
        float textH = measureSplit(textLayers[0].text, '\n', 16.666666f, textLayers[0].fillPaint, true);
        // Once a frame has loaded, its size wins over the text size; for example, a 400 px wide
        // bitmap gives maxWidth 400 whatever the text measures.
        maxWidth = bitmapWidth > 0 ? bitmapWidth : textHeight;
        maxHeight = bitmapHeight > 0 ? bitmapHeight : textH;

        // With textHeight 300 and maxWidth 400, the slide starts at -150 - 200 = -350; keyframe 0
        // exists only after the constructor's addRange.
        offsetCurve.getKeyframe(0).startValue = -textHeight / 2 - maxWidth / 2;
    }


    // loads frame i of the sequence from assets or local storage
    public final Bitmap loadFrame(int i) {
        Bitmap canvasBitmap = null;
        if (this.animItem != null && this.animItem.seqFrameItems != null) {
            // Only the first sequence item is read; get(0) throws on an empty list.
            HTSeqFrameItem frameItem = this.animItem.seqFrameItems.get(0);
            if (frameItem != null) {
                // A value of 2 selects the asset copy; any other value selects the local file
                // copy.
                if (frameItem.isDownloaded() == 2) {
                    // 资源文件
                    String headPath = frameItem.getAssetPath();
                    // %02d pads to at least two digits and Locale.ROOT keeps them ASCII, so index
                    // 7 names "_07.png" and index 123 names "_123.png".
                    final String pattern = headPath + "/" + frameItem.getName() + "_" + String.format(Locale.ROOT, "%02d", i) + ".png";
                    canvasBitmap = BitmapUtil.decodeAsset(pattern);
                } else {
                    // sdcard
                    String headPath = frameItem.getLocalPath();
                    final String pattern = headPath + "/" + frameItem.getName() + "_" + String.format(Locale.ROOT, "%02d", i) + ".png";
                    // Decodes from local storage only when a_2.fileExists accepts the path;
                    // otherwise null is returned.
                    if (androidx.constraintlayout.solver.a_2.fileExists(pattern)) {
                        canvasBitmap = BitmapFactory.decodeFile(pattern);
                    }
                }
            }
        }
        return canvasBitmap;
    }


    public ClipFrameTextAnim(Context context) {
        super(context);
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(50);
        textLayers[0].text = "YOUR TEXT";
        textLayers[0].setAlign(Paint.Align.CENTER);

        // This must run before showFrame(0), because a first successful load calls notifyChanged,
        // which writes keyframe 0.
        offsetCurve.addRange(
                frameRange[0], frameRange[1], 0, 0,
                (s, e) -> {
                    float offset = 0;
                    // For an s of 0 the lambda returns 0; otherwise the offset falls linearly with
                    // e, so maxWidth 400 and e 60 give 400 * 20 / 40 = 200, and e 80 gives 0.
                    if (s > 0) {
                        offset = maxWidth * (frameRange[1] - e) / (float)(frameRange[1] - frameRange[0]);
                    }
                    return offset;
                });


        // Tries frame 0 so the sizes can be known before the first draw; a null load leaves them
        // at -1.
        showFrame(0);
    }




    @Override
    public int getTotalFrame() {
        return 122;
    }

    @Override
    public int getStillFrame() {
        return 120;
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

        // Frame 0 draws no bitmap.
        if (currentFrame >= 1) {
            c.save();

            // Each bitmap covers two animation frames: frames 1 and 2 use index 0, frames 3 and 4
            // use index 1, and frame 121 uses index 60.
            final int index = Math.max((this.currentFrame - 1) / 2, 0);

            showFrame(index);

            // The index check hides the bitmap when the requested frame failed to load, instead of
            // showing the previous one.
            if (index == loadedFrame && frameBitmap != null) {
                c.drawBitmap(frameBitmap, center.x - (float) frameBitmap.getWidth() / 2,
                        center.y - frameBitmap.getHeight() / 2.0f, null);
            }

            c.restore();
        }


        //draw text
        c.save();
        if (frameRange[0] <= currentFrame && currentFrame <= frameRange[1]) {
            // The box is half of maxWidth wide and maxHeight tall around center; maxWidth 400
            // clips x to center ± 100. After frame 80 the text is unclipped.
            c.clipRect(center.x - maxWidth / 4, center.y - maxHeight / 2,
                    center.x + maxWidth / 4, center.y + maxHeight / 2);
        }

        // The text is drawn after the bitmap, so it sits on top, and it stays hidden before frame
        // 40.
        if (currentFrame >= frameRange[0]) {
            drawLines(c, textLayers[0], '\n',
                    center.x + offsetCurve.valueAt(currentFrame),
                    center.y, 16.666666f);

        }



        c.restore();
    }


}
