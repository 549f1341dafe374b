/*
 * Draws the outline of the text as a moving dashed stroke whose dashes alternate between colours.
 * onLayoutReady scales the dash sizes to the text size and stores each non-empty line's glyph
 * outline in a TrailLine path. On each frame, onDraw walks every contour with a PathMeasure.
 * Starting at an offset that grows with time, it cuts the contour into dashes separated by a gap
 * and collects the dashes into one Path per colour. It draws those paths once shifted with the
 * blurred shadow paint, then in their own colours.
 */
package app.textanim;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.util.ArrayList;
import java.util.List;

public class PathTrailAnimation extends TextAnimView {

    /**
     * Base dash lengths, cycled in order and multiplied by scale2.
     */
    public static float[] segmentLengths = new float[]{150, 100, 180, 100};
    public float speed;
    public float gap;
    public PathMeasure measure;
    public Path[] colorPaths;
    public List<TrailLine> pathItems;
    public int[] colors;
    public float scale2;
    public Paint shadowPaint = new Paint();
    /**
     * A shadow colour of 0 is fully transparent, so the shadow pass is invisible until
     * applyAnimItem sets a real colour.
     */
    public float shadowBlur = 0.001F;
    public int shadowPaintColor = 0;
    public float shadowDx, shadowDy;

    public PathTrailAnimation(Context context) {
        super(context);
        textLayers = new TextLayer[]{new TextLayer(0)};
        textLayers[0].text= "Double\nTap to\nAdd Text";
        // Stroke style makes the text path draw as an outline instead of a filled shape.
        textLayers[0].fillPaint.setStyle(Paint.Style.STROKE);
        setColors(new int[]{Color.WHITE, Color.BLACK});

        shadowPaint.set(textLayers[0].fillPaint);
        shadowPaint.clearShadowLayer();
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setColor(shadowPaintColor);
        layoutText();
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int shapeFillColor, int shapeStrokeColor, int fontColor, boolean relayout, int textAlign) {
        super.applyAnimItem(item, shapeFillColor, shapeStrokeColor, fontColor, relayout, textAlign);
        // Two colours, fill then stroke, so dashes alternate between them and two colour paths are
        // made.
        setColors(new int[]{textLayers[0].fillPaint.getColor(),textLayers[0].strokePaint.getColor() });
        HTTextItem textItem = item.textItems.get(0);
        // Example: text size 100 and shadowOffset 5 give a shadow distance of 100, split into x
        // and y by the shadow angle.
        float shadowValue = textLayers[0].fillPaint.getTextSize() * textItem.shadowOffset / 5.0F;
        shadowBlur = blurToRadius(textItem.shadowBlur);
        shadowDx = offsetX(shadowValue, textItem.shadowAngle);
        shadowDy = offsetY(shadowValue, textItem.shadowAngle);
        shadowPaintColor = shadowColor(textItem.shadowOpacity, textItem.shadowColor);
        shadowPaint.set(textLayers[0].fillPaint);
        shadowPaint.clearShadowLayer();
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setColor(shadowPaintColor);
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        // Everything is sized against a 200 px reference; text size 100 gives scale2 0.5, speed
        // 0.1 px per ms, gap 5, stroke width 6 and dashes of 75, 50, 90 and 50.
        scale2 = textLayers[0].fillPaint.getTextSize() / 200;
        speed = 0.2f * scale2;
        gap = 10 * scale2;
        textLayers[0].fillPaint.setStrokeWidth(12 * scale2);
        measure = new PathMeasure();
        int lineCount = layout.getLineCount();
        pathItems = new ArrayList<>();
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            int start = layout.getLineStart(lineIndex);
            int end = layout.getLineEnd(lineIndex);
            if (start != end) {
                TrailLine item = new TrailLine(layout, lineIndex, contentOrigin);
                pathItems.add(item);
                // The whole line's glyph outline goes into the line's path, placed at the first
                // glyph's x and the line's baseline.
                textLayers[0].fillPaint.getTextPath(item.text.toString(), 0, item.text.length(), item.xs[0], item.baseline, item.path);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Distance the pattern has moved along each contour since local time zero.
        float ml = getNewVersionLocalTime() * speed;
        // The colour paths collect dashes for this frame only, so they start empty each time.
        for (Path p : colorPaths) {
            p.reset();
        }

        for (TrailLine item : pathItems) {
            measure.setPath(item.path, false);
            do {
                float length = measure.getLength();
                // Example: length 300, scale2 1, gap 10 and ml 0 give dashes 0-140 and 150-240;
                // the 50 px left over becomes 250-290.
                float offset = ml % length;
                float remain = length;
                int index = 0;
                while (remain > 0) {
                    int color = index % colors.length;
                    float len = Math.min(segmentLengths[index % segmentLengths.length] * scale2, remain);
                    remain -= len;
                    float stop = offset + len - gap;
                    // A leftover shorter than two gaps reuses the previous dash's colour and
                    // starts one gap earlier, filling the gap before it.
                    if (len < 2 * gap) {
                        index--;
                        color = index % colors.length;
                        offset -= gap;
                    }
                    // index can drop to -1 when the first piece is already short, so the colour
                    // index is clamped into range.
                    if (color < 0) {
                        color = 0;
                    } else if (color > colors.length - 1) {
                        color = colors.length - 1;
                    }
                    Path p = colorPaths[color];
                    // Dashes that cross the contour's start are split in two: one part up to the
                    // end and one part from 0.
                    if (offset < 0) {
                        if (stop > length) {
                            measure.getSegment(offset + length, length, p, true);
                            measure.getSegment(0F, stop - length, p, false);
                        } else {
                            measure.getSegment(offset + length, length, p, true);
                            measure.getSegment(0F, stop, p, false);
                        }
                    } else if (stop > length) {
                        measure.getSegment(offset, length, p, true);
                        measure.getSegment(0F, stop - length, p, false);
                    } else {
                        measure.getSegment(offset, stop, p, true);
                    }
                    // The next dash starts one gap after this one ends, wrapped back into the
                    // contour length.
                    offset = stop + gap;
                    if (offset > length) {
                        offset = offset - length;
                    }
                    index++;
                }

            } while (measure.nextContour());
        }
        // Shadow pass: every colour path is drawn offset by the shadow distance with the blurred
        // shadow paint, then the canvas is shifted back.
        canvas.translate(shadowDx, shadowDy);
        for (int i = 0; i < colorPaths.length; i++) {
            canvas.drawPath(colorPaths[i], shadowPaint);
        }
        canvas.translate(-shadowDx, -shadowDy);
        textLayers[0].fillPaint.clearShadowLayer();
        // The colour pass uses the fill paint in stroke style, recoloured per path.
        for (int i = 0; i < colorPaths.length; i++) {
            textLayers[0].fillPaint.setColor(colors[i]);
            canvas.drawPath(colorPaths[i], textLayers[0].fillPaint);
        }
    }

    /**
     * A text line that also owns the glyph outline path filled in onLayoutReady.
     */
    public static class TrailLine extends TextLine {
        public Path path;

        public TrailLine(Layout layout, int lineIndex, PointF contentOrigin) {
            super(layout, lineIndex, contentOrigin);
            path = new Path();
        }

    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // A null or empty array leaves the existing colour paths as they are.
        if (colors != null && colors.length > 0) {
            colorPaths = new Path[colors.length];
            for (int i = 0; i < colorPaths.length; i++) {
                colorPaths[i] = new Path();
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

}
