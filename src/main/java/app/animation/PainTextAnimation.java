/*
 * Draws three left-aligned lines of text beside an orange stroke that winds in from above and
 * below and ends in a vertical bar, then slides sideways. Each line is clipped so it shows only to
 * the right of that bar. The constructor builds eased keyframe tracks and the three text layers.
 * notifyChanged measures the lines and lays out a path and its mirror image around the inherited
 * center. onDraw samples the tracks at currentFrame to cut, shift and clip what it draws, using
 * lengths and positions that only notifyChanged sets, so notifyChanged must run first.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

/*
 * Keyframes are given as frame pairs with matching value pairs: each line slides in,
 * then slides out again in the final segment; the path is stroked in and its tail
 * pushes the whole drawing sideways.
 */
public class PainTextAnimation extends TextAnimView {
    /**
     * Each line starts 0.8 of its own width left of its rest position and arrives 90 frames later,
     * with starts staggered 10 frames apart. From frame 251 all three lines move right by 0.2 of
     * the widest line.
     */
    public static final int[] firstLineFrames = new int[]{140, 230, 251, 351};
    public static final float[] firstLineCurve = new float[]{-0.8f, 0, 0, 0.2f};
    public static final int[] secondLineFrames = new int[]{150, 240, 251, 351};
    public static final float[] secondLineCurve = new float[]{-0.8f, 0, 0, 0.2f};
    public static final int[] thirdLineFrames = new int[]{160, 250, 251, 351};
    public static final float[] thirdLineCurve = new float[]{-0.8f, 0, 0, 0.2f};

    /**
     * pathCurve drives where the visible stroke starts and fadeCurve where it ends, both as
     * fractions of the path length.
     */
    public static final int[] pathFrames = new int[]{40, 130};
    public static final float[] pathCurve = new float[]{0, 1};
    public static final int[] fadeFrames = new int[]{0, 90};
    public static final float[] fadeCurve = new float[]{0, 1};
    /**
     * tailCurve scales the sideways shift in onDraw. Going from 0 to -1 moves the drawing left by
     * maxLineWidth / 2 + 160 over frames 130 to 220. Going from -1 to 1.5 then carries it right
     * over frames 251 to 351.
     */
    public static final int[] tailFrames = new int[]{130, 220, 251, 351};
    public static final float[] tailCurve = new float[]{0, -1, -1, 1.5f};

    public RectF fitRect = new RectF();
    /**
     * The text mask is recomputed each frame, and its left edge follows the bar.
     */
    public RectF clipRect = new RectF();

    /**
     * The three measured heights plus 160; the bars and fitRect are 160 taller again.
     */
    public float totalTextHeight = 0f;
    public float maxLineWidth = 0;
    public float firstLineHeight = 0;
    public float firstLineWidth = 0;
    public float secondLineHeight = 0;
    public float secondLineWidth = 0;
    public float thirdLineHeight = 0;
    public float thirdLineWidth = 0;
    /**
     * The largest start fraction the stroke may reach; capping there keeps the final bar drawn.
     */
    public float pathScale = 1f;
    public Path outlinePath = new Path();
    public android.graphics.Matrix pathMatrix = new android.graphics.Matrix();
    public PathMeasure pathMeasure = new PathMeasure();
    /**
     * Measures the mirrored copy of the stroke path, which has the same length as pathMeasure's
     * path.
     */
    public PathMeasure tailMeasure = new PathMeasure();
    public KeyframeTrack line1Slide = new KeyframeTrack();
    public KeyframeTrack line2Slide = new KeyframeTrack();
    public KeyframeTrack line3Slide = new KeyframeTrack();
    public KeyframeTrack pathDraw = new KeyframeTrack();
    public KeyframeTrack pathFade = new KeyframeTrack();
    public KeyframeTrack pathTail = new KeyframeTrack();

    public PainTextAnimation(Context context) {
        super(context);

        BezierEasing easing = new BezierEasing(0.23f, 0.07f, 0f, 1, false);
        BezierEasing easing2 = new BezierEasing(0.38f, 0, 0, 0.89f, false);
        line1Slide.addKeyframe(firstLineFrames[0], firstLineFrames[1], firstLineCurve[0], firstLineCurve[1], easing);
        line1Slide.addKeyframe(firstLineFrames[2], firstLineFrames[3], firstLineCurve[2], firstLineCurve[3], easing);

        line2Slide.addKeyframe(secondLineFrames[0], secondLineFrames[1], secondLineCurve[0], secondLineCurve[1], easing);
        line2Slide.addKeyframe(secondLineFrames[2], secondLineFrames[3], secondLineCurve[2], secondLineCurve[3], easing);

        line3Slide.addKeyframe(thirdLineFrames[0], thirdLineFrames[1], thirdLineCurve[0], thirdLineCurve[1], easing);
        line3Slide.addKeyframe(thirdLineFrames[2], thirdLineFrames[3], thirdLineCurve[2], thirdLineCurve[3], easing);

        pathDraw.addKeyframe(pathFrames[0], pathFrames[1], pathCurve[0], pathCurve[1], easing2);
        pathFade.addKeyframe(fadeFrames[0], fadeFrames[1], fadeCurve[0], fadeCurve[1], easing2);
        pathTail.addKeyframe(tailFrames[0], tailFrames[1], tailCurve[0], tailCurve[1], easing2);
        pathTail.addKeyframe(tailFrames[2], tailFrames[3], tailCurve[2], tailCurve[3], easing2);

        shapePaints = new Paint[]{new Paint()};
        // With stroke width 40, the bar at center.x + 80 covers x from center.x + 60 to center.x +
        // 100.
        shapePaints[0].setStrokeWidth(40f);
        shapePaints[0].setColor(Color.parseColor("#ff9426"));
        textLayers = new TextLayer[]{
                new TextLayer(80),
                new TextLayer(200),
                new TextLayer(80),
        };

        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "THE PAIN YOU FEEL TODAY ";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "WILL BE THE STRENGTH";
        textLayers[1].fillPaint.setColor(Color.parseColor("#ffad3b"));

        textLayers[2].setAlign(Paint.Align.LEFT);
        textLayers[2].text = "YOU FEEL TOMORROW";
        textLayers[2].fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void notifyChanged() {
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        // One scratch paint copies each layer's fill paint in turn, so measuring uses that layer's
        // size without changing it.
        paint.set(textLayers[0].fillPaint);
        String[] texts = TextAnimView.splitText(textLayers[0].text, '\n');
        firstLineWidth = TextAnimView.maxLineWidth(texts, paint);
        firstLineHeight = measureSplit(textLayers[0].text, '\n', 45, paint, true);

        paint.set(textLayers[1].fillPaint);
        texts = TextAnimView.splitText(textLayers[1].text, '\n');
        secondLineWidth = TextAnimView.maxLineWidth(texts, paint);
        secondLineHeight = measureSplit(textLayers[1].text, '\n', 45, paint, true);

        paint.set(textLayers[2].fillPaint);
        texts = TextAnimView.splitText(textLayers[2].text, '\n');
        thirdLineWidth = TextAnimView.maxLineWidth(texts, paint);
        thirdLineHeight = measureSplit(textLayers[2].text, '\n', 45, paint, true);

        totalTextHeight = firstLineHeight + secondLineHeight + thirdLineHeight + 160;
        maxLineWidth = Math.max(Math.max(firstLineWidth, secondLineWidth), thirdLineWidth);

        // Corners relative to center, with T = totalTextHeight: pt2 (0, -1600), pt4 (0, -80), pt6
        // (-400, -80), pt8 (-400, -480), pt10 (-80, -480), pt12 (-80, -280), pt13 (about -293.3,
        // -280), pt15 (-293.3, -380), pt17 (about -186.7, -380), pt18 (-186.7, 0), pt20 (80, 0),
        // pt22 (80, -(T + 160) / 2).
        PointF pt2 = new PointF(center.x, center.y - 1600);
        PointF pt4 = new PointF(center.x, center.y - 80);
        PointF pt6 = new PointF(center.x - 400, pt4.y);
        PointF pt8 = new PointF(pt6.x, pt6.y - 400);
        PointF pt10 = new PointF(center.x - 80, pt8.y);
        PointF pt12 = new PointF(pt10.x, (pt4.y + pt10.y) / 2);
        PointF pt13 = new PointF((pt12.x - pt8.x) / 3 + pt8.x, pt12.y);
        PointF pt15 = new PointF(pt13.x, (pt10.y + pt12.y) / 2);
        PointF pt17 = new PointF((pt13.x + pt12.x) / 2, pt15.y);
        PointF pt18 = new PointF(pt17.x, center.y);
        PointF pt20 = new PointF(center.x + 80, pt18.y);
        // pt20 to pt22 is the final vertical bar, exactly (T + 160) / 2 long, ending at the top of
        // fitRect.
        PointF pt22 = new PointF(pt20.x, center.y - (totalTextHeight + 160) / 2);

        Path mPath = new Path();
        Path tailPath = new Path();
        mPath.reset();
        mPath.moveTo(pt2.x, pt2.y);
        mPath.lineTo(pt4.x, pt4.y);
        mPath.lineTo(pt6.x, pt6.y);
        mPath.lineTo(pt8.x, pt8.y);
        mPath.lineTo(pt10.x, pt10.y);
        mPath.lineTo(pt12.x, pt12.y);
        mPath.lineTo(pt13.x, pt13.y);
        mPath.lineTo(pt15.x, pt15.y);
        mPath.lineTo(pt17.x, pt17.y);
        mPath.lineTo(pt18.x, pt18.y);
        mPath.lineTo(pt20.x, pt20.y);
        mPath.lineTo(pt22.x, pt22.y);

        tailPath.reset();
        // Each corner is mirrored across center.y, so this bar runs from center.y down to the
        // bottom of fitRect, and the two bars together span the full fit height.
        tailPath.moveTo(pt2.x, mirrorY(pt2.y));
        tailPath.lineTo(pt4.x, mirrorY(pt4.y));
        tailPath.lineTo(pt6.x, mirrorY(pt6.y));
        tailPath.lineTo(pt8.x, mirrorY(pt8.y));
        tailPath.lineTo(pt10.x, mirrorY(pt10.y));
        tailPath.lineTo(pt12.x, mirrorY(pt12.y));
        tailPath.lineTo(pt13.x, mirrorY(pt13.y));
        tailPath.lineTo(pt15.x, mirrorY(pt15.y));
        tailPath.lineTo(pt17.x, mirrorY(pt17.y));
        tailPath.lineTo(pt18.x, mirrorY(pt18.y));
        tailPath.lineTo(pt20.x, mirrorY(pt20.y));
        tailPath.lineTo(pt22.x, mirrorY(pt22.y));

        // Both measures are open, so length is the plain sum of segments, and mirroring keeps the
        // two lengths equal.
        pathMeasure.setPath(mPath, false);
        tailMeasure.setPath(tailPath, false);
        // pathScale * length is where the final bar begins, since the bar is the last (T + 160) /
        // 2 of the path; for example, length 4000 with T + 160 = 800 gives 0.9.
        pathScale = 1f - (totalTextHeight + 160) / 2 / pathMeasure.getLength();

        // The box is maxLineWidth + 200 wide and T + 160 tall, centered on center.
        float fitWidth = maxLineWidth + 120 + 80;
        float fitHeight = totalTextHeight + 160;
        fitRect.set(center.x - fitWidth / 2, center.y - fitHeight / 2,
                center.x + fitWidth / 2, center.y + fitHeight / 2);
    }

    // Reflects a y coordinate across the view's vertical center.
    public float mirrorY(float value) {
        // Equal to 2 * center.y - value; with center.y 500, the value 400 maps to 600.
        return center.y - value + center.y;
    }

    @Override
    public float getAnimateMaxHeight() {
        return fitRect.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        // Returns the field itself, not a copy.
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The visible stroke spans drawFraction to fade along the path. fade reaches 1 by frame
        // 90, while the start advances from frame 40 to the pathScale cap, which leaves only the
        // bar.
        float drawFraction = Math.min(pathDraw.valueAt(currentFrame), pathScale);
        float fade = pathFade.valueAt(currentFrame);
        float tail = pathTail.valueAt(currentFrame);
        // At tail -1 the bar centers on center.x - maxLineWidth / 2 - 80, which is 80 left of
        // where the text starts.
        float xStart = (maxLineWidth / 2 + 80 + 80) * tail;
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setStrokeWidth(40f);
        // getSegment appends, so the path is reset first; the piece is then translated by xStart
        // before drawing.
        outlinePath.reset();
        outlinePath.lineTo(0, 0);
        float length = pathMeasure.getLength();
        pathMeasure.getSegment(length * drawFraction, length * fade, outlinePath, true);
        pathMatrix.setTranslate(xStart, 0f);
        outlinePath.transform(pathMatrix);
        canvas.drawPath(outlinePath, shapePaints[0]);

        outlinePath.reset();
        outlinePath.lineTo(0, 0);
        // The mirrored half reuses the same distances because both paths have the same length.
        tailMeasure.getSegment(length * drawFraction, length * fade, outlinePath, true);
        pathMatrix.setTranslate(xStart, 0f);
        outlinePath.transform(pathMatrix);
        canvas.drawPath(outlinePath, shapePaints[0]);

        // The left edge is center.x + 100 + xStart, the right edge of the 40-wide bar, so text
        // shows only to its right.
        clipRect.set(center.x + 100 + xStart, center.y - totalTextHeight / 2,
                center.x + 100 + xStart + maxLineWidth * 1.5f, center.y + totalTextHeight / 2);

        float line1 = line1Slide.valueAt(currentFrame);
        float line2 = line2Slide.valueAt(currentFrame);
        float line3 = line3Slide.valueAt(currentFrame);

        // Negative slide values scale by the line's own width and positive ones by the widest
        // line; for example, -0.8 with firstLineWidth 600 gives -480.
        float line1X = line1 * (line1 < 0 ? firstLineWidth : maxLineWidth);
        float line2X = line2 * (line2 < 0 ? secondLineWidth : maxLineWidth);
        float line3X = line3 * (line3 < 0 ? thirdLineWidth : maxLineWidth);
        canvas.save();
        canvas.clipRect(clipRect);
        // The shared left x of all lines when every slide is 0, since each layer is left aligned.
        float xStart2 = center.x - maxLineWidth / 2;
        drawLines(canvas, textLayers[0], '\n', xStart2 + line1X,center.y - totalTextHeight / 2 + firstLineHeight / 2, 45);
        drawLines(canvas, textLayers[1], '\n', xStart2 + line2X, center.y, 45);
        drawLines(canvas, textLayers[2], '\n', xStart2 + line3X, center.y + totalTextHeight / 2 - thirdLineHeight / 2, 45);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // By frame 250 the third line has finished entering and the bar has rested at tail -1
        // since frame 220; no exit segment starts before 251.
        return 250;
    }

    @Override
    public int getTotalFrame() {
        // 351 is the last frame of every exit segment.
        return 351;
    }
}
