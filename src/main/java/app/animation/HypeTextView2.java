/*
 * Animates a stroked outline box that is first traced, then collapsed, with a headline that swings
 * in by a 3D Y-axis rotation inside it and a second line that slides vertically through a clip
 * band below it. notifyChanged measures both texts, places the box above centre, loads its outline
 * into pathMeasure and computes fitRect, which is reported as the view's bounds. onDraw first
 * draws a growing segment of the outline while lineTrack is under 0.99, then draws a rect shrunk
 * by hypeScaleTrack in width and by hypeAlphaTrack in height. clipRect carries the box interior
 * from that step to the headline, which uses it both as its clip and as its rotation pivot.
 */
package app.animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class HypeTextView2 extends TextAnimView {

    /**
     * Returned by getFitRect, and its width by getAnimateMaxWidth.
     */
    public RectF fitRect = new RectF();
    /**
     * Rewritten in onDraw from the box state; when neither box branch runs it keeps the previous
     * frame's value.
     */
    public RectF clipRect = new RectF();

    //text
    public float line1Height = 0;
    public float line1Width = 0;
    public float line2Height = 0;
    public float line2Width = 0;

    //shape
    public Camera camera = new Camera();
    /**
     * Receives the camera's Y rotation each frame before being re-pivoted.
     */
    public Matrix matrix = new Matrix();

    public RectF box = new RectF();
    public Path path = new Path();
    public PathMeasure pathMeasure = new PathMeasure();

    /**
     * Indices 0–1 drive hypeAlphaTrack (height 1→0 over 141–201), and indices 2–3 drive
     * hypeScaleTrack (width 1→0 over 201–261).
     */
    public static final int[] hypeFrames = {141, 201, 201, 261};
    public static final float[] hypeValues = {1f, 0, 1f, 0};

    public static final int[] lineFrames = {0, 110};
    public static final float[] lineValues = {0, 1f};

    /**
     * rotateTrack spins the headline from 810 degrees (2.25 turns) down to 0 over frames 30–140.
     */
    public static final int[] rotateFrames = {0 + 30, 110 + 30};
    public static final float[] textOffsets = {810f, 0};


    public static final int[] fadeFrames = {30, 30 + 2};
    public static final float[] fadeAlphas = {0, 1f};

    /**
     * The subtitle offset factor goes −1→0 over frames 30–140, then back to −1 over 141–201.
     */
    public static final int[] boxFrames = {30, 110 + 30, 111 + 30, 201};
    public static final float[] boxMatrix = {-1, 0, 0, -1};

    //init
    public KeyframeTrack hypeScaleTrack = new KeyframeTrack();
    public KeyframeTrack hypeAlphaTrack = new KeyframeTrack();
    public KeyframeTrack lineTrack = new KeyframeTrack();
    public KeyframeTrack rotateTrack = new KeyframeTrack();
    public KeyframeTrack fadeTrack = new KeyframeTrack();
    public KeyframeTrack boxTrack=new KeyframeTrack();

    public HypeTextView2(Context context) {
        super(context);

        //box anim
        hypeAlphaTrack.addKeyframe(
                hypeFrames[0], hypeFrames[1],
                hypeValues[0], hypeValues[1],
                new BezierEasing(0.38f, 0f, 0f, 1f, false)
        );
        hypeScaleTrack.addKeyframe(
                hypeFrames[2], hypeFrames[3],
                hypeValues[2], hypeValues[3],
                new BezierEasing(0.38f, 0f, 0f, 1f, false)
        );


        lineTrack.addKeyframe(
                lineFrames[0], lineFrames[1],
                lineValues[0], lineValues[1],
                new BezierEasing(0.38f, 0f, 0f, 1f, false)
        );
        //text
        rotateTrack.addKeyframe(
                rotateFrames[0], rotateFrames[1],
                textOffsets[0], textOffsets[1],
                new BezierEasing(0.24f, 0.19f, 0f, 0.92f, false)
        );

        // A two-frame alpha step at frame 30 with no easing passed.
        fadeTrack.addKeyframe(
                fadeFrames[0], fadeFrames[1],
                fadeAlphas[0], fadeAlphas[1]
        );
        boxTrack.addKeyframe(
                boxFrames[0], boxFrames[1],
                boxMatrix[0], boxMatrix[1],
                new BezierEasing(0.38f, 0f, 0f, 1f, false)
        );
        boxTrack.addKeyframe(
                boxFrames[2], boxFrames[3],
                boxMatrix[2], boxMatrix[3],
                new BezierEasing(0.38f, 0f, 0f, 1f, false)
        );


        // The 30 px stroke matches lineWidth in notifyChanged; onDraw sets the STROKE style before
        // each draw.
        shapePaints = new Paint[]{new Paint()};
        shapePaints[0].setStrokeWidth(30);
        shapePaints[0].setColor(Color.parseColor("#03e7f1"));

        textLayers = new TextLayer[]{
                new TextLayer(200),
                new TextLayer(80),
        };

        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "HYPE TEXT";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "ONLY ON";
        textLayers[1].fillPaint.setColor(Color.parseColor("#03e7f1"));
    }

    @Override
    public void notifyChanged() {
        int w = getWidth();
        int h = getHeight();

        // A scratch paint copied from each layer's fill paint, used for measuring.
        Paint paint = new Paint();

        {
            paint.set(textLayers[0].fillPaint);
            String[] lines = splitText(textLayers[0].text, '\n');
            line1Width = maxLineWidth(lines, paint);
            line1Height = measureSplit(textLayers[0].text, '\n', 45f, paint, true);
        }

        {
            paint.set(textLayers[1].fillPaint);
            String[] lines = splitText(textLayers[1].text, '\n');
            line2Width = maxLineWidth(lines, paint);
            line2Height = measureSplit(textLayers[1].text, '\n', 45f, paint, true);
        }

        float space = 45f;
        float x = Math.max(line1Width+360f, line2Width);
        float lineWidth = 30f;
        float textSpace = 30f;
        // The distance from the view centre up to the box top; example: line1Height 200 → 365.
        float boxY = lineWidth + line1Height+ 45f +space + 45f;

        // Box width is the headline width + 360 + one stroke; the bottom sits half a stroke above
        // centre, so its stroke ends on center.y, where the subtitle clip begins.
        box.set(
                this.center.x - (line1Width+360f + lineWidth) / 2f,
                center.y - boxY,
                this.center.x + (line1Width+360f + lineWidth) / 2f,
                center.y - lineWidth / 2f
        );

        // Starts at the bottom-right corner, runs left, up, right and down, and ends half a stroke
        // past the start so the traced stroke covers that corner.
        Path outline = new Path();
        outline.moveTo(box.right, box.bottom);
        outline.lineTo(box.left, box.bottom);
        outline.lineTo(box.left, box.top);
        outline.lineTo(box.right, box.top);
        outline.lineTo(box.right, box.bottom + lineWidth / 2f);

        pathMeasure.setPath(outline, true);

        // The leftmost extent of the box stroke or of the subtitle plus a margin, mirrored about
        // center.x; example: center.x 540, box.left 100, line2Width 300 → map 70, right edge 1010.
        float map = Math.min(box.left - lineWidth, center.x - line2Width / 2f - textSpace);

        fitRect.set(
                map,
                box.top - lineWidth,
                center.x + (center.x - map),
                center.y - line2Height / 2f + line2Height + 45f / 2f + textSpace
        );
    }

    @Override
    public float getAnimateMaxHeight() {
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
    public int getTotalFrame() {
        return 261;
    }

    @Override
    public int getStillFrame() {
        return 140;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //box anim
        float scale = hypeScaleTrack.valueAt(currentFrame);
        float alpha = hypeAlphaTrack.valueAt(currentFrame);

        float line = lineTrack.valueAt(currentFrame);
        // Until the trace is 99% done, draws the first line×length of the outline; the clip stays
        // the full box.
        if (1f - line > .01f) {
            path.reset();
            path.lineTo(0, 0);

            float length = pathMeasure.getLength();

            pathMeasure.getSegment(0, length * line, path, true);

            shapePaints[0].setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, shapePaints[0]);

            clipRect.set(box);
        } else if (scale > 0 || alpha > 0) {


            // Width shrinks about center.x; example: box 900 wide, scale 0.5 → x1 = center.x −
            // 225.
            float x1 = center.x - box.width() * scale / 2f;
            float x2 = center.x + box.width() * scale / 2f;

            float y2 = box.bottom;
            // Height shrinks toward the fixed bottom edge.
            float y1 = box.bottom - (box.height() * alpha);

            shapePaints[0].setStyle(Paint.Style.STROKE);

            canvas.drawRect(x1, y1, x2, y2, shapePaints[0]);

            // Insets by half the stroke so the text stays inside it; once the box is under 30 px
            // tall, the clip becomes zero-height at y2.
            if(y1 + 15f <= y2 - 15f)
                clipRect.set(x1 + 15f, y1 + 15f, x2 - 15f, y2 - 15f);
            else clipRect.set(x1 + 15f, y2, x2 - 15f, y2);
        }


        //text
        float rotate = rotateTrack.valueAt(currentFrame);
        float fade = fadeTrack.valueAt(currentFrame);


        camera.save();
        matrix.reset();

        // Camera angles are in degrees.
        camera.rotateY(rotate);

        camera.getMatrix(matrix);
        camera.restore();

        // scale the perspective terms by the screen density
        float density = getContext().getResources().getDisplayMetrics().density;
        float[] values = new float[9];

        matrix.getValues(values);


        values[Matrix.MPERSP_0] /= density;
        values[Matrix.MPERSP_1] /= density;

        matrix.setValues(values);

        // Pre- and post-translation make the rotation pivot on the text centre instead of the
        // canvas origin.
        matrix.preTranslate(-center.x, -clipRect.centerY());
        matrix.postTranslate(center.x, clipRect.centerY());

        canvas.save();
        canvas.clipRect(clipRect);
        canvas.concat(matrix);

        // Maps the 0–1 fade value to a 0–255 alpha.
        textLayers[0].setAlpha((int) (255f * fade));
        drawLines(canvas, textLayers[0], '\n', center.x, clipRect.centerY(), 45f);

        canvas.restore();


        //box move
        float box=boxTrack.valueAt(currentFrame);

        // h is the height of the clip band under centre; y offsets the subtitle by box × h. Trace:
        // box −1 → centre at center.y − h/2, above the clip and hidden; box 0 → centred in the
        // band.
        float h=90+line2Height;
        float y=h*box;

        canvas.save();
        // Half-width is line2Width/1.9, slightly wider than half the text, so the glyph edges
        // aren't cut.
        canvas.clipRect(
               center.x - line2Width/1.9f,
               center.y,
                center.x + line2Width/1.9f,
                center.y+h
        );

        drawLines(canvas,textLayers[1],'\n', center.x, center.y+h/2f + y,45f);
        canvas.restore();
    }
}
