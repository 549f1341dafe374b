/*
 * Draws an animated title card: two text layers, each inside its own block, three rows of up to
 * five bars, and a stroked rectangular outline that traces on and then off. The constructor fills
 * the keyframe tracks and sets up the paints. notifyChanged measures the text and, from the view's
 * center, derives the block rects, the outline path with its length, and the padded fitRect.
 * onDraw samples every track at currentFrame and draws from those cached values, so notifyChanged
 * must run first; until then the rects are empty and pathLength is zero.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.EasingDelegate;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.EasingAdapter3;
import app.titles.FloatInterpolator;
import app.titles.SwitchEase;
import app.titles.SwitchInterpolator;

public class SpeakerInfographicView extends TextAnimView {

    /**
     * Outline bounds grown by 5% on each side; getFitRect returns it, and getAnimateMaxWidth
     * reports its width.
     */
    public RectF fitRect = new RectF();
    public RectF firstTextBounds = new RectF();
    public float firstTextHeight = 0;
    public float firstTextWidth = 0;
    public RectF secondTextBounds = new RectF();
    public float secondTextHeight = 0;
    public float secondTextWidth = 0;
    public RectF firstBlockRect = new RectF();
    public RectF secondBlockRect = new RectF();
    /**
     * Reused on every frame to hold only the visible stretch of the outline, so no Path is
     * allocated per draw.
     */
    public Path pathTrail = new Path();
    /**
     * Cached in notifyChanged so onDraw can turn the fractional start and end values into
     * distances along the outline.
     */
    public float pathLength = 0;
    public PathMeasure pathMeasure = new PathMeasure();

    /**
     * Gap between bars, as a fraction of bar width, easing from -1 to 0 over frames 0 to 72; at -1
     * the bars pile up, and at 0 they sit side by side.
     */
    public KeyframeTrack spacingTrack = new KeyframeTrack();
    /**
     * Bar counts go from 0 to 5 starting at frame 0 and ending at frames 33, 40 and 48, so the
     * three rows fill in one after another.
     */
    public KeyframeTrack firstBarCountTrack = new KeyframeTrack();
    public KeyframeTrack secondBarCountTrack = new KeyframeTrack();
    public KeyframeTrack thirdBarCountTrack = new KeyframeTrack();
    /**
     * Each height track holds a grow keyframe from 0 to 1 and a later shrink keyframe from 1 to 0,
     * as a fraction of the first block's height.
     */
    public KeyframeTrack firstBarHeightTrack = new KeyframeTrack();
    public KeyframeTrack secondBarHeightTrack = new KeyframeTrack();
    public KeyframeTrack thirdBarHeightTrack = new KeyframeTrack();
    /**
     * Rotation in degrees, from 3 and from 6 down to 0 over frames 0 to 72; onDraw scales it per
     * bar by i/5.
     */
    public KeyframeTrack firstRotationTrack = new KeyframeTrack();
    public KeyframeTrack secondRotationTrack = new KeyframeTrack();
    /**
     * Fraction of the first block's height added to the first text's y, giving 1 to 0 over frames
     * 43 to 91 and 0 to 1 over frames 151 to 199.
     */
    public KeyframeTrack barGrowTrack = new KeyframeTrack();
    /**
     * Fraction of the second block's height added to the third bar row, to both texts and to the
     * first text's clip, giving 1 to 0 over frames 84 to 132 and 0 to 1 over frames 153 to 201.
     */
    public KeyframeTrack offsetTrack = new KeyframeTrack();
    /**
     * The start and end tracks are fractions of the outline length; end rises first (frames 0 to
     * 31) ahead of start (12 to 46), and on the way out start falls first (133 to 165) ahead of
     * end (145 to 179).
     */
    public KeyframeTrack pathStartTrack = new KeyframeTrack();
    public KeyframeTrack pathEndTrack = new KeyframeTrack();

    public SpeakerInfographicView(Context context) {
        super(context);

        // The same curve eases all three bar-height grow keyframes and both rotation tracks.
        BezierEasing easeOutSlowIn = new BezierEasing(0.33f, 0f, 0f, 1f, false);

        spacingTrack.addKeyframe(FRAMES_FADE_IN[0], FRAMES_FADE_IN[1], FADE_IN_VALUES[0], FADE_IN_VALUES[1], new EaseDispatcher(this, 0));

        firstBarCountTrack.addKeyframe(FRAMES_LINE_GROW[0], FRAMES_LINE_GROW[1], LINE_GROW_VALUES[0], LINE_GROW_VALUES[1], new SwitchEase(this, 11));
        secondBarCountTrack.addKeyframe(FRAMES_LINE_GROW[0], FRAMES_LINE_GROW[2], LINE_GROW_VALUES[0], LINE_GROW_VALUES[1], new EasingAdapter2(this, 14));
        thirdBarCountTrack.addKeyframe(FRAMES_LINE_GROW[0], FRAMES_LINE_GROW[3], LINE_GROW_VALUES[0], LINE_GROW_VALUES[1], new SwitchInterpolator(this, 11));

        // Grow keyframes start at frames 0, 7 and 14 to stagger the rows; shrink keyframes start
        // at 184, 179 and 175, so the third row leaves first.
        firstBarHeightTrack.addKeyframe(FRAMES_BARS[0], FRAMES_BARS[1], BARS_VALUES[0], BARS_VALUES[1], easeOutSlowIn);
        firstBarHeightTrack.addKeyframe(FRAMES_BARS[6], FRAMES_BARS[7], BARS_VALUES[2], BARS_VALUES[3], new CurveAdapter(this, 14));
        secondBarHeightTrack.addKeyframe(FRAMES_BARS[2], FRAMES_BARS[3], BARS_VALUES[0], BARS_VALUES[1], easeOutSlowIn);
        secondBarHeightTrack.addKeyframe(FRAMES_BARS[8], FRAMES_BARS[9], BARS_VALUES[2], BARS_VALUES[3], new DelegatingInterpolator(this, 16));
        thirdBarHeightTrack.addKeyframe(FRAMES_BARS[4], FRAMES_BARS[5], BARS_VALUES[0], BARS_VALUES[1], easeOutSlowIn);
        thirdBarHeightTrack.addKeyframe(FRAMES_BARS[10], FRAMES_BARS[11], BARS_VALUES[2], BARS_VALUES[3], new EasingDelegate(this, 17));

        firstRotationTrack.addKeyframe(FRAMES_FADE_OUT[0], FRAMES_FADE_OUT[1], FADE_OUT_VALUES[0], FADE_OUT_VALUES[1], easeOutSlowIn);
        secondRotationTrack.addKeyframe(FRAMES_FADE_OUT[0], FRAMES_FADE_OUT[1], FADE_OUT_VALUES[2], FADE_OUT_VALUES[3], easeOutSlowIn);

        barGrowTrack.addKeyframe(FRAMES_TEXT_A[0], FRAMES_TEXT_A[1], TEXT_A_VALUES[0], TEXT_A_VALUES[1], new FloatInterpolator(this, 15));

        barGrowTrack.addKeyframe(FRAMES_TEXT_A[2], FRAMES_TEXT_A[3], TEXT_A_VALUES[2], TEXT_A_VALUES[3], new EaseDispatcher(this, 1));

        offsetTrack.addKeyframe(FRAMES_TEXT_B[0], FRAMES_TEXT_B[1], TEXT_B_VALUES[0], TEXT_B_VALUES[1], new EaseDelegate(this, 1));

        offsetTrack.addKeyframe(FRAMES_TEXT_B[2], FRAMES_TEXT_B[3], TEXT_B_VALUES[2], TEXT_B_VALUES[3], new EaseDelegate(this, 0));

        pathStartTrack.addKeyframe(FRAMES_PATH[0], FRAMES_PATH[1], PATH_VALUES[0], PATH_VALUES[1], new ViewCurveMapper(this, 15));
        pathStartTrack.addKeyframe(FRAMES_PATH[2], FRAMES_PATH[3], PATH_VALUES[2], PATH_VALUES[3], new SwitchCallback(this, 16));
        pathEndTrack.addKeyframe(FRAMES_PATH[4], FRAMES_PATH[5], PATH_VALUES[0], PATH_VALUES[1], new EasingAdapter3(this, 10));
        pathEndTrack.addKeyframe(FRAMES_PATH[6], FRAMES_PATH[7], PATH_VALUES[2], PATH_VALUES[3], new InterpolatorAdapter(this, 5));
        int i;

        // Paint roles as used in onDraw: index 2 fills the first bar row, 1 the second, 0 the
        // third, and 3 strokes the 10 px outline.
        shapePaints = new Paint[]{
                new Paint(), new Paint(), new Paint(), new Paint()
        };
        for(i = 0; i < 4; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#283D7A"));
        shapePaints[2].setColor(Color.parseColor("#D2DC30"));
        shapePaints[3].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[3].setStyle(Paint.Style.STROKE);
        shapePaints[3].setStrokeWidth(10);
        // Both layers are left aligned because onDraw passes each one its bounds' left edge as the
        // x position.
        textLayers = new TextLayer[]{
                new TextLayer(180f), new TextLayer(120f)
        };
        for(i = 0; i < 2; i++) {
            textLayers[i].setAlign(Paint.Align.LEFT);
        }
        textLayers[0].fillPaint.setColor(Color.parseColor("#283D7A"));
        textLayers[0].text = "LENA HARTWELL";
        textLayers[1].fillPaint.setColor(Color.parseColor("#D2DC30"));
        textLayers[1].text = "Health Care Management";
    }

    @Override
    public void notifyChanged() {
        int w = getWidth();
        int h = getHeight();
        // Scratch paint that takes a copy of each layer's fillPaint, so each text is measured with
        // that layer's own settings.
        Paint p = new Paint();

        p.set(textLayers[0].fillPaint);
        firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), p);
        // The 15 passed here matches the value onDraw passes to drawLines for the same layer;
        // change both together or the measured height will no longer fit the drawn text.
        firstTextHeight = measureSplit(textLayers[0].text, '\n', 15, p, true);
        p.set(textLayers[1].fillPaint);
        secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), p);
        secondTextHeight = measureSplit(textLayers[1].text, '\n', 15, p, true);

        // 85 px padding: the first block pads above and below its text, and the second block pads
        // only once. Example: a first text of 600 by 150 gives a 925 by 320 block, and a second
        // text of 400 by 100 gives a 725 by 185 block.
        float firstBlockHeight = firstTextHeight + 85 * 2;
        float firstBlockWidth = firstTextWidth + 85 + 60 * 4;
        float secondBlockHeight = secondTextHeight + 85;
        float secondBlockWidth = secondTextWidth + 85 + 60 * 4;

        // The blocks stack vertically around center, and the outline is 100 px larger each way.
        // With the example above: blockH 505, blockW 925, pathH 605 and pathW 1025.
        float blockH = firstBlockHeight + secondBlockHeight;
        float blockW = Math.max(firstBlockWidth, secondBlockWidth);
        float pathH = blockH + 100;
        float pathW = Math.max(firstBlockWidth, secondBlockWidth) + 100;

        // The first block spans the full stack width at the top; the second keeps its own width,
        // is left-aligned and sits at the bottom.
        firstBlockRect.set(center.x - blockW / 2, center.y - blockH / 2,
                center.x + blockW / 2, center.y - blockH / 2 + firstBlockHeight);

        secondBlockRect.set(center.x - blockW / 2, center.y + blockH / 2 - secondBlockHeight,
                center.x - blockW / 2 + secondBlockWidth, center.y + blockH / 2);

        Path path = new Path();
        path.reset();
        // The trace starts at the top-right corner and runs down the right side, along the bottom,
        // up the left side and back. Its length is 2·(pathW+pathH), which is 3260 in the example.
        path.moveTo(center.x + pathW / 2, center.y - pathH / 2);
        path.lineTo(center.x + pathW / 2, center.y + pathH / 2);
        path.lineTo(center.x - pathW / 2, center.y + pathH / 2);
        path.lineTo(center.x - pathW / 2, center.y - pathH / 2);
        path.lineTo(center.x + pathW / 2, center.y - pathH / 2);
        pathMeasure.setPath(path, true);
        pathLength = pathMeasure.getLength();

        // The second text sits 42.5 px, half the padding, below its block's top, which centers it
        // vertically in a block of text height plus 85.
        firstTextBounds.set(
                firstBlockRect.left + 85, firstBlockRect.top + 85,
                firstBlockRect.left + 85 + firstTextWidth,
                firstBlockRect.top + 85 + firstTextHeight
        );

        secondTextBounds.set(
                secondBlockRect.left + 85, secondBlockRect.top + 42.5f,
                secondBlockRect.left + 85 + secondTextWidth,
                secondBlockRect.top + 42.5f + secondTextHeight
        );

        fitRect.set(
                center.x - pathW / 2,
                center.y - pathH / 2,
                center.x + pathW / 2,
                center.y + pathH / 2
        );
        // 5% of the outline size is added on each side; an outline 1025 wide becomes 1127.5.
        float paddingX = (fitRect.right - fitRect.left) * 0.05f;
        float paddingY = (fitRect.bottom - fitRect.top) * 0.05f;
        fitRect.set(
                fitRect.left - paddingX,
                fitRect.top - paddingY,
                fitRect.right + paddingX,
                fitRect.bottom + paddingY
        );
    }

    @Override
    public float getAnimateMaxHeight() {
        // Height comes from the superclass, while width comes from fitRect.
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float f = barGrowTrack.valueAt(currentFrame);
        float growH = firstBlockRect.height() * f;
        f = offsetTrack.valueAt(currentFrame);
        float offsetH = secondBlockRect.height() * f;

        float spacing = spacingTrack.valueAt(currentFrame);
        // The cast truncates, and +1 shows at least one bar; a track value of 4.3 gives 5, and 5
        // is capped to 5.
        int firstBarCount = Math.min(5, (int)firstBarCountTrack.valueAt(currentFrame) + 1);
        int secondBarCount = Math.min(5, (int)secondBarCountTrack.valueAt(currentFrame) + 1);
        int thirdBarCount = Math.min(5, (int)thirdBarCountTrack.valueAt(currentFrame) + 1);
        float firstBarHeight = firstBarHeightTrack.valueAt(currentFrame);
        firstBarHeight = firstBlockRect.height() * firstBarHeight;
        float secondBarHeight = secondBarHeightTrack.valueAt(currentFrame);
        secondBarHeight = (firstBlockRect.height() + 2) * secondBarHeight;
        float thirdBarHeight = thirdBarHeightTrack.valueAt(currentFrame);
        thirdBarHeight = firstBlockRect.height() * thirdBarHeight;
        float firstRotation = firstRotationTrack.valueAt(currentFrame);
        float secondRotation = secondRotationTrack.valueAt(currentFrame);

        float x0 = firstBlockRect.left;
        // Five bar slots span the block. Each bar is barWidth+2 wide and the step is barWidth-1,
        // so at spacing 0 neighbouring bars overlap by 3 px, and at spacing -1 each one sits only
        // 1 px left of the last.
        float barWidth = firstBlockRect.width() / 5;
        // The first row's center is the first block's center pushed down by the second block's
        // height; the second row reuses this y.
        float y0 = firstBlockRect.centerY() + secondBlockRect.height();

        for(int i = 0; i < firstBarCount; i++) {
            canvas.drawRect(
                    x0, y0 - firstBarHeight / 2,
                    x0 + barWidth + 2, y0 + firstBarHeight / 2,
                    shapePaints[2]
            );
            x0 = x0 + barWidth - 1 + spacing * barWidth;
        }

        x0 = firstBlockRect.left - 1;
        barWidth = secondBlockRect.width() / 5;
        // The pivot lies two block widths right of the second block and one width below it, so the
        // rotation swings the bars along a wide arc.
        PointF pivotPoint = new PointF(
                secondBlockRect.right + secondBlockRect.width() * 2,
                secondBlockRect.bottom + secondBlockRect.width()
        );

        for(int i = 0; i < secondBarCount; i++) {
            canvas.save();
            // Bar i turns firstRotation·i/5 degrees; at value 3 that is 0, 0.6, 1.2, 1.8 and 2.4
            // degrees, fanning the row until the track reaches 0.
            canvas.rotate(firstRotation * i / 5, pivotPoint.x, pivotPoint.y);
            canvas.drawRect(
                    x0, y0 - secondBarHeight / 2,
                    x0 + barWidth + 2, y0 + secondBarHeight / 2,
                    shapePaints[1]
            );
            canvas.restore();
            x0 = x0 + barWidth - 1 + spacing * barWidth;
        }

        x0 = firstBlockRect.left;
        barWidth = firstBlockRect.width() / 5;
        // This row follows offsetH, so it slides together with the text.
        y0 = firstBlockRect.centerY() + offsetH;
        pivotPoint = new PointF(
                firstBlockRect.right + firstBlockRect.width() * 2,
                firstBlockRect.bottom + firstBlockRect.width()
        );

        for(int i = 0; i < thirdBarCount; i++) {
            canvas.save();
            canvas.rotate(secondRotation * i / 5, pivotPoint.x, pivotPoint.y);
            canvas.drawRect(
                    x0, y0 - thirdBarHeight / 2,
                    x0 + barWidth + 2, y0 + thirdBarHeight / 2,
                    shapePaints[0]
            );
            canvas.restore();
            x0 = x0 + barWidth - 1 + spacing * barWidth;
        }

        canvas.save();
        // The clip window moves with offsetH, so only growH pushes the first text out of view; at
        // growH equal to the block height the text lies fully below the window.
        canvas.clipRect(
                firstBlockRect.left,
                firstBlockRect.top + offsetH,
                firstBlockRect.right,
                firstBlockRect.bottom + offsetH
        );
        drawLines(
                canvas, textLayers[0], '\n', firstTextBounds.left,
                firstTextBounds.centerY() + offsetH + growH, 15
        );
        canvas.restore();

        canvas.save();
        // This clip stays fixed, so at offsetH equal to the full block height the second text lies
        // entirely below its block and is hidden.
        canvas.clipRect(secondBlockRect);
        drawLines(
                canvas, textLayers[1], '\n', secondTextBounds.left,
                secondTextBounds.centerY() + offsetH, 15
        );
        canvas.restore();

        float start = pathStartTrack.valueAt(currentFrame);
        float end = pathEndTrack.valueAt(currentFrame);
        pathTrail.reset();
        // The path gets a starting point at the origin, and getSegment with startWithMoveTo true
        // opens the appended segment with its own moveTo, so the origin is not joined to the
        // outline.
        pathTrail.lineTo(0, 0);
        // Example: start 0.25 and end 0.5 of 3260 draws from 815 to 1630. When start is at or past
        // end, the segment has no length and nothing is added, so the outline is hidden.
        pathMeasure.getSegment(pathLength * start, pathLength * end, pathTrail, true);

        canvas.drawPath(pathTrail, shapePaints[3]);
    }


    public static final int[] FRAMES_FADE_IN = new int[]{
            0, 72
    };
    public static final float[] FADE_IN_VALUES = new float[]{
            -1, 0
    };

    public static final int[] FRAMES_LINE_GROW = new int[]{
            0, 33, 40, 48
    };
    public static final float[] LINE_GROW_VALUES = new float[]{
            0, 5
    };

    /**
     * Pairs of grow frames come first (indices 0 to 5), then pairs of shrink frames (6 to 11), for
     * the first, second and third rows in turn.
     */
    public static final int[] FRAMES_BARS = new int[]{
            0, 46, 7, 53, 14, 60,
            184, 232, 179, 227, 175, 223
    };
    public static final float[] BARS_VALUES = new float[]{
            0, 1, 1, 0
    };

    public static final int[] FRAMES_FADE_OUT = new int[]{
            0, 72
    };
    public static final float[] FADE_OUT_VALUES = new float[]{
            3, 0, 6, 0
    };

    public static final int[] FRAMES_TEXT_A = new int[]{
            43, 91, 151, 199
    };
    public static final float[] TEXT_A_VALUES = new float[]{
            1, 0, 0, 1
    };

    public static final int[] FRAMES_TEXT_B = new int[]{
            84, 132, 153, 201
    };
    public static final float[] TEXT_B_VALUES = new float[]{
            1, 0, 0, 1
    };

    /**
     * Indices 0 to 3 feed the start track and indices 4 to 7 feed the end track; both read the
     * same PATH_VALUES.
     */
    public static final int[] FRAMES_PATH = new int[]{
            12, 46, 133, 165, 0, 31, 145, 179
    };
    public static final float[] PATH_VALUES = new float[]{
            0, 1, 1, 0
    };

    @Override
    public int getStillFrame() {
        // At frame 132 the offset track has just finished moving in, the first text's grow-in
        // ended at 91, and no exit keyframe begins before 133.
        return 132;
    }

    @Override
    public int getTotalFrame() {
        // Frame 232 is where the last keyframe, the first row's shrink, ends.
        return 232;
    }
}
