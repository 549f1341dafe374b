/*
 * Draws a timed callout: three colored rounded bars grow across a pill in staggered layers, a
 * bitmap beside the pill scales and rotates in and out, and two text runs are revealed by a clip
 * that follows the front bar. The constructor builds five keyframe tracks along with the paints
 * and text layers. All rectangles stay empty until notifyChanged lays out the pill, picture, text
 * and fit area around center. onDraw samples every track at currentFrame and paints into those
 * rectangles. The cycle spans 310 frames and rests at frame 151.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.EasingAdapter3;
import app.titles.SwitchEase;
import app.titles.SwitchInterpolator;
import keyframe.KeyframeTrack;

public class SocialTextView extends TextAnimView {
    /**
     * Frame pairs for scaleAnim, which rises from 0 to 1 over frames 0–60 and falls back over
     * 250–310, taking its values from SNAP_ALPHAS.
     */
    public static final int[] SCALE_TIMES = new int[]{0, 60, 250, 310};
    public static final float[] SNAP_ALPHAS = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
    /**
     * rotateAnim turns the picture from -77 degrees to 0 over frames 0–60 and back over 250–310,
     * because these offsets feed canvas.rotate.
     */
    public static final int[] HYPE_TIMES = new int[]{0, 60, 250, 310};
    public static final float[] HYPE_OFFSETS = new float[]{-77.0f, 0.0f, 0.0f, -77.0f};
    /**
     * The three bar tracks are staggered: dark starts at 43, yellow at 50 and white at 55. They
     * retract in the reverse order, so the white bar is full first, at 151, and the dark bar is
     * the last to finish, at 267.
     */
    public static final int[] PICTURE_TIMES = new int[]{55, 151, 152, 248};
    public static final int[] TEXT1_TIMES = new int[]{50, 146, 164, 260};
    public static final int[] TEXT2_TIMES = new int[]{43, 139, 171, 267};
    /**
     * Shared by all three bar tracks: grow from 0 to full width, hold, then shrink back.
     */
    public static final float[] FADE_ALPHAS = new float[]{0.0f, 1.0f, 1.0f, 0.0f};

    /**
     * Union of picture and pill, grown by 5% on each side; it is reported as the fit area and the
     * maximum width.
     */
    public RectF fitRect;
    /**
     * In notifyChanged the *Height fields receive the widest line width and serve as horizontal
     * extents, while the *Width fields come from measureSplit and serve as vertical extents.
     */
    public RectF snapTextBounds;
    public float snapTextWidth;
    public float snapTextHeight;
    public RectF hypeTextBounds;
    public float hypeTextWidth;
    public float hypeTextHeight;
    public RectF pillRect;
    public RectF pictureRect;

    /**
     * Covers the whole bitmap; it is set only when the asset decodes.
     */
    public Rect pictureSrcRect;
    public Bitmap extraPicture;

    public KeyframeTrack scaleAnim;
    public KeyframeTrack rotateAnim;
    public KeyframeTrack whiteAnim;
    public KeyframeTrack yellowAnim;
    public KeyframeTrack darkAnim;

    public SocialTextView(Context context) {
        super(context);
        this.fitRect = new RectF();
        this.snapTextBounds = new RectF();
        this.snapTextWidth = 0.0f;
        this.snapTextHeight = 0.0f;
        this.hypeTextBounds = new RectF();
        this.hypeTextWidth = 0.0f;
        this.hypeTextHeight = 0.0f;
        this.pillRect = new RectF();
        this.pictureRect = new RectF();
        this.pictureSrcRect = new Rect();
        this.scaleAnim = new KeyframeTrack();
        this.rotateAnim = new KeyframeTrack();
        this.whiteAnim = new KeyframeTrack();
        this.yellowAnim = new KeyframeTrack();
        this.darkAnim = new KeyframeTrack();
        // Each track gets two keyframes, a rise at the start and a fall at the end, and each
        // keyframe has its own curve object bound to this view.
        this.scaleAnim.addKeyframe(SCALE_TIMES[0], SCALE_TIMES[1], SNAP_ALPHAS[0], SNAP_ALPHAS[1], new MultiCurveMapper(this, 16));
        this.scaleAnim.addKeyframe(SCALE_TIMES[2], SCALE_TIMES[3], SNAP_ALPHAS[2], SNAP_ALPHAS[3], new ViewCurveMapper(this, 18));
        this.rotateAnim.addKeyframe(HYPE_TIMES[0], HYPE_TIMES[1], HYPE_OFFSETS[0], HYPE_OFFSETS[1], new SwitchCallback(this, 19));
        this.rotateAnim.addKeyframe(HYPE_TIMES[2], HYPE_TIMES[3], HYPE_OFFSETS[2], HYPE_OFFSETS[3], new EasingAdapter3(this, 13));
        this.whiteAnim.addKeyframe(PICTURE_TIMES[0], PICTURE_TIMES[1], FADE_ALPHAS[0], FADE_ALPHAS[1], new FrameCallback(this, 8));
        this.whiteAnim.addKeyframe(PICTURE_TIMES[2], PICTURE_TIMES[3], FADE_ALPHAS[2], FADE_ALPHAS[3], new SwitchEase(this, 14));
        this.yellowAnim.addKeyframe(TEXT1_TIMES[0], TEXT1_TIMES[1], FADE_ALPHAS[0], FADE_ALPHAS[1], new EasingAdapter2(this, 17));
        this.yellowAnim.addKeyframe(TEXT1_TIMES[2], TEXT1_TIMES[3], FADE_ALPHAS[2], FADE_ALPHAS[3], new SwitchInterpolator(this, 14));
        this.darkAnim.addKeyframe(TEXT2_TIMES[0], TEXT2_TIMES[1], FADE_ALPHAS[0], FADE_ALPHAS[1], new CurveAdapter(this, 17));
        this.darkAnim.addKeyframe(TEXT2_TIMES[2], TEXT2_TIMES[3], FADE_ALPHAS[2], FADE_ALPHAS[3], new DelegatingInterpolator(this, 19));
        // Index 0 is the white front bar and also paints the bitmap, 1 is the yellow middle bar,
        // and 2 is the darker back bar.
        this.shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        for (int i = 0; i < 3; i++) {
            Paint paint = this.shapePaints[i];
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        this.shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        this.shapePaints[1].setColor(Color.parseColor("#F0E533"));
        this.shapePaints[2].setColor(Color.parseColor("#CFC300"));
        // Two left-aligned layers drawn on one row: a grey label, then a bold colored word placed
        // directly to its right by notifyChanged.
        this.textLayers = new TextAnimView.TextLayer[]{new TextAnimView.TextLayer(100.0f), new TextAnimView.TextLayer(100.0f)};
        this.textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        this.textLayers[0].setAlign(Paint.Align.LEFT);
        this.textLayers[0].text = "Snapchat : ";
        this.textLayers[1].fillPaint.setColor(Color.parseColor("#C9C702"));
        this.textLayers[1].setAlign(Paint.Align.LEFT);
        this.textLayers[1].text = "HypeText";
        this.textLayers[1].fillPaint.setFakeBoldText(true);
        this.textLayers[1].strokePaint.setFakeBoldText(true);
        // Decoded in the constructor so the first draw already has the bitmap and its source rect.
        loadExtraPicture();
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        // A scratch Paint copies each layer's fill paint, so measurement uses the layer's font
        // settings without altering the layer.
        Paint paint = new Paint();
        Paint fillPaint = this.textLayers[0].fillPaint;
        paint.set(fillPaint);
        this.snapTextHeight = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[0].text, '\n'), paint);
        this.snapTextWidth = measureSplit(this.textLayers[0].text, '\n', 20.0f, paint, true);
        Paint fillPaint2 = this.textLayers[1].fillPaint;
        paint.set(fillPaint2);
        this.hypeTextHeight = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[1].text, '\n'), paint);
        this.hypeTextWidth = measureSplit(this.textLayers[1].text, '\n', 20.0f, paint, true);
        // The pill's vertical size is the larger text extent plus 160, and pictureRect reuses it
        // as a square. pillWidthTotal adds both text widths, 400 of spacing and half the pill
        // height.
        float pillHeight = Math.max(this.snapTextWidth, this.hypeTextWidth) + 160.0f;
        float pillWidthTotal = (this.snapTextHeight + this.hypeTextHeight + 400.0f) + (pillHeight / 2.0f);
        // startX centres the span from the picture's left edge to the pill's right edge on
        // center.x, and the pill begins half a picture in, so the picture overlaps its left end.
        // Example: text widths 300 and 200 with vertical extents 100 give pillHeight 260,
        // pillWidthTotal 1030 and a span of 1160; with center.x 540 the picture covers -40..220
        // and the pill 90..1120.
        float startX = this.center.x - ((pillWidthTotal + (pillHeight / 2.0f)) / 2.0f);
        float flatPartX = (pillHeight / 2.0f) + startX;
        float flatPartY = this.center.y - (pillHeight / 2.0f);
        float flatPartB = this.center.y + (pillHeight / 2.0f);
        this.pillRect.set(flatPartX, flatPartY, pillWidthTotal + flatPartX, flatPartB);
        this.pictureRect.set(startX, flatPartY, pillHeight + startX, flatPartB);
        // The hype word ends 200 before the pill's right edge and the label sits directly to its
        // left, each centred vertically on center.y; in the example the word spans 920..1120-200
        // as 720..920 and the label 420..720.
        float startX_text = this.pillRect.right;
        float hypeLabelR = (startX_text - 200.0f) - this.hypeTextHeight;
        this.hypeTextBounds.set(hypeLabelR, this.center.y - (this.hypeTextWidth / 2.0f), startX_text - 200.0f, this.center.y + (this.hypeTextWidth / 2.0f));
        this.snapTextBounds.set(this.hypeTextBounds.left - this.snapTextHeight, this.center.y - (this.snapTextWidth / 2.0f), this.hypeTextBounds.left, this.center.y + (this.snapTextWidth / 2.0f));
        float startX2 = this.pictureRect.left;
        float pillRight = this.pillRect.right;
        float top = this.pillRect.top;
        float bottom = this.pillRect.bottom;
        // 5% margin around the picture and pill
        float lanLeft = (pillRight - startX2) * 0.05f;
        float lanTop = (bottom - top) * 0.05f;
        // In the example the margin is 58 horizontally (5% of 1160) and 13 vertically (5% of 260).
        this.fitRect.set(startX2 - lanLeft, top - lanTop, pillRight + lanLeft, bottom + lanTop);
    }

    public final void loadExtraPicture() {
        // Decoding is skipped while a live bitmap is held; a missing or recycled bitmap is decoded
        // again, which is why onDraw also calls this.
        if (this.extraPicture != null && !this.extraPicture.isRecycled()) {
            return;
        }
        this.extraPicture = BitmapUtil.decodeAsset("/animExtraPicture/social_5.png");
        // On a failed decode extraPicture stays null, the source rect keeps its old value and
        // onDraw leaves the picture out.
        if (this.extraPicture != null) {
            this.pictureSrcRect.set(0, 0, this.extraPicture.getWidth(), this.extraPicture.getHeight());
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // The width includes the 5% margins added in notifyChanged.
        return this.fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return this.fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scaleVa = this.scaleAnim.valueAt(this.currentFrame);
        float rotateVa = this.rotateAnim.valueAt(this.currentFrame);
        float whiteVa = this.whiteAnim.valueAt(this.currentFrame);
        float yellowVa = this.yellowAnim.valueAt(this.currentFrame);
        float darkVa = this.darkAnim.valueAt(this.currentFrame);
        // Bars are painted back to front, dark then yellow then white, each widening from the
        // pill's left edge by its track value. A lower bar is skipped once the bar above it
        // reaches full width and would hide it.
        if (yellowVa < 1.0f && darkVa > 0.0f) {
            canvas.drawRoundRect(this.pillRect.left, this.pillRect.top, this.pillRect.left + ((this.pillRect.right - this.pillRect.left) * darkVa), this.pillRect.bottom, 45.0f, 45.0f, this.shapePaints[2]);
        }
        if (whiteVa < 1.0f && yellowVa > 0.0f) {
            canvas.drawRoundRect(this.pillRect.left, this.pillRect.top, this.pillRect.left + ((this.pillRect.right - this.pillRect.left) * yellowVa), this.pillRect.bottom, 45.0f, 45.0f, this.shapePaints[1]);
        }
        if (whiteVa > 0.0f) {
            canvas.drawRoundRect(this.pillRect.left, this.pillRect.top, this.pillRect.left + ((this.pillRect.right - this.pillRect.left) * whiteVa), this.pillRect.bottom, 45.0f, 45.0f, this.shapePaints[0]);
        }
        // Scale and rotation pivot on the picture's centre and are undone by restore, so the bars
        // and text stay untransformed.
        canvas.save();
        canvas.scale(scaleVa, scaleVa, this.pictureRect.centerX(), this.pictureRect.centerY());
        canvas.rotate(rotateVa, this.pictureRect.centerX(), this.pictureRect.centerY());
        loadExtraPicture();
        if (this.extraPicture != null) canvas.drawBitmap(this.extraPicture, this.pictureSrcRect, this.pictureRect, this.shapePaints[0]);
        canvas.restore();
        float whiteVa2 = this.whiteAnim.valueAt(this.currentFrame);
        // The reveal edge follows the white bar but runs up to 100 further, so at full value the
        // clip reaches 100 past the pill's right edge.
        float textWipeRight = this.pillRect.left + (100.0f * whiteVa2) + ((this.pillRect.right - this.pillRect.left) * whiteVa2);
        // Text is skipped until the reveal edge passes the label's left edge; after that the clip
        // hides whatever lies right of the edge.
        if (textWipeRight > this.snapTextBounds.left) {
            canvas.save();
            canvas.clipRect(this.pillRect.left, this.pillRect.top, textWipeRight, this.pillRect.bottom);
            drawLines(canvas, this.textLayers[0], '\n', this.snapTextBounds.left, this.snapTextBounds.centerY(), 20.0f);
            drawLines(canvas, this.textLayers[1], '\n', this.hypeTextBounds.left, this.hypeTextBounds.centerY(), 20.0f);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // The frame where the white bar has just reached full width, PICTURE_TIMES[1].
        return 151;
    }

    @Override
    public int getTotalFrame() {
        // Matches the last keyframe end in SCALE_TIMES and HYPE_TIMES.
        return 310;
    }
}
