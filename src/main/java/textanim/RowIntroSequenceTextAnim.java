/*
 * Draws a centred three-line text layer that fades in and then out, with a PNG frame sequence from
 * three folders in animItem.seqFrameItems drawn over it. For early sequence indexes, onDraw lays
 * four staggered, shrunken copies side by side, loading each through showFrame in turn; later
 * indexes draw one centred image. showFrame keeps a single decoded bitmap and its index, and
 * loadFrameBitmap maps an index to a folder and a file. The first bitmap that loads sets the frame
 * size, which notifyChanged then reports as the maximum bounds.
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

public class RowIntroSequenceTextAnim extends TextAnimView {
    public static final int segmentBase = 0;
    /**
     * Opacity rises from 0 to 255 over frames 6 to 24, then falls back to 0 over frames 92 to 107.
     */
    public KeyframeTrack alphaTween = new KeyframeTrack();
    /**
     * Reported bounds: the first frame's size once one has loaded, the measured text before that;
     * maxWidth also sets the width of the four-cell row in onDraw.
     */
    public float maxWidth;
    public float maxHeight;
    public Bitmap frameBitmap;
    /**
     * Sequence index of the cached frameBitmap; -1 means nothing is cached.
     */
    public int loadedFrame = -1;
    /**
     * Written only by the first successful load, while it is still not positive.
     */
    public int frameWidth = -1;
    public int frameHeight = -1;
    /**
     * Unscaled text width, compared with maxWidth to decide whether to shrink the text.
     */
    public float naturalWidth;

    public RowIntroSequenceTextAnim(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        textLayers = new TextLayer[]{new TextLayer(50.0f)};
        textLayers[0].text = "YOUR TEXT 01\nYOUR TEXT 02\nYOUR TEXT 03";
        textLayers[0].setAlign(Paint.Align.CENTER);

        alphaTween.addSegment(6, 24, 0.0f, 255.0f, (s, e, sv, ev) -> {
        });
        alphaTween.addSegment(92, 107, 255.0f, 0.0f, (s, e, sv, ev) -> {
        });

        // Preload attempt; this stays empty when animItem has no sequence items yet.
        showFrame(0);
    }

    @Override
    public void notifyChanged() {
        naturalWidth = measureLayerWidth(textLayers[0]);
        float textHeight = measureSplit(textLayers[0].text, '\n',
                16.666666F, textLayers[0].fillPaint, true);
        // Example: a frame 400 wide gives maxWidth 400 even when the text measures 520, so onDraw
        // scales the text by 400/520.
        maxWidth = (frameWidth > 0) ? frameWidth : naturalWidth;
        maxHeight = (frameHeight > 0) ? frameHeight : textHeight;
    }

    public final Bitmap loadFrameBitmap(int relativeFrame) {
        if (this.animItem == null || this.animItem.seqFrameItems == null)
            return null;
        // pick the frame folder and make the index relative to it
        int folderIndex = 0;
        // Folders are not in index order: 0 to 23 use folder 0, 24 to 40 use folder 2 from _00,
        // and 41 upward use folder 1 from _00; for example, index 45 reads folder 1, _04.png.
        if (relativeFrame >= 41) {
            relativeFrame -= 41;
            folderIndex = 1;
        } else if (relativeFrame >= 24) {
            relativeFrame -= 24;
            folderIndex = 2;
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
            // A missing local file leaves back as null, so the caller keeps its old bitmap.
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
                // A null load leaves frameBitmap and loadedFrame unchanged, and onDraw's index
                // check then skips drawing.
                if (bitmap != null) {
                    // The replaced bitmap is recycled, so only one decoded frame is kept between
                    // calls.
                    if (frameBitmap != null && !frameBitmap.isRecycled()) {
                        frameBitmap.recycle();
                    }
                    frameBitmap = bitmap;
                    loadedFrame = relativeFrame;
                    // The first successful load sets the frame size and recomputes the bounds;
                    // later loads don't change it.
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
        // At the last frame, 130, the sequence index is 64, which is folder 1, file _23.
        return 131;
    }

    @Override
    public int getStillFrame() {
        return 82;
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

            // From index 24 on, one centred image is drawn; below that, the staggered row of four
            // copies.
            if (startFrame >= 24) {
                showFrame(startFrame);
                if (startFrame == loadedFrame && frameBitmap != null) {
                    // Drawn only if this index loaded; the x passed is half the bitmap width left
                    // of centre.
                    androidx.appcompat.graphics.drawable.a_2.drawBitmapCenteredOnY(frameBitmap.getHeight(), 2.0F,
                            center.y,
                            canvas, frameBitmap,
                            center.x - (float) frameBitmap.getWidth() / 2.0F, null);
                }
            } else {
                // four staggered copies side by side, each four frames behind the previous one
                for (int i = 0; i < 4; i++) {
                    // Example: currentFrame 21 gives base 10 and copies 10, 6, 2 and -2; the
                    // negative one is skipped, so copies join the row one by one as the base
                    // grows.
                    int copyIndex = (currentFrame - 1) / 2 - i * 4;
                    if (copyIndex >= 0) {
                        // Each copy loads its own index, replacing and recycling the cached
                        // bitmap, so after the loop only the last drawn copy's image is cached.
                        showFrame(copyIndex);
                        if (copyIndex == loadedFrame && frameBitmap != null) {
                            // Splits maxWidth into four equal cells and takes the centre of cell
                            // i: with center.x 500 and maxWidth 400, the centres are 350, 450, 550
                            // and 650.
                            float cellCenterX = center.x - maxWidth / 2 + maxWidth / 8 + i * (maxWidth / 4);
                            float cellCenterY = center.y;
                            canvas.save();
                            // Scales to 80% about the cell's own centre, so each copy shrinks in
                            // place instead of drifting toward the view centre.
                            canvas.scale(0.8f, 0.8f, cellCenterX, cellCenterY);
                            canvas.drawBitmap(frameBitmap,
                                    cellCenterX - frameBitmap.getWidth() / 2.0F,
                                    cellCenterY - frameBitmap.getHeight() / 2.0F,
                                    null);
                            canvas.restore();
                        }
                    }
                }
            }
            canvas.restore();
        }
    }
}
