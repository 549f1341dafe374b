/*
 * Animates a white vertical bar that spins in from the right edge to the left of the content, then
 * reveals each text line by sliding it rightward out from behind the bar, with lines staggered by
 * 100 ms, and finally shortens the bar. onLayoutReady builds one LineSegment per non-empty layout
 * line with its start offset, computes totalDuration and creates the Path. onDraw runs two
 * timelines from the local time: the per-line reveal after 800 ms, and the bar's spin, hold and
 * shrink. The matrix and path fields are reused across frames and reset after each draw.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class LineSweepText extends TextAnimView {
    public List<LineSegment> lines;

    /**
     * Time at which the bar starts to shorten, set in onLayoutReady.
     */
    public long totalDuration;

    public static class LineSegment extends TextLine {

        /**
         * Offset of this line's reveal relative to the 800 ms start of all reveals.
         */
        public long startTime;//动画开始时间
        public float width;//整行文字的宽度

        public LineSegment(Layout layout, int lineOfLayout, PointF centerOfScreen, long startTime) {
            super(layout, lineOfLayout, centerOfScreen);
            this.startTime = startTime;
            // From the first character's left to the last character's right edge; needs at least
            // one character, which non-empty lines provide.
            width = charLefts[text.length() - 1] + charWidths[text.length() - 1] - charLefts[0];
        }


    }


    /**
     * Its height sets the bar's length.
     */
    public StaticLayout layout;

    public LineSweepText(Context context) {
        super(context);

        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setStyle(Paint.Style.STROKE);
        // 10 px, not scaled by density.
        shapePaints[0].setStrokeWidth(10f);
        shapePaints[0].setColor(Color.WHITE);

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);

        textLayers[0].text = "Double\nTap to\nAdd Text";

        //注意顺序，textLayers初始化完毕后再layoutText
        layoutText();

    }



    @Override
    public void onLayoutReady(StaticLayout layout) {
        lines = new ArrayList<>();
        long startTime = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) == layout.getLineEnd(i))
                continue;

            lines.add(new LineSegment(layout, i, contentOrigin, startTime));

            // Each line starts 100 ms after the previous: 0, 100, 200, …
            startTime += 100;
        }


        path = new Path();
        this.layout = layout;

        // startTime is now 100 × line count, so 3 lines give 300 - 200 + 1300 = 1400; the 100 ms
        // shrink then ends at 1500, when the last line (start 200) finishes its 800 + 500 ms
        // reveal.
        totalDuration = startTime - 100 * 2 + 800 + 500;//500ms: line sweep time


    }


    @Override
    public int getTotalFrame() {
        return 240;
    }


    @Override
    public float getAnimateMaxWidth() {
        return Math.abs(getFitRect().right - getFitRect().left);
    }


    @Override
    public RectF getFitRect() {

        float left = center.x - contentRect.width() / 2f;
        float top = center.y - getAnimateMaxHeight() / 2f;
        // The extra 30 px on the right leaves room beyond the content width.
        float right = center.x + contentRect.width() / 2f + 20f + 10f;
        float bottom = center.y + getAnimateMaxHeight() / 2f;


        return new RectF(left, top, right, bottom);
    }


    //========================Action========================//
    //1. draw line sweep.
    //2. draw line seg movement.
    public Matrix matrix = new Matrix();
    /**
     * Rebuilt each frame and reset after drawing, so segments from earlier frames are not drawn
     * again.
     */
    public Path path;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long time = getNewVersionLocalTime();


        if (time > 800) {
            for (int i = 0; i < lines.size(); i++) {
                LineSegment line = lines.get(i);


                // Reveal progress is (time - 800 - startTime) / 500 and runs 0→1 over this line's
                // 500 ms window.
                if (time > (line.startTime + 800) && time < (line.startTime + 800 + 500)) {

                    canvas.save();

                    // The clip's left edge sits on the bar (left + 20) and its right edge grows,
                    // so text left of the bar stays hidden; e.g. width 200 at progress 0.5 gives
                    // clip right left + 140 and text x left - 60, ending at left + 40.
                    canvas.clipRect(
                            contentRect.left + 20f,
                            line.top,
                            contentRect.left + line.width * ((time - 800 - line.startTime) / 500f) + 40f,
                            line.bottom);


                    drawTextWithStroke(canvas,
                            line.text.toString(),
                            contentRect.left + ((-line.width + 40) + line.width * ((time - 800 - line.startTime) / 500f)),//a bit offset
                            line.baseline,
                            textLayers[0].fillPaint,
                            textLayers[0].strokePaint);


                    canvas.restore();
                } else if (time >= (line.startTime + 800 + 500)){
                    //如果动画结束，直接绘制整行
                    drawTextWithStroke(canvas,
                            line.text.toString(),
                            contentRect.left + 40,//a bit offset
                            line.baseline,
                            textLayers[0].fillPaint,
                            textLayers[0].strokePaint);
                }
            }
        }


        // Resting x of the bar, which the text's clip edge lines up with.
        float shapeX = contentRect.left + 20f;

        //shape: line(animation: 1000 ms)
        if (time <= 1000) {
            float percentage = (time / 1000f);

            float rightEdge = contentRect.left + contentRect.width();
            // The bar travels from the right edge of the content to left + 20.
            float startX = rightEdge - (contentRect.width() - 20f) * easeInPow(percentage, 1);
            // Rotates 180 × p degrees about (startX, center.y): preTranslate moves that pivot to
            // the origin before the rotation and postTranslate moves it back. A 180° turn of a
            // vertical segment looks the same, so the end matches the static bar.
            matrix.setRotate(180 * percentage);
            matrix.preTranslate(-startX, -center.y);
            matrix.postTranslate(startX, center.y);

            canvas.save();
            canvas.concat(matrix);


            // A single vertical segment through center.y with half-length (15 + layout height / 2)
            // scaled by the eased progress.
            path.moveTo(startX, center.y);
            path.lineTo(startX, center.y - ((15 + layout.getHeight() / 2f) * easeInPow(percentage, 1)));
            path.lineTo(startX, center.y + ((15 + layout.getHeight() / 2f) * easeInPow(percentage, 1)));
            canvas.drawPath(path, shapePaints[0]);

            canvas.restore();
            // Clears the matrix and the path so the next frame neither inherits this rotation nor
            // appends to these segments.
            matrix.reset();//don't forget it.
            path.reset();

        } else if (time < totalDuration) {
            //line (static)
            path.moveTo(shapeX, center.y);
            // Full-length static bar from 1000 ms until totalDuration.
            path.lineTo(shapeX, center.y - (15 + layout.getHeight() / 2f));
            path.lineTo(shapeX, center.y + (15 + layout.getHeight() / 2f));
            canvas.drawPath(path, shapePaints[0]);
            path.reset();
        }


        if (time >= totalDuration && time <= (totalDuration + 100)) {
            //line shrink (animation: 100 ms)
            path.moveTo(shapeX, center.y);
            // Half-length goes from h/2 + 15 to h/2 - 12 over 100 ms, e.g. 50 ms in gives h/2 +
            // 7.5 - 6 = h/2 + 1.5.
            path.lineTo(shapeX, center.y - (layout.getHeight() / 2f + 15 * (1 - (time - totalDuration) / 100f) - 12 * ((time - totalDuration) / 100f)) );
            path.lineTo(shapeX, center.y + (layout.getHeight() / 2f + 15 * (1 - (time - totalDuration) / 100f) - 12 * ((time - totalDuration) / 100f)) );
            canvas.drawPath(path, shapePaints[0]);
            path.reset();
        } else if (time > (totalDuration + 100) ) {
            path.moveTo(shapeX, center.y);
            // Final half-length h/2 - 12, matching the end of the shrink.
            path.lineTo(shapeX, center.y - (layout.getHeight() / 2f + 15 * (1 - 100 / 100f) - 12 * 100 / 100f) );
            path.lineTo(shapeX, center.y + (layout.getHeight() / 2f + 15 * (1 - 100 / 100f) - 12 * 100 / 100f) );
            canvas.drawPath(path, shapePaints[0]);
            path.reset();

        }


    }


}
