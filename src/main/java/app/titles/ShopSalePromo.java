/*
 * Draws an animated sale card: five wrapping stroke stripes around it, two circles, a card that
 * widens from its center holding large left-aligned text, a button that grows and slides over the
 * card's top edge with its label, and a circular badge on the card's bottom edge. The constructor
 * builds eased KeyframeTrack segments from the static frame tables. notifyChanged measures the
 * three text layers, lays out every shape around center, and rewrites the start values of two
 * tracks that depend on measured widths, so it must run before drawing. onDraw samples each track
 * at currentFrame, back to front.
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

/**
 * Shop Sale Advertisement.
 */
public class ShopSalePromo extends TextAnimView {
    /**
     * These are [first, last] frame spans: shopNowRange drives the button's growth and slide, and
     * saleRange drives the card widening.
     */
    public static final int[] shopNowRange = new int[]{76, 109};
    public static final int[] saleRange = new int[]{55, 102};


    /**
     * Stripe i starts at stripeStarts[0]+stripeOffsets[i], switches from growing to shrinking at
     * stripeStarts[1]+offset, and stops at stripeStarts[2]+offset. For stripe 0 that is frames 27,
     * 59 and 90.
     */
    public static final int[] stripeStarts = new int[]{0, 32, 63};
    public static final int[] stripeOffsets = new int[]{27, 46, 46, 36, 16};
    /**
     * stripeWidths is each stripe's track length in pixels. stripeGrowRanges is the peak visible
     * fraction of that length, and stripeShrinkEnds is the fraction left at the end.
     */
    public static final float[] stripeWidths = new float[]{1412, 1476, 1472, 1570, 1516};
    public static final float[] stripeGrowRanges = new float[]{0.55f, 0.55f, 0.55f, 0.55f, 0.55f};
    public static final float[] stripeShrinkEnds = new float[]{0.53f, 0.51f, 0.51f, 0.48f, 0.49f};
    /**
     * This is the total distance each stripe's head travels: two full wraps plus an extra. For
     * stripe 0, 2*1412+328 = 3152, and 3152 % 1412 leaves the head 328 pixels along when it stops.
     */
    public static final float[] stripeTargets = new float[]{2*stripeWidths[0] + 328, 2*stripeWidths[1] + 328,
            2*stripeWidths[2] + 344, 2*stripeWidths[3] + 376, 2*stripeWidths[4] + 388};

    /**
     * circleRange holds the start, overshoot-peak and settle frames. Because valueAt is sampled at
     * currentFrame minus a negative delay, the two circles play earlier: circle 0 over frames
     * 42-84 and circle 1 over frames 54-96.
     */
    public static final int[] circleRange = new int[]{97, 120, 139};
    public static final int[] circleDelay = new int[]{-55, -43};
    public static final float[] circleRadii = new float[]{144, 300};


    public KeyframeTrack[] stripeGrowProgress = new KeyframeTrack[]{new KeyframeTrack(),
            new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack()};
    public KeyframeTrack[] stripeRevealProgress = new KeyframeTrack[]{new KeyframeTrack(),
            new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack()};
    /**
     * notifyChanged sets the per-stripe anchors. Stripes 0 and 1 run rightward from their anchor,
     * and stripes 2 to 4 run leftward.
     */
    public float[] stripeStartX = new float[5];
    public float[] stripeY = new float[5];
    public BezierEasing stripeEaseIn = new BezierEasing(0.9f, 0, 0.9f, 1f, false);
    public BezierEasing stripeEaseOut = new BezierEasing(0.4f, 1f, 0, 0, true);
    public BezierEasing stripeRevealEase = new BezierEasing(0.6f, 0, 0, 1f, false);
    public BezierEasing slideEase = new BezierEasing(0.75f, 0, 0.1f, 1f, false);
    public BezierEasing circleEase = new BezierEasing(1f, 0, 0.5f, 1f, false);

    public KeyframeTrack buttonGrowProgress = new KeyframeTrack();
    public KeyframeTrack buttonSlideProgress = new KeyframeTrack();
    public KeyframeTrack shopNowFadeProgress = new KeyframeTrack();
    public KeyframeTrack cardGrowProgress = new KeyframeTrack();
    public KeyframeTrack circleProgress = new KeyframeTrack();
    public static final int[] shopNowStartRange = new int[]{91, 122};

    public float cardLeft;
    public float cardRight;
    public float cardTop;
    public float cardBottom;

    /** cardWidth for both Collapse and Expand */
    public float cardWidth;
    public float cardHeight;

    public float buttonWidth;
    public float buttonHeight;

    /**
     * onDraw rewrites this every frame. It clips the button label and supplies the top edge of
     * getFitRect.
     */
    public RectF buttonRect = new RectF();

    public float saleTextWidth;
    public float saleTextHeight;
    public RectF cardRect = new RectF();
    public float circleCenterX;
    public float circleRadius;
    public Path circlePath = new Path();
    public float percentTextWidth;
    public float shopNowTextHeight;
    public float shopNowTextWidth;

    public Paint stripePaint = new Paint();
    /**
     * Two (x, y) pairs: indices 0-1 center circle 0 and indices 2-3 center circle 1.
     */
    public float[] circleCenters = new float[4];

    public ShopSalePromo(Context context) {
        super(context);

        shapePaints = new Paint[3];
        shapePaints[0] = new Paint();
        shapePaints[1] = new Paint();
        shapePaints[2] = new Paint();
        shapePaints[0].setColor(Color.parseColor("#4F2465"));
        shapePaints[1].setColor(Color.parseColor("#F2AD1C"));
        shapePaints[2].setColor(Color.parseColor("#D985B7"));
        // Stripes are 20-pixel stroked lines in the color of shapePaints[0].
        stripePaint.setStyle(Paint.Style.STROKE);
        stripePaint.setStrokeWidth(20);
        stripePaint.setColor(shapePaints[0].getColor());

        textLayers = new TextLayer[]{new TextLayer(136), new TextLayer(370), new TextLayer(130)};
        textLayers[0].text = "SHOP NOW";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.BLACK);
        textLayers[1].text = "SALE";
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].fillPaint.setColor(Color.WHITE);
        textLayers[2].text = "100%";
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].fillPaint.setColor(Color.BLACK);

        // buttonWidth is still 0 here, so notifyChanged overwrites this start value, and the one
        // for shopNowFadeProgress, once the text is measured.
        buttonSlideProgress.addKeyframe(shopNowRange[0], shopNowRange[1], buttonWidth, 0f, slideEase);
        buttonGrowProgress.addKeyframe(shopNowRange[0], shopNowRange[1], 0f, 1f, slideEase);
        cardGrowProgress.addKeyframe(saleRange[0], saleRange[1], 0, 1f, stripeRevealEase);
        circleProgress.addKeyframe(circleRange[0], circleRange[1], 0, 1.25f, circleEase);
        // This eases back from the 1.25 overshoot to 1 over frames 120-139, using only the second
        // half of circleEase by mapping input 0..1 to 0.5..1.
        circleProgress.addKeyframe(circleRange[1], circleRange[2], 1.25f, 1f, value -> circleEase.evaluate(value / 2 + 0.5f));
        shopNowFadeProgress.addKeyframe(shopNowStartRange[0], shopNowStartRange[1], buttonWidth, 0f, slideEase);
        // Each stripe grows then shrinks across its two sub-spans, while its head keeps advancing
        // over the whole span.
        for (int i = 0; i < stripeGrowProgress.length; i++) {
            int st1 = stripeStarts[0] + stripeOffsets[i];
            int st2 = stripeStarts[1] + stripeOffsets[i];
            int st3 = stripeStarts[2] + stripeOffsets[i];
            stripeGrowProgress[i].addKeyframe(st1, st2, 0, stripeGrowRanges[i], stripeEaseIn);
            stripeGrowProgress[i].addKeyframe(st2, st3, stripeGrowRanges[i], stripeShrinkEnds[i], stripeEaseOut);
            stripeRevealProgress[i].addKeyframe(st1, st3, 0, stripeTargets[i], stripeRevealEase);
        }

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        shopNowTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        shopNowTextHeight = measureSplit(textLayers[0].text, '\n', 45.333332f, textLayers[0].fillPaint, true);

        saleTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        saleTextHeight = measureSplit(textLayers[1].text, '\n', 123.333336f, textLayers[1].fillPaint, true);

        percentTextWidth = maxLineWidth(splitText(textLayers[2].text, '\n'), textLayers[2].fillPaint);
        measureSplit(textLayers[2].text, '\n', 43.333332f, textLayers[2].fillPaint, true);

        // The button has 90 pixels per side and 54 above and below. The card has 141 pixels per
        // side around SALE plus 369 more per side. The badge radius is half the text width plus
        // 60, so a 200-pixel label gives 160.
        buttonWidth = shopNowTextWidth + 90 * 2;
        buttonHeight = shopNowTextHeight + 54 * 2;
        cardWidth = saleTextWidth + 141 * 2 + 369 * 2;
        cardHeight = saleTextHeight + 216 * 2;
        circleRadius = (percentTextWidth) / 2 + 60;

        // These values are measured only now, so the first keyframe of each slide is patched here.
        buttonSlideProgress.getKeyframe(0).startValue = buttonWidth;
        shopNowFadeProgress.getKeyframe(0).startValue = buttonWidth + shopNowTextWidth;

        cardLeft = center.x - cardWidth / 2;
        cardRight = center.x + cardWidth / 2;
        cardTop = center.y - cardHeight / 2;
        cardBottom = center.y + cardHeight / 2;

        // The badge's right edge sits 40 pixels inside the card's right edge.
        circleCenterX = cardRight - 20 * 2 - circleRadius;

        // Stripes 0 and 1 are anchored left of the card near its top; stripes 2 to 4 are anchored
        // right of it near its bottom.
        stripeStartX[0] = cardLeft - 187*2;
        stripeY[0] = cardTop - 21*2;
        stripeStartX[1] = cardLeft - 245*2;
        stripeY[1] = cardTop + 7*2;

        stripeStartX[2] = cardRight + 236*2;
        stripeY[2] = cardBottom - 29*2;
        stripeStartX[3] = cardRight + 282*2;
        stripeY[3] = cardBottom + 13*2;
        stripeStartX[4] = cardRight + 197*2;
        stripeY[4] = cardBottom + 45*2;

        circleCenters[0] = cardLeft + 38*2;
        circleCenters[1] = cardBottom - 32*2;
        circleCenters[2] = cardRight - 194*2;
        circleCenters[3] = cardTop;
    }

    @Override
    public float getAnimateMaxHeight() {
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.abs(getFitRect().right - getFitRect().left);
    }

    @Override
    public RectF getFitRect() {
        // The rectangle spans the open card's width, from the button's current top to the badge
        // bottom at its settled radius. onDraw sets buttonRect, so before the first draw its top
        // is 0.
        return new RectF(cardLeft, buttonRect.top, cardRight, cardBottom + circleRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The color is re-read each frame so changes to shapePaints[0] carry over to the stripes.
        stripePaint.setColor(shapePaints[0].getColor());
        for (int i = 0; i < 2; i++) {
            // Reveal modulo the track length places the head, and the visible length is the track
            // length times the grow fraction.
            float x = stripeStartX[i] + stripeRevealProgress[i].valueAt(currentFrame) % stripeWidths[i];
            float line = stripeWidths[i] * stripeGrowProgress[i].valueAt(currentFrame);
            float endX = stripeStartX[i] + stripeWidths[i];
            canvas.drawLine(x, stripeY[i], Math.min(endX, x + line), stripeY[i], stripePaint);
            // Overflow past the track end is redrawn from the anchor. On a 1412 track with the
            // head at 1200 and length 400, 188 pixels appear at the start.
            if (x + line > endX) {
                canvas.drawLine(stripeStartX[i], stripeY[i], stripeStartX[i] + x + line - endX, stripeY[i], stripePaint);
            }
        }
        // This mirrors the wrap above for the leftward stripes.
        for (int i = 2; i < 5; i++) {
            float x = stripeStartX[i] - stripeRevealProgress[i].valueAt(currentFrame) % stripeWidths[i];
            float line = stripeWidths[i] * stripeGrowProgress[i].valueAt(currentFrame);
            float endX = stripeStartX[i] - stripeWidths[i];
            canvas.drawLine(x, stripeY[i], Math.max(endX, x - line), stripeY[i], stripePaint);
            if (x - line < endX) {
                canvas.drawLine(stripeStartX[i], stripeY[i], stripeStartX[i] - (endX - (x - line)), stripeY[i], stripePaint);
            }
        }
        canvas.restore();

        canvas.save();
        for (int i = 0; i < 2; i++) {
            float cr = circleRadii[i] * circleProgress.valueAt(currentFrame - circleDelay[i]);
            canvas.drawCircle(circleCenters[i*2], circleCenters[i*2+1], cr, shapePaints[2]);
        }
        canvas.restore();

        canvas.save();
        // The card widens symmetrically from center while its height stays fixed.
        float cardHalfWidth = cardGrowProgress.valueAt(currentFrame) * cardWidth / 2;
        cardRect.set(center.x - cardHalfWidth, center.y - cardHeight / 2, center.x + cardHalfWidth, center.y +  cardHeight / 2);
        canvas.drawRoundRect(cardRect, 60, 60, shapePaints[0]);
        canvas.clipRect(cardRect);
        // SALE is placed relative to the fully open card's left edge and clipped to the growing
        // card, so it is uncovered from the middle outward.
        drawLines(canvas, textLayers[1], '\n', cardLeft + 141 * 2, cardRect.centerY(), 123.333336f);
        canvas.restore();

        canvas.save();
        float bh = buttonGrowProgress.valueAt(currentFrame);
        float bhHalfWidth1 = bh * buttonWidth / 2;
        float bhLeft = buttonSlideProgress.valueAt(currentFrame);
        float bhHalfWidth2 = buttonWidth / 2;
        // The button center is 88 pixels right of the card's left edge plus half a button, offset
        // by the slide. Its bottom is 76 pixels below the card top, and its half-width scales with
        // the grow value.
        float cx1 = cardLeft + 44 * 2 + bhHalfWidth2 + bhLeft;
        float bhBottom = (cardTop + 38 * 2);
        buttonRect.set(cx1 - bhHalfWidth1, bhBottom - buttonHeight, cx1 + bhHalfWidth1, bhBottom);
        canvas.drawRoundRect(buttonRect, 20, 20, shapePaints[1]);
        canvas.restore();

        // The label is drawn only from frame 91, when its slide begins.
        if (currentFrame >= shopNowStartRange[0]) {
            canvas.save();
            float shopNowLeft = shopNowFadeProgress.valueAt(currentFrame);
            // The label slides in from buttonWidth plus its own width and is clipped to the
            // growing button.
            float cx2 = cardLeft + 44 * 2 + buttonWidth / 2 + shopNowLeft;
            canvas.clipRect(buttonRect);
            drawLines(canvas, textLayers[0], '\n', cx2, buttonRect.centerY(), 45.333332f);
            canvas.restore();
        }

        canvas.save();
        float cr2 = circleRadius * circleProgress.valueAt(currentFrame);
        canvas.drawCircle(circleCenterX, cardBottom, cr2, shapePaints[1]);
        circlePath.reset();
        // The path is rebuilt each frame so the text clip matches the badge's current radius.
        circlePath.addCircle(circleCenterX, cardBottom, cr2, Path.Direction.CW);
        canvas.restore();

        canvas.save();
        canvas.clipPath(circlePath);
        drawLines(canvas, textLayers[2], '\n', circleCenterX, cardBottom, 43.333332f);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 139, the end of the badge settle, is the latest end frame of any track. The total
        // frame count is twice that, 278.
        return circleRange[2];
    }

    @Override
    public int getTotalFrame() {
        return getStillFrame() * 2;
    }
}
