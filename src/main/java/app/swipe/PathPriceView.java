/*
 * Animates a price tag. Over frames 0-60 the outline of a tag with a pointed left end is stroked
 * on progressively, and from frames 50-70 the same outline fades in as a fill. From frame 60 the
 * price text is revealed character by character, with each new character rising from behind a clip
 * line. notifyChanged measures the text, builds outlinePath and its PathMeasure, and sets the text
 * keyframe's end; it must run before onDraw, which uses pathMeasure directly. The stroke and the
 * fill share one paint, whose style and alpha onDraw switches and then resets.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class PathPriceView extends TextAnimView {
    public KeyframeTrack alphaAnimator = new KeyframeTrack();
    public KeyframeTrack drawAnimator = new KeyframeTrack();
    public KeyframeTrack textAnimator = new KeyframeTrack();
    /**
     * Indices 0-1 time the outline stroke (frames 0-60), and indices 2-3 time the fill fade
     * (frames 50-70).
     */
    public static final int[] FADE_FRAMES = new int[]{0, 60, 50, 70};
    /**
     * The text window ends at 179, the last of the 180 frames getTotalFrame reports.
     */
    public static final int[] TEXT_FRAMES = new int[]{60, 179};
    public Path outlinePath = new Path();
    public Path drawnPath = new Path();
    public PathMeasure pathMeasure;
    public float priceWidth;
    public float pathOffsetX;
    public String[] lines;
    public int[] lineOffsets;
    public String text;
    public float textHeight;
    public float boxWidth;
    public float maxWidth;
    public float maxHeight;

    public PathPriceView(Context context) {
        super(context);
        shapePaints = new Paint[]{
                new Paint()
        };
        shapePaints[0].setColor(Color.parseColor("#E8314F"));
        // This stroke width is the 5 added to maxWidth and maxHeight, and twice the radius of the
        // dot drawn at the tip.
        shapePaints[0].setStrokeWidth(5);
        textLayers = new TextLayer[]{
                new TextLayer(100)
        };
        textLayers[0].text = "$50";
        textLayers[0].setAlign(Paint.Align.LEFT);
        alphaAnimator.addKeyframe(FADE_FRAMES[2], FADE_FRAMES[3], 0, 255);
        drawAnimator.addKeyframe(FADE_FRAMES[0], FADE_FRAMES[1], 0, 1);
        // notifyChanged sets the end value to the text length, so the value counts characters over
        // frames 60-179.
        textAnimator.addKeyframe(TEXT_FRAMES[0], TEXT_FRAMES[1], 0, 0);
    }

    @Override
    public int getTotalFrame() {
        return 180;
    }

    @Override
    public void notifyChanged() {
        text = textLayers[0].text;
        lines = TextAnimView.splitText(textLayers[0].text, '\n');
        // Offsets are built the same way as the line-start table, so "$50" gives lines {"$50"} and
        // offsets {0, 3}.
        lineOffsets = new int[lines.length + 1];
        for (int i = 0, offset = 0; i < lines.length; i++) {
            lineOffsets[i] = offset;
            offset = offset + lines[i].length() + 1;
        }
        lineOffsets[lineOffsets.length - 1] = text.length();
        priceWidth = TextAnimView.measureLayerWidth(textLayers[0]);
        textHeight = measureSplit(textLayers[0].text, '\n', 33.333332f, textLayers[0].fillPaint, true);
        // boxWidth is used as the tag's full height; half of it is also the horizontal run of the
        // pointed end.
        boxWidth = textHeight + 60;
        // The full tag width is the point (boxWidth / 2) plus the body (priceWidth + 20); half of
        // that places the tip left of centre.
        pathOffsetX = priceWidth + 20 + boxWidth/2;
        maxWidth = pathOffsetX + 5;
        maxHeight = boxWidth + 5;
        if (outlinePath == null) {
            outlinePath = new Path();
        }
        outlinePath.reset();
        // The path starts at the tip on the centre line, runs diagonally down-right to the body's
        // bottom-left corner, goes across, up boxWidth, back left, and close() returns diagonally
        // to the tip. With priceWidth 150 and textHeight 100, boxWidth is 160 and the tip is at
        // center.x - 125; the body spans center.x - 45 to center.x + 125, and y spans ±80.
        outlinePath.moveTo(center.x - pathOffsetX/2, center.y);
        outlinePath.rLineTo(boxWidth / 2f, boxWidth / 2f);
        outlinePath.rLineTo(priceWidth + 20, 0);
        outlinePath.rLineTo(0, -boxWidth);
        outlinePath.rLineTo(-(priceWidth + 20), 0);
        outlinePath.close();
        // forceClosed is true, so the measured length includes the closing diagonal, and a draw
        // fraction of 1 traces the whole perimeter.
        pathMeasure = new PathMeasure(outlinePath, true);
        textAnimator.getKeyframe(0).endValue = textLayers[0].text.length();
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    @Override
    public RectF getFitRect() {
        return new RectF(center.x - maxWidth / 2f, center.y - maxHeight / 2f,
                center.x + maxWidth / 2f, center.y + maxHeight / 2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制path
        canvas.save();
        if (drawnPath == null) {
            drawnPath = new Path();
        }
        // getSegment appends to its destination, so the path is cleared each frame; otherwise
        // earlier segments would pile up.
        drawnPath.rewind();
        // Copies the perimeter from the tip up to the animated fraction of its length, starting
        // with a moveTo.
        pathMeasure.getSegment(0, pathMeasure.getLength() * drawAnimator.valueAt(currentFrame), drawnPath, true);
        shapePaints[0].setStyle(Paint.Style.STROKE);
        canvas.drawPath(drawnPath, shapePaints[0]);
        shapePaints[0].setStyle(Paint.Style.FILL);
        // A dot of half the stroke width marks the tip once the animation has left frame 0.
        if (currentFrame > 0) {
            canvas.drawCircle(center.x - pathOffsetX/2, center.y, 2.5f, shapePaints[0]);
        }
        // The fill uses the animated alpha; alpha is then reset to 255 because the same paint
        // strokes the outline on the next frame.
        shapePaints[0].setAlpha((int)alphaAnimator.valueAt(currentFrame));
        canvas.drawPath(outlinePath, shapePaints[0]);
        shapePaints[0].setAlpha(255);
        canvas.restore();
        //绘制文字
        canvas.save();
        if (TEXT_FRAMES[0] <= currentFrame && currentFrame <= TEXT_FRAMES[1]) {
            float lineHeight = TextAnimView.measureLineHeight(textLayers[0].fillPaint);
            float boxX = center.x - pathOffsetX / 2;
            // Each line is centred at boxWidth / 2 past the tip plus half the price width.
            float textX = boxX + boxWidth / 2 + priceWidth / 2f;
            // The top of the text block, centred vertically on the tag.
            float textY = center.y - textHeight / 2f;
            float charNum = textAnimator.valueAt(currentFrame);
            for (int i = 0; i < lines.length; i++) {
                if (charNum >= lineOffsets[i + 1]) {
                    textLayers[0].text = lines[i];
                    float startX = textX - textLayers[0].fillPaint.measureText(lines[i]) / 2f;
                    drawSplitText(canvas, textLayers[0], '\n', startX, textY + lineHeight / 2f, null);
                    textY += lineHeight + 33.333332f;
                } else if (lineOffsets[i] <= charNum && charNum < lineOffsets[i + 1]) {
                    //绘制部分
                    int charCount = (int) charNum - lineOffsets[i];
                    // For "$50" at a reveal value of 1.25, charCount is 1: "$" is drawn whole,
                    // then "5" is drawn 0.75 of its height lower and clipped.
                    float startX = textX - textLayers[0].fillPaint.measureText(lines[i]) / 2f;
                    if (charCount > 0) {
                        textLayers[0].text = lines[i].substring(0, charCount);
                        drawSplitText(canvas, textLayers[0], '\n',
                                startX, textY + lineHeight / 2f,
                                null);
                        startX += textLayers[0].fillPaint.measureText(textLayers[0].text);
                    }
                    //绘制未绘制部份
                    if (charCount < lines[i].length()) {
                        canvas.save();
                        textLayers[0].text = lines[i].substring(charCount, charCount + 1);
                        float height = TextAnimView.measureTextHeight(textLayers[0].text, textLayers[0].fillPaint);
                        // The clip ends at the character's height below the line top, and the
                        // character is shifted down by (1 - fraction) * height, so it rises into
                        // view as the fraction grows; save and restore keep this clip from
                        // affecting other lines.
                        canvas.clipRect(getFitRect().left, getFitRect().top, getFitRect().right, textY + height);
                        drawSplitText(canvas, textLayers[0], '\n',
                                startX, textY + lineHeight / 2f + (1 - (charNum - (int) charNum)) * height,
                                null);
                        canvas.restore();
                    }
                    textY += lineHeight + 33.333332f;
                }
            }
            // Puts back the full text, which the loop overwrote with single lines and fragments.
            textLayers[0].text = text;

        }
        canvas.restore();
    }
}
