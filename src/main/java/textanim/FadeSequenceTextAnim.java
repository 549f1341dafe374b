/*
 * Draws a centred multi-line text layer that fades in and then out, with a PNG frame sequence
 * drawn over it from the files described by animItem.seqFrameItems. onDraw turns the current
 * animation frame into a sequence index. showFrame keeps one decoded bitmap for that index in
 * frameBitmap and loadedFrame, and loadFrameBitmap resolves the index to a folder and a file. The
 * first bitmap that loads sets frameWidth and frameHeight and calls notifyChanged, which from then
 * on reports the frame size, not the text size, as the maximum bounds.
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

public class FadeSequenceTextAnim extends TextAnimView {
    /**
     * Keyframe bounds for the alpha track: it fades in between the first two values and fades out
     * between the last two.
     */
    public static final int[] segmentStarts = {22, 44, 68};
    /**
     * Opacity by animation frame, rising from 0 to 255 over frames 22 to 44 and falling back to 0
     * by frame 68; onDraw reads it.
     */
    public KeyframeTrack alphaTween = new KeyframeTrack();
    /**
     * Reported bounds that notifyChanged sets to the first frame bitmap's size once one has
     * loaded, and to the measured text until then.
     */
    public float maxWidth;
    public float maxHeight;
    public Bitmap frameBitmap;
    /**
     * Sequence index of the cached frameBitmap; -1 while nothing has loaded.
     */
    public int loadedFrame = -1;
    /**
     * Stays -1 until a bitmap loads; showFrame writes it only while it is still not positive.
     */
    public int frameWidth = -1;
    public int frameHeight = -1;
    /**
     * Unscaled text width; onDraw compares it with maxWidth to shrink wide text.
     */
    public float naturalWidth;

    public FadeSequenceTextAnim(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        textLayers = new TextLayer[]{new TextLayer(50.0f)};
        textLayers[0].text = "YOUR\nTEXT\nHERE";
        textLayers[0].setAlign(Paint.Align.CENTER);
        alphaTween.addSegment(segmentStarts[0], segmentStarts[1],
                0.0f, 255.0f,
                (startFrame, endFrame, s, e) -> {
                });
        alphaTween.addSegment(segmentStarts[1], segmentStarts[2],
                255.0f, 0.0f,
                (startFrame, endFrame, s, e) -> {
                });
        // Tries to preload index 0; when animItem is not set yet the loader returns null and
        // nothing is cached.
        showFrame(0);
    }

    @Override
    public void notifyChanged() {
        naturalWidth = measureLayerWidth(textLayers[0]);
        float textHeight = measureSplit(textLayers[0].text, '\n',
                16.666666F, textLayers[0].fillPaint, true);
        // Example: a frame 400 pixels wide gives maxWidth 400 even when the text measures 520, so
        // onDraw later scales the text by 400/520.
        maxWidth = (frameWidth > 0) ? frameWidth : naturalWidth;
        maxHeight = (frameHeight > 0) ? frameHeight : textHeight;
    }

    public final Bitmap loadFrameBitmap(int relativeFrame) {
        if (animItem == null || animItem.seqFrameItems == null) return null;
        // pick the frame folder and make the index relative to it
        int folderIndex = 0;
        // Indexes 0 to 21 read folder 0; from 22 on they read folder 1 with numbering restarted,
        // so index 30 becomes folder 1, file suffix _08.png.
        if (relativeFrame >= 22) {
            relativeFrame -= 22;
            folderIndex = 1;
        }
        HTSeqFrameItem item = animItem.seqFrameItems.get(folderIndex);
        if (item == null) return null;
        // frames bundled with the app's assets
        if (item.isDownloaded() == 2) {
            // %02d with a fixed locale zero-pads to two digits, so index 5 becomes _05 whatever
            // the device language.
            return BitmapUtil.decodeAsset(item.getAssetPath() + "/" + item.getName()
                    + "_" + String.format(Locale.ROOT, "%02d", relativeFrame) + ".png");
        }
        String filePath = item.getLocalPath() + "/" + item.getName()
                + "_" + String.format(Locale.ROOT, "%02d", relativeFrame) + ".png";
        return androidx.constraintlayout.solver.a_2.fileExists(filePath)
                ? BitmapFactory.decodeFile(filePath) : null;
    }

    public final void showFrame(int relativeFrame) {
        // Decodes again only when the index changed or the cached bitmap is gone or recycled, so
        // repeated draws of one sequence image reuse a single decode.
        if ((relativeFrame != loadedFrame
                || frameBitmap == null
                || frameBitmap.isRecycled())) {
            try {
                Bitmap bitmap = loadFrameBitmap(relativeFrame);
                // On a null result the previous bitmap and loadedFrame stay as they were, so
                // onDraw's index check skips drawing a stale image.
                if (bitmap != null) {
                    // The replaced bitmap is recycled, so only the newest decoded frame is kept.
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
                // An out-of-memory error during decode is logged and swallowed, and the cache
                // keeps its previous state.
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
        // At the last frame, 90, onDraw asks for sequence index 44, which is folder 1, file _22.
        return 91;
    }

    @Override
    public int getStillFrame() {
        return 46;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // Shrinks the text evenly about the centre when it is wider than the bound; for example,
        // 600 wide in a 450 bound scales by 0.75.
        if (naturalWidth > maxWidth) {
            float ratio = maxWidth / naturalWidth;
            canvas.scale(ratio, ratio, center.x, center.y);
        }

        float alpha = alphaTween.valueAt(currentFrame);
        // Alpha is truncated to an int, and the reset after drawing limits the faded value to this
        // pass.
        textLayers[0].setAlpha((int) alpha);
        drawLines(canvas, textLayers[0], '\n', center.x, center.y, 16.666666F);
        textLayers[0].setAlpha(255);

        canvas.restore();

        // Frame 0 draws text only; the sequence starts at frame 1.
        if (currentFrame >= 1) {
            canvas.save();
            // Each sequence image lasts two animation frames: currentFrame 1 and 2 give 0, and 3
            // and 4 give 1.
            int f = Math.max((currentFrame - 1) / 2, 0);

            showFrame(f);

            // Draws only if the requested index actually loaded; the x passed is half the bitmap
            // width left of centre.
            if (f == loadedFrame && frameBitmap != null) {
                androidx.appcompat.graphics.drawable.a_2.drawBitmapCenteredOnY(frameBitmap.getHeight(), 2.0F,
                        center.y,
                        canvas, frameBitmap,
                        center.x - (float) frameBitmap.getWidth() / 2.0F, null);
            }
            canvas.restore();
        }
    }
}
