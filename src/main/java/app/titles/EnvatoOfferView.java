/*
 * Animates three stacked filled bars, each carrying a word, that slide in from alternating sides,
 * together with a white outline that is drawn in and erased around them, all tilted by a rotation
 * and a horizontal skew. notifyChanged measures the text, stacks the bars around center, builds
 * the open outline path with its measure and computes rotated bounds. onDraw reads these every
 * frame, so notifyChanged must run first. Drawing happens in two skewed passes, shapes and then
 * text, so the words sit on top of the bars.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import androidx.appcompat.widget.d_2;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class EnvatoOfferView extends TextAnimView {

    /**
     * Two tracks come from these four entries: frames 70–100 move the start fraction of the
     * outline segment and frames 60–90 move the end fraction, so the end leads and the start
     * follows it around.
     */
    public static final int[] sweepFrameRange = {70, 100, 60, 90};
    public static final float[] sweepRange = {0f, 1f, 0f, 1f};

    /**
     * Offsets measured in bar widths: the first and third bars start two widths to the right, the
     * second two widths to the left, and each reaches 0 in turn over 20 frames.
     */
    public static final int[] firstRectFrameRange = {0, 20};
    public static final float[] firstRectRange = {2f, 0f};

    public static final int[] secondRectFrameRange = {20, 40};
    public static final float[] secondRectRange = {-2f, 0f};

    public static final int[] thirdRectFrameRange = {40, 60};
    public static final float[] thirdRectRange = {2f, 0f};

    public RectF bounds = new RectF();
    public RectF firstRect = new RectF();
    public RectF secondRect = new RectF();
    public RectF thirdRect = new RectF();

    public float line1Height = 0f;
    public float line1Width = 0f;
    public float line2Height = 0f;
    public float line2Width = 0f;
    public float line3Height = 0f;
    public float line3Width = 0f;

    /**
     * Measures the open outline built in notifyChanged; onDraw cuts the visible piece out of it.
     */
    public PathMeasure outlinePathMeasure = new PathMeasure();
    public Path outlinePath = new Path();
    public float outlineLength = 0f;

    public KeyframeTrack sweepAnimator = new KeyframeTrack();
    public KeyframeTrack sweepReturnAnimator = new KeyframeTrack();
    public KeyframeTrack firstRectAnimator = new KeyframeTrack();
    public KeyframeTrack secondRectAnimator = new KeyframeTrack();
    public KeyframeTrack thirdRectAnimator = new KeyframeTrack();

    public EnvatoOfferView(Context context) {
        super(context);

        // One easing curve is shared by all five tracks.
        BezierEasing easing = new BezierEasing(0.43f, 0f, 0.09f, 0.85f, false);
        sweepAnimator.addKeyframe(sweepFrameRange[0], sweepFrameRange[1], sweepRange[0], sweepRange[1], easing);
        sweepReturnAnimator.addKeyframe(sweepFrameRange[2], sweepFrameRange[3], sweepRange[2], sweepRange[3], easing);

        firstRectAnimator.addKeyframe(firstRectFrameRange[0], firstRectFrameRange[1], firstRectRange[0], firstRectRange[1], easing);
        secondRectAnimator.addKeyframe(secondRectFrameRange[0], secondRectFrameRange[1], secondRectRange[0], secondRectRange[1], easing);
        thirdRectAnimator.addKeyframe(thirdRectFrameRange[0], thirdRectFrameRange[1], thirdRectRange[0], thirdRectRange[1], easing);

        // Fill paint for the bars and stroke paint for the outline; the stroke width is set in
        // onDraw.
        shapePaints = new Paint[2];

        shapePaints[0] = new Paint();
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#F4360C"));

        shapePaints[1] = new Paint();
        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FFFFFF"));

        textLayers = new TextLayer[3];
        textLayers[0] = new TextLayer(110f);
        textLayers[1] = new TextLayer(110f);
        textLayers[2] = new TextLayer(110f);

        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "ONLY";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "AT";
        textLayers[1].fillPaint.setColor(Color.WHITE);
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].text = "ENVATO";
        textLayers[2].fillPaint.setColor(Color.WHITE);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint extraPaint = new Paint();

        extraPaint.set(textLayers[0].fillPaint);
        line1Width = maxLineWidth(splitText(textLayers[0].text, '\n'), extraPaint);
        // 35 is the line spacing, the same value later passed to drawLines in onDraw.
        line1Height = measureSplit(textLayers[0].text, '\n', 35, extraPaint, true);

        extraPaint.set(textLayers[1].fillPaint);
        line2Width = maxLineWidth(splitText(textLayers[1].text, '\n'), extraPaint);
        line2Height = measureSplit(textLayers[1].text, '\n', 35, extraPaint, true);

        extraPaint.set(textLayers[2].fillPaint);
        line3Width = maxLineWidth(splitText(textLayers[2].text, '\n'), extraPaint);
        line3Height = measureSplit(textLayers[2].text, '\n', 35, extraPaint, true);

        // Compute first-rect, second-rect, third-rect
        float totalHeight = d_2.sum4(line1Height, line2Height, line3Height, 300f);
        // totalWidth must be wider than upmost width
        float totalWidth = Math.max(line1Width, Math.max(line2Width, line3Width)) + 100 * 2;

        float left = center.x - totalWidth / 2;
        float right = center.x + totalWidth / 2;
        float top = center.y - totalHeight / 2;
        // Each bar is its text height plus 60 px, with 30 px gaps between bars; if each text block
        // were 110 px high, the bars and gaps would span 570 px.
        float bottom = top + line1Height + 60;
        firstRect.set(left, top, right, bottom);

        top = bottom + 30;
        bottom = top + line2Height + 60;
        secondRect.set(left, top, right, bottom);

        top = bottom + 30;
        bottom = top + line3Height + 60;
        thirdRect.set(left, top, right, bottom);

        // Expand a rect that close to firstRect, secondRect & thirdRect
        left = left - 30 - 6;
        right = right + 30 + 6;
        top = firstRect.top - 30 - 6;
        bottom = thirdRect.bottom + 30 + 6;

        Path path = new Path();
        // Starts at the top-right corner and runs left, down, right and up, ending 6 px above its
        // start so the last stroke overlaps the first corner; the path is left open.
        path.moveTo(right, top);
        path.lineTo(left, top);
        path.lineTo(left, bottom);
        path.lineTo(right, bottom);
        path.lineTo(right, top - 6);

        outlinePathMeasure.setPath(path, false);
        outlineLength = outlinePathMeasure.getLength();

        // A further 30 px margin leaves room around the outline.
        left = left - 30;
        right = right + 30;
        top = top - 30;
        bottom = bottom + 30;

        bounds.set(left, top, right, bottom);

        // mapRect replaces bounds with the axis-aligned box around the rect turned -11 degrees
        // about center, matching the rotation applied in onDraw.
        Matrix rotate = new Matrix();
        rotate.setRotate(-11, center.x, center.y);
        rotate.mapRect(bounds);
    }

    @Override
    public RectF getFitRect() {
        return bounds;
    }

    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This rotation is undone by rotate(11) at the end rather than by save and restore, so the
        // two calls must stay paired.
        canvas.rotate(-11, center.x, center.y);

        int frame = currentFrame;
        float percent = sweepAnimator.valueAt(frame);
        float rePercent = sweepReturnAnimator.valueAt(frame);
        float percent1 = firstRectAnimator.valueAt(frame);
        // Track values count bar widths: 2 on a 600 px bar shifts it 1200 px to the right.
        percent1 = percent1 * firstRect.width();
        float percent2 = secondRectAnimator.valueAt(frame);
        percent2 = percent2 * secondRect.width();
        float percent3 = thirdRectAnimator.valueAt(frame);
        percent3 = percent3 * thirdRect.width();

        canvas.save();

        // Translating to center, skewing, then translating back skews about the view centre
        // instead of the origin.
        canvas.translate(center.x, center.y);
        {
            // about -11 degrees in radians
            canvas.skew((float) Math.tan(-0.19198621797945056), 0f);
        }
        canvas.translate(-center.x, -center.y);

        outlinePath.reset();
        outlinePath.lineTo(0, 0);

        // The visible stroke runs from percent to rePercent of the outline length; with a 3000 px
        // length and fractions 0.3 and 0.7 it spans 900 to 2100.
        outlinePathMeasure.getSegment(outlineLength * percent, outlineLength * rePercent, outlinePath, true);
        shapePaints[1].setStrokeWidth(12f);

        canvas.drawPath(outlinePath, shapePaints[1]);

        // A bar is drawn only once its track's first frame is reached.
        if(frame >= firstRectFrameRange[0]) {
            canvas.drawRect(firstRect.left + percent1, firstRect.top, firstRect.right + percent1, firstRect.bottom, shapePaints[0]);
        }
        if(frame >= secondRectFrameRange[0]) {
            canvas.drawRect(secondRect.left + percent2, secondRect.top, secondRect.right + percent2, secondRect.bottom, shapePaints[0]);
        }
        if(frame >= thirdRectFrameRange[0]) {
            canvas.drawRect(thirdRect.left + percent3, thirdRect.top, thirdRect.right + percent3, thirdRect.bottom, shapePaints[0]);
        }

        canvas.restore();

        frame = currentFrame;
        percent = firstRectAnimator.valueAt(frame);
        percent1 = firstRect.width() * percent;
        percent2 = secondRectAnimator.valueAt(frame);
        percent2 = percent2 * secondRect.width();
        percent3 = thirdRectAnimator.valueAt(frame);
        percent3 = percent3 * thirdRect.width();

        // The second pass, with the same skew, draws the words after all the bars so no bar covers
        // text; each word adds its bar's slide offset so it travels with its bar.
        canvas.save();

        canvas.translate(center.x, center.y);
        {
            canvas.skew((float) Math.tan(-0.19198621797945056), 0f);
        }
        canvas.translate(-center.x, -center.y);

        if(frame >= firstRectFrameRange[0]) {
            textLayers[0].fillPaint.setFakeBoldText(true);
            textLayers[0].strokePaint.setFakeBoldText(true);
            drawLines(canvas, textLayers[0], '\n', firstRect.centerX() + percent1, firstRect.centerY(), 35);
        }
        if(frame >= secondRectFrameRange[0]) {
            textLayers[1].fillPaint.setFakeBoldText(true);
            textLayers[1].strokePaint.setFakeBoldText(true);
            drawLines(canvas, textLayers[1], '\n', secondRect.centerX() + percent2, secondRect.centerY(), 35);
        }
        if(frame >= thirdRectFrameRange[0]) {
            textLayers[2].fillPaint.setFakeBoldText(true);
            textLayers[2].strokePaint.setFakeBoldText(true);
            drawLines(canvas, textLayers[2], '\n', thirdRect.centerX() + percent3, thirdRect.centerY(), 35);
        }

        canvas.restore();
        canvas.rotate(11, center.x, center.y);
    }

    @Override
    public int getStillFrame() {
        // Frame 100 is the end of the last track to finish, the outline start sweep.
        return 100;
    }

    @Override
    public int getTotalFrame() {
        return 200;
    }
}
