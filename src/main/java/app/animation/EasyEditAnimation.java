/*
 * Draws a rectangular outline around centered three-line text as two pieces of stroke that grow
 * and then shrink away, while the text scales down, fades in and out and tightens its spacing. The
 * constructor fills keyframe tracks from the static frame and value arrays. notifyChanged builds
 * the outline path and its measured length from the text size and the inherited center. onDraw
 * samples every track at currentFrame to draw, so notifyChanged must run before onDraw can show
 * the outline. The outline pieces hold still from frame 60 to 120 of a 160-frame timeline.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class EasyEditAnimation extends TextAnimView {
    /**
     * Each frames array pairs index by index with the values array below it: two entries make one
     * segment, and four entries make two segments with a hold between entries 1 and 2. For
     * example, ringFrames with ringScales shrinks the outline from 1.4x to 1x between frames 64
     * and 120.
     */
    public static final int[] ringFrames = new int[]{64, 120};
    public static final float[] ringScales = new float[]{1.4f, 1};
    public static final int[] ring2Frames = new int[]{60, 108};
    public static final float[] ring2Scales = new float[]{1.4f, 1};
    /**
     * stageScaleA and stageScaleB are the start and end fractions of one outline piece. At frame 0
     * both are 0.5, so the piece is empty. From 60 to 120 it spans 0.558 to 0.943. At 160 both
     * reach 1, so it vanishes.
     */
    public static final int[] stageFrames = new int[]{0, 60, 120, 160};
    public static final float[] stageScaleA = new float[]{0.5f, 0.558f, 0.558f, 1};
    public static final float[] stageScaleB = new float[]{0.5f, 0.943f, 0.943f, 1};
    /**
     * lineScaleA and lineScaleB do the same for a second piece that grows from distance 0. It
     * spans 0 to 0 at frame 0, 0.057 to 0.443 from 60 to 120, and 0.5 to 0.5 at 160. Each held
     * piece is therefore about 0.39 of the outline.
     */
    public static final int[] lineFrames = new int[]{0, 60, 120, 160};
    public static final float[] lineScaleA = new float[]{0, 0.057f, 0.057f, 0.5f};
    public static final float[] lineScaleB = new float[]{0, 0.443f, 0.443f, 0.5f};
    public static final int[] shiftFrames = new int[]{120, 150};
    public static final float[] shiftValues = new float[]{0, -1};
    public static final int[] slideFrames = new int[]{0, 45};
    public static final float[] slideOffsets = new float[]{-10.56f, 60.76f};
    /**
     * alphaValues becomes text alpha, rising from 0 to 255 over frames 0 to 40 and falling back to
     * 0 over 120 to 144.
     */
    public static final int[] alphaFrames = new int[]{0, 40, 120, 144};
    public static final float[] alphaValues = new float[]{0, 1, 1, 0};

    public RectF fitRect = new RectF();

    /**
     * Text bounds padded by 240 on every side; the outline follows its edges, and the reported max
     * width and height derive from it.
     */
    public RectF textRect = new RectF();
    public Path outlinePath = new Path();
    public PathMeasure outlineMeasure = new PathMeasure();
    /**
     * Perimeter of textRect plus 30: 15 for the overshoot past the top-right corner and 15 for the
     * close back to it.
     */
    public float outlineLength = 0;
    public KeyframeTrack ringGrowAnim = new KeyframeTrack();
    public KeyframeTrack textScaleAnim = new KeyframeTrack();
    public KeyframeTrack textFadeAnim = new KeyframeTrack();
    public KeyframeTrack strokeStartAnim = new KeyframeTrack();
    public KeyframeTrack strokeEndAnim = new KeyframeTrack();
    public KeyframeTrack textScaleOuter = new KeyframeTrack();
    public KeyframeTrack letterSpacingAnim = new KeyframeTrack();
    public KeyframeTrack alphaAnim = new KeyframeTrack();
    public KeyframeTrack fadeAnim = new KeyframeTrack();

    public EasyEditAnimation(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        shapePaints[0].setColor(Color.parseColor("#fb3066"));
        textLayers = new TextLayer[]{new TextLayer(180)};
        textLayers[0].text = "EASY\nTO\nEDIT";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);

        // Each segment here carries a postInvalidate callback except the letterSpacingAnim one;
        // the outline and fade segments covering frames 120 to 150 still carry one.
        ringGrowAnim.addSegmentWithCallback(ringFrames[0], ringFrames[1], ringScales[0], ringScales[1], k -> postInvalidate());
        textScaleOuter.addSegmentWithCallback(ring2Frames[0], ring2Frames[1], ring2Scales[0], ring2Scales[1], k -> postInvalidate());
        textScaleAnim.addSegmentWithCallback(stageFrames[0], stageFrames[1], stageScaleA[0], stageScaleA[1], k -> postInvalidate());
        textScaleAnim.addSegmentWithCallback(stageFrames[2], stageFrames[3], stageScaleA[2], stageScaleA[3], k -> postInvalidate());
        textFadeAnim.addSegmentWithCallback(stageFrames[0], stageFrames[1], stageScaleB[0], stageScaleB[1], k -> postInvalidate());
        textFadeAnim.addSegmentWithCallback(stageFrames[2], stageFrames[3], stageScaleB[2], stageScaleB[3], k -> postInvalidate());

        strokeStartAnim.addSegmentWithCallback(lineFrames[0], lineFrames[1], lineScaleA[0], lineScaleA[1], k -> postInvalidate());
        strokeStartAnim.addSegmentWithCallback(lineFrames[2], lineFrames[3], lineScaleA[2], lineScaleA[3], k -> postInvalidate());
        strokeEndAnim.addSegmentWithCallback(lineFrames[0], lineFrames[1], lineScaleB[0], lineScaleB[1], k -> postInvalidate());
        strokeEndAnim.addSegmentWithCallback(lineFrames[2], lineFrames[3], lineScaleB[2], lineScaleB[3], k -> postInvalidate());

        letterSpacingAnim.addKeyframe(shiftFrames[0], shiftFrames[1], shiftValues[0], shiftValues[1]);
        alphaAnim.addSegmentWithCallback(slideFrames[0], slideFrames[1], slideOffsets[0], slideOffsets[1], k -> postInvalidate());
        fadeAnim.addSegmentWithCallback(alphaFrames[0], alphaFrames[1], alphaValues[0], alphaValues[1], k -> postInvalidate());
        fadeAnim.addSegmentWithCallback(alphaFrames[2], alphaFrames[3], alphaValues[2], alphaValues[3], k -> postInvalidate());
    }

    @Override
    public void notifyChanged() {
        int mWidth = getWidth();
        int mHeight = getHeight();
        float padding = 40;

        // A copy of the fill paint, so measuring uses the layer's text settings without changing
        // them.
        Paint paint = new Paint(textLayers[0].fillPaint);
        String[] texts = TextAnimView.splitText(textLayers[0].text, '\n');
        float firstLineWidth = TextAnimView.maxLineWidth(texts, paint);
        float firstLineHeight = measureSplit(textLayers[0].text, '\n', 45, paint, true);
        // The box is the measured text centered on center and padded by padding * 6 = 240 per
        // side; for example, text 500 wide gives a box 980 wide.
        textRect.set(center.x - firstLineWidth / 2 - padding * 6, center.y - firstLineHeight / 2 - padding * 6,
                center.x + firstLineWidth / 2 + padding * 6, center.y + firstLineHeight / 2 + padding * 6);
        // The outline overshoots its starting corner so the closed stroke has no gap.
        Path path = new Path();
        // The path runs down, left, up and back across the top, clockwise on screen. So distance 0
        // is the top-right corner, and half the length lands 15 up the left edge from the
        // bottom-left corner.
        path.moveTo(textRect.right, textRect.top);
        path.lineTo(textRect.right, textRect.bottom);
        path.lineTo(textRect.left, textRect.bottom);
        path.lineTo(textRect.left, textRect.top);
        path.lineTo(textRect.right + 15, textRect.top);
        path.close();
        // forceClosed is true, so the closing line counts, and outlineLength is 2W + 2H + 30 for a
        // box W wide and H high.
        outlineMeasure.setPath(path, true);
        outlineLength = outlineMeasure.getLength();

        // fitRect is textRect with padding * 0.75 = 30 more on each side.
        fitRect.set(textRect.left - padding * 0.75f, textRect.top - padding * 0.75f,
                textRect.right + padding * 0.75f, textRect.bottom + padding * 0.75f);
    }

    @Override
    public float getAnimateMaxHeight() {
        // 1.4 is the starting outline scale in ringScales, so a box 600 high reports 840.
        return textRect.height() * ringScales[0];
    }

    @Override
    public float getAnimateMaxWidth() {
        return textRect.width() * ringScales[0];
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ringScale = ringGrowAnim.valueAt(currentFrame);
        float textScale = textScaleAnim.valueAt(currentFrame);
        float fraction = textFadeAnim.valueAt(currentFrame);
        canvas.save();
        // Scaling about center keeps the outline centered while it shrinks from 1.4 to 1.
        canvas.scale(ringScale, ringScale, center.x, center.y);
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setStrokeWidth(40 * 0.75f);
        // getSegment appends to its destination, so the path is cleared before each piece.
        outlinePath.reset();
        outlinePath.lineTo(0, 0);
        // The first piece spans textScale to fraction of the length and grows out of the half-way
        // point; at frame 60 it covers 0.558 to 0.943.
        outlineMeasure.getSegment(outlineLength * textScale, outlineLength * fraction, outlinePath, true);
        canvas.drawPath(outlinePath, shapePaints[0]);

        float startFraction = strokeStartAnim.valueAt(currentFrame);
        float endFraction = strokeEndAnim.valueAt(currentFrame);
        outlinePath.reset();
        outlinePath.lineTo(0, 0);
        // The second piece grows out of the top-right corner and collapses at 0.5 by frame 160.
        outlineMeasure.getSegment(outlineLength * startFraction, outlineLength * endFraction, outlinePath, true);
        canvas.drawPath(outlinePath, shapePaints[0]);
        canvas.restore();

        float ringScale2 = textScaleOuter.valueAt(currentFrame);
        float letterSpacing = letterSpacingAnim.valueAt(currentFrame);
        float alpha2 = alphaAnim.valueAt(currentFrame);
        float fade = fadeAnim.valueAt(currentFrame);
        canvas.save();
        // The text shrinks from 1.4 to 1 between frames 60 and 108, ahead of the outline's 64 to
        // 120.
        canvas.scale(ringScale2, ringScale2, center.x, center.y);
        // Spacing and alpha are saved and put back after drawing, so animated values don't stay in
        // textLayers[0] between frames; both fill and stroke paints get the old spacing back.
        float oldLetterSpacing = textLayers[0].fillPaint.getLetterSpacing();
        int oldAlpha = textLayers[0].fillPaint.getAlpha();
        textLayers[0].setLetterSpacing(letterSpacing);
        // fade from 0 to 1 becomes paint alpha from 0 to 255; for example, 0.5 gives 127.
        textLayers[0].setAlpha((int) (255 * fade));
        drawLines(canvas, textLayers[0], '\n', center.x, center.y, alpha2);
        textLayers[0].fillPaint.setLetterSpacing(oldLetterSpacing);
        textLayers[0].strokePaint.setLetterSpacing(oldLetterSpacing);
        textLayers[0].setAlpha(oldAlpha);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // At frame 120 the outline pieces, outline scale, text scale and fade all sit at held or
        // final entry values, and no exit segment has moved yet.
        return 120;
    }

    @Override
    public int getTotalFrame() {
        // 160 is the last keyframe of the stage and line tracks.
        return 160;
    }
}
