/*
 * Draws text that first slides in as two halves cut along a shared diagonal, then holds still and
 * finally leaves by a horizontal shift. A separate stroke runs alongside it: a diagonal line grows
 * and shrinks, then a rectangular border is traced, held and erased. onLayoutReady builds the
 * per-line entries, the padded bounds and the two complementary clip paths. onDraw reads the local
 * time and picks a text phase and a line phase independently, so both timelines overlap. onDraw
 * relies on the fields that onLayoutReady creates.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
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

public class ClipSlideText extends TextAnimView {

    /**
     * Padding of 15 dp around the content, used on three sides of bounds; the bottom side is
     * reduced by the last line's height.
     */
    public final float margin;
    public Path rightClipPath, leftClipPath;
    public List<LineEntry> lines;
    public RectF bounds;
    public PointF startPoint, endPoint;
    public Path borderPath;

    public ClipSlideText(Context context) {
        super(context);

        margin = 15 * getResources().getDisplayMetrics().density;

        // One stroke paint of 3 dp, shared by the diagonal line and the border.
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setStrokeWidth(3 * getResources().getDisplayMetrics().density);

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0f);
        textLayers[0].text = "Double\nTap to\nAdd Text";

        layoutText();
    }

    /**
     * Recomputes lines, bounds and clip paths from a fresh layout, so every field that onDraw
     * reads is replaced here.
     */
    @Override
    public void onLayoutReady(StaticLayout layout) {
        startPoint = new PointF();
        endPoint = new PointF();
        lines = new ArrayList<>();
        for (int v = 0; v < layout.getLineCount(); v++) {
            // Lines with no characters are skipped, so the index v can differ from the list index.
            if (!(layout.getLineStart(v) == layout.getLineEnd(v))) {
                LineEntry line = new LineEntry(layout, v, contentOrigin);
                // Integer arithmetic with the full layout line count: for three lines this gives
                // 500, 833 and 1166 ms, so lower lines take longer in the exit phase.
                line.duration = 500 + v * 1000 / layout.getLineCount();
                lines.add(line);
            }
        }

        // On an empty list the index stays 0 and the last-line subtraction is skipped, leaving a
        // full margin at the bottom.
        int lastVisibleIndex = Math.max(0, lines.size() - 1);
        float bottomPadding = margin;
        if (!lines.isEmpty()) {
            // Example: with a 30 px margin and a 50 px last line, bounds.bottom ends 20 px above
            // contentRect.bottom.
            bottomPadding -= lines.get(lastVisibleIndex).height;
        }

        bounds = new RectF(contentRect.left - margin, contentRect.top - margin, contentRect.right + margin, contentRect.bottom + bottomPadding);

        borderPath = new Path();
        rightClipPath = new Path();
        leftClipPath = new Path();

        // Quad from a point a quarter in from the left on the top edge, across the right side, to
        // a point a quarter in from the right on the bottom edge; its diagonal edge is shared with
        // leftClipPath.
        rightClipPath.moveTo(bounds.left + bounds.width() / 4f, bounds.top);
        rightClipPath.lineTo(bounds.right, bounds.top);
        rightClipPath.lineTo(bounds.right, bounds.bottom);
        rightClipPath.lineTo(bounds.right - bounds.width() / 4f, bounds.bottom);
        rightClipPath.close();

        // Covers the area left of the same diagonal, so the two paths together cover bounds
        // without overlapping.
        leftClipPath.moveTo(bounds.left + bounds.width() / 4f, bounds.top);
        leftClipPath.lineTo(bounds.left, bounds.top);
        leftClipPath.lineTo(bounds.left, bounds.bottom);
        leftClipPath.lineTo(bounds.right - bounds.width() / 4f, bounds.bottom);
        leftClipPath.close();
    }

    /**
     * Draws one diagonal half of the text, sliding towards its resting place and clipped to its
     * own path.
     */
    public final void drawHalf(Canvas canvas, long time, boolean isRight) {
        // The right half's input reaches 1 at 1000 ms and the left half's at 1400 ms. The input is
        // capped at 1 from above only.
        float progress = (isRight ? time - 300 : time - 700) * 1f / 700f;
        float t = easeInOutCubic(progress > 1 ? 1 : progress);
        // At t = 0 the right half is shifted 0.75 of the bounds width to the left and the left
        // half the same amount to the right; both shifts shrink to 0 as t reaches 1.
        int dir = isRight ? -1 : 1;
        float xShift = (1 - t) * (bounds.width() * 0.75f) * dir;
        float r = 40;
        // The eased value is clamped to [0, 1]. Before 700 ms it stays at 1, so each half sits 40
        // px apart: the right half is moved +40 and the left half -40. The gap closes by 1300 ms.
        float zoomOut = easeOutCubic(1 - (time - 700) * 1f / 600f);
        float zoomOutProgress = zoomOut > 1 ? 1 : zoomOut < 0 ? 0 : zoomOut;
        canvas.save();
        canvas.translate(-zoomOutProgress * r * dir, 0);
        canvas.clipPath(isRight ? rightClipPath : leftClipPath);
        drawLines(canvas, xShift);
        canvas.restore();
    }

    /**
     * Draws every line at its own baseline, moved horizontally by xShift, with the first layer's
     * fill and stroke paints.
     */
    public final void drawLines(Canvas canvas, float xShift) {
        for (TextLine line : lines) {
            drawTextWithStroke(canvas, line.text.toString(), line.positions[0] + xShift, line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
        }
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
     * Returns a copy, so callers cannot change bounds through it.
     */
    @Override
    public RectF getFitRect() {
        return new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();


        // Exit phase covering the last 400 ms: lines are clipped to contentRect and moved by a
        // helper from bounds and the eased value; lines with a longer duration advance more
        // slowly.
        if (time > defaultDuration - 400) {
            canvas.save();
            canvas.clipRect(contentRect);
            for (LineEntry line : lines) {
                float t = easeInOutCubic((time - defaultDuration + 1500) * 1f / line.duration);
                drawTextWithStroke(canvas, line.text.toString(), androidx.appcompat.widget.a_2.minusWidthFraction(bounds, t, line.positions[0]), line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            canvas.restore();
        } else if (time > 1300) {
            drawLines(canvas, 0);
        } else {
            // Before 1300 ms both halves are drawn each frame with their own timing.
            drawHalf(canvas, time, true);
            drawHalf(canvas, time, false);
        }

        // Line timeline: grows from the centre until 700 ms, holds until 900, shrinks until 1500.
        // The border is traced until 2500, held until 1500 ms before the end, then erased.
        if (time < 700) {
            float t = easeInOutCubic(time * 1f / 700f);
            float dx = bounds.width() / 4f * t;
            float dy = bounds.height() / 2f * t;
            // At full length the line spans half the bounds width and the full height, the same
            // slope as the diagonal shared by the clip paths, shifted 10 px right of center.
            startPoint.set(center.x - dx + 10, center.y - dy);
            endPoint.set(center.x + dx + 10, center.y + dy);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, shapePaints[0]);
        } else if (time < 900) {
            // Reuses the points stored by the last frame of the growing branch.
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, shapePaints[0]);
        } else if (time < 1500) {
            // Shrinks back towards the center with an exponential ease over 600 ms.
            float t = easeInOutExpo((time - 900) * 1f / 600f);
            float dx = bounds.width() / 4f * (1 - t);
            float dy = bounds.height() / 2f * (1 - t);
            startPoint.set(center.x - dx + 10, center.y - dy);
            endPoint.set(center.x + dx + 10, center.y + dy);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, shapePaints[0]);
        } else if (time < 2500) {
            // draw the border clockwise, one side per quarter of the progress
            float t = easeInOutCubic((time - 1500) * 1f / 1000f) * 4;
            // Rebuilt from scratch each frame. Each branch starts at the top-left corner and
            // re-adds the finished sides before the partial one. Example: t = 2.5 draws the top
            // and right sides, then the bottom side from the right corner part of the way.
            borderPath.reset();
            borderPath.moveTo(bounds.left, bounds.top);
            if (t < 1) {
                borderPath.lineTo(androidx.appcompat.widget.a_2.plusWidthFraction(bounds, t, bounds.left), bounds.top);
            } else if (t < 2) {
                borderPath.lineTo(bounds.right, bounds.top);
                borderPath.lineTo(bounds.right, bounds.top + bounds.height() * (t - 1));
            } else if (t < 3) {
                borderPath.lineTo(bounds.right, bounds.top);
                borderPath.lineTo(bounds.right, bounds.bottom);
                borderPath.lineTo(androidx.appcompat.widget.a_2.minusWidthFraction(bounds, t - 2, bounds.right), bounds.bottom);
            } else {
                borderPath.lineTo(bounds.right, bounds.top);
                borderPath.lineTo(bounds.right, bounds.bottom);
                borderPath.lineTo(bounds.left, bounds.bottom);
                borderPath.lineTo(bounds.left, bounds.bottom - bounds.height() * (t - 3));
            }
            canvas.drawPath(borderPath, shapePaints[0]);
        } else {
            // Between 2500 ms and 1500 ms before the end, the full rectangle is drawn.
            if (time < defaultDuration - 1500) {
                canvas.drawRect(bounds, shapePaints[0]);
            } else {
                // Erasing runs over the last 1500 ms with t from 0 to 4. The path runs the other
                // way round from the top-left corner and stops at the moving point, so the top
                // side vanishes first, then the right side, the bottom side and the left side.
                float t = easeInOutCubic((time - (defaultDuration - 1500)) * 1f / 1500f) * 4;
                borderPath.reset();
                borderPath.moveTo(bounds.left, bounds.top);
                if (t < 1) {
                    borderPath.lineTo(bounds.left, bounds.bottom);
                    borderPath.lineTo(bounds.right, bounds.bottom);
                    borderPath.lineTo(bounds.right, bounds.top);
                    borderPath.lineTo(androidx.appcompat.widget.a_2.plusWidthFraction(bounds, t, bounds.left), bounds.top);
                } else if (t < 2) {
                    borderPath.lineTo(bounds.left, bounds.bottom);
                    borderPath.lineTo(bounds.right, bounds.bottom);
                    borderPath.lineTo(bounds.right, bounds.top + bounds.height() * (t - 1));
                } else if (t < 3) {
                    borderPath.lineTo(bounds.left, bounds.bottom);
                    borderPath.lineTo(androidx.appcompat.widget.a_2.minusWidthFraction(bounds, t - 2, bounds.right), bounds.bottom);
                } else {
                    borderPath.lineTo(bounds.left, bounds.bottom - bounds.height() * (t - 3));
                }
                canvas.drawPath(borderPath, shapePaints[0]);
            }
        }
    }

    /**
     * Fixed frame count for this animation.
     */
    @Override
    public int getTotalFrame() {
        return 240;
    }

    /**
     * A text line with a per-line duration used to time its exit.
     */
    public static class LineEntry extends TextLine {

        public float duration;

        public LineEntry(Layout layout, int line, PointF contentOrigin) {
            super(layout, line, contentOrigin);
        }
    }
}
