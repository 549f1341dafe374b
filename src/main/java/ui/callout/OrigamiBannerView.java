/*
 * Lays out and animates a title callout. It has a yellow block, a dark-red half-ellipse badge
 * above it holding the top text, a notched strip on the right holding the second and third texts,
 * a notched strip on the left holding the fourth and fifth, and a darkened skewed band behind the
 * block joining the two strips. notifyChanged measures the five text layers and fills the shared
 * RectF fields. onDraw only reads those fields, so layout must be computed before drawing. onDraw
 * samples the constructor's keyframe tracks at currentFrame to scale, grow and clip the shapes and
 * to slide the texts into place.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.EasingDelegate;
import app.titles.FloatInterpolator;
import keyframe.KeyframeTrack;

/**
 * Timeline in frames: block scale 0–18, outer arc 18–40, badge 40–70, right strip 70–96, band
 * 96–111, left strip 111–139, and text slides ending by 160, which is also the still frame.
 */
public class OrigamiBannerView extends TextAnimView {


    //横版 N 波折角标

    //标题进入
    public static final int[] titleEnterFrames = new int[]{0, 0 + 18};
    /**
     * Block scale falls from 2 to 1 over frames 0–18, so the block enters at double size and
     * settles.
     */
    public static final float[] titleEnterValues = new float[]{2, 1};
    //两侧折条展开
    public static final int[] arcFrames = new int[]{0 + 18+ 52, 37 + 59, 171 - 60, 171 - 32};
    /**
     * Frames evaluate to 70, 96, 111 and 139. Each unit of value drives one piece in turn: 0–1 the
     * right strip, 1–2 the band, 2–3 the left strip. onDraw reads each piece by subtracting 0, 1
     * or 2 and capping at 1.
     */
    public static final float[] arcValues = new float[]{0, 1, 2, 3};

    //弧形展开
    public static final int[] arcGrowFrames = new int[]{18, 18 + 40-18 , 70};
    /**
     * Frames evaluate to 18, 40 and 70. Value 0–1 grows the darkened outer arc and 1–2 opens the
     * badge.
     */
    public static final float[] arcGrowValues = new float[]{0, 1, 2};

    //第1组文字位移
    public static final int[] topTextFrames = new int[]{40, 84};
    /**
     * This value multiplies the top text height, so the top text rises from one text height below
     * its box into place.
     */
    public static final float[] topTextValues = new float[]{1, 0};

    //第2组文字位移
    public static final int[] secondTextFrames = new int[]{70, 104};
    /**
     * This value multiplies 0.4 of the wider of the second and third texts, so both slide left
     * into place together.
     */
    public static final float[] secondTextValues = new float[]{1, 0};

    //第3组文字位移
    public static final int[] thirdTextFrames = new int[]{111, 148};
    /**
     * Drives the fourth layer's horizontal slide.
     */
    public static final float[] thirdTextValues = new float[]{1, 0};

    //第4组文字位移
    public static final int[] fourthTextFrames = new int[]{111, 160};
    /**
     * Drives the fifth layer's slide, which ends 12 frames after the fourth.
     */
    public static final float[] fourthTextValues = new float[]{1, 0};

    /**
     * Holds the extents of the strips and badge plus the block's bottom, padded by 5% per side,
     * and is reported as both the fit rect and the max width.
     */
    public RectF fitBounds = new RectF();
    public RectF topTextBox = new RectF();

    public float topTextHeight = 0;
    public float topTextWidth = 0;

    public RectF secondTextBox = new RectF();

    public float secondTextHeight = 0;
    public float secondTextWidth = 0;

    public RectF thirdTextBox = new RectF();

    public float thirdTextHeight = 0;
    public float thirdTextWidth = 0;

    public RectF fourthTextBox = new RectF();

    public float fourthTextHeight = 0;
    public float fourthTextWidth = 0;

    public RectF fifthTextBox = new RectF();

    public float fifthTextHeight = 0;
    public float fifthTextWidth = 0;


    /**
     * Centered on center and sized by notifyChanged to hold every text row.
     */
    public RectF bannerRect = new RectF();
    /**
     * Right strip: its right edge sticks out protrude (80) past the block, and its rows hold the
     * second and third texts.
     */
    public RectF ribbonRect = new RectF();

    /**
     * Left strip: it starts protrude left of the block and ends 30 above the block's bottom.
     */
    public RectF leftRibbonRect = new RectF();
    /**
     * Band bounds: from the left strip's left edge to the right strip's right edge, at the left
     * strip's height. onDraw skews it so its right end lifts to the right strip.
     */
    public RectF ribbonFillRect = new RectF();


    public RectF arcRect = new RectF();
    /**
     * Same as arcRect but 30 taller, so the darkened outer arc shows below the badge.
     */
    public RectF arcOutlineRect = new RectF();

    /**
     * Reused for the badge and both strips. Each use resets it, and save/restore drops the clip
     * afterwards.
     */
    public Path clipPath = new Path();



    public KeyframeTrack bannerScaleTrack = new KeyframeTrack();


    public KeyframeTrack arcTrack = new KeyframeTrack();
    public KeyframeTrack arcGrowTrack = new KeyframeTrack();


    public KeyframeTrack topTextFadeTrack = new KeyframeTrack();
    public KeyframeTrack secondTextTrack = new KeyframeTrack();
    public KeyframeTrack thirdTextTrack = new KeyframeTrack();

    public KeyframeTrack fourthTextTrack = new KeyframeTrack();

    public OrigamiBannerView(Context context) {
        super(context);
        // Slot order matters: 0 is the badge text, 1 and 2 go in the right strip, and 3 and 4 go
        // in the left strip. Both notifyChanged and onDraw index by these positions.
        textLayers = new TextLayer[]{new TextLayer(130f), new TextLayer(100f),
                new TextLayer(50f), new TextLayer(50f), new TextLayer(90f)};
        needsLayout = true;

        // Paint 0 fills the block. Paint 1 fills the badge and strips, and, darkened, the outer
        // arc and band.
        shapePaints = new Paint[]{new Paint(), new Paint()};

        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#F9CA21"));

        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#BA3626"));

        DelegatingInterpolator easeInBack = new DelegatingInterpolator(this, 18);
        EasingDelegate easeOutCirc1 = new EasingDelegate(this, 19);
        FloatInterpolator easeInElastic3 = new FloatInterpolator(this, 17);

        BezierEasing easeOutCirc2 = new BezierEasing(0.53f, 0f, 0.08f, 0.9f, false);

        bannerScaleTrack.addKeyframe(titleEnterFrames[0], titleEnterFrames[1], titleEnterValues[0], titleEnterValues[1], easeInBack);
        //两侧折条: 0-1 右侧, 1-2 斜向连接, 2-3 左侧
        arcTrack.addKeyframe(arcFrames[0], arcFrames[1], arcValues[0], arcValues[1], easeOutCirc2);
        // Only the band's segment uses this easing; the two strip segments share the Bezier curve.
        arcTrack.addKeyframe(arcFrames[1], arcFrames[2], arcValues[1], arcValues[2], easeOutCirc1);
        arcTrack.addKeyframe(arcFrames[2], arcFrames[3], arcValues[2], arcValues[3], easeOutCirc2);

        //外圈
        arcGrowTrack.addKeyframe(arcGrowFrames[0], arcGrowFrames[1], arcGrowValues[0], arcGrowValues[1], easeInElastic3);
        // Both segments share value 1 at frame 40, so the badge starts exactly as the outer arc
        // completes.
        arcGrowTrack.addKeyframe(arcGrowFrames[1], arcGrowFrames[2], arcGrowValues[1], arcGrowValues[2], easeOutCirc2);


        topTextFadeTrack.addKeyframe(topTextFrames[0], topTextFrames[1], topTextValues[0], topTextValues[1], easeOutCirc2);


        secondTextTrack.addKeyframe(secondTextFrames[0], secondTextFrames[1], secondTextValues[0], secondTextValues[1], easeOutCirc2);
        thirdTextTrack.addKeyframe(thirdTextFrames[0], thirdTextFrames[1], thirdTextValues[0], thirdTextValues[1], easeOutCirc2);

        fourthTextTrack.addKeyframe(fourthTextFrames[0], fourthTextFrames[1], fourthTextValues[0], fourthTextValues[1], easeOutCirc2);


        textLayers[0].text = "ORIGAMI\nTITLES";
        textLayers[1].text = "50%";
        textLayers[2].text = "DISCOUNT";
        textLayers[3].text = "ONLY";
        textLayers[4].text = "TODAY";

        //画笔配置
        for (int i = 0; i < 5; i++) {
            // Each layer is centered, white, and fake-bold on both fill and stroke; the draw calls
            // pass box centers to match the center alignment.
            TextLayer layer = textLayers[i];
            layer.setAlign(Paint.Align.CENTER);
            layer.fillPaint.setColor(0xFFFFFFFF);
            layer.fillPaint.setFakeBoldText(true);
            layer.strokePaint.setFakeBoldText(true);
        }

    }

    @Override
    public float getAnimateMaxWidth() {
        // Reads the layout result, so it is 0 until notifyChanged has set fitBounds.
        return fitBounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public int getTotalFrame() {
        return 320;
    }

    @Override
    public int getStillFrame() {
        return 160;
    }

    @Override
    public RectF getFitRect() {
        return fitBounds;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        //测量


        Paint p1 = new Paint();
        // One scratch Paint copies each layer's fill paint in turn, so measuring leaves the
        // layers' own paints untouched. Width is the widest line; height uses the same 15 that
        // drawLines gets.
        p1.set(textLayers[0].fillPaint);
        topTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), p1);
        topTextHeight = measureSplit(textLayers[0].text, '\n', 15, p1, true);

        p1.set(textLayers[1].fillPaint);
        secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), p1);
        secondTextHeight = measureSplit(textLayers[1].text, '\n', 15, p1, true);

        p1.set(textLayers[2].fillPaint);
        thirdTextWidth = maxLineWidth(splitText(textLayers[2].text, '\n'), p1);
        thirdTextHeight = measureSplit(textLayers[2].text, '\n', 15, p1, true);


        p1.set(textLayers[3].fillPaint);
        fourthTextWidth = maxLineWidth(splitText(textLayers[3].text, '\n'), p1);
        fourthTextHeight = measureSplit(textLayers[3].text, '\n', 15, p1, true);


        p1.set(textLayers[4].fillPaint);
        fifthTextWidth = maxLineWidth(splitText(textLayers[4].text, '\n'), p1);
        fifthTextHeight = measureSplit(textLayers[4].text, '\n', 15, p1, true);


        // The 45 gives 15 above the second text, 15 between the two texts, and 15 below, since the
        // boxes stack 15 + h2 + 15 + h3. For example, heights 100 and 50 give 195.
        float ribbonHeight = thirdTextHeight + secondTextHeight + 15 + 30;

        float ribbonLeftHeight = fourthTextHeight + fifthTextHeight + 15 + 30;

        float protrude = 80;

        // Width adds the strip height (room for the notch) and protrude. For example, widest text
        // 200 and height 195 give 475.
        float ribbonWidth = Math.max(secondTextWidth, thirdTextWidth) + ribbonHeight + protrude;

        float ribbonLeftWidth = Math.max(fourthTextWidth, fifthTextWidth) + ribbonLeftHeight + protrude;

        // The badge is 240 wider than the top text and 90 taller. Because arcRect starts 30 above
        // bannerRect.top, 30 of that sits above the block.
        float arcWidth = 240 + topTextWidth;
        float arcHeight = 30 + 60 + topTextHeight;

        // Width is the wider strip plus another protrude. With 475, the block is 555 wide, and the
        // strips then overlap in the middle while each juts 80 past its own side.
        float totalWidth = Math.max(topTextWidth, Math.max(ribbonWidth, ribbonLeftWidth) + protrude);
        //弧形加两组竖向分布
        float totalHeight = arcHeight + ribbonHeight + ribbonLeftHeight + 90;


        // For example, an arc height of 250 and strip heights of 195 and 195 give a totalHeight of
        // 250 + 390 + 90 = 730.
        bannerRect.set(center.x - totalWidth / 2
                , center.y - totalHeight / 2
                , center.x + totalWidth / 2
                , center.y + totalHeight / 2
        );

        //从右上角开始算
        ribbonRect.set(bannerRect.right - Math.max(ribbonWidth, ribbonLeftWidth)
                , bannerRect.bottom - (ribbonHeight + ribbonLeftHeight + 20 * 2 + 10 * 2)
                , bannerRect.right
                + protrude
                , bannerRect.bottom - (ribbonHeight + ribbonLeftHeight + 20 * 2 + 10 * 2) + ribbonHeight);


        // The right strip, set above, spans bottom−450 to bottom−255 with heights 195 and 195.
        // This strip spans bottom−225 to bottom−30, leaving a 30 gap between them and 30 below.
        leftRibbonRect.set(bannerRect.left - protrude
                , bannerRect.bottom - (ribbonLeftHeight + 30)
                , bannerRect.left + Math.max(ribbonWidth, ribbonLeftWidth)
                , bannerRect.bottom - 30
        );

        // Taking the right strip's right edge lets the skewed band reach across to the right
        // strip.
        ribbonFillRect.set(leftRibbonRect.left
                , leftRibbonRect.top
                , ribbonRect.right
                , leftRibbonRect.bottom
        );

        // Starts 30 above the block so the badge overlaps the block's top edge.
        arcRect.set(center.x - arcWidth / 2, bannerRect.top - 30
                , center.x + arcWidth / 2, bannerRect.top - 30 + arcHeight);

        arcOutlineRect.set(center.x - arcWidth / 2, bannerRect.top - 30
                , center.x + arcWidth / 2, bannerRect.top - 30 + arcHeight + 30);


        //居中

        topTextBox.set(center.x - topTextWidth / 2
                , bannerRect.top
                , center.x + topTextWidth / 2
                , bannerRect.top + topTextHeight
        );

        // The right texts are right-aligned to the block, inside the strip whose notch is on its
        // left.
        secondTextBox.set(bannerRect.right - secondTextWidth
                , ribbonRect.top + 15
                , bannerRect.right
                , ribbonRect.top + 15 + secondTextHeight
        );

        thirdTextBox.set(bannerRect.right - thirdTextWidth
                , secondTextBox.bottom + 15
                , bannerRect.right
                , secondTextBox.bottom + 15 + thirdTextHeight
        );


        // The left texts are left-aligned to the block, inside the strip whose notch is on its
        // right.
        fourthTextBox.set(bannerRect.left
                , leftRibbonRect.top + 15
                , bannerRect.left + fourthTextWidth
                , leftRibbonRect.top + 15 + fourthTextHeight
        );

        fifthTextBox.set(bannerRect.left
                , fourthTextBox.bottom + 15
                , bannerRect.left + fifthTextWidth
                , fourthTextBox.bottom + 15 + fifthTextHeight
        );


        // Horizontal extent uses whichever reaches farther, the strips (80 beyond the block) or
        // the badge.
        float fitW = Math.min(leftRibbonRect.left, arcRect.left);
        float fitWW = Math.max(ribbonRect.right, arcRect.right);


        float fitTop = arcRect.top;
        float fitBottom = bannerRect.bottom;
        // Pads 5% of each span on each side. For example, a width of 1000 becomes 1100, starting
        // 50 earlier.
        fitBounds.set(
                fitW - 0.05f * (fitWW - fitW),
                fitTop - 0.05f * (fitBottom - fitTop),
                fitWW + 0.05f * (fitWW - fitW),
                fitBottom + 0.05f * (fitBottom - fitTop)
        );

    }


    /**
     * Rebuilds p as a rectangle with a V notch whose tip sits protrude inward at mid height. The
     * notch is on the right edge when right2 is true, otherwise on the left. It resets first so a
     * reused path holds only this shape, and it ends with a lineTo back to the start.
     */
    public void buildFlagPath(Path p, float left, float top, float right, float bottom, float protrude, boolean right2) {
        p.reset();

        if (right2) {
            p.moveTo(right, top);
            p.lineTo(left, top);
            p.lineTo(left, bottom);
            p.lineTo(right, bottom);
            p.lineTo(right - protrude, (top + bottom) / 2);
            p.lineTo(right, top);
        } else {
            p.moveTo(right, top);
            p.lineTo(left, top);
            p.lineTo(left + protrude, (top + bottom) / 2);
            p.lineTo(left, bottom);
            p.lineTo(right, bottom);
            p.lineTo(right, top);
        }


    }


    @Override
    public void onDraw(Canvas canvas) {


        super.onDraw(canvas);

        // Local copy, so every track in this draw is sampled at the same frame.
        int currentFrame = this.currentFrame;

        float bannerScale = bannerScaleTrack.valueAt(currentFrame);

        // Capped at 1 because the track's second unit belongs to the badge.
        float ribbonTopVaue = arcGrowTrack.valueAt(currentFrame);
        ribbonTopVaue = Math.min(ribbonTopVaue, 1);

        // Band progress is arcTrack minus 1, capped at 1. It stays at 0 or below until the right
        // strip completes.
        float ribbonSideValue = Math.min(arcTrack.valueAt(currentFrame) - 1, 1);


        //扭转过程中的颜色
        int originCol = shapePaints[1].getColor();
        // Darkens paint 1 to 75% of its HSV value for the outer arc and band. The color is reread
        // each frame and restored below; without that restore the darkening would compound every
        // frame.
        float[] originHSV = new float[3];
        Color.colorToHSV(originCol, originHSV);
        //依据亮度变暗
        originHSV[2] *= 0.75;
        int tempCol = Color.HSVToColor(originHSV); // 最终转回RGB

        shapePaints[1].setColor(tempCol);

        if (ribbonTopVaue > 0) {

            canvas.save();
            //展开的外圈先
            //动画模式是从下向上
            canvas.scale(ribbonTopVaue, ribbonTopVaue, arcOutlineRect.centerX(), arcOutlineRect.bottom);
            // The oval runs from top−height to bottom, so its center is on the rect's top.
            // Sweeping 0 to 180 degrees on the y-down canvas draws the lower half, which fills the
            // rect. The preceding scale grows it from the rect's bottom center.
            canvas.drawArc(arcOutlineRect.left
                    , arcOutlineRect.top - arcOutlineRect.height()
                    , arcOutlineRect.right
                    , arcOutlineRect.bottom
                    , 0, 180, false, shapePaints[1]);
            canvas.restore();
        }


        if (ribbonSideValue > 0) {

            canvas.save();
            //斜向连接两侧折条
            canvas.translate(leftRibbonRect.left, leftRibbonRect.bottom);
            // The skew factor is rise over run, from the left strip's left edge to the right
            // strip's right edge, applied about the left strip's bottom-left corner. Points at the
            // far right rise by the full top-to-top gap, so the band meets the right strip. For
            // example, a gap of 225 over a run of 750 gives −0.3.
            canvas.skew(0, -Math.abs(ribbonRect.top - leftRibbonRect.top) / Math.abs(ribbonRect.right - leftRibbonRect.left));

            canvas.translate(-leftRibbonRect.left, -leftRibbonRect.bottom);
            // The left edge moves from right to left as the value goes 0 to 1, so the band extends
            // out from the right strip.
            canvas.drawRect(
                    ribbonFillRect.right - ribbonFillRect.width() * ribbonSideValue,
                    ribbonFillRect.top
                    , ribbonFillRect.right
                    , ribbonFillRect.bottom, shapePaints[1]);
            canvas.restore();
        }

        // Restores the undarkened color before the badge and strips are drawn.
        shapePaints[1].setColor(originCol);

        //黄色底层
        canvas.save();

        // Drawn after the outer arc and band, so the block covers their middle.
        canvas.scale(bannerScale, bannerScale, center.x, center.y);
        canvas.drawRect(bannerRect, shapePaints[0]);
        canvas.restore();

        // The badge opens while arcGrowTrack goes from 1 to 2.
        float ribbonSideValue2 = Math.min(arcGrowTrack.valueAt(currentFrame) - 1, 1);

        float ribbonTopVaue2 = Math.min(arcTrack.valueAt(currentFrame), 1);

        // The left strip uses arcTrack's third unit.
        float ribbonLeftValue = Math.min(arcTrack.valueAt(currentFrame) - 2, 1);

        // Offset in pixels: at value 1 the text sits a full text height below its box.
        float topTextHeightValue = topTextFadeTrack.valueAt(currentFrame) * topTextHeight;

        float secondOffsetValue = secondTextTrack.valueAt(currentFrame);
        float thirdOffsetValue = thirdTextTrack.valueAt(currentFrame);

        float fourthOffsetValue = fourthTextTrack.valueAt(currentFrame);

        // For example, widest text 200 at value 1 gives 80 to the right, shrinking to 0. Both
        // right-strip texts use this same offset.
        float textSecondOffset = Math.max(secondTextWidth, thirdTextWidth) * secondOffsetValue * 0.4f;


        // Applied to the fourth layer and scaled by its width.
        float textThirdOffset = thirdOffsetValue * thirdTextWidth * 0.4f;

        // Applied to the fifth layer, scaled by fourthTextWidth.
        float textFourthOffset = fourthOffsetValue * fourthTextWidth * 0.4f;

        //第一个角标
        if (ribbonSideValue2 > 0) {
            canvas.save();
            // The same lower half-oval as the outer arc, but its vertical radius is arcRect's
            // height times the value, so the badge grows downward from arcRect.top.
            canvas.drawArc(arcRect.left
                    , arcRect.top - arcRect.height() * ribbonSideValue2
                    , arcRect.right
                    , arcRect.height() * ribbonSideValue2 + arcRect.top
                    , 0, 180, false, shapePaints[1]);

            // The same arc is used as a clip so the rising top text shows only inside the badge;
            // clipping fills the open arc contour as a closed shape.
            clipPath.reset();
            clipPath.addArc(arcRect.left
                    , arcRect.top - arcRect.height() * ribbonSideValue2
                    , arcRect.right
                    , arcRect.height() * ribbonSideValue2 + arcRect.top
                    , 0, 180);

            canvas.clipPath(clipPath);

            drawLines(canvas, textLayers[0], '\n', topTextBox.centerX()
                    , topTextBox.centerY() + topTextHeightValue
                    , 15);

            canvas.restore();
        }

        //第2个角标
        if (ribbonTopVaue2 > 0) {

            // Width and notch depth both scale with the value, so the strip grows rightward from
            // ribbonRect.left with its notch on the fixed left edge.
            buildFlagPath(clipPath, ribbonRect.left, ribbonRect.top, ribbonRect.left + ribbonRect.width() * ribbonTopVaue2, ribbonRect.bottom
                    , ribbonRect.height() * ribbonTopVaue2, false);

            canvas.save();
            // Filled first and then used as a clip, so the sliding texts appear only inside the
            // strip.
            canvas.drawPath(clipPath, shapePaints[1]);
            canvas.clipPath(clipPath);

            drawLines(canvas, textLayers[1], '\n', secondTextBox.centerX() + textSecondOffset
                    , secondTextBox.centerY()
                    , 15);
            drawLines(canvas, textLayers[2], '\n', thirdTextBox.centerX() + textSecondOffset
                    , thirdTextBox.centerY()
                    , 15);


            canvas.restore();
        }

        // The left strip grows rightward from leftRibbonRect.left, with its notch on the moving
        // right edge.
        if (ribbonLeftValue > 0) {
            //第三个颜色动画
            buildFlagPath(clipPath, leftRibbonRect.left, leftRibbonRect.top, leftRibbonRect.left + (leftRibbonRect.right - leftRibbonRect.left) * ribbonLeftValue, leftRibbonRect.bottom
                    , leftRibbonRect.height() * ribbonLeftValue, true);

            canvas.save();
            canvas.drawPath(clipPath, shapePaints[1]);
            canvas.clipPath(clipPath);


            // The fourth and fifth texts slide on separate tracks, and the fifth ends later.
            drawLines(canvas, textLayers[3], '\n', fourthTextBox.centerX() + textThirdOffset
                    , fourthTextBox.centerY()
                    , 15);


            drawLines(canvas, textLayers[4], '\n', fifthTextBox.centerX() + textFourthOffset
                    , fifthTextBox.centerY()
                    , 15);


            canvas.restore();
        }

    }
}
