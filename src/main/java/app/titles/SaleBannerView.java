/*
 * Draws an animated sale title with several parts: a large box holding the second text layer, a
 * smaller banner holding the first text across the box's top-left corner, a tag with the third
 * text on the box's bottom edge, two darker triangles and three diagonal stripes. notifyChanged
 * measures the texts and lays out fitBaseRect, bannerRect, the tag size and the stripe anchors
 * around the inherited center. onDraw reuses those stored sizes and samples the constructor's
 * keyframe tracks at the current frame to clip, scale and rotate each part, so notifyChanged must
 * run after any text or center change.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class SaleBannerView extends TextAnimView {

    public KeyframeTrack slideInShop = new KeyframeTrack();
    public KeyframeTrack slideInSale = new KeyframeTrack();
    public KeyframeTrack wipeLeft = new KeyframeTrack();
    public KeyframeTrack wipeRight = new KeyframeTrack();
    public KeyframeTrack tagScale = new KeyframeTrack();
    public KeyframeTrack tagRotate = new KeyframeTrack();
    public KeyframeTrack stripeA = new KeyframeTrack();
    public KeyframeTrack stripeB = new KeyframeTrack();

    public BezierEasing easeSlideIn = new BezierEasing(0.3f, 0.8f, 0.25f, 0, true);
    public BezierEasing easeWipe = new BezierEasing(0.5f, 1f, 0.9f, 0.1f, true);
    public BezierEasing easeStripeA = new BezierEasing(1f, 0f, 0f, 1f, false);
    public BezierEasing easeStripeB = new BezierEasing(0.2f, 1f, 0.5f, 0f, true);
    public BezierEasing easeStripeC = new BezierEasing(0.3f, 0, 0.7f, 1f, false);
    public BezierEasing easeStripeD = new BezierEasing(0.7f, 1f, 0.3f, 0, true);

    public Paint fillPaint = new Paint();
    public float[] hsvBuffer = new float[3];

    public float shopTextWidth, shopTextHeight;
    public float saleTextWidth, saleTextHeight;
    public float offTextWidth;
    public float bannerWidth, bannerHeight;
    public RectF bannerRect = new RectF();
    public RectF saleClipRect = new RectF();
    public Path saleBoxPath = new Path();
    /**
     * Radii follow Path.addRoundRect order (top-left, top-right, bottom-right, bottom-left, x then
     * y), so only the top-left and bottom-right corners are rounded.
     */
    public static final float[] SALE_BOX_CORNER_RADII = {
            76, 76, 0, 0,
            76, 76, 0, 0
    };

    /**
     * These are relative steps from bannerRect's bottom-left corner for the first triangle; onDraw
     * also sums them to get the triangle's bounding box for its wipe clip.
     */
    public static final float[] SALE_SHAPE_OFFSETS = {
            48, -94,
            306, 30,
            0, 276
    };
    public Path saleShapePath = new Path();
    public RectF fitBaseRect = new RectF();

    public static final float[] SHOP_BOX_CORNER_RADII = {
            200, 200, 0, 0,
            200, 200, 0, 0
    };

    public static final float[] SALE_SHAPE_OFFSETS_2 = {
            56, -56,
            302, 32,
            0, 160
    };
    public RectF shopClipRect = new RectF();
    public Path shopBoxPath = new Path();
    public Path shopShapePath = new Path();

    public float tagWidth, tagHeight;
    public RectF tagRect = new RectF();

    /**
     * Stripe anchors are given as x,y pairs: the first two are offsets from fitBaseRect's left and
     * bottom, and the third is an offset from its right and top.
     */
    public static final float[] BANNER_TEXT_OFFSETS = {
            -134, 220,
            -44, 380,
            0, -308
    };
    public float[] bannerTextPos = new float[6];


    public Paint stripePaint = new Paint();
    public static final int[] STRIPE_A_FRAMES = {18, 38, 59, 74};
    public static final int[] STRIPE_B_FRAMES = {14, 32, 62, 77};
    /**
     * These are indexed per stripe like the pairs in bannerTextPos; the negative third speed sends
     * that stripe the opposite way along its rotated axis.
     */
    public static final int[] STRIPE_DELAYS = {10, 0, 6};
    public static final float[] STRIPE_WIDTHS = {37, 37, 66};
    public static final float[] STRIPE_SPEEDS = {1480, 1650, -1640};

    /**
     * Each tagRotate segment runs from STRIPE_RANGES[k] to [k+1] and from STRIPE_OFFSETS[k] to
     * [k+1] degrees, swinging the tag through 0, 7, -12, 12, -7 and back to 0 between frames 140
     * and 186.
     */
    public static final int[] STRIPE_RANGES = {140, 149, 159, 169, 178, 186};
    public static final float[] STRIPE_OFFSETS = {0f, 7f, -12f, 12f, -7f, 0f};

    public static final int[] SHOP_NOW_SLIDE_FRAMES = {108, 145};
    public static final int[] SHOP_NOW_SLIDE_RANGE = {92, 125};
    public static final int[] SALE_SLIDE_FRAMES = {96, 108};
    public static final int[] SALE_SLIDE_RANGE = {73, 92};
    public static final int[] TAG_SLIDE_RANGE = {132, 172};

    public SaleBannerView(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setColor(Color.parseColor("#4F2465"));
        shapePaints[1].setColor(Color.parseColor("#ED264B"));

        stripePaint.setStyle(Paint.Style.STROKE);
        stripePaint.setColor(shapePaints[0].getColor());

        textLayers = new TextLayer[]{
                new TextLayer(116),
                new TextLayer(260),
                new TextLayer(100),
        };
        textLayers[0].text = "SHOP NOW";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].text = "SALE";
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].fillPaint.setColor(Color.WHITE);
        textLayers[2].text = "50% OFF";
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].fillPaint.setColor(Color.WHITE);

        slideInShop.addKeyframe(SHOP_NOW_SLIDE_FRAMES[0], SHOP_NOW_SLIDE_FRAMES[1], 0, 1f, easeSlideIn);
        slideInSale.addKeyframe(SHOP_NOW_SLIDE_RANGE[0], SHOP_NOW_SLIDE_RANGE[1], 0, 1f, easeSlideIn);
        // Each triangle's wipe ends on the frame its shape's slide begins: wipeRight runs 73–92
        // before the box (92–125), and wipeLeft runs 96–108 before the banner (108–145).
        wipeLeft.addKeyframe(SALE_SLIDE_FRAMES[0], SALE_SLIDE_FRAMES[1], 0, 1f, easeWipe);
        wipeRight.addKeyframe(SALE_SLIDE_RANGE[0], SALE_SLIDE_RANGE[1], 0, 1f, easeWipe);

        // Progress is flipped so the overshoot (0.6) and amplitude (0.4) shrink to zero as
        // progress reaches 1, where the result is exactly 1; before that the result stays above 1,
        // wobbling by a cosine that (1 - rt) damps out.
        tagScale.addKeyframe(TAG_SLIDE_RANGE[0], TAG_SLIDE_RANGE[1], 0, 1f, v -> {
            v = 1 - v;
            float amplitude = 0.4f * v;
            float overShoot = 0.6f * v;
            float rt = easeOutQuad(v);
            rt *= rt;
            return 1 + overShoot + (float) Math.cos(Math.PI * 3.6 * rt) * amplitude * (1 - rt);
        });
        tagRotate.addKeyframe(STRIPE_RANGES[0], STRIPE_RANGES[1], STRIPE_OFFSETS[0], STRIPE_OFFSETS[1], easeStripeC);
        tagRotate.addKeyframe(STRIPE_RANGES[1], STRIPE_RANGES[2], STRIPE_OFFSETS[1], STRIPE_OFFSETS[2], easeStripeC);
        tagRotate.addKeyframe(STRIPE_RANGES[2], STRIPE_RANGES[3], STRIPE_OFFSETS[2], STRIPE_OFFSETS[3], easeStripeC);
        tagRotate.addKeyframe(STRIPE_RANGES[3], STRIPE_RANGES[4], STRIPE_OFFSETS[3], STRIPE_OFFSETS[4], easeStripeC);
        tagRotate.addKeyframe(STRIPE_RANGES[4], STRIPE_RANGES[5], STRIPE_OFFSETS[4], STRIPE_OFFSETS[5], easeStripeC);

        // Each stripe runs from pl, set by stripeA, to pr, set by stripeB; stripeB starts rising 4
        // frames earlier, so that end leads.
        stripeA.addKeyframe(STRIPE_A_FRAMES[0], STRIPE_A_FRAMES[1], 0, 1, easeStripeA);
        stripeA.addKeyframe(STRIPE_A_FRAMES[2], STRIPE_A_FRAMES[3], 1, 0, easeStripeB);

        stripeB.addKeyframe(STRIPE_B_FRAMES[0], STRIPE_B_FRAMES[1], 0, 1, easeStripeC);
        stripeB.addKeyframe(STRIPE_B_FRAMES[2], STRIPE_B_FRAMES[3], 1, 0.3f, easeStripeD);

        mirror = true;
    }

    @Override
    public RectF getFitRect() {
        // This grows fitBaseRect up and left to take in the banner, and down by half the unscaled
        // tag height because the tag is centred on the box's bottom edge.
        return new RectF(bannerRect.left, bannerRect.top, fitBaseRect.right, fitBaseRect.bottom + tagHeight / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int frame = getCurrentFrame();

        canvas.save();
        stripePaint.setColor(shapePaints[0].getColor());
        for (int i = 0; i < 3; i++) {
            stripePaint.setStrokeWidth(STRIPE_WIDTHS[i]);
            float x = bannerTextPos[i * 2];
            float y = bannerTextPos[i * 2 + 1];
            // For example, stripe 0 at frame 48 samples frame 38, where stripeA's first key ends
            // at 1, which puts pl at x + 1480.
            float pl = x + STRIPE_SPEEDS[i] * stripeA.valueAt(frame - STRIPE_DELAYS[i]);
            float pr = x + STRIPE_SPEEDS[i] * stripeB.valueAt(frame - STRIPE_DELAYS[i]);
            canvas.save();
            canvas.rotate(-50, x, y);
            canvas.drawLine(pl, y, pr, y, stripePaint);
            canvas.restore();
        }
        canvas.restore();

        canvas.save();
        Color.colorToHSV(shapePaints[1].getColor(), hsvBuffer);
        hsvBuffer[2] *= 0.8f;
        fillPaint.setColor(Color.HSVToColor(hsvBuffer));
        saleShapePath.reset();
        // This uses bannerRect as stored by notifyChanged or by the previous draw, because this
        // frame's banner layout is set further down.
        saleShapePath.moveTo(bannerRect.left, bannerRect.bottom);
        saleShapePath.rLineTo(SALE_SHAPE_OFFSETS[0], SALE_SHAPE_OFFSETS[1]);
        saleShapePath.rLineTo(SALE_SHAPE_OFFSETS[2], SALE_SHAPE_OFFSETS[3]);
        saleShapePath.rLineTo(SALE_SHAPE_OFFSETS[4], SALE_SHAPE_OFFSETS[5]);
        saleShapePath.close();
        RectF rect = bannerRect;
        // The path's bounding box is 48 + 306 = 354 px wide and runs from bannerRect's bottom - 94
        // down to bottom + 212.
        float l = rect.left,
                t = rect.bottom + SALE_SHAPE_OFFSETS[1],
                r = l + SALE_SHAPE_OFFSETS[0] + SALE_SHAPE_OFFSETS[2],
                b = t + SALE_SHAPE_OFFSETS[3] + SALE_SHAPE_OFFSETS[5];
        float w = Math.abs(r - l);
        // As wipeLeft goes from 0 to 1, the clip's left edge moves from r to l, revealing the
        // triangle from its right side.
        canvas.clipRect(
                r - w * wipeLeft.valueAt(frame),
                t,
                r,
                b);
        canvas.drawPath(saleShapePath, fillPaint);
        canvas.restore();

        canvas.save();
        fillPaint.setColor(Color.parseColor("#B61F3C"));
        shopBoxPath.reset();
        shopBoxPath.addRoundRect(fitBaseRect, SHOP_BOX_CORNER_RADII, Path.Direction.CW);
        shopShapePath.reset();
        shopShapePath.moveTo(fitBaseRect.left, fitBaseRect.bottom);
        shopShapePath.rLineTo(SALE_SHAPE_OFFSETS_2[0], SALE_SHAPE_OFFSETS_2[1]);
        shopShapePath.rLineTo(SALE_SHAPE_OFFSETS_2[2], SALE_SHAPE_OFFSETS_2[3]);
        shopShapePath.rLineTo(SALE_SHAPE_OFFSETS_2[4], SALE_SHAPE_OFFSETS_2[5]);
        shopShapePath.close();
        // The same arithmetic applies to the second triangle: it is 56 + 302 = 358 px wide and
        // runs from fitBaseRect's bottom - 56 to bottom + 136.
        l = fitBaseRect.left;
        t = fitBaseRect.bottom + SALE_SHAPE_OFFSETS_2[1];
        r = l + SALE_SHAPE_OFFSETS_2[0] + SALE_SHAPE_OFFSETS_2[2];
        b = t + SALE_SHAPE_OFFSETS_2[3] + SALE_SHAPE_OFFSETS_2[5];
        w = Math.abs(r - l);
        canvas.save();
        canvas.clipRect(
                r - w * wipeRight.valueAt(frame),
                t,
                r,
                b);
        canvas.drawPath(shopShapePath, fillPaint);
        canvas.restore();

        // slide in
        shopClipRect.set(fitBaseRect.left, fitBaseRect.top,
                fitBaseRect.left + fitBaseRect.width() * slideInSale.valueAt(frame),
                fitBaseRect.bottom);
        // shopClipRect grows left to right with slideInSale; the second text is clipped to it as
        // well, so the text enters with the box.
        canvas.save();
        canvas.clipRect(shopClipRect);
        canvas.drawPath(shopBoxPath, shapePaints[0]);
        canvas.restore();

        canvas.restore();

        canvas.save();
        canvas.clipRect(shopClipRect);
        // The 163 px inset matches the 163 reserved before the text in notifyChanged's fitWidth,
        // and 260/3 is the same value used to measure this layer.
        drawLines(canvas, textLayers[1], '\n',
                fitBaseRect.left + 163, fitBaseRect.centerY(),
                260 / 3f);
        canvas.restore();

        canvas.save();

        // This is the same placement as in notifyChanged: the banner starts 128 px left of the
        // box, and its bottom sits 76 px below the box top, so it overlaps the box's top-left
        // corner.
        float bannerLeft = fitBaseRect.left - 128,
                bannerBottom = fitBaseRect.top + 76;
        bannerRect.set(bannerLeft, bannerBottom - bannerHeight, bannerLeft + bannerWidth, bannerBottom);

        saleBoxPath.reset();
        saleBoxPath.addRoundRect(bannerRect, SALE_BOX_CORNER_RADII, Path.Direction.CW);

        // slide in
        saleClipRect.set(bannerRect.left, bannerRect.top,
                bannerRect.left + bannerRect.width() * slideInShop.valueAt(frame),
                bannerRect.bottom);
        canvas.clipRect(saleClipRect);
        canvas.drawPath(saleBoxPath, shapePaints[1]);
        canvas.restore();

        canvas.save();
        canvas.clipRect(saleClipRect);
        drawLines(canvas, textLayers[0], '\n',
                bannerRect.centerX(), bannerRect.centerY(),
                116 / 3f);
        canvas.restore();

        canvas.save();
        // The tag sits 440 px right of the box's left edge; only its height is scaled by tagScale,
        // which keeps it centred on the box's bottom edge.
        float tagX = fitBaseRect.left + 440,
                scaledTagHeight = tagHeight * tagScale.valueAt(frame);
        tagRect.set(
                tagX, fitBaseRect.bottom - scaledTagHeight / 2,
                tagX + tagWidth, fitBaseRect.bottom + scaledTagHeight / 2
        );
        canvas.rotate(tagRotate.valueAt(frame), tagRect.centerX(), tagRect.centerY());
        canvas.drawRoundRect(tagRect, 10, 10, shapePaints[1]);
        canvas.clipRect(tagRect);
        drawLines(canvas, textLayers[2], '\n',
                tagRect.centerX(), tagRect.centerY(),
                100 / 3f
        );
        canvas.restore();
    }

    @Override
    public void notifyChanged() {
        // Each text is measured with the same 116, 260 or 100 divided by 3 that onDraw passes to
        // drawLines, so the boxes fit what is drawn.
        shopTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        shopTextHeight = measureSplit(textLayers[0].text, '\n', 116 / 3f, textLayers[0].fillPaint, true);
        saleTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        saleTextHeight = measureSplit(textLayers[1].text, '\n', 260 / 3f, textLayers[1].fillPaint, true);
        offTextWidth = maxLineWidth(splitText(textLayers[2].text, '\n'), textLayers[2].fillPaint);
        float offTextHeight = measureSplit(textLayers[2].text, '\n', 100 / 3f, textLayers[2].fillPaint, true);

        // The banner gets 180 px of padding per side and 58 px top and bottom. The box gets 163 px
        // before the text, 500 px after it, and 163 px above and below. The tag gets 60 px
        // sideways and 30 px vertically. For example, a second text 400 px wide gives a box 1063
        // px wide.
        bannerWidth = 180 * 2 + shopTextWidth;
        bannerHeight = 58 * 2 + shopTextHeight;
        float fitWidth = 163 + saleTextWidth + (70 * 2 + 180 * 2);
        float fitHeight = 163 * 2 + saleTextHeight;

        tagWidth = 60 * 2 + offTextWidth;
        tagHeight = offTextHeight + 30 * 2;

        fitBaseRect.set(
                center.x - fitWidth / 2, center.y - fitHeight / 2,
                center.x + fitWidth / 2, center.y + fitHeight / 2);

        float bannerLeft = fitBaseRect.left - 128,
                bannerBottom = fitBaseRect.top + 76;
        bannerRect.set(bannerLeft, bannerBottom - bannerHeight, bannerLeft + bannerWidth, bannerBottom);

        bannerTextPos[0] = fitBaseRect.left + BANNER_TEXT_OFFSETS[0];
        bannerTextPos[1] = fitBaseRect.bottom + BANNER_TEXT_OFFSETS[1];
        bannerTextPos[2] = fitBaseRect.left + BANNER_TEXT_OFFSETS[2];
        bannerTextPos[3] = fitBaseRect.bottom + BANNER_TEXT_OFFSETS[3];
        bannerTextPos[4] = fitBaseRect.right + BANNER_TEXT_OFFSETS[4];
        bannerTextPos[5] = fitBaseRect.top + BANNER_TEXT_OFFSETS[5];
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.abs(getFitRect().right - getFitRect().left);
    }

    @Override
    public float getAnimateMaxHeight() {
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    @Override
    public int getStillFrame() {
        // 186 is the latest keyframe end of any track (tagRotate's last segment), so every entry
        // animation has settled by then.
        return 186;
    }

    @Override
    public int getTotalFrame() {
        return 372;
    }
}
