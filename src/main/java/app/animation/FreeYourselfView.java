/*
 * Animates a two-band title card: a top band and a mirrored bottom band grow out from the middle
 * of the view, each with a small square that slides along one edge and a thin rule beside it, and
 * each band's text slides in inside it. The constructor sets up the paints, text layers and
 * keyframe tracks, some with placeholder end values. notifyChanged measures the text and
 * overwrites those values through getKeyframe(0), so it has to run before drawing for the sizes to
 * match the text. onDraw samples every track at currentFrame under one shared zoom-and-spin
 * transform.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class FreeYourselfView extends TextAnimView {

    /**
     * Sampled by frame in onDraw; tracks patched in notifyChanged are read by index 0, so the
     * first keyframe added to each must stay the sized one.
     */
    public KeyframeTrack scaleTrack = new KeyframeTrack();
    public KeyframeTrack rotateTrack = new KeyframeTrack();
    public KeyframeTrack barTrack = new KeyframeTrack();
    public KeyframeTrack barHeightTrack = new KeyframeTrack();
    public KeyframeTrack barHeightTrack2 = new KeyframeTrack();
    public KeyframeTrack leftOffsetTrack = new KeyframeTrack();
    public KeyframeTrack rightOffsetTrack = new KeyframeTrack();
    public KeyframeTrack sliceTrack = new KeyframeTrack();
    public KeyframeTrack sliceTrack2 = new KeyframeTrack();
    public KeyframeTrack sliceHeightTrack = new KeyframeTrack();
    public KeyframeTrack sliceHeightTrack2 = new KeyframeTrack();
    public KeyframeTrack titleTrack = new KeyframeTrack();
    public KeyframeTrack subtitleTrack = new KeyframeTrack();

    /**
     * Frames 0–80 zoom in from 1.6x and spin in from 76 degrees; frames 104–154 grow the card to
     * 1.2x.
     */
    public static final int[] scaleFrames = {0, 80, 104, 154};
    /**
     * Shifted by 36 frames: bars widen over 36–106, then their heights run over 106–158.
     */
    public static final int[] ribbonFrames = {0 + 36, 70 + 36, 122 + 36};
    /**
     * Resolves to 6, 36, 106, 126, 158: the squares grow over 6–36, slide over 106–158 and shrink
     * over 126–158.
     */
    public static final int[] sliceFrames = {-30 + 36, 0 + 36, 70 + 36, 90 + 36, 122 + 36};
    public static final int[] rowFrames = {-10 + 36, 64 + 36};
    /**
     * Text slides in over frames 112–170; onDraw draws no text before frame 112.
     */
    public static final int[] textShowFrames = {112, 134 + 36};

    //inter
    public BezierEasing easeOutInterpolator = new BezierEasing(0.3f, 0, 0f, 1f, false);
    public BezierEasing easeOutFastInterpolator = new BezierEasing(0.16f, 0f, 0f, 1f, false);
    public BezierEasing easeInBackInterpolator = new BezierEasing(0.16f, 1f, 0.84f, 0f, true);

    /**
     * 154 only until notifyChanged sets it to the widest text line plus 154.
     */
    public float panelWidth = 154f;
    /**
     * Measured from the default strings, so the reported max width covers at least what the
     * default text needs.
     */
    public float maxPanelWidth = 154f;
    /**
     * Both are 0 while the constructor builds the row keyframes; notifyChanged recomputes them and
     * writes them into those keyframes.
     */
    public float pivotX;
    public float sideOffset;

    /**
     * Reused every frame; panelRect and bottomRect also serve as the clip regions for the two text
     * blocks.
     */
    public RectF panelRect = new RectF();
    public RectF innerRect = new RectF();
    public RectF bottomRect = new RectF();
    public RectF bottomInnerRect = new RectF();
    public float totalHeight;
    public float titleHeight;
    public float subtitleHeight;

    public FreeYourselfView(Context context) {
        super(context);

        // Index 1 fills the top inner bar and the bottom square, index 2 the top square and the
        // bottom inner bar, so the two bands swap these colors.
        shapePaints = new Paint[]{
                //base box shape
                new Paint(),
                //inner box shape
                new Paint(),
                //center shape
                new Paint()
        };

        shapePaints[0].setColor(Color.parseColor("#EEEEEE"));
        shapePaints[1].setColor(Color.parseColor("#FEB900"));
        shapePaints[2].setColor(Color.parseColor("#2E2E2E"));

        textLayers = new TextLayer[]{
                new TextLayer(65),
                new TextLayer(27)
        };

        textLayers[0].text = "FREE YOURSELF";
        textLayers[0].setAlign(Paint.Align.CENTER);

        textLayers[1].text = "MOVE FROM FAST YOUR ANXIETIES";
        textLayers[1].setAlign(Paint.Align.CENTER);

        //tracks

        scaleTrack.addKeyframe(scaleFrames[0], scaleFrames[1], 1.6f, 1f, easeOutFastInterpolator);
        // Spins from 76 degrees to 0 over the same span as the first zoom, with the same easing.
        rotateTrack.addKeyframe(scaleFrames[0], scaleFrames[1], 76f, 0f, easeOutFastInterpolator);

        scaleTrack.addKeyframe(scaleFrames[2], scaleFrames[3], 1f, 1.2f, easeOutInterpolator);

        // The panelWidth end value here is the default 154; notifyChanged replaces it with the
        // measured width.
        barTrack.addKeyframe(ribbonFrames[0], ribbonFrames[1], 0f, panelWidth, easeOutInterpolator);
        // Starts 13 px tall; notifyChanged sets the end to titleHeight.
        barHeightTrack.addKeyframe(ribbonFrames[1], ribbonFrames[2], 13f, 0f, easeOutInterpolator);

        barHeightTrack2.addKeyframe(ribbonFrames[1], ribbonFrames[2], 13f, 0f, easeOutInterpolator);

        // The top square grows to 36 px and shrinks with easeInBackInterpolator; the bottom one in
        // sliceTrack2 shrinks with easeOutInterpolator.
        sliceTrack.addKeyframe(sliceFrames[0], sliceFrames[1], 0f, 36f, easeOutInterpolator);
        sliceTrack.addKeyframe(sliceFrames[3], sliceFrames[4], 36f, 0f, easeInBackInterpolator);

        // The 0 end is a placeholder; notifyChanged makes it titleHeight − 6.5 so the square's
        // centre ends on the band's bottom edge.
        sliceHeightTrack.addKeyframe(sliceFrames[2], sliceFrames[4], 0f, 0f, easeOutFastInterpolator);

        sliceTrack2.addKeyframe(sliceFrames[0], sliceFrames[1], 0f, 36f, easeOutInterpolator);
        sliceTrack2.addKeyframe(sliceFrames[3], sliceFrames[4], 36f, 0f, easeOutInterpolator);

        sliceHeightTrack2.addKeyframe(sliceFrames[2], sliceFrames[4], 0f, 0f, easeOutFastInterpolator);

        leftOffsetTrack.addKeyframe(rowFrames[0], rowFrames[1], pivotX, sideOffset, easeOutInterpolator);
        rightOffsetTrack.addKeyframe(rowFrames[0], rowFrames[1], pivotX, sideOffset + panelWidth, easeOutInterpolator);

        // The title starts 113 px below its baseline and rises; the subtitle starts 63 px above
        // its baseline and drops.
        titleTrack.addKeyframe(textShowFrames[0], textShowFrames[1], 113f, 0f, easeOutInterpolator);
        subtitleTrack.addKeyframe(textShowFrames[0], textShowFrames[1], -63f, 0f, easeOutInterpolator);

        needsLayout = true;
    }

    @Override
    public void notifyChanged() {
        // measureSplit gets the same 65/3 line gap that drawLines uses in onDraw, so the measured
        // heights match the drawn text.
        String[] array1 = splitText(textLayers[0].text, '\n');
        float maxW1 = maxLineWidth(array1, textLayers[0].fillPaint);
        float line1 = measureSplit(textLayers[0].text, '\n', 65f / 3f, textLayers[0].fillPaint, true);

        String[] array2 = splitText(textLayers[1].text, '\n');
        float maxW2 = maxLineWidth(array2, textLayers[1].fillPaint);
        float line2 = measureSplit(textLayers[1].text, '\n', 65f / 3f, textLayers[1].fillPaint, true);

        float baseH = 64;

        panelWidth = maxW1 > maxW2 ? maxW1 + 154 : maxW2 + 154f;
        panelWidth = Math.max(100, panelWidth);

        // Example: line1 60, line2 30 → titleHeight 124, subtitleHeight 60, totalHeight 194.
        titleHeight = baseH + line1;
        subtitleHeight = 30 + line2;
        totalHeight = titleHeight + subtitleHeight + 10;

        maxPanelWidth = Math.max(
                maxLineWidth(splitText("FREE YOURSELF", '\n'), textLayers[0].fillPaint) + 154,
                maxLineWidth(splitText("MOVE FROM FAST YOUR ANXIETIES", '\n'), textLayers[1].fillPaint) + 154
        );

        barTrack.getKeyframe(0).endValue = panelWidth;

        barHeightTrack.getKeyframe(0).endValue = titleHeight;
        barHeightTrack2.getKeyframe(0).endValue = subtitleHeight;

        // onDraw starts the square at band top + 6.5, so the 6.5 taken off here lands it on the
        // band bottom (top + titleHeight).
        sliceHeightTrack.getKeyframe(0).endValue = titleHeight - 6.5f;
        sliceHeightTrack2.getKeyframe(0).endValue = subtitleHeight - 6.5f;

        // Example: panelWidth 454 → pivotX −136.2, sideOffset 272.4; the left track then runs
        // −136.2→272.4 and the right track −136.2→726.4.
        pivotX = -panelWidth * 0.3f;
        sideOffset = panelWidth * 0.6f;

        leftOffsetTrack.getKeyframe(0).startValue = pivotX;
        leftOffsetTrack.getKeyframe(0).endValue = sideOffset;

        rightOffsetTrack.getKeyframe(0).startValue = pivotX;
        rightOffsetTrack.getKeyframe(0).endValue = sideOffset + panelWidth;


    }

    /**
     * Scales and then rotates about the view centre; every draw block calls this right after
     * canvas.save() so that restore() removes it again.
     */
    public final void applyTransform(Canvas canvas) {
        float scaleValue = scaleTrack.valueAt(currentFrame);
        canvas.scale(scaleValue, scaleValue, center.x, center.y);

        float rotateValue = rotateTrack.valueAt(currentFrame);
        canvas.rotate(rotateValue, center.x, center.y);
    }

    @Override
    public float getAnimateMaxHeight() {
        // Adds 36 px of margin and multiplies by 1.2 for the peak zoom; example: totalHeight 194 →
        // 276.
        return (totalHeight + 36) * 1.2f;
    }

    @Override
    public float getAnimateMaxWidth() {
        // Uses the larger of the current and the default-text widths, so shorter text does not
        // shrink the reported width.
        return 1.2f * (Math.max(panelWidth, maxPanelWidth) + 36f);
    }

    @Override
    public int getTotalFrame() {
        return 340;
    }

    @Override
    public int getStillFrame() {
        return 170;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //top box
        canvas.save();
        applyTransform(canvas);

        // The top band is anchored at the top-left corner of the centred layout and grows right
        // and down.
        float barWidth = barTrack.valueAt(currentFrame);
        float barHeight = barHeightTrack.valueAt(currentFrame);
        float x1 = center.x - panelWidth / 2f;
        float y1 = center.y - (totalHeight / 2f);

        float x2 = x1 + barWidth;
        float y2 = y1 + barHeight;
        panelRect.set(x1, y1, x2, y2);

        canvas.drawRect(panelRect, shapePaints[0]);

        // Sampling 10 frames behind makes the inner bar trail the outer one by the same curve.
        float innerWidth = barTrack.valueAt(currentFrame - 10);
        float innerHeight = barHeightTrack.valueAt(currentFrame - 10);

        innerRect.set(x1, panelRect.top, x1 + innerWidth, panelRect.top + innerHeight);

        canvas.drawRect(innerRect, shapePaints[1]);

        float middleShapeWidth = sliceTrack.valueAt(currentFrame) / 2f;
        float middleShapeHeight = sliceHeightTrack.valueAt(currentFrame);

        // The square's centre moves down the band's right edge as sliceHeightTrack grows.
        float middleY = panelRect.top + 6.5f + middleShapeHeight;
        // Sampled 6 frames ahead, so it is larger; it is drawn only up to frame 30 (36 − 6) as a
        // light square behind the growing dark one.
        float lastShapeWidth = sliceTrack.valueAt(currentFrame + 6) / 2f;

        if (currentFrame <= sliceFrames[1] - 6) {
            canvas.drawRect(
                    panelRect.right - lastShapeWidth,
                    middleY - lastShapeWidth,
                    panelRect.right + lastShapeWidth,
                    middleY + lastShapeWidth,
                    shapePaints[0]
            );
        }

        canvas.drawRect(
                panelRect.right - middleShapeWidth,
                middleY - middleShapeWidth,
                panelRect.right + middleShapeWidth,
                middleY + middleShapeWidth,
                shapePaints[2]
        );

        // A 13 px rule 26 px above the band, left of centre. Trace with the numbers above: at the
        // start both edges sit at center.x + 136.2 (width 0); at the end both sit at center.x −
        // 272.4, because rowWidth is capped at sideOffset, so the rule opens and then closes.
        float rowWidth = Math.min(rightOffsetTrack.valueAt(currentFrame), sideOffset);
        canvas.drawRect(
                center.x - rowWidth,
                panelRect.top - 6.5f - 26,
                center.x - leftOffsetTrack.valueAt(currentFrame),
                panelRect.top + 6.5f - 26,
                shapePaints[0]
        );
        canvas.restore();

        //bottom box
        canvas.save();
        applyTransform(canvas);

        float bottomBarWidth = barTrack.valueAt(currentFrame);
        float bottomBarHeight = barHeightTrack2.valueAt(currentFrame);
        // Mirror of the top band: anchored at the bottom-right corner and growing left and up.
        x2 = center.x + panelWidth / 2f;
        y2 = center.y + totalHeight / 2f;

        x1 = x2 - bottomBarWidth;
        y1 = y2 - bottomBarHeight;

        bottomRect.set(x1, y1, x2, y2);

        canvas.drawRect(bottomRect, shapePaints[0]);

        innerWidth = barTrack.valueAt(currentFrame - 10);
        innerHeight = barHeightTrack2.valueAt(currentFrame - 10);
        bottomInnerRect.set(x2 - innerWidth, bottomRect.bottom - innerHeight, x2, bottomRect.bottom);

        canvas.drawRect(bottomInnerRect, shapePaints[2]);

        middleShapeWidth = sliceTrack2.valueAt(currentFrame) / 2f;
        middleShapeHeight = sliceHeightTrack2.valueAt(currentFrame);

        // The bottom square moves up the band's left edge.
        middleY = bottomRect.bottom - 6.5f - middleShapeHeight;
        lastShapeWidth = sliceTrack2.valueAt(currentFrame + 6) / 2f;

        if (currentFrame <= sliceFrames[1] - 6) {
            canvas.drawRect(
                    bottomRect.left - lastShapeWidth,
                    middleY - lastShapeWidth,
                    bottomRect.left + lastShapeWidth,
                    middleY + lastShapeWidth,
                    shapePaints[0]
            );
        }

        canvas.drawRect(
                bottomRect.left - middleShapeWidth,
                middleY - middleShapeWidth,
                bottomRect.left + middleShapeWidth,
                middleY + middleShapeWidth,
                shapePaints[1]
        );

        rowWidth = Math.min(rightOffsetTrack.valueAt(currentFrame), sideOffset);
        // Mirror of the top rule: right of centre and 26 px below the bottom band.
        canvas.drawRect(
                center.x + leftOffsetTrack.valueAt(currentFrame),
                bottomRect.bottom - 6.5f + 26,
                center.x + rowWidth,
                bottomRect.bottom + 6.5f + 26,
                shapePaints[0]
        );

        canvas.restore();

        //top text
        canvas.save();
        applyTransform(canvas);
        // Clipping to the band hides the title while its slide offset still puts it outside the
        // band.
        canvas.clipRect(panelRect.left, panelRect.top, panelRect.right, panelRect.bottom);

        // The baseline sits at the middle of the title area, and titleTrack shifts it from there.
        float baseLine = panelRect.top + titleHeight / 2f;
        float translateY = baseLine + titleTrack.valueAt(this.currentFrame);

        if (currentFrame >= textShowFrames[0]) {
            drawLines(
                    canvas,
                    textLayers[0],
                    '\n',
                    panelRect.centerX(),
                    translateY,
                    65f / 3f
            );
        }
        canvas.restore();

        //bottom text
        canvas.save();
        applyTransform(canvas);
        canvas.clipRect(bottomRect.left, bottomRect.top, bottomRect.right, bottomRect.bottom);

        // Mirrors the title: the baseline is measured up from the band bottom by half of
        // subtitleHeight.
        baseLine = bottomRect.bottom - subtitleHeight / 2f;
        translateY = baseLine + subtitleTrack.valueAt(this.currentFrame);
        if (currentFrame >= textShowFrames[0]) {
            drawLines(
                    canvas,
                    textLayers[1],
                    '\n',
                    bottomRect.centerX(),
                    translateY,
                    65f / 3f
            );
        }
        canvas.restore();
    }
}
