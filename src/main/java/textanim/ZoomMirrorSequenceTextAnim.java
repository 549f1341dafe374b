/*
 * Draws a centred three-line text layer that fades and zooms on keyframe tracks, clipped to the
 * rect from getFitRect, with a PNG frame sequence from three folders in animItem.seqFrameItems
 * drawn over it. Early sequence indexes draw one centred image. From index 55 on, the image is
 * drawn with center.x as its x, and a second time under a horizontal flip about the centre.
 * showFrame keeps one decoded bitmap and its index, loadFrameBitmap maps an index to a folder and
 * a file, and the first bitmap that loads sets the frame size reported as the maximum bounds.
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

public class ZoomMirrorSequenceTextAnim extends TextAnimView {
    public static final int segmentBase = 0;
    /**
     * Opacity rises from 0 to 255 over frames 15 to 62, then falls back to 0 over frames 120 to
     * 135.
     */
    public KeyframeTrack alphaTween = new KeyframeTrack();
    /**
     * Text zoom grows from 0.8 to 1.0 over frames 15 to 110, then from 1.0 to 10.0 over frames 120
     * to 135, ending at the same frame as the fade-out.
     */
    public KeyframeTrack scaleTween = new KeyframeTrack();
    /**
     * Reported bounds, from the first frame bitmap once one has loaded, otherwise from the
     * measured text.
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
    public float naturalWidth;

    public ZoomMirrorSequenceTextAnim(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        textLayers = new TextLayer[]{new TextLayer(50.0f)};
        textLayers[0].text = "YOUR TEXT 01\nYOUR TEXT 02\nYOUR TEXT 03";
        textLayers[0].setAlign(Paint.Align.CENTER);

        alphaTween.addSegment(15, 62, 0.0f, 255.0f, (s, e, sv, ev) -> {
        });
        alphaTween.addSegment(120, 135, 255.0f, 0.0f, (s, e, sv, ev) -> {
        });

        scaleTween.addSegment(15, 110, 0.8f, 1.0f, (s, e, sv, ev) -> {
        });
        scaleTween.addSegment(120, 135, 1.0f, 10.0f, (s, e, sv, ev) -> {
        });

        // Preload attempt; the cache stays empty when animItem has no sequence items yet.
        showFrame(0);
    }

    @Override
    public void notifyChanged() {
        naturalWidth = measureLayerWidth(textLayers[0]);
        float textHeight = measureSplit(textLayers[0].text, '\n',
                16.666666F, textLayers[0].fillPaint, true);
        // Example: a frame 400 wide gives maxWidth 400 even for text 520 wide, so onDraw's fit
        // ratio is 400/520.
        maxWidth = (frameWidth > 0) ? frameWidth : naturalWidth;
        maxHeight = (frameHeight > 0) ? frameHeight : textHeight;
    }

    public final Bitmap loadFrameBitmap(int relativeFrame) {
        if (this.animItem == null || this.animItem.seqFrameItems == null)
            return null;
        // pick the frame folder and make the index relative to it
        int folderIndex = 0;
        // Folders are not in index order: 0 to 30 use folder 0, 31 to 54 use folder 2 from _00,
        // and 55 upward use folder 1 from _00; for example, index 60 reads folder 1, _05.png.
        if (relativeFrame >= 55) {
            relativeFrame -= 55;
            folderIndex = 1;
        } else if (relativeFrame >= 31) {
            relativeFrame -= 31;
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
        // At the last frame, 158, the sequence index is 78, which is folder 1, file _23.
        return 159;
    }

    @Override
    public int getStillFrame() {
        return 110;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The clip covers all drawing in this method, including the zoomed text, and holds until
        // the final restore.
        canvas.clipRect(getFitRect());
        // This inner save confines the fit and zoom scaling to the text.
        canvas.save();

        // Shrinks text wider than the bound evenly about the centre; 600 wide in a 450 bound gives
        // a ratio of 0.75.
        if (naturalWidth > maxWidth) {
            float ratio = maxWidth / naturalWidth;
            canvas.scale(ratio, ratio, center.x, center.y);
        }

        // The zoom is applied after the fit ratio, so the two multiply: a ratio of 0.75 and a zoom
        // of 10 draw the text 7.5 times larger.
        float scale = scaleTween.valueAt(currentFrame);
        canvas.scale(scale, scale, center.x, center.y);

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
            // One sequence image per two animation frames: currentFrame 1 and 2 give 0, and index
            // 55 is first reached at currentFrame 111.
            int f = Math.max((currentFrame - 1) / 2, 0);

            showFrame(f);

            if (f == loadedFrame && frameBitmap != null) {
                // Indexes from 55 on are those read from folder 1; they get the doubled, mirrored
                // drawing.
                if (f >= 55) {
                    androidx.appcompat.graphics.drawable.a_2.drawBitmapCenteredOnY(frameBitmap.getHeight(), 2.0F, center.y,
                            canvas, frameBitmap, center.x, null);

                    // second copy mirrored around the centre
                    canvas.scale(-1.0f, 1.0f, center.x, center.y);
                    // The flip stays on the canvas only until the restore after this block, so
                    // later drawing is not mirrored.
                    androidx.appcompat.graphics.drawable.a_2.drawBitmapCenteredOnY(frameBitmap.getHeight(), 2.0F, center.y,
                            canvas, frameBitmap, center.x, null);
                } else {
                    // Earlier indexes draw once, with x set to half the bitmap width left of
                    // centre.
                    androidx.appcompat.graphics.drawable.a_2.drawBitmapCenteredOnY(frameBitmap.getHeight(), 2.0F,
                            center.y,
                            canvas, frameBitmap,
                            center.x - (float) frameBitmap.getWidth() / 2.0F, null);
                }
            }
            canvas.restore();
        }
        canvas.restore();
    }
}
