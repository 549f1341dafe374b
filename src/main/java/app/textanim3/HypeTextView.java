/*
 * Draws two text layers beside an optional picture over 180 frames, holding at frame 118. The
 * constructor keys every KeyframeTrack to one of the static frame arrays. onDraw reads each track
 * at currentFrame in three save/restore passes: first text, second text, then the picture, which
 * is painted last and so covers any text in its area. totalWidth, set in notifyChanged from the
 * measured layers, fixes both the picture's left edge and the left clip of the texts. The reported
 * max size is 1.35 times the content, the scale every zoom track starts from.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

import app.anim.effect.SwitchingCallback;
import app.anim.reveal.CallbackAdapter;
import app.callback2.EditorItemCallbacks;
import app.callback2.MultiTypeListener;
import app.callback2.PanelCallbacks;
import app.edit.listeners.SbtEditCallback;

public class HypeTextView extends TextAnimView {

    // picture scale, first text scale
    public static final int[] WORD_FRAMES_A = {70, 118};
    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack zoomAnim = new KeyframeTrack();

    // second text scale
    public static final int[] WORD_FRAMES_B = {65, 111};
    public KeyframeTrack zoomAnim2 = new KeyframeTrack();

    // picture reveal height and vertical slide
    public static final int[] WORD_FRAMES_C = {60, 107};
    public KeyframeTrack lowerAnim = new KeyframeTrack();
    public KeyframeTrack upperAnim = new KeyframeTrack();

    // first text alpha and offsets
    public static final int[] WORD_FRAMES_D = {6, 66, 149, 180};
    public KeyframeTrack alphaAnim = new KeyframeTrack();
    public KeyframeTrack offsetAnim = new KeyframeTrack();
    public KeyframeTrack offsetAnim2 = new KeyframeTrack();

    // second text alpha and offsets
    public static final int[] WORD_FRAMES_E = {3, 63, 119, 149, 169};
    public KeyframeTrack alphaAnim2 = new KeyframeTrack();
    public KeyframeTrack offsetAnim3 = new KeyframeTrack();
    public KeyframeTrack offsetAnim4 = new KeyframeTrack();

    // picture alpha
    public static final int[] WORD_FRAMES_F = {0, 60, 122, 152, 172};
    public KeyframeTrack alphaAnim3 = new KeyframeTrack();

    public float totalWidth;

    public BezierEasing easeInOut = new BezierEasing(0.6f, 1, 0.6f, 0, true);
    public BezierEasing easeOut = new BezierEasing(0.3f, 0, 0.4f, 1, false);
    public BezierEasing easeIn = new BezierEasing(0.4f, 1, 0.4f, 0, true);
    public BezierEasing easeBounce = new BezierEasing(0.82f, 1, 0.54f, 0, true);

    public PointF anchorPoint = new PointF();
    public RectF rect = new RectF();
    public RectF bounds = new RectF();
    public Paint alphaPaint = new Paint();

    public HypeTextView(Context context) {
        super(context);
        // add two layers
        textLayers = new TextLayer[]{new TextLayer(100), new TextLayer(100)};
        textLayers[0].text = "Only on";
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "Hype Text";
        textLayers[1].setAlign(Paint.Align.LEFT);

        // All three tracks ease from 1.35 down to 1, and onDraw reads them as follows: scaleAnim
        // (frames 70-118) for the picture, zoomAnim (65-111) for the first text, and zoomAnim2
        // (60-107) for the second. SwitchCallback id 0 resolves to this view's easeInOutCubic.
        scaleAnim.addKeyframe(WORD_FRAMES_A[0], WORD_FRAMES_A[1], 1.35f, 1, new EditorItemCallbacks(this, 29));
        zoomAnim.addKeyframe(WORD_FRAMES_B[0], WORD_FRAMES_B[1], 1.35f, 1, new SwitchCallback(this, 0));
        zoomAnim2.addKeyframe(WORD_FRAMES_C[0], WORD_FRAMES_C[1], 1.35f, 1, new PanelCallbacks(this, 26));

        // lowerAnim rises from 0 to 212 over frames 6-66 and falls back over 149-180. onDraw uses
        // it as the reveal rect's height, and half of it moves the picture down. upperAnim brings
        // the anchor from 500 above to rest over the same frames.
        lowerAnim.addKeyframe(WORD_FRAMES_D[0], WORD_FRAMES_D[1], 0, 212, new SbtEditCallback(this, 21));
        lowerAnim.addKeyframe(WORD_FRAMES_D[2], WORD_FRAMES_D[3], 212, 0, easeInOut);
        upperAnim.addKeyframe(WORD_FRAMES_D[0], WORD_FRAMES_D[1], -500, 0, new CallbackAdapter(this, 27));

        // First text fades in over frames 3-63 while offsetAnim lowers it from 500 above. It then
        // fades out over 119-149 while offsetAnim2 moves it 265 left, plus 20 more by frame 169,
        // past its left clip edge.
        alphaAnim.addKeyframe(WORD_FRAMES_E[0], WORD_FRAMES_E[1], 0, 255, easeOut);
        alphaAnim.addKeyframe(WORD_FRAMES_E[2], WORD_FRAMES_E[3], 255, 0, easeIn);
        offsetAnim.addKeyframe(WORD_FRAMES_E[0], WORD_FRAMES_E[1], -500, 0, new androidx.core.view.inputmethod.a_2(this, 28));
        offsetAnim2.addKeyframe(WORD_FRAMES_E[2], WORD_FRAMES_E[3], 0, -265, easeBounce);
        offsetAnim2.addKeyframe(WORD_FRAMES_E[3], WORD_FRAMES_E[4], -265, -285);

        // Second text repeats the pattern on WORD_FRAMES_F, entering three frames earlier and
        // leaving three frames later than the first.
        alphaAnim2.addKeyframe(WORD_FRAMES_F[0], WORD_FRAMES_F[1], 0, 255, easeOut);
        alphaAnim2.addKeyframe(WORD_FRAMES_F[2], WORD_FRAMES_F[3], 255, 0, easeIn);
        offsetAnim3.addKeyframe(WORD_FRAMES_F[0], WORD_FRAMES_F[1], -500, 0, new MultiTypeListener(this, 27));
        offsetAnim4.addKeyframe(WORD_FRAMES_F[2], WORD_FRAMES_F[3], 0, -265, easeBounce);
        offsetAnim4.addKeyframe(WORD_FRAMES_F[3], WORD_FRAMES_F[4], -265, -285);

        // Picture alpha shares WORD_FRAMES_D with lowerAnim and upperAnim, so it fades in while
        // moving into place and fades out while the reveal height collapses.
        alphaAnim3.addKeyframe(WORD_FRAMES_D[0], WORD_FRAMES_D[1], 0, 255, new SwitchingCallback(this, 28));
        alphaAnim3.addKeyframe(WORD_FRAMES_D[2], WORD_FRAMES_D[3], 255, 0, new StickerViewAdapter(this, 0));

        loadPictures();
    }

    @Override
    public void notifyChanged() {
        // widest text plus the picture area
        totalWidth = Math.max(measureLayerWidth(textLayers[0]), measureLayerWidth(textLayers[1])) + 590;
    }


    @Override
    public float getAnimateMaxHeight() {
        // 600 is the drawn picture square and 212 the peak of lowerAnim; times 1.35 this gives 810
        // with a picture and 286.2 without.
        float h = Math.max(212f, hasPicture(0) ? 600f : 0f);
        return h * 1.35f;
    }

    @Override
    public float getAnimateMaxWidth() {
        return totalWidth * 1.35f;
    }

    @Override
    public int getTotalFrame() {
        return 180;
    }

    @Override
    public int getStillFrame() {
        // Frame 118 is where scaleAnim ends: every entry and zoom track has finished by then, and
        // no exit starts before 119.
        return 118;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw only on
        canvas.save();
        float scale = zoomAnim.valueAt(currentFrame);
        canvas.scale(scale, scale, center.x, center.y);
        // The clip's left edge lies 10 inside the picture's right edge (center.x - totalWidth / 2
        // + 600). The other sides reach a full canvas size away, so only the left side hides text
        // as it shifts left. The clip is applied after scaling, so it scales with the text.
        float clipRight = center.x - totalWidth / 2 + 600 - 10;
        canvas.clipRect(clipRight, center.y - canvas.getHeight(), center.x + canvas.getWidth(), center.y + canvas.getHeight());
        float shift = offsetAnim2.valueAt(currentFrame);
        float y = offsetAnim.valueAt(currentFrame);
        textLayers[0].setAlpha((int) alphaAnim.valueAt(currentFrame));
        drawLines(canvas, textLayers[0], '\n', clipRight + shift, center.y - 53 + y, 20);
        canvas.restore();

        // second part, fade in hype text
        canvas.save();
        scale = zoomAnim2.valueAt(currentFrame);
        canvas.scale(scale, scale, center.x, center.y);
        clipRight = center.x - totalWidth / 2 + 600 - 10;
        canvas.clipRect(clipRight, center.y - canvas.getHeight(), center.x + canvas.getWidth(), center.y + canvas.getHeight());
        shift = offsetAnim4.valueAt(currentFrame);
        y = offsetAnim3.valueAt(currentFrame);
        textLayers[1].setAlpha((int) alphaAnim2.valueAt(currentFrame));
        drawLines(canvas, textLayers[1], '\n', clipRight + shift, center.y + 53 + y, 20);
        canvas.restore();

        if (hasPicture(0)) {
            canvas.save();
            scale = scaleAnim.valueAt(currentFrame);
            canvas.scale(scale, scale, center.x, center.y);
            float sy = upperAnim.valueAt(currentFrame);
            float ey = lowerAnim.valueAt(currentFrame);
            // Only rect.centerY() is used later: center.y + sy - 106 + ey / 2. At rest (sy 0, ey
            // 212) that is center.y; with sy -500 and ey 0 the picture sits 606 higher.
            anchorPoint.set(center.x, center.y + sy - 106);
            rect.set(anchorPoint.x - 300, anchorPoint.y,
                    anchorPoint.x + 300, anchorPoint.y + ey);
            float x = center.x - totalWidth / 2;
            float y2 = rect.centerY();
            y2 -= 300;
            // A 600 square starting at the left of totalWidth, centered on rect's center and
            // lifted 50, so at rest it spans center.y - 350 to center.y + 250.
            bounds.set(x, y2, x + 600, y2 + 600);
            bounds.offset(0, -50);
            alphaPaint.setAlpha((int) alphaAnim3.valueAt(currentFrame));
            canvas.drawBitmap(pictures[0], pictureBounds[0], bounds, alphaPaint);
            canvas.restore();
        }
    }

}
