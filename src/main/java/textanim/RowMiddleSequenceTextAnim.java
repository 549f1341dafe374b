/*
 * Draws a centred three-line text layer that fades in and then out, with a PNG frame sequence from
 * three folders in animItem.seqFrameItems drawn over it. The sequence plays as one centred image,
 * except for a middle stretch of indexes where onDraw lays four staggered, shrunken copies side by
 * side, loading each through showFrame in turn. showFrame keeps one decoded bitmap and its index,
 * and loadFrameBitmap maps an index to a folder and a file. The first bitmap that loads sets the
 * frame size, which notifyChanged reports as the maximum bounds.
 */
package textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import com.prinevio.videoeditor.textset.textedit.text.data.HTSeqFrameItem;
import keyframe.KeyframeTrack;

import java.util.Locale;

public class RowMiddleSequenceTextAnim extends TextAnimView {
    public static final int segmentBase = 0;
    /**
     * Opacity rises from 0 to 255 over frames 29 to 116, then falls back to 0 over frames 206 to
     * 229.
     */
    public KeyframeTrack alphaTween = new KeyframeTrack();
    /**
     * Reported bounds, taken from the first frame bitmap once one has loaded, otherwise from the
     * measured text; maxWidth also sets the width of the four-cell row.
     */
    public float maxWidth;
    public float maxHeight;
    public Bitmap frameBitmap;
    /**
     * Sequence index of the cached frameBitmap; -1 until something loads.
     */
    public int loadedFrame = -1;
    /**
     * Written only by the first successful load, while it is still not positive.
     */
    public int frameWidth = -1;
    public int frameHeight = -1;
    /**
     * Unscaled text width, compared with maxWidth in onDraw.
     */
    public float naturalWidth;

    public RowMiddleSequenceTextAnim(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        textLayers = new TextLayer[]{new TextLayer(50.0f)};
        textLayers[0].text = "YOUR TEXT\nYOUR TEXT\nYOUR TEXT";
        textLayers[0].setAlign(Paint.Align.CENTER);

        alphaTween.addSegment(29, 116, 0.0f, 255.0f, (s, e, sv, ev) -> {
        });
        alphaTween.addSegment(206, 229, 255.0f, 0.0f, (s, e, sv, ev) -> {
        });

        // Preload attempt; the cache stays empty when animItem has no sequence items yet.
        showFrame(0);
    }

    @Override
    public void notifyChanged() {
        naturalWidth = measureLayerWidth(textLayers[0]);
        float textHeight = measureSplit(textLayers[0].text, '\n',
                16.666666F, textLayers[0].fillPaint, true);
        // Example: a frame 400 wide gives maxWidth 400 even for text 520 wide, so onDraw scales
        // the text by 400/520.
        maxWidth = (frameWidth > 0) ? frameWidth : naturalWidth;
        maxHeight = (frameHeight > 0) ? frameHeight : textHeight;
    }

    public final Bitmap loadFrameBitmap(int relativeFrame) {
        if (this.animItem == null || this.animItem.seqFrameItems == null)
            return null;
        // pick the frame folder and make the index relative to it
        int folderIndex = 0;
        // Indexes 0 to 57 read folder 0, 58 to 97 read folder 1 from _00, and 98 upward read
        // folder 2 from _00; for example, index 100 reads folder 2, _02.png. The higher bound is
        // tested first, or the 58 test would also catch it.
        if (relativeFrame >= 98) {
            relativeFrame -= 98;
            folderIndex = 2;
        } else if (relativeFrame >= 58) {
            relativeFrame -= 58;
            folderIndex = 1;
        }
        HTSeqFrameItem item = this.animItem.seqFrameItems.get(folderIndex);
        if (item == null) return null;
        Bitmap back = null;
        String path = "";
        // frames bundled with the app's assets
        if (item.isDownloaded() == 2) {
            // Two-digit zero padding with a fixed locale, so index 7 always becomes _07.
            path = item.getAssetPath() + "/" + item.getName()
                    + "_" + String.format(Locale.ROOT, "%02d", relativeFrame) + ".png";
            back = BitmapUtil.decodeAsset(path);
        } else {
            path = item.getLocalPath() + "/" + item.getName()
                    + "_" + String.format(Locale.ROOT, "%02d", relativeFrame) + ".png";
            // A missing local file returns null, and showFrame then keeps its old bitmap.
            if (androidx.constraintlayout.solver.a_2.fileExists(path))
                back = BitmapFactory.decodeFile(path);
        }
        return back;
    }

    public final void showFrame(int relativeFrame) {
        // Decodes only when the index changed or the cached bitmap is missing or recycled.
        if (relativeFrame != loadedFrame
                || frameBitmap == null
                || frameBitmap.isRecycled()) {
            try {
                Bitmap bitmap = loadFrameBitmap(relativeFrame);
                // On a null load, frameBitmap and loadedFrame stay unchanged, so onDraw's index
                // check skips drawing.
                if (bitmap != null) {
                    // The replaced bitmap is recycled, so only one decoded frame is kept between
                    // calls.
                    if (frameBitmap != null && !frameBitmap.isRecycled()) {
                        frameBitmap.recycle();
                    }
                    frameBitmap = bitmap;
                    loadedFrame = relativeFrame;
                    // Only the first successful load sets the frame size and recomputes the
                    // bounds.
                    if (frameWidth <= 0 || frameHeight <= 0) {
                        frameWidth = bitmap.getWidth();
                        frameHeight = frameBitmap.getHeight();
                        notifyChanged();
                    }
                }
            } catch (OutOfMemoryError e) {
                // Out-of-memory during decode is logged and swallowed, and the cache is left as it
                // was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    @Override
    public int getTotalFrame() {
        // At the last frame, 260, the sequence index is 129, which is folder 2, file _31.
        return 261;
    }

    @Override
    public int getStillFrame() {
        return 196;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // Shrinks text wider than the bound evenly about the centre; 600 wide in a 450 bound
        // scales by 0.75.
        if (naturalWidth > maxWidth) {
            float ratio = maxWidth / naturalWidth;
            canvas.scale(ratio, ratio, center.x, center.y);
        }

        float alpha = alphaTween.valueAt(currentFrame);
        // Alpha is truncated to an int and set back to 255 after drawing, so the fade affects only
        // this pass.
        textLayers[0].setAlpha((int) alpha);
        drawLines(canvas, textLayers[0], '\n', center.x, center.y, 16.666666F);
        textLayers[0].setAlpha(255);

        canvas.restore();

        // Frame 0 shows text only.
        if (currentFrame >= 1) {
            canvas.save();
            // One sequence image per two animation frames: currentFrame 1 and 2 give 0, 3 and 4
            // give 1.
            int startFrame = Math.max(0, (currentFrame - 1) / 2);

            // The staggered row covers exactly the indexes read from folder 1; before and after
            // that range, one centred image is drawn.
            if (startFrame >= 58 && startFrame < 98) {
                // four staggered copies side by side, each four frames behind the previous one
                for (int i = 0; i < 4; i++) {
                    // Example: currentFrame 125 gives base 62 and copies 62, 58, 54 and 50.
                    int copyIndex = (currentFrame - 1) / 2 - i * 4;
                    // Copies that would fall back into folder 0's range are left out, so in the
                    // example above only two copies show and the row fills in as the base
                    // advances.
                    if (copyIndex >= 58) {
                        // Each copy loads its own index, recycling the previous bitmap, so after
                        // the loop only the last drawn copy's image is cached.
                        showFrame(copyIndex);
                        if (copyIndex == loadedFrame && frameBitmap != null) {
                            // Splits maxWidth into four equal cells and takes the centre of cell
                            // i: with center.x 500 and maxWidth 400, the centres are 350, 450, 550
                            // and 650.
                            float cellCenterX = center.x - maxWidth / 2 + maxWidth / 8 + i * (maxWidth / 4);
                            float cellCenterY = center.y;
                            canvas.save();
                            // Scales to 80% about the cell's own centre, so each copy shrinks in
                            // place.
                            canvas.scale(0.8f, 0.8f, cellCenterX, cellCenterY);
                            canvas.drawBitmap(frameBitmap,
                                    cellCenterX - frameBitmap.getWidth() / 2.0F,
                                    cellCenterY - frameBitmap.getHeight() / 2.0F,
                                    null);
                            canvas.restore();
                        }
                    }
                }
            } else {
                showFrame(startFrame);
                if (startFrame == loadedFrame && frameBitmap != null) {
                    // Drawn only if this index loaded; the x passed is half the bitmap width left
                    // of centre.
                    androidx.appcompat.graphics.drawable.a_2.drawBitmapCenteredOnY(frameBitmap.getHeight(), 2.0F,
                            center.y,
                            canvas, frameBitmap,
                            center.x - (float) frameBitmap.getWidth() / 2.0F, null);
                }
            }
            canvas.restore();
        }
    }
}
