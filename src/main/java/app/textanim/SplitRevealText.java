/*
 * Fits text to the view height, then draws a split reveal. A vertical line grows from the middle,
 * a clip rectangle widens from it to uncover the text, and an outline offset by 20 px slides out
 * behind the frame. onLayoutReady shrinks the text size, builds a centered layout and the line
 * list, and fixes the horizontal limits. onDraw recomputes the vertical limits each frame and
 * plays drawSplit forward for half the duration, then backwards. The path field is shared between
 * phases and is reset after each use.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class SplitRevealText extends TextAnimView {

    /**
     * left and right are set once in onLayoutReady, and top and bottom are recomputed in each
     * onDraw; all four frame the revealed area.
     */
    public float margin;
    public Path path;
    public StaticLayout layout;
    public List<TextLine> lines;
    public float left, right;
    public float top, bottom;
    public float offset;
    /**
     * A thinner copy of the main stroke paint, overwritten in every onDraw so it follows the
     * current shapePaints[0].
     */
    public Paint outlinePaint;

    public SplitRevealText(Context context) {
        super(context);

        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setStrokeWidth(10);
        shapePaints[0].setColor(Color.WHITE);

        outlinePaint = new Paint(shapePaints[0]);
        outlinePaint.setStrokeWidth(5);

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0f);
        textLayers[0].text = "Double\nTap to\nAdd Text";

        layoutText();
    }

    /**
     * Ignores the incoming layout's size and builds its own from a 30 sp start size.
     */
    @Override
    public void onLayoutReady(StaticLayout layout) {
        float padding = 60 * getResources().getDisplayMetrics().density;

        float initialTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics());
        textLayers[0].setTextSize(initialTextSize);

        // The layout width is the measured layer width, so line breaks come from the newlines in
        // the text.
        int width = (int) Math.ceil(measureLayerWidth(textLayers[0]));
        StaticLayout newLayout = new StaticLayout(textLayers[0].text, textLayers[0].fillPaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);

        int height = newLayout.getLineBottom(newLayout.getLineCount() - 1) - newLayout.getLineTop(0);

        int i = 3;
        float newTextSize = initialTextSize;
        float targetTextSize = initialTextSize;
        // shrink the text towards the size that fits the available height, at most three times
        while ((height > getHeight() - 2 * padding) && i-- > 0) {
            // The target scales the size by the height ratio: 60 px text 900 px tall with 760 px
            // available gives about 50.7 px. The loop's counter allows at most three passes.
            targetTextSize = (getHeight() - 2 * padding) * newTextSize / height;
            newTextSize = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(newTextSize, targetTextSize, 0.4f, targetTextSize);
            textLayers[0].setTextSize(newTextSize);
            width = (int) Math.ceil(measureLayerWidth(textLayers[0]));
            newLayout = new StaticLayout(textLayers[0].text, textLayers[0].fillPaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            height = newLayout.getLineBottom(newLayout.getLineCount() - 1) - newLayout.getLineTop(0);
        }

        // If the text is still too tall after the loop, it takes the last target size directly.
        if (height > getHeight() - 2 * padding) {
            textLayers[0].setTextSize(targetTextSize);
            width = (int) Math.ceil(measureLayerWidth(textLayers[0]));
            newLayout = new StaticLayout(textLayers[0].text, textLayers[0].fillPaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            height = newLayout.getLineBottom(newLayout.getLineCount() - 1) - newLayout.getLineTop(0);
        }
        // Assigns the parameter, so the rest of the method uses the fitted layout.
        layout = newLayout;

        // These locals hide the fields: they collect the smallest line left and the largest line
        // right, and any real line replaces the start values.
        float left = Integer.MAX_VALUE;
        float right = 0;
        for (int v = 0; v < layout.getLineCount(); v++) {
            if (layout.getLineLeft(v) < left) left = layout.getLineLeft(v);
            if (layout.getLineRight(v) > right) right = layout.getLineRight(v);
        }

        // Centers the layout horizontally on center.x and vertically in the view.
        contentOrigin = new PointF(center.x - width / 2f, getHeight() / 2f - height / 2f);
        contentRect = new RectF(left + contentOrigin.x, layout.getLineTop(0) + contentOrigin.y, right + contentOrigin.x, layout.getLineBottom(layout.getLineCount() - 1) + contentOrigin.y);


        lines = new ArrayList<>();
        // Starts at half the view width, so min is the leftmost line start but never beyond the
        // middle.
        float min = getWidth() / 2;
        for (int v = 0; v < layout.getLineCount(); v++) {
            if (!(layout.getLineStart(v) == layout.getLineEnd(v))) {
                TextLine line = new TextLine(layout, v, contentOrigin);
                if (line.positions[0] < min) {
                    min = line.positions[0];
                }
                lines.add(line);
            }
        }

        this.layout = layout;

        margin = 40 * getResources().getDisplayMetrics().density;
        offset = 5 * getResources().getDisplayMetrics().density;
        // The limits lie symmetric about the view center: width 1080, min 300 and margin 80 give
        // left 220 and right 860.
        float minPadding = min - margin;
        this.left = minPadding;
        this.right = getWidth() - minPadding;

        path = new Path();
    }

    /**
     * Phases by time: nothing until 300 ms, a growing center line until 800, a held line until
     * 1000, a widening reveal until 1500, a sliding outline until 1800, then the final frame.
     */
    public final void drawSplit(Canvas canvas, long time) {
        if (time <= 300) return;
        if (time <= 800) {
            // The line grows both ways from the middle and reaches from getHeight() - bottom down
            // to bottom at full ease.
            path.moveTo(getWidth() / 2, getHeight() / 2 - (bottom - getHeight() / 2) * easeInOutCosine((time - 300) / 500f));
            path.lineTo(getWidth() / 2, getHeight() / 2 + (bottom - getHeight() / 2) * easeInOutCosine((time - 300) / 500f));
            canvas.drawPath(path, shapePaints[0]);
            // Reset after drawing so segments do not pile up across frames.
            path.reset();
            return;
        }
        if (time <= 1000) {
            path.moveTo(getWidth() / 2, getHeight() / 2 - (bottom - getHeight() / 2));
            path.lineTo(getWidth() / 2, getHeight() / 2 + (bottom - getHeight() / 2));
            canvas.drawPath(path, shapePaints[0]);
            path.reset();
            return;
        }
        if (time <= 1500) {
            canvas.save();
            // The clip grows from the center to left on one side and to right on the other, and
            // only text inside it shows.
            canvas.clipRect((getWidth() / 2f) - (getWidth() / 2 - left) * easeInOutCosine((time - 1000) / 500f),
                    top,
                    (getWidth() / 2f) + (right - getWidth() / 2) * easeInOutCosine((time - 1000) / 500f),
                    bottom
            );

            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.positions[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            canvas.restore();
            // The same rectangle is stroked after restore, so its edge is not clipped.
            canvas.drawRect((getWidth() / 2f) - (getWidth() / 2 - left) * easeInOutCosine((time - 1000) / 500f),
                    top,
                    (getWidth() / 2f) + (right - getWidth() / 2) * easeInOutCosine((time - 1000) / 500f),
                    bottom, shapePaints[0]);
            return;
        }
        if (time <= 1800) {
            // The x expression reduces to right for an even width. The outline's short end pieces
            // grow to 20 px while the canvas moves by up to 20 px down and right.
            path.moveTo((getWidth() / 2f) + right - getWidth() / 2 - 20 * easeInOutCosine((time - 1500) / 300f), top - offset + 6);
            path.lineTo((getWidth() / 2f) + right - getWidth() / 2, top - offset + 6);
            path.lineTo((getWidth() / 2f) + right - getWidth() / 2, bottom);
            path.lineTo((getWidth() / 2f) - (getWidth() / 2 - left), bottom);
            path.lineTo((getWidth() / 2f) - (getWidth() / 2 - left), bottom - 20 * (easeInOutCosine((time - 1500) / 300f)));

            canvas.save();
            canvas.translate(20 * easeInOutCosine((time - 1500) / 300f), 20 * easeInOutCosine((time - 1500) / 300f));
            canvas.drawPath(path, outlinePaint);
            canvas.restore();

            path.reset();

            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.positions[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            canvas.drawRect((getWidth() / 2f) - (getWidth() / 2 - left), top, (getWidth() / 2f) + right - getWidth() / 2, bottom, shapePaints[0]);
            return;
        }

        // Final frame: the outline is held at its full 20 px offset.
        path.moveTo((getWidth() / 2f) + right - getWidth() / 2 - 20, top - offset + 6);
        path.lineTo((getWidth() / 2f) + right - getWidth() / 2, top - offset + 6);
        path.lineTo((getWidth() / 2f) + right - getWidth() / 2, bottom);
        path.lineTo((getWidth() / 2f) - (getWidth() / 2 - left), bottom);
        path.lineTo((getWidth() / 2f) - (getWidth() / 2 - left), bottom - 20);

        canvas.save();
        canvas.translate(20, 20);
        canvas.drawPath(path, outlinePaint);
        canvas.restore();

        path.reset();
        for (TextLine line : lines) {
            drawTextWithStroke(canvas, line.text.toString(), line.positions[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
        }
        canvas.drawRect((getWidth() / 2f) - (getWidth() / 2 - left), top, (getWidth() / 2f) + right - getWidth() / 2, bottom, shapePaints[0]);
    }

    @Override
    public float getAnimateMaxHeight() {
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.abs(getFitRect().right - getFitRect().left);
    }

    /**
     * Extends by 20 px right and down to include the offset outline.
     */
    @Override
    public RectF getFitRect() {
        return new RectF(left, top, right + 20, bottom + 20);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();
        // Taking the paint from shapePaints[0] each frame keeps the outline's color and width in
        // step with it at half the stroke.
        outlinePaint.set(shapePaints[0]);
        outlinePaint.setStrokeWidth(shapePaints[0].getStrokeWidth() / 2);

        // Example: height 1000, layout height 300 and offset 10 give top 340 and bottom 670.
        top = getHeight() / 2f - layout.getHeight() / 2 - offset;
        bottom = getHeight() - top + offset;
        // the second half of the duration plays the animation backwards
        if (time <= defaultDuration / 2) {
            drawSplit(canvas, time);
        } else {
            // Mirrors time: if defaultDuration is 4000, a frame at 3000 plays as 1000, and times
            // at or past the end map to 300 or less, so nothing is drawn.
            drawSplit(canvas, defaultDuration / 2 - (time - defaultDuration / 2));
        }
    }

    /**
     * Fixed frame count for this animation.
     */
    @Override
    public int getTotalFrame() {
        return 240;
    }
}
