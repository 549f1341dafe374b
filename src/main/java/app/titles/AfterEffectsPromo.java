/*
 * Draws an animated two-panel title: a top box with one centered caption and, 12 pixels below it,
 * a taller box with centered multi-line body text, both the same width. The constructor gives each
 * KeyframeTrack one eased segment over one of the static frame ranges. notifyChanged measures both
 * text layers and derives the shared box sizes. onDraw samples every track at currentFrame to
 * sweep colored bars across each box, then slides each text in from the side, clipped to the
 * rectangle that box's last bar has uncovered.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

/**
 * AfterEffects Advertisement.
 */
public class AfterEffectsPromo extends TextAnimView {
    /**
     * Each pair is a [first, last] frame span handed to one track in the constructor.
     * titleSlideRange ends latest, at frame 52, which is also the still frame.
     */
    public static final int[] titleBarRange = new int[]{32, 44};
    public static final int[] rightBarRange = new int[]{20, 40};
    public static final int[] leftStartRange = new int[]{10, 30};
    public static final int[] leftEndRange = new int[]{10, 22};
    public static final int[] bodyRevealRange = new int[]{24, 36};
    public static final int[] bodyFillRange = new int[]{12, 32};
    public static final int[] bodyStartRange = new int[]{2, 14};
    public static final int[] bodyEndRange = new int[]{2, 22};
    public static final int[] titleSlideRange = new int[]{10, 52};
    public static final int[] bodySlideRange = new int[]{2, 44};

    /**
     * Fractions of blockWidth for the left and right edges of the first yellow bar in the top box.
     * leftEnd reaches 1 at frame 22 and leftStart at frame 30, so the bar grows rightward and then
     * its left edge catches up until it vanishes.
     */
    public KeyframeTrack leftStartProgress = new KeyframeTrack();
    public KeyframeTrack leftEndProgress = new KeyframeTrack();

    public KeyframeTrack rightBarProgress = new KeyframeTrack();

    public KeyframeTrack titleProgress = new KeyframeTrack();

    /**
     * Body counterparts measured leftward from the right edge. bodyStart finishes at frame 14 and
     * bodyEnd at frame 22, so a dark bar sweeps right to left and shrinks away.
     */
    public KeyframeTrack bodyStartProgress = new KeyframeTrack();
    public KeyframeTrack bodyEndProgress = new KeyframeTrack();

    public KeyframeTrack bodyFillProgress = new KeyframeTrack();
    /**
     * bodyFill grows a yellow panel from the left over frames 12-32. bodyReveal grows a dark panel
     * from the right over frames 24-36, and that panel becomes the body text clip.
     */
    public KeyframeTrack bodyRevealProgress = new KeyframeTrack();

    /**
     * Pixel offsets added to each text's horizontal center, easing from +2000 and -2000 to 0, so
     * the title enters from the right and the body from the left.
     */
    public KeyframeTrack titleSlideProgress = new KeyframeTrack();
    public KeyframeTrack bodySlideProgress = new KeyframeTrack();

    public float blockWidth;
    public float boxHeight;

    public float bodyTextWidth;
    public float rightBlockLeft;

    public BezierEasing easing = new BezierEasing(0.15f, 0, 0.1f, 1f, false);

    public float bodyHeight;
    public float maxWidth;
    public float maxHeight;
    public float titleTextHeight;
    public float titleWidth;

    public RectF titleClipRect = new RectF();
    public RectF bodyClipRect = new RectF();

    public AfterEffectsPromo(Context context) {
        super(context);

        // Index 0 is the yellow fill and index 1 the dark fill; onDraw layers them in turn.
        shapePaints = new Paint[2];
        shapePaints[0] = new Paint();
        shapePaints[1] = new Paint();
        shapePaints[0].setColor(Color.parseColor("#FFF21E"));
        shapePaints[1].setColor(Color.parseColor("#1E1E1E"));

        textLayers = new TextLayer[]{new TextLayer(50), new TextLayer(34)};
        textLayers[0].text = "AFTER EFFECTS CS 6 AND ABOVE";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#1E1E1E"));

        textLayers[1].text = "LOREM IPSUM DOLOR, CONSECTETUR ADIPISCING\n" +
                "ELIT. PHASELLUS QUISSUSCIPIT SAPIEN, NON\n" +
                "IMPERDIET TORTOR.INTERDUM ETMALESUADA\n" +
                "FAMES AC ANTE\n" +
                "IPSUM PRIMISIN FAUCIBUS.";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.WHITE);

        leftStartProgress.addKeyframe(leftStartRange[0], leftStartRange[1], 0, 1f, easing);
        leftEndProgress.addKeyframe(leftEndRange[0], leftEndRange[1], 0, 1f, easing);

        rightBarProgress.addKeyframe(rightBarRange[0], rightBarRange[1], 0 ,1f, easing);

        titleProgress.addKeyframe(titleBarRange[0], titleBarRange[1], 0, 1f, easing);

        bodyStartProgress.addKeyframe(bodyStartRange[0], bodyStartRange[1], 0, 1f, easing);
        bodyEndProgress.addKeyframe(bodyEndRange[0], bodyEndRange[1], 0, 1f, easing);

        bodyFillProgress.addKeyframe(bodyFillRange[0], bodyFillRange[1], 0, 1f, easing);
        bodyRevealProgress.addKeyframe(bodyRevealRange[0], bodyRevealRange[1], 0, 1f, easing);

        titleSlideProgress.addKeyframe(titleSlideRange[0], titleSlideRange[1], 2e3f, 0, easing);
        bodySlideProgress.addKeyframe(bodySlideRange[0], bodySlideRange[1], -2e3f, 0, easing);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        // The constant passed to measureSplit for each layer is the same one passed to drawLines
        // in onDraw, so measured and drawn text agree.
        titleWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        titleTextHeight = measureSplit(textLayers[0].text, '\n', 16.666666f, textLayers[0].fillPaint, true);

        bodyTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        float bodyTextHeight = measureSplit(textLayers[1].text, '\n', 11.333333f, textLayers[1].fillPaint, true);

        // Padding is 62 per side and 15 above and below the title, and 80 per side and 40 above
        // and below the body.
        blockWidth = titleWidth + 62 * 2;
        boxHeight = titleTextHeight + 15 * 2;
        rightBlockLeft = bodyTextWidth + 80 * 2;
        bodyHeight = bodyTextHeight + 40 * 2;

        // Both boxes take the wider width so their edges line up: a 400-pixel title gives 524, a
        // 600-pixel body gives 760, and both become 760.
        float maxBlockWidth = Math.max(blockWidth, rightBlockLeft);
        maxWidth = maxBlockWidth;
        // The 12 is the gap between the boxes, matching the offset added to the body top in
        // onDraw.
        maxHeight = boxHeight + bodyHeight + 12;
        blockWidth = rightBlockLeft = maxBlockWidth;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The top box is centered on center using maxWidth. Bars are drawn in order, so each later
        // bar paints over the earlier ones.
        float cayWidth = center.x - maxWidth / 2;
        float cbyWidth = cayWidth + blockWidth;
        float ayHeight = center.y - maxHeight / 2;
        float byHeight = ayHeight + boxHeight;
        canvas.drawRect(cayWidth + leftStartProgress.valueAt(currentFrame) * blockWidth, ayHeight, cayWidth + leftEndProgress.valueAt(currentFrame) * blockWidth, byHeight, shapePaints[0]);
        canvas.drawRect(cbyWidth - rightBarProgress.valueAt(currentFrame) * blockWidth, ayHeight, cbyWidth, byHeight, shapePaints[1]);
        // The yellow panel growing from the left over frames 32-44 is stored in titleClipRect, so
        // the title shows only where this panel has reached.
        titleClipRect.set(cayWidth, ayHeight, cayWidth + titleProgress.valueAt(currentFrame) * blockWidth, byHeight);
        canvas.drawRect(titleClipRect, shapePaints[0]);
        canvas.restore();

        canvas.save();
        cayWidth = center.x - maxWidth / 2;
        cbyWidth = cayWidth + rightBlockLeft;
        // The body box starts below the top box plus the 12-pixel gap, matching maxHeight.
        ayHeight = center.y - maxHeight / 2 + boxHeight + 12;
        byHeight = ayHeight + bodyHeight;
        canvas.drawRect(cbyWidth - bodyStartProgress.valueAt(currentFrame) * rightBlockLeft, ayHeight, cbyWidth - bodyEndProgress.valueAt(currentFrame) * rightBlockLeft, byHeight, shapePaints[1]);
        canvas.drawRect(cayWidth, ayHeight, cayWidth + bodyFillProgress.valueAt(currentFrame) * rightBlockLeft, byHeight, shapePaints[0]);
        // bodyClipRect must be set here, before the text pass below reads it.
        bodyClipRect.set(cbyWidth - bodyRevealProgress.valueAt(currentFrame) * rightBlockLeft, ayHeight, cbyWidth, byHeight);
        canvas.drawRect(bodyClipRect, shapePaints[1]);
        canvas.restore();

        canvas.save();
        // The title center is the middle of the box plus the slide offset, and the text is
        // vertically centered on the clip rectangle.
        float cx = (cayWidth = center.x - maxWidth / 2) + blockWidth / 2 + titleSlideProgress.valueAt(currentFrame);
        canvas.clipRect(titleClipRect);
        drawLines(canvas, textLayers[0], '\n', cx, titleClipRect.centerY(), 16.666666f);
        canvas.restore();

        canvas.save();
        cx = (cayWidth = center.x - maxWidth / 2) + rightBlockLeft / 2 + bodySlideProgress.valueAt(currentFrame);
        canvas.clipRect(bodyClipRect);
        drawLines(canvas, textLayers[1], '\n', cx, bodyClipRect.centerY(), 11.333333f);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 52 is the last frame at which any track changes. The total frame count is twice
        // that, 104.
        return titleSlideRange[1];
    }

    @Override
    public int getTotalFrame() {
        return getStillFrame() * 2;
    }
}
