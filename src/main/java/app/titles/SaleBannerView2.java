/*
 * Animates a tilted sale banner made of three rounded boxes with text and six moving stroke
 * stripes. Each box opens along x while it slides in, starting in the order third, first, second,
 * and the texts slide in afterwards, each clipped to its own box. notifyChanged measures the three
 * text layers, pads them into box sizes and caches each stripe's start x and y from center and
 * those sizes. onDraw rotates the canvas, then draws two red stripes, the boxes, four shadow
 * stripes and the texts, sampling every KeyframeTrack at currentFrame.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.MultiCurveMapper;

public class SaleBannerView2 extends TextAnimView {
    public static final int[] firstSlideFrames = {60, 104};
    public static final int[] secondSlideFrames = {86, 122};
    public static final int[] thirdSlideFrames = {44, 84};
    /**
     * For stripes 0–4, the start, mid and end frames are these bases plus the stripe's entry in
     * stripeOffsets; stripe 5 uses bonusStripeOffsets directly.
     */
    public static final int[] stripeBaseOffsets = {0, 24, 56};
    public static final int[] stripeOffsets = {42, 60, 22, 56, 52};
    public static final int[] bonusStripeOffsets = {32, 70, 120};
    /**
     * Per stripe: the track length in px, the visible fraction reached at the mid frame, and the
     * fraction reached at the end frame.
     */
    public static final float[] stripeLengths = {1792, 1644, 1284, 1508, 1424, 2400};
    public static final float[] stripeSpeeds = {0.55f, 0.45f, 0.55f, 0.65f, 0.57f, 0.5f};
    public static final float[] stripeDelays = {0.19f, 0.21f, 0.27f, 0.14f, 0.24f, 0.13f};
    public static final float[] contentDurations = {48, 560, 48, 48, 488, 320};
    /**
     * Final travel of each stripe's segment along its track, taken modulo the track length when
     * drawn; stripe 0 ends at 128 + 1792 = 1920, which wraps to 128.
     */
    public static final float[] contentEnds = {128 + stripeLengths[0], 224 + 2 * stripeLengths[1],
            48 + 2 * stripeLengths[2], 592 + stripeLengths[3], 796 + stripeLengths[4],
            320 + 3 * stripeLengths[5]};
    public static final int[] thirdTextFrames = {100, 132};
    /**
     * Evaluates to {76, 116}; these frames drive thirdTextOffset and gate the drawing of text
     * layer 2.
     */
    public static final int[] secondTextFrames = {secondSlideFrames[0] - 10, secondSlideFrames[1] - 6};
    public float firstBoxWidth, firstBoxHeight, secondBoxWidth, secondBoxHeight, thirdBoxWidth, thirdBoxHeight;
    public float firstTextWidth, firstTextHeight, secondTextWidth, secondTextHeight, thirdTextWidth;
    public KeyframeTrack firstBoxScale = new KeyframeTrack();
    public KeyframeTrack firstBoxOffset = new KeyframeTrack();
    public KeyframeTrack secondBoxScale = new KeyframeTrack();
    public KeyframeTrack secondBoxOffset = new KeyframeTrack();
    public KeyframeTrack thirdBoxScale = new KeyframeTrack();
    public KeyframeTrack thirdBoxOffset = new KeyframeTrack();
    public KeyframeTrack firstTextOffset = new KeyframeTrack();
    public KeyframeTrack thirdTextOffset = new KeyframeTrack();
    public KeyframeTrack[] stripeAnimators = {
            new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(),
            new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack()
    };
    public KeyframeTrack[] stripeWidthAnimators = {
            new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(),
            new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack()
    };
    public BezierEasing slideInterpolator = new BezierEasing(0.6f, 0, 0.4f, 1f, false);
    public BezierEasing stripeInterpolator = new BezierEasing(1f, 0, 0.8f, 1f, false);
    public RectF firstBoxBounds = new RectF();
    public RectF secondBoxBounds = new RectF();
    public Paint strokePaint = new Paint();
    public RectF thirdBoxBounds = new RectF();
    public Paint stripePaint = new Paint();
    public Paint shadowPaint = new Paint();
    /**
     * Absolute canvas positions derived from center in notifyChanged, so they reflect the center
     * as it was at that call.
     */
    public float[] stripeStartX = new float[6];
    public float[] stripeY = new float[6];

    public SaleBannerView2(Context ctx) {
        super(ctx);
        shapePaints = new Paint[]{
                new Paint(), new Paint()
        };
        shapePaints[0].setColor(Color.parseColor("#4F2465"));
        shapePaints[1].setColor(Color.parseColor("#ED264B"));
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        stripePaint.setStyle(Paint.Style.STROKE);
        stripePaint.setStrokeWidth(21);
        stripePaint.setColor(shapePaints[1].getColor());
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(21);
        shadowPaint.setColor(Color.parseColor("#231F20"));
        textLayers = new TextLayer[]{
                new TextLayer(106), new TextLayer(150), new TextLayer(280)
        };
        textLayers[0].text = "50% OFF";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].text = "SHOP NOW";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.WHITE);
        textLayers[2].text = "BIG SALE";
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].fillPaint.setColor(Color.WHITE);

        firstBoxOffset.addKeyframe(firstSlideFrames[0], firstSlideFrames[1], 670, 0, slideInterpolator);
        firstBoxScale.addKeyframe(firstSlideFrames[0], firstSlideFrames[1], 0, 1, slideInterpolator);
        secondBoxOffset.addKeyframe(secondSlideFrames[0], secondSlideFrames[1], -750, 0, slideInterpolator);
        secondBoxScale.addKeyframe(secondSlideFrames[0], secondSlideFrames[1], 0, 1, slideInterpolator);
        thirdBoxOffset.addKeyframe(thirdSlideFrames[0], thirdSlideFrames[1], -550, 0, slideInterpolator);
        thirdBoxScale.addKeyframe(thirdSlideFrames[0], thirdSlideFrames[1], 0, 1, slideInterpolator);
        firstTextOffset.addKeyframe(thirdTextFrames[0], thirdTextFrames[1], 900, 0, slideInterpolator);
        thirdTextOffset.addKeyframe(secondTextFrames[0], secondTextFrames[1], -400, 0, slideInterpolator);
        for (int i = 0; i < stripeAnimators.length; i ++) {
            // For stripe 0 (offset 42) the frames are 42, 66 and 98; for stripe 5 they are 32, 70
            // and 120.
            int startFrame = i == 5 ? bonusStripeOffsets[0] : stripeBaseOffsets[0] + stripeOffsets[i];
            int midFrame = i == 5 ? bonusStripeOffsets[1] : stripeBaseOffsets[1] + stripeOffsets[i];
            int endFrame = i == 5 ? bonusStripeOffsets[2] : stripeBaseOffsets[2] + stripeOffsets[i];
            // The visible fraction eases from 0 up to stripeSpeeds[i] by the mid frame, then moves
            // to stripeDelays[i] along a MultiCurveMapper curve.
            stripeAnimators[i].addKeyframe(startFrame, midFrame, 0, stripeSpeeds[i], stripeInterpolator);
            stripeAnimators[i].addKeyframe(midFrame, endFrame,
                    stripeSpeeds[i], stripeDelays[i],
                    new MultiCurveMapper(this, 5));
            // The segment start runs from contentDurations[i] to contentEnds[i] over the whole
            // range; stripe 1 goes from 560 to 224 + 2 * 1644 = 3512, passing the track end twice
            // and finishing at 224.
            stripeWidthAnimators[i].addKeyframe(startFrame, endFrame, contentDurations[i], contentEnds[i], slideInterpolator);
        }
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        firstTextHeight = measureSplit(textLayers[0].text, '\n', 106f / 3, textLayers[0].fillPaint, true);
        secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        secondTextHeight = measureSplit(textLayers[1].text, '\n', 50, textLayers[1].fillPaint, true);
        thirdTextWidth = maxLineWidth(splitText(textLayers[2].text, '\n'), textLayers[2].fillPaint);
        float thirdTextHeight = measureSplit(textLayers[2].text, '\n', 280f / 3, textLayers[2].fillPaint, true);
        firstBoxWidth = firstTextWidth + 260;
        firstBoxHeight = firstTextHeight + 140;
        secondBoxWidth = secondTextWidth + 400;
        secondBoxHeight = secondTextHeight + 200;
        thirdBoxWidth = thirdTextWidth + 800;
        thirdBoxHeight = thirdTextHeight + 320;
        // Places the text's right edge 400 px left of the settled third box's left edge: half the
        // box, half the text and 400 px more, left of center.
        thirdTextOffset.getKeyframe(0).startValue = -thirdBoxWidth / 2 - thirdTextWidth / 2 - 400;
        // Resting left edge of the second box, 220 px right of a centred position; stripes 0 and 3
        // start relative to it.
        float startX = center.x - secondBoxWidth / 2 + 220;
        stripeStartX[0] = startX - 440;
        stripeStartX[1] = center.x - thirdBoxWidth / 2 - 540;
        stripeStartX[2] = -250 + center.x + 76;
        stripeStartX[3] = startX - 780;
        stripeStartX[4] = center.x + secondBoxWidth / 2 + 220 - 844;
        stripeStartX[5] = center.x - thirdBoxWidth / 2 - 480;
        stripeY[0] = center.y - secondBoxHeight / 2 + 21;
        stripeY[1] = center.y - 70 + thirdBoxHeight / 2 - 72;
        stripeY[2] = center.y - secondBoxHeight + 70 - firstBoxHeight / 2 - 42;
        stripeY[3] = center.y - secondBoxHeight / 2 - 42;
        stripeY[4] = center.y - secondBoxHeight / 2;
        stripeY[5] = center.y - 70 + thirdBoxHeight / 2;
    }

    public final void drawStripes(Canvas canvas, int min, int max, Paint paint) {
        for (int i = min; i < max; i ++) {
            float x0 = stripeStartX[i];
            // w is where the drawn segment begins along the track, wrapped into [0, length);
            // length is the current visible fraction times the track length.
            float w = stripeWidthAnimators[i].valueAt(currentFrame) % stripeLengths[i];
            float length = stripeLengths[i] * stripeAnimators[i].valueAt(currentFrame);
            float maxX = stripeStartX[i] + stripeLengths[i];
            float y = stripeY[i];
            canvas.drawLine(x0 + w, y, Math.min(maxX, x0 + w + length), y, paint);
            // the part running past the stripe's end continues from its start
            if (x0 + w + length > maxX) {
                // Example: track 1792, w 1700 and fraction 0.19 give length 340.48; the first line
                // spans x0 + 1700 to x0 + 1792, and this one covers the remaining 248.48 px from
                // x0.
                canvas.drawLine(stripeStartX[i], y, stripeStartX[i] + (x0 + w) + length - maxX, y, paint);
            }
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        // Both sizes come from getFitRect, so they follow the box bounds of the last drawn frame.
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.abs(getFitRect().right - getFitRect().left);
    }

    @Override
    public RectF getFitRect() {
        // Horizontally the third box width plus 100 px on each side; vertically from 100 px above
        // the first box to 100 px below the third. Those two bounds are set in onDraw and stay all
        // zero until the first draw.
        return new RectF(center.x - thirdBoxWidth / 2 - 100, firstBoxBounds.top - 100,
                center.x + thirdBoxWidth / 2 + 100, thirdBoxBounds.bottom + 100);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rotation sits outside any save/restore pair, so the 5° tilt about center applies to
        // everything drawn after it in this call.
        canvas.rotate(-5, center.x, center.y);

        canvas.save();
        stripePaint.setColor(shapePaints[1].getColor());
        // Stripes 0 and 1 are drawn before the boxes, so the boxes cover them.
        drawStripes(canvas, 0, 2, stripePaint);
        canvas.restore();

        canvas.save();
        float left = center.x - thirdBoxWidth / 2;
        float top = center.y - 70;
        float w = thirdBoxScale.valueAt(currentFrame);
        // The third box grows rightward from its left edge as thirdBoxScale goes from 0 to 1,
        // while sliding in from 550 px to the left.
        thirdBoxBounds.set(left, top, left + thirdBoxWidth * w, top + thirdBoxHeight);
        thirdBoxBounds.offset(thirdBoxOffset.valueAt(currentFrame), 0);
        canvas.drawRoundRect(thirdBoxBounds, 10, 10, shapePaints[1]);
        left = center.x - secondBoxWidth / 2 + 220;
        w = secondBoxScale.valueAt(currentFrame);
        // The second box has its bottom on center.y and grows rightward from 220 px right of a
        // centred position, sliding in from 750 px to the left.
        secondBoxBounds.set(left, center.y - secondBoxHeight, left + secondBoxWidth * w, center.y);
        secondBoxBounds.offset(secondBoxOffset.valueAt(currentFrame), 0);
        canvas.drawRoundRect(secondBoxBounds, 10, 10, shapePaints[1]);
        // At scale 0 the box has no width, so the black outline is skipped until the box starts to
        // open.
        if (w > 0) canvas.drawRoundRect(secondBoxBounds, 10, 10, strokePaint);
        canvas.restore();

        canvas.save();
        left = center.x + firstBoxWidth / 2 - 250;
        top = secondBoxBounds.top + 70;
        w = firstBoxScale.valueAt(currentFrame);
        // The first box keeps its right edge fixed and grows leftward, with its bottom 70 px below
        // the second box's top, sliding in from 670 px to the right.
        firstBoxBounds.set(left - firstBoxWidth * w, top - firstBoxHeight, left, top);
        firstBoxBounds.offset(firstBoxOffset.valueAt(currentFrame), 0);
        canvas.drawRoundRect(firstBoxBounds, 10, 10, shapePaints[0]);
        // Stripes 2–5 use the dark shadow paint and are drawn after all three boxes, so they lie
        // on top of them.
        drawStripes(canvas, 2, 6, shadowPaint);
        canvas.restore();

        // Text layer 2 appears only from frame 76, when its offset tween starts, and slides toward
        // center.x inside the third box.
        if (currentFrame >= secondTextFrames[0]) {
            canvas.save();
            float tx = center.x + thirdTextOffset.valueAt(currentFrame);
            canvas.clipRect(thirdBoxBounds);
            drawLines(canvas, textLayers[2], '\n', tx, thirdBoxBounds.centerY(), 280f / 3);
            canvas.restore();
        }
        canvas.save();
        // While the second box has zero width this clip is empty, so the text stays hidden until
        // the box opens.
        canvas.clipRect(secondBoxBounds);
        drawLines(canvas, textLayers[1], '\n', secondBoxBounds.centerX(), secondBoxBounds.centerY(), 50);
        canvas.restore();

        // Text layer 0 appears from frame 100 and slides from 900 px right to center.x - 250,
        // clipped to the first box.
        if (currentFrame >= thirdTextFrames[0]) {
            canvas.save();
            float tx = center.x - 250 + firstTextOffset.valueAt(currentFrame);
            canvas.clipRect(firstBoxBounds);
            drawLines(canvas, textLayers[0], '\n', tx, firstBoxBounds.centerY(), 106f / 3);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // Frame 132 ends thirdTextFrames, later than every other tween here (the stripes end by
        // 120, the slides by 122); the total is twice that.
        return 132;
    }

    @Override
    public int getTotalFrame() {
        return 264;
    }
}
