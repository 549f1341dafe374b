/*
 * Draws an animated title card in which two stroked segments trace a rectangular outline around a
 * centred title and subtitle, and each element scales, slides vertically and fades on its own
 * schedule. The constructor loads every KeyframeTrack from the static tables, two entries at a
 * time: start frame, end frame, start value and end value. notifyChanged measures both text layers
 * and builds the outline, its PathMeasures and the fit bounds. onDraw samples each track at
 * currentFrame and relies on those cached results, so notifyChanged has to run before the first
 * draw.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;
import keyframe.KeyframeTrack;
import app.callback2.DispatchCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;

public class ColorsTitleCard extends TextAnimView {

    /**
     * Canvas scale factors for the first and second outline strokes; onDraw scales about center by
     * these before drawing each segment.
     */
    public KeyframeTrack stripATween = new KeyframeTrack();
    public KeyframeTrack stripBTween = new KeyframeTrack();

    /**
     * arcTween and arcBTween give the canvas scale for the title and the subtitle; pathTween and
     * pathBTween give the first stroke's start and end as fractions of the perimeter, and
     * pathYTween gives its vertical offset.
     */
    public KeyframeTrack arcTween = new KeyframeTrack();
    public KeyframeTrack arcBTween = new KeyframeTrack();
    public KeyframeTrack pathTween = new KeyframeTrack();
    public KeyframeTrack pathBTween = new KeyframeTrack();
    public KeyframeTrack pathYTween = new KeyframeTrack();

    /**
     * The same trio for the second stroke: arcCTween is the start fraction, pathCTween the end
     * fraction and pathDTween the vertical offset.
     */
    public KeyframeTrack arcCTween = new KeyframeTrack();
    public KeyframeTrack pathCTween = new KeyframeTrack();
    public KeyframeTrack pathDTween = new KeyframeTrack();

    /**
     * textFadeTween slides the title and textAlphaTween fades it; textMoveTween and
     * textBAlphaTween do the same for the subtitle.
     */
    public KeyframeTrack textFadeTween = new KeyframeTrack();
    public KeyframeTrack textAlphaTween = new KeyframeTrack();
    public KeyframeTrack textMoveTween = new KeyframeTrack();
    public KeyframeTrack textBAlphaTween = new KeyframeTrack();

    /**
     * Frame tables are read in pairs (start, end), with the value at the same index. stripATween
     * takes indices 0–1 and stripBTween takes 2–3, so the two strokes scale from 1.2 to 0.94 over
     * frames 60–101 and 69–110.
     */
    public static final int[] stripAFrames = {60, 101, 69, 110};
    public static final float[] stripAScales = {1.2f, 0.94f, 1.2f, 0.94f};
    /**
     * These feed the title scale (arcTween, frames 63–104) and the subtitle scale (arcBTween,
     * frames 66–107).
     */
    public static final int[] stripBFrames = {63, 104, 66, 107};
    public static final float[] stripBScales = {1.2f, 0.94f, 1.2f, 0.94f};

    /**
     * Fractions of the outline perimeter: indices 0–3 feed the first stroke's start and 4–7 its
     * end. The outline begins at the left-edge midpoint, so 0.25 of the perimeter is h/2 + w/2,
     * the top-edge midpoint. At frame 0 start and end meet there, and by frame 60 the stroke spans
     * 0.08–0.42, growing out from the top centre.
     */
    public static final int[] pathFrames = {0, 60, 120, 165, 0, 60, 120, 165};
    public static final float[] pathScales = {0.25f, 0.08f, 0.08f, 0.25f, 0.25f, 0.42f, 0.42f, 0.25f};

    /**
     * Vertical offset for the first stroke: it starts 519 px lower, rises into place by frame 60,
     * and drops back between frames 120 and 165.
     */
    public static final int[] pathBFrames = {0, 60, 120, 165};
    public static final float[] pathBOffsets = {519f, 0f, 0f, 519f};

    /**
     * The same scheme for the second stroke, centred on 0.75 of the perimeter. That point is h/2 +
     * w + h + w/2 from the start, the bottom-edge midpoint, and at frame 72 the stroke spans
     * 0.58–0.92.
     */
    public static final int[] arcFrames = {12, 72, 111, 156, 12, 72, 111, 156};
    public static final float[] arcScales = {0.75f, 0.58f, 0.58f, 0.75f, 0.75f, 0.92f, 0.92f, 0.75f};

    /**
     * Offsets for the second stroke; they start 12 frames later and finish the exit at 156.
     */
    public static final int[] arcBFrames = {12, 72, 111, 156};
    public static final float[] arcBOffsets = {519f, 0f, 0f, 519f};

    /**
     * Title slide from +482 to −38 by frame 64, then back to +482 between frames 117 and 162.
     */
    public static final int[] textMoveFrames = {4, 64, 117, 162};
    public static final float[] textMoveOffsets = {482f, -38f, -38f, 482f};

    /**
     * Title opacity reaches 1 at frame 44, twenty frames before its slide settles, and fades out
     * over the same span as the exit slide.
     */
    public static final int[] textAAlphaFrames = {4, 44, 117, 162};
    public static final float[] textAAlphaValues = {0f, 1f, 1f, 0f};


    /**
     * Subtitle slide, four frames behind the title; the +148 rest offset stays added to its
     * computed position.
     */
    public static final int[] textBMoveFrames = {8, 68, 114, 159};
    public static final float[] textBMoveOffsets = {668f, 148f, 148f, 668f};

    /**
     * Subtitle opacity, timed like the title's but starting at frame 8 and fading out from frame
     * 114.
     */
    public static final int[] textBAlphaFrames = {8, 48, 114, 159};
    public static final float[] textBAlphaValues = {0f, 1f, 1f, 0f};

    /**
     * Fit area filled by notifyChanged and read by the size getters and getFitRect.
     */
    public RectF bounds = new RectF();
    public float textWidth = 0f;
    /**
     * Both text heights plus a fixed 68 px gap; onDraw uses it to centre the text block
     * vertically.
     */
    public float totalTextHeight = 0f;
    public float textHeight = 0f;
    public float subtitleHeight = 0f;
    /**
     * Outline rectangle, a fixed 1030 px wide and extending 355 px above and below the text block.
     */
    public RectF contentRect3 = new RectF();
    /**
     * Scratch path refilled with one segment for each stroke on every draw.
     */
    public Path path = new Path();
    /**
     * Both measures hold the same closed outline, and each stroke samples one of them.
     */
    public PathMeasure leftMeasure = new PathMeasure();
    public PathMeasure rightMeasure = new PathMeasure();

    public ColorsTitleCard(Context context) {
        super(context);

        // Each call adds one keyframe span to a track; tracks with two calls get an entry span and
        // an exit span with a hold in between.
        stripATween.addKeyframe(stripAFrames[0], stripAFrames[1], stripAScales[0], stripAScales[1], new StartListener(this, 0));
        stripBTween.addKeyframe(stripAFrames[2], stripAFrames[3], stripAScales[2], stripAScales[3], new MultiCallback(this, 11));

        arcTween.addKeyframe(stripBFrames[0], stripBFrames[1], stripBScales[0], stripBScales[1], new AuthorFadeListener(this, 1));
        arcBTween.addKeyframe(stripBFrames[2], stripBFrames[3], stripBScales[2], stripBScales[3], new NormalItemSelectedCallback(this, 1));

        pathTween.addKeyframe(pathFrames[0], pathFrames[1], pathScales[0], pathScales[1], new PauseListener(this, 1));
        pathTween.addKeyframe(pathFrames[2], pathFrames[3], pathScales[2], pathScales[3], new BackClickListener(this, 1));
        pathBTween.addKeyframe(pathFrames[4], pathFrames[5], pathScales[4], pathScales[5], new FrameCallback(this, 1));
        pathBTween.addKeyframe(pathFrames[6], pathFrames[7], pathScales[6], pathScales[7], new BackClickListener(this, 1));

        pathYTween.addKeyframe(pathBFrames[0], pathBFrames[1], pathBOffsets[0], pathBOffsets[1], new AuthorFadeListener(this, 1));
        pathYTween.addKeyframe(pathBFrames[2], pathBFrames[3], pathBOffsets[2], pathBOffsets[3], new CompleteListener(this, 1));

        arcCTween.addKeyframe(arcFrames[0], arcFrames[1], arcScales[0], arcScales[1], new AuthorFadeListener(this, 0));
        arcCTween.addKeyframe(arcFrames[2], arcFrames[3], arcScales[2], arcScales[3], new NormalItemSelectedCallback(this, 0));
        pathCTween.addKeyframe(arcFrames[4], arcFrames[5], arcScales[4], arcScales[5], new PauseListener(this, 0));
        pathCTween.addKeyframe(arcFrames[6], arcFrames[7], arcScales[6], arcScales[7], new BackClickListener(this, 0));

        pathDTween.addKeyframe(arcBFrames[0], arcBFrames[1], arcBOffsets[0], arcBOffsets[1], new FrameCallback(this, 0));
        pathDTween.addKeyframe(arcBFrames[2], arcBFrames[3], arcBOffsets[2], arcBOffsets[3], new BackClickListener(this, 0));

        textFadeTween.addKeyframe(textMoveFrames[0], textMoveFrames[1], textMoveOffsets[0], textMoveOffsets[1], new AuthorFadeListener(this, 0));
        textFadeTween.addKeyframe(textMoveFrames[2], textMoveFrames[3], textMoveOffsets[2], textMoveOffsets[3], new CompleteListener(this, 0));
        // Both text alpha tracks use the same BezierEasing(.61, 0, .65, .94) on their fade-out
        // span.
        textAlphaTween.addKeyframe(textAAlphaFrames[0], textAAlphaFrames[1], textAAlphaValues[0], textAAlphaValues[1], new DispatchCallbacks(this, 5));
        textAlphaTween.addKeyframe(textAAlphaFrames[2], textAAlphaFrames[3], textAAlphaValues[2], textAAlphaValues[3], new BezierEasing(.61f, 0f, .65f, .94f, false));


        textMoveTween.addKeyframe(textBMoveFrames[0], textBMoveFrames[1], textBMoveOffsets[0], textBMoveOffsets[1], new EditCallbacks(this, 6));
        textMoveTween.addKeyframe(textBMoveFrames[2], textBMoveFrames[3], textBMoveOffsets[2], textBMoveOffsets[3], new TextStyleCallback(this, 7));

        textBAlphaTween.addKeyframe(textBAlphaFrames[0], textBAlphaFrames[1], textBAlphaValues[0], textBAlphaValues[1], new StartListener(this, 1));
        textBAlphaTween.addKeyframe(textBAlphaFrames[2], textBAlphaFrames[3], textBAlphaValues[2], textBAlphaValues[3], new BezierEasing(.61f, 0f, .65f, .94f, false));


        // One stroke paint serves both outline segments, and onDraw resets its width to 30 before
        // each one.
        shapePaints = new Paint[]{
                new Paint()
        };
        shapePaints[0].setStrokeWidth(30f);
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setColor(Color.parseColor("#fd3d5b"));

        // Both layers are centre-aligned, so drawLines places them on center.x.
        textLayers = new TextLayer[]{
                new TextLayer(240f),
                new TextLayer(72f),
        };
        textLayers[0].setAlign(Paint.Align.CENTER);

        textLayers[0].text = "CATCHY COLORSRS";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "Slight gradients are beautiful and catchy that draw\nPeoples eyes.";
        textLayers[1].fillPaint.setColor(Color.parseColor("#fd3d5b"));
    }

    /**
     * Recomputes the text metrics, the outline and the fit bounds from the current text, paints
     * and center; onDraw only reads these cached values.
     */
    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        String[] lines = splitText(textLayers[0].text, '\n');
        float textWidth1 = maxLineWidth(lines, paint);
        textHeight = measureSplit(textLayers[0].text, '\n', 45f, paint, true);

        paint.set(textLayers[1].fillPaint);
        lines = splitText(textLayers[1].text, '\n');
        float subtitleWidth = maxLineWidth(lines, paint);
        subtitleHeight = measureSplit(textLayers[1].text, '\n', 45f, paint, true);

        this.textWidth = Math.max(textWidth1, subtitleWidth);
        // Example: a title height of 200 and a subtitle height of 100 give 368.
        this.totalTextHeight = textHeight + subtitleHeight + 68f;

        float cw = 1030f;
        // Example: with totalTextHeight 368, the rectangle is 1030 × 1078, that is 368 + 2·(340 +
        // 15).
        contentRect3.set(
                center.x - cw / 2f,
                center.y - this.totalTextHeight / 2f - 340f - 15f,
                center.x + cw / 2f,
                this.totalTextHeight / 2f + center.y + 340f + 15f
        );


        // Closed outline starting and ending at the middle of the left edge.
        Path path = new Path();
        path.moveTo(contentRect3.left, (contentRect3.top + contentRect3.bottom) / 2f);
        path.lineTo(contentRect3.left, contentRect3.top);
        path.lineTo(contentRect3.right, contentRect3.top);
        path.lineTo(contentRect3.right, contentRect3.bottom);
        path.lineTo(contentRect3.left, contentRect3.bottom);
        path.lineTo(contentRect3.left, (contentRect3.top + contentRect3.bottom) / 2f);
        // The outline already returns to its start point, so forceClosed adds no extra length; the
        // perimeter is 2·(w + h), e.g. 2·(1030 + 1078) = 4216.
        leftMeasure.setPath(path, true);
        rightMeasure.setPath(path, true);

        // The wider of the text and the outline is divided by 0.8 so the content fills 80% of the
        // bounds; e.g. a width of 1030 gives 1287.5 and a height of 1078 gives 1347.5.
        float bw = Math.max(this.textWidth, contentRect3.width() + 0f);
        bw /= 0.8f;
        float bh = contentRect3.height() / 0.8f;

        bounds.set(center.x - bw / 2f, center.y - bh / 2f, center.x + bw / 2f, center.y + bh / 2f);
    }

    /**
     * Both size getters return the cached bounds, so they reflect only the last notifyChanged.
     */
    @Override
    public float getAnimateMaxHeight() {
        return bounds.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }


    /**
     * Returns the bounds field itself, so any edit a caller makes to the rect changes what the
     * size getters report.
     */
    @Override
    public RectF getFitRect() {
        return bounds;
    }

    /**
     * Draws four layers in order (first stroke, second stroke, title, subtitle), each inside its
     * own save/restore so its scale about center does not carry into the next layer.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stripA = stripATween.valueAt(currentFrame);
        float pathProgress = pathTween.valueAt(currentFrame);
        float pathB = pathBTween.valueAt(currentFrame);
        float pathY = pathYTween.valueAt(currentFrame);
        canvas.save();
        {
            canvas.scale(stripA, stripA, center.x, center.y);
            // Cleared first because getSegment appends to the destination path rather than
            // replacing it.
            path.reset();
            path.lineTo(0f, 0f);
            float len = leftMeasure.getLength();
            // Extracts the part of the perimeter between the start and end fractions; at frame 0
            // both are 0.25, so the segment has no length.
            leftMeasure.getSegment(pathProgress * len, len * pathB, path, true);
            // The offset is applied after extraction, so the slide moves the segment without
            // changing which part of the outline it traces.
            path.offset(0f, pathY);
            shapePaints[0].setStrokeWidth(30f);
            canvas.drawPath(path, shapePaints[0]);
        }
        canvas.restore();


        // The second stroke repeats the same pattern with its own tracks and rightMeasure.
        float stripB = stripBTween.valueAt(currentFrame);
        float arcC = arcCTween.valueAt(currentFrame);
        float pathC = pathCTween.valueAt(currentFrame);
        float pathD = pathDTween.valueAt(currentFrame);
        canvas.save();
        {
            canvas.scale(stripB, stripB, center.x, center.y);
            path.reset();
            path.lineTo(0f, 0f);
            float len = rightMeasure.getLength();
            rightMeasure.getSegment(arcC * len, len * pathC, path, true);
            path.offset(0f, pathD);
            shapePaints[0].setStrokeWidth(30f);
            canvas.drawPath(path, shapePaints[0]);
        }
        canvas.restore();
        float textA = arcTween.valueAt(currentFrame);
        float textAAlpha = textAlphaTween.valueAt(currentFrame);
        float textY = textFadeTween.valueAt(currentFrame);
        canvas.save();
        {
            canvas.scale(textA, textA, center.x, center.y);
            // Opacity from 0 to 1 maps to 0–255; e.g. 0.5 becomes 127 after truncation.
            textLayers[0].setAlpha((int) (textAAlpha * 255f));
            // The title is placed textHeight below the top of the centred text block, plus the
            // animated slide textY.
            drawLines(canvas, textLayers[0], '\n', this.center.x,
                    this.center.y - totalTextHeight / 2f + textHeight + textY, 0);
        }
        canvas.restore();


        float textB = arcBTween.valueAt(currentFrame);
        float textBAlpha = textBAlphaTween.valueAt(currentFrame);
        float textMoveY = textMoveTween.valueAt(currentFrame);
        canvas.save();
        {
            canvas.scale(textB, textB, center.x, center.y);
            textLayers[1].setAlpha((int) (textBAlpha * 255f));
            // The subtitle is placed subtitleHeight above the bottom of the text block, plus
            // textMoveY, which rests at 148; its last argument is 45 where the title passes 0.
            drawLines(canvas, textLayers[1], '\n', this.center.x,
                    totalTextHeight / 2f + this.center.y - subtitleHeight + textMoveY, 45f);
        }
        canvas.restore();

    }

    /**
     * Frame 110 comes after every scale track's span has ended (the latest ends at 110) and before
     * the first exit span starts (arcCTween and pathCTween at 111).
     */
    @Override
    public int getStillFrame() {
        return 110;
    }

    /**
     * Matches the last keyframe end, frame 165 in pathFrames.
     */
    @Override
    public int getTotalFrame() {
        return 165;
    }

}
