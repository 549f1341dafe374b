/*
 * Draws an animated sale banner frame by frame: a panel, a thin vertical stripe, a two-line title,
 * a scaled word and two arrow-shaped tags, each tag backed by a shadow strip. The constructor
 * builds one KeyframeTrack per animated property from the public frame and value arrays, and it
 * sets up two fill paints and six centered text layers. notifyChanged measures every text layer
 * and lays out all rectangles around the inherited center; until it runs, every rectangle is
 * empty. onDraw reads each track at currentFrame and turns the values into reveal widths, offsets,
 * a scale, and skewed, clipped drawing, all through one shared red paint whose colour it darkens
 * only for the shadows.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.titles.SwitchEase;

/**
 * Animated "BLACK TITLES / SALE" banner: a dark panel with a red stripe and two
 * red arrow tags ("SPECIAL / OFFER" and "50% / DISCOUNT") with darker shadows.
 */
public class SaleBanner extends TextAnimView {

    /* ---- palette ---- */
    private static final int COL_WHITE = 0xFFFFFFFF;

    /* ---- text sizes ---- */
    private static final float TITLE_SIZE = 100f;    // "BLACK\nTITLES"
    /**
     * Each size feeds one TextLayer in the constructor, and notifyChanged derives every rectangle
     * from the text measured at these sizes, so changing one resizes the whole layout.
     */
    private static final float SALE_SIZE = 130f;     // "SALE"
    private static final float SPECIAL_SIZE = 30f;   // "SPECIAL"
    private static final float OFFER_SIZE = 45f;     // "OFFER"
    private static final float FIFTY_SIZE = 55f;     // "50%"
    private static final float DISCOUNT_SIZE = 20f;  // "DISCOUNT"

    /* ---- geometry constants ---- */
    private static final float TAG_OFFSET_X = 60f;  // shadow width at the right end of a tag
    private static final float TAG_PUSH_X = 40f;  // extra tag width beyond the widest tag text

    /* ---- frame constants ---- */
    public static final int[] titleInFrames = {0, 24};
    /**
     * Each frames array holds start and end frame pairs, and the values array beside it holds the
     * track values at those frames; the constructor reads them by index, so the four-element sale
     * and special arrays each hold two pairs.
     */
    public static final float[] titleInValues = {0f, 1f};
    public static final int[] bannerSlideFrames = {19, 42};
    public static final float[] bannerSlideValues = {-1f, 0f};
    /**
     * Despite the name, these pairs drive the shadow fills: 65 to 76 for the upper shadow and 86
     * to 97 for the lower one.
     */
    public static final int[] saleInFrames = {65, 76, 86, 97};
    public static final float[] saleInValues = {0f, 1f, 0f, 1f};
    /**
     * 76 to 100 reveals the upper tag and 97 to 124 the lower one, so the two reveals overlap from
     * frame 97 to 100.
     */
    public static final int[] specialInFrames = {76, 100, 97, 124};
    public static final float[] specialInValues = {0f, 1f, 0f, 1f};   // upper + lower tag
    /**
     * These values go to offerAnim, which onDraw uses for the title's horizontal slide rather than
     * for the OFFER text.
     */
    public static final int[] offerFrames = {0, 34};
    public static final float[] offerValues = {1f, 0f};
    /**
     * These values go to fiftyAnim, which scales the SALE word from six times its size down to its
     * normal size.
     */
    public static final int[] fiftyFrames = {38, 62};
    public static final float[] fiftyValues = {6f, 1f};
    public static final int[] discountFrames = {76, 107};
    public static final float[] discountValues = {-1f, 0f};
    /**
     * The end frame 131 is the latest of all tracks and equals getStillFrame.
     */
    public static final int[] finalFrames = {97, 131};
    public static final float[] finalValues = {-1f, 0f};

    /* ---- geometry state (computed in notifyChanged) ---- */
    public RectF fitRect = new RectF();
    public RectF titleRect = new RectF();
    public float titleHeight, titleWidth;
    public RectF saleRect = new RectF();
    public float saleHeight, saleWidth;
    public RectF specialRect = new RectF();
    public float specialHeight, specialWidth;
    public RectF offerRect = new RectF();
    public float offerHeight, offerWidth;
    public RectF fiftyRect = new RectF();
    public float fiftyHeight, fiftyWidth;
    public RectF discountRect = new RectF();
    public float discountHeight, discountWidth;
    public RectF mainRect = new RectF();
    public RectF stripRect = new RectF();

    /* tags */
    public Path clipPath = new Path();
    // upper tag and its shadow
    public RectF upperTagRect = new RectF();
    /**
     * Each shadow is the rightmost TAG_OFFSET_X of its tag rectangle, set in notifyChanged.
     */
    public RectF upperTagShadow = new RectF();
    // lower tag and its shadow
    public RectF lowerTagRect = new RectF();
    public RectF lowerTagShadow = new RectF();

    /* ---- layer animations (pre-built in ctor) ---- */
    public KeyframeTrack titleAnim = new KeyframeTrack();
    public KeyframeTrack bannerAnim = new KeyframeTrack();
    /**
     * saleAnim and saleAnimAlt feed the shadow reveal widths, and specialAnim and specialAnimAlt
     * feed the tag reveal widths.
     */
    public KeyframeTrack saleAnim = new KeyframeTrack();
    public KeyframeTrack saleAnimAlt = new KeyframeTrack();
    public KeyframeTrack specialAnim = new KeyframeTrack();
    public KeyframeTrack specialAnimAlt = new KeyframeTrack();
    public KeyframeTrack offerAnim = new KeyframeTrack();
    public KeyframeTrack fiftyAnim = new KeyframeTrack();
    public KeyframeTrack discountAnim = new KeyframeTrack();
    public KeyframeTrack discountAnimAlt = new KeyframeTrack();

    public SaleBanner(Context context) {
        super(context);

        // fastSnap eases most tracks; normalBez is used only for the SALE scale track.
        BezierEasing fastSnap = new BezierEasing(0.53f, 0f, 0.08f, 0.9f, false);
        BezierEasing normalBez = new BezierEasing(0.28f, 0f, 0.05f, 1f, false);

        titleAnim.addKeyframe(titleInFrames[0], titleInFrames[1], titleInValues[0], titleInValues[1], fastSnap);
        // These two tracks get no easing argument, so they use whatever curve KeyframeTrack
        // applies by default.
        saleAnim.addKeyframe(saleInFrames[0], saleInFrames[1], saleInValues[0], saleInValues[1]);
        saleAnimAlt.addKeyframe(saleInFrames[2], saleInFrames[3], saleInValues[2], saleInValues[3]);
        specialAnim.addKeyframe(specialInFrames[0], specialInFrames[1], specialInValues[0], specialInValues[1], fastSnap);
        specialAnimAlt.addKeyframe(specialInFrames[2], specialInFrames[3], specialInValues[2], specialInValues[3], fastSnap);

        bannerAnim.addKeyframe(bannerSlideFrames[0], bannerSlideFrames[1], bannerSlideValues[0], bannerSlideValues[1], new SwitchEase(this, 7));
        offerAnim.addKeyframe(offerFrames[0], offerFrames[1], offerValues[0], offerValues[1], fastSnap);
        fiftyAnim.addKeyframe(fiftyFrames[0], fiftyFrames[1], fiftyValues[0], fiftyValues[1], normalBez);
        discountAnim.addKeyframe(discountFrames[0], discountFrames[1], discountValues[0], discountValues[1], fastSnap);
        discountAnimAlt.addKeyframe(finalFrames[0], finalFrames[1], finalValues[0], finalValues[1], fastSnap);

        // Index 0 fills the panel; index 1 fills the stripe, the tags and, while temporarily
        // darkened, the shadows.
        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#404041"));
        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#C7242E"));

        // notifyChanged and onDraw address these layers by index, so their order must stay as
        // listed.
        textLayers = new TextAnimView.TextLayer[]{
                new TextAnimView.TextLayer(TITLE_SIZE),     // 0  title (2 lines via \n)
                new TextAnimView.TextLayer(SALE_SIZE),      // 1  SALE
                new TextAnimView.TextLayer(SPECIAL_SIZE),   // 2  special  (top of upper tag)
                new TextAnimView.TextLayer(OFFER_SIZE),     // 3  offer    (bottom of upper tag)
                new TextAnimView.TextLayer(FIFTY_SIZE),     // 4  50%      (top of lower tag)
                new TextAnimView.TextLayer(DISCOUNT_SIZE),  // 5  DISCOUNT (bottom of lower tag)
        };
        // With center alignment, drawLines positions each text by the x it is given, so only the
        // centers of the text rectangles affect where text lands.
        for (TextAnimView.TextLayer t : textLayers) {
            t.setAlign(Paint.Align.CENTER);
            t.fillPaint.setColor(COL_WHITE);
            t.fillPaint.setFakeBoldText(true);
            t.strokePaint.setFakeBoldText(true);
        }

        textLayers[0].text = "BLACK\nTITLES";
        textLayers[1].text = "SALE";
        textLayers[2].text = "SPECIAL";
        textLayers[3].text = "OFFER";
        textLayers[4].text = "50%";
        textLayers[5].text = "DISCOUNT";

        mirror = true;
    }

    /* -------------------------------------------------------------------------
     * Lifecycle
     * ---------------------------------------------------------------------- */

    @Override
    public int getTotalFrame() {
        // Twice the still frame of 131; no track has keyframes after 131.
        return 262;
    }

    @Override
    public int getStillFrame() {
        return 131;
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void notifyChanged() {
        float vw = getWidth();
        float vh = getHeight();
        // One scratch Paint is copied from each layer's fillPaint, so measuring uses that layer's
        // size and fake-bold setting without changing the layer itself.
        Paint mPaint = new Paint();
        TextLayer t;

        t = textLayers[0];
        mPaint.set(t.fillPaint);
        String[] sp = splitText(t.text, '\n');
        titleWidth = maxLineWidth(sp, mPaint);
        // The 15f argument matches the one onDraw passes to drawLines for the same layers; keep
        // the two in step.
        titleHeight = measureSplit(t.text, '\n', 15f, mPaint, true);

        t = textLayers[1];
        mPaint.set(t.fillPaint);
        sp = splitText(t.text, '\n');
        saleWidth = maxLineWidth(sp, mPaint);
        saleHeight = measureSplit(t.text, '\n', 15f, mPaint, true);

        t = textLayers[2];
        mPaint.set(t.fillPaint);
        sp = splitText(t.text, '\n');
        specialWidth = maxLineWidth(sp, mPaint);
        specialHeight = measureSplit(t.text, '\n', 15f, mPaint, true);

        t = textLayers[3];
        mPaint.set(t.fillPaint);
        sp = splitText(t.text, '\n');
        offerWidth = maxLineWidth(sp, mPaint);
        offerHeight = measureSplit(t.text, '\n', 15f, mPaint, true);

        t = textLayers[4];
        mPaint.set(t.fillPaint);
        sp = splitText(t.text, '\n');
        fiftyWidth = maxLineWidth(sp, mPaint);
        fiftyHeight = measureSplit(t.text, '\n', 15f, mPaint, true);

        t = textLayers[5];
        mPaint.set(t.fillPaint);
        sp = splitText(t.text, '\n');
        discountWidth = maxLineWidth(sp, mPaint);
        discountHeight = measureSplit(t.text, '\n', 15f, mPaint, true);

        // Total intrinsic dimensions
        float tagMaxWidth = Math.max(
                Math.max(specialWidth, offerWidth),
                Math.max(fiftyWidth, discountWidth));
        // The taller of the two stacked text pairs, plus 60 for the 30 inset that the text
        // rectangles use at the top and bottom, plus 5. For example, 40 + 55 = 95 against 70 + 30
        // = 100 gives 100 + 65 = 165.
        float tagMaxHeight = Math.max(
                specialHeight + offerHeight,
                fiftyHeight + discountHeight) + 60f + 5f;

        float totalWidth = Math.max(titleWidth, saleWidth) + tagMaxWidth + 90f + 5f;
        // The second term fits both tags, the 15 gap between them (7.5 on each side of cy) and a
        // 30 margin above and below; with tagMaxHeight 165 it gives 330 + 75 = 405.
        float totalHeight = Math.max(androidx.appcompat.widget.d_2.sum4(titleHeight, saleHeight, 15f, 60f), tagMaxHeight * 2 + 15f + 60f);

        // Background rect
        float cx = center.x, cy = center.y;
        // The panel is centred on the inherited center point, so every later rectangle moves with
        // it.
        mainRect.set(cx - totalWidth / 2, cy - totalHeight / 2,
                cx + totalWidth / 2, cy + totalHeight / 2);

        // Tags
        float tagLeft = mainRect.right - tagMaxWidth;
        // tagLeft + tagMaxWidth equals mainRect.right, so each tag ends TAG_PUSH_X past the panel.
        // With tagMaxWidth 150, the tag spans from right − 150 to right + 40, which is 190 wide.
        float tagRight = TAG_PUSH_X + tagMaxWidth + tagLeft;

        // The upper tag ends 7.5 above cy and the lower one starts 7.5 below, leaving the 15 gap
        // that totalHeight reserves.
        upperTagRect.set(tagLeft,
                cy - tagMaxHeight - 7.5f, tagRight, cy - 7.5f);
        upperTagShadow.set(upperTagRect.right - TAG_OFFSET_X, upperTagRect.top,
                upperTagRect.right, upperTagRect.bottom);

        lowerTagRect.set(tagLeft,
                cy + 7.5f, tagRight, cy + tagMaxHeight + 7.5f);
        lowerTagShadow.set(lowerTagRect.right - TAG_OFFSET_X, lowerTagRect.top,
                lowerTagRect.right, lowerTagRect.bottom);

        // Red stripe — narrow bar just left of the tags
        float stripX = upperTagRect.left - 30f - 5f;
        // A 5-wide bar starting 35 left of the tags and inset 30 from the panel's top and bottom.
        stripRect.set(stripX, mainRect.top + 30f,
                5f + stripX, mainRect.bottom - 30f);

        // Text bounding rects
        float titleRectCx = (mainRect.left + stripRect.left) / 2f;
        // The title is centred midway between the panel's left edge and the stripe. Its rectangle
        // spans twice the title width, and onDraw uses that width for the slide distance.
        titleRect.set(titleRectCx - titleWidth, mainRect.top + 30f,
                titleRectCx + titleWidth, mainRect.top + titleHeight + 30f);
        // The SALE rectangle shares the title's centre x and sits 30 above the panel bottom.
        saleRect.set(titleRectCx - saleWidth, mainRect.bottom - saleHeight - 30f,
                titleRectCx + saleWidth, mainRect.bottom - 30f);

        float tagMaxW2 = Math.max(
                Math.max(specialWidth, offerWidth),
                Math.max(fiftyWidth, discountWidth));
        // Tag texts start 30 inside the tag's left edge, and each is inset 30 from its tag's top
        // or bottom edge.
        float textLeft = upperTagRect.left + 30f;

        specialRect.set(textLeft, upperTagRect.top + 30f,
                textLeft + specialWidth, upperTagRect.top + specialHeight + 30f);
        offerRect.set(textLeft, upperTagRect.bottom - offerHeight - 30f,
                textLeft + offerWidth, upperTagRect.bottom - 30f);
        fiftyRect.set(textLeft, lowerTagRect.top + 30f,
                textLeft + fiftyWidth, lowerTagRect.top + fiftyHeight + 30f);
        discountRect.set(textLeft, lowerTagRect.bottom - discountHeight - 30f,
                textLeft + discountWidth, lowerTagRect.bottom - 30f);

        // fitRect: tight bounds with 5 % padding on each side
        float fitLeft = mainRect.left;
        // Both tags end at mainRect.right + 40, so the fit area reaches past the panel. For a 540
        // by 405 span the padding is 27 horizontally and 20.25 vertically.
        float fitRight = Math.max(upperTagRect.right, lowerTagRect.right);
        float fitTop = mainRect.top;
        float fitBottom = mainRect.bottom;
        float padX = (fitRight - fitLeft) * 0.05f;
        float padY = (fitBottom - fitTop) * 0.05f;
        fitRect.set(fitLeft - padX, fitTop - padY, fitRight + padX, fitBottom + padY);
    }

    /* -------------------------------------------------------------------------
     * Draw
     * ---------------------------------------------------------------------- */

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int f = currentFrame;
        float headerAlpha = titleAnim.valueAt(f);
        // bannerAnim goes from −1 to 0 over frames 19–42, and multiplying by the panel height
        // gives the stripe's vertical offset; for example, height 405 at value −0.5 gives −202.5.
        float impactAlpha = bannerAnim.valueAt(f);
        float impactOffsetY = mainRect.height() * impactAlpha;
        // titleRect is twice titleWidth wide, so this equals titleWidth times offerAnim; with
        // titleWidth 200 the title starts 200 right of its centre at frame 0 and arrives at frame
        // 34.
        float headerOffsetX = titleRect.width() * offerAnim.valueAt(f) * 0.5f;
        float fiftyscale = fiftyAnim.valueAt(f);
        // These two values are the shadow reveal fractions for the upper and lower shadows.
        float redAlpha = saleAnim.valueAt(f);
        float redAltAlpha = saleAnimAlt.valueAt(f);

        /* ---- shadow tags (skewed, darker red) ---- */
        if (redAlpha > 0 || redAltAlpha > 0) {
            // The save and restore confine both the skew and the paint-colour change to the
            // shadows.
            canvas.save();
            // skew by about +5° around the shadow's right edge at the view center
            canvas.translate(upperTagShadow.right, center.y);
            // tan of about 5° is roughly 0.0875; the pivot at the tag's right edge on center.y
            // stays fixed, and a point 100 px to its left rises about 8.7 px, the opposite slant
            // to the red tags.
            canvas.skew(0, (float) Math.tan(0.08726646324990228));
            canvas.translate(-upperTagShadow.right, -center.y);

            // Darken the red by scaling its HSV value by 0.75
            int redType2 = shapePaints[1].getColor();
            float[] hsv = new float[3];
            Color.colorToHSV(redType2, hsv);
            hsv[2] *= 0.75f;
            int darkShadow = Color.HSVToColor(hsv);
            shapePaints[1].setColor(darkShadow);

            // Upper shadow — fill grows left → right
            canvas.drawRect(upperTagShadow.left, upperTagShadow.top,
                    androidx.appcompat.widget.a_2.plusWidthFraction(upperTagShadow, redAlpha, upperTagShadow.left), upperTagShadow.bottom, shapePaints[1]);
            // Lower shadow
            canvas.drawRect(lowerTagShadow.left, lowerTagShadow.top,
                    androidx.appcompat.widget.a_2.plusWidthFraction(lowerTagShadow, redAltAlpha, lowerTagShadow.left), lowerTagShadow.bottom, shapePaints[1]);

            shapePaints[1].setColor(redType2);
            canvas.restore();
        }

        /* ---- main background reveal, grows left → right ---- */
        canvas.drawRect(mainRect.left, mainRect.top,
                androidx.appcompat.widget.a_2.plusWidthFraction(mainRect, headerAlpha, mainRect.left), mainRect.bottom, shapePaints[0]);

        /* ---- red stripe, offset vertically by impactOffsetY and clipped to the background ---- */
        canvas.save();
        // Clipping to the panel hides the stripe while its offset places it outside the panel, so
        // it appears to slide in.
        canvas.clipRect(mainRect);
        canvas.drawRect(stripRect.left, stripRect.top + impactOffsetY,
                stripRect.right, stripRect.bottom + impactOffsetY, shapePaints[1]);
        canvas.restore();

        /* ---- title, clipped to the revealed part of the background ---- */
        canvas.save();
        // This clip uses the same right edge as the panel reveal, so the title is uncovered
        // together with the panel it sits on.
        canvas.clipRect(mainRect.left, mainRect.top,
                androidx.appcompat.widget.a_2.plusWidthFraction(mainRect, headerAlpha, mainRect.left), mainRect.bottom);
        drawLines(canvas, textLayers[0], '\n', titleRect.centerX() + headerOffsetX, titleRect.centerY(), 15f);
        canvas.restore();

        /* ---- SALE (scaled in) ---- */
        if (f >= fiftyFrames[0]) {
            // Reached only from frame 38, where fiftyAnim starts at 6 and shrinks to 1 by frame
            // 62; scaling about saleRect's centre keeps the word centred as it shrinks.
            canvas.save();
            canvas.scale(fiftyscale, fiftyscale, saleRect.centerX(), saleRect.centerY());
            drawLines(canvas, textLayers[1], '\n', saleRect.centerX(), saleRect.centerY(), 15f);
            canvas.restore();
        }

        f = currentFrame;

        // The horizontal depth of the arrow point, which is also the minimum revealed width needed
        // to draw the arrow shape.
        float cutDepth = 30f;
        // The upper tag reveals over frames 76–100 and the lower one over 97–124.
        float specialAlpha = specialAnim.valueAt(f);
        float specialAltAlpha = specialAnimAlt.valueAt(f);
        float offsetXUpper = discountAnim.valueAt(f) * 0.0f / 2f;
        float offsetXLower = discountAnimAlt.valueAt(f) * 0.0f / 2f;

        /* ---- red tags (skewed about -5°), grow right → left ---- */
        if (specialAlpha > 0 || specialAltAlpha > 0) {
            // Both tags, like the shadows, end at tagRight, so one pivot serves both.
            canvas.save();
            canvas.translate(upperTagShadow.right, center.y);
            canvas.skew(0, (float) Math.tan(-0.08726646324990228));
            canvas.translate(-upperTagShadow.right, -center.y);

            // Example: a 190-wide tag at value 0.1 reveals 19 ≤ 30 and takes the plain-rect
            // branch, while at 0.5 it reveals 95 and draws the arrow. When the left edge lies
            // cutDepth or less from rx, lx + cutDepth would reach rx or beyond and fold the path.
            if (upperTagRect.width() * specialAlpha > cutDepth) {
                float clipLeft = androidx.appcompat.widget.a_2.minusWidthFraction(upperTagRect, specialAlpha, upperTagRect.right);
                // clipPath is shared by both tags; the upper path is drawn and used as a clip
                // before the lower tag rebuilds it.
                buildTagPath(clipPath, clipLeft, upperTagRect.top, upperTagRect.right, upperTagRect.bottom, cutDepth);
                canvas.drawPath(clipPath, shapePaints[1]);

                // texts clipped to path
                canvas.save();
                // Text is clipped to the growing arrow, so it is cut at the tag's moving edge; the
                // inner restore lifts the clip but keeps the skew.
                canvas.clipPath(clipPath);

                // specialRect = "SPECIAL", offerRect = "OFFER"
                drawLines(canvas, textLayers[2], '\n', specialRect.centerX() + offsetXUpper, specialRect.centerY(), 15f);
                drawLines(canvas, textLayers[3], '\n', offerRect.centerX() + offsetXUpper, offerRect.centerY(), 15f);

                canvas.restore();
            } else {
                // too narrow for the arrow point — draw a plain rect
                float cx = upperTagRect.right;
                // No text is drawn in this branch, so tag texts appear only once the arrow branch
                // is taken.
                canvas.drawRect(androidx.appcompat.widget.a_2.minusWidthFraction(upperTagRect, specialAlpha, cx),
                        upperTagRect.top, upperTagRect.right, upperTagRect.bottom, shapePaints[1]);
            }
            // Same threshold for the lower tag, driven by specialAltAlpha.
            if (lowerTagRect.width() * specialAltAlpha > cutDepth) {
                float clipLeft = androidx.appcompat.widget.a_2.minusWidthFraction(lowerTagRect, specialAltAlpha, lowerTagRect.right);
                buildTagPath(clipPath, clipLeft, lowerTagRect.top, lowerTagRect.right, lowerTagRect.bottom, cutDepth);
                canvas.drawPath(clipPath, shapePaints[1]);

                // texts clipped to path
                canvas.save();
                canvas.clipPath(clipPath);

                // fiftyRect = "50%", discountRect = "DISCOUNT"
                drawLines(canvas, textLayers[4], '\n', fiftyRect.centerX() + offsetXLower, fiftyRect.centerY(), 15f);
                drawLines(canvas, textLayers[5], '\n', discountRect.centerX() + offsetXLower, discountRect.centerY(), 15f);

                canvas.restore();
            } else {
                // too narrow for the arrow point — draw a plain rect
                float cx = lowerTagRect.right;
                canvas.drawRect(androidx.appcompat.widget.a_2.minusWidthFraction(lowerTagRect, specialAltAlpha, cx),
                        lowerTagRect.top, lowerTagRect.right, lowerTagRect.bottom, shapePaints[1]);
            }
            // This outer restore removes the skew applied for the tags.
            canvas.restore();
        }
    }

    /* ---- Helpers ---- */

    /**
     * Builds an arrow "tag" path.
     *
     * Right edge:  vertical at x = rx, from top to bottom.
     * Left edge:   point at x = lx on the vertical midpoint; the top and bottom
     *              edges end cutDepth to the right of lx.
     */
    public void buildTagPath(Path p, float lx, float top, float rx, float bottom, float cutDepth) {
        // Example: lx 100, rx 290, top 0, bottom 80 and cutDepth 30 give the points (290,0),
        // (130,0), (100,40), (130,80), (290,80).
        float midY = (top + bottom) / 2f;

        // The reset matters because the same Path is rebuilt for each tag on every frame; without
        // it the segments would accumulate.
        p.reset();
        // Start at top-right corner
        p.moveTo(rx, top);
        // Top edge → cutDepth right of the point
        p.lineTo(lx + cutDepth, top);
        // Diagonal → down to the point at the vertical midpoint
        p.lineTo(lx, midY);
        // Diagonal → down to the bottom edge, cutDepth right of the point
        p.lineTo(lx + cutDepth, bottom);
        // Bottom edge → bottom-right corner
        p.lineTo(rx, bottom);
        // Right edge (straight vertical) → back at top-right
        p.lineTo(rx, top);
    }
}
