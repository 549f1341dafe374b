/*
 * Slides each line in from the view's right edge over a background bar that grows out from x = 0,
 * with lines staggered by 80 ms and held at 80% size. It then scales every line up to full size
 * over 500 ms and holds. onLayoutReady builds SlideLine records with bar extents and start times
 * and sets slideSpan. onDraw picks one of three phases from the local time. getFitRect, which
 * backs both size getters, spans the widest bar extents over the content height.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

//逐行滑入，背景矩形展开后放大
public class SlideRevealText extends TextAnimView {
    public static class SlideLine extends TextLine {
        public long startTime;
        public float left;
        public float right;
        public float width;
        public SlideLine(Layout layout,int line, PointF offset, long delay) {
            super(layout,line, offset);
            if (text != null && charX != null) {
                // The bar reaches 20 px past the first and last glyphs; a trailing space is left
                // out of width, so the bar ends at the last visible character.
                left = charX[0] - 20;
                int lastIdx = Math.max(text.length() - 1, 0);
                char lastChar = text.charAt(lastIdx);
                if (lastChar == ' ') {
                    lastIdx = Math.max(charX.length - 2,0);
                    width = charX[lastIdx] + charWidths[lastIdx] - charX[0];
                } else {
                    lastIdx = Math.max(charX.length - 1,0);
                    width = charX[lastIdx] + charWidths[lastIdx] - charX[0];
                }
                right = charX[0] + width + 20;
                startTime = delay;
            }
        }
    }

    public java.util.List<SlideLine> lines;
    public long slideSpan;
    public Matrix matrix = new Matrix();

    public SlideRevealText(Context context) {
        super(context);
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(0xff000000);
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0f);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        layoutText();
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        lines = new ArrayList<>();
        long delay = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) != layout.getLineEnd(i)) {
                lines.add(new SlideLine(layout, i, contentOrigin, delay));
                // Each non-empty line starts 80 ms after the one before; empty lines get no record
                // and add no delay.
                delay += 80;
            }
        }
        // A defaultDuration of 3000 gives 1000 ms of sliding, and a line with startTime 160 then
        // slides for 840 ms.
        slideSpan = defaultDuration / 3;
    }

    private float getMinLeft() {
        if (lines == null || lines.isEmpty()) {
            return 0;
        }
        float left = lines.get(0).left;
        for (SlideLine line : lines) {
            left = Math.min(left, line.left);
        }
        return left;
    }

    private float getMaxRight() {
        if (lines == null || lines.isEmpty()) {
            return 0;
        }
        float right = lines.get(0).right;
        for (SlideLine line : lines) {
            right = Math.max(right, line.right);
        }
        return right;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();
        if (time <= slideSpan) {
            for (SlideLine line : lines) {
                float centerX = center.x;
                float centerY = line.top + (line.bottom - line.top) / 2f;
                canvas.save();
                // The matrix is T(c)·S·T(-c), which shrinks the line to 80% about the view's
                // centre x and the line's own vertical middle. setScale resets the shared matrix
                // for every line.
                matrix.setScale(0.8f, 0.8f);
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);
                canvas.concat(matrix);
                long elapsed = time - line.startTime;
                // span is shortened by the line's delay, so all lines finish together at
                // slideSpan; a line whose startTime is past slideSpan draws nothing until the next
                // phase.
                long span = slideSpan - line.startTime;
                if (time >= line.startTime) {
                    float rectRight;
                    if (elapsed <= span) {
                        float spanF = span;
                        // Because elapsed is t * span, slide / span equals t * easeInOutCosine(t),
                        // and the bar's x coordinates are multiplied by it. The cast to long drops
                        // fractional milliseconds.
                        long slide = (long) (easeInOutCosine(((float) time - line.startTime) / spanF) * (time - line.startTime));
                        float slideF = slide;
                        canvas.drawRect(line.left * slideF / spanF, line.top, line.right * slideF / spanF, line.bottom, shapePaints[0]);
                        rectRight = line.right * slideF / spanF;
                    } else {
                        canvas.drawRect(line.left, line.top, line.right, line.bottom, shapePaints[0]);
                        rectRight = line.right;
                    }
                    if (elapsed <= span) {
                        float spanF = span;
                        long slide = (long) (easeInOutCosine(((float) time - line.startTime) / spanF) * (time - line.startTime));
                        // The text moves from the view's right edge to its resting charX[0] by the
                        // same fraction: with fraction 0.5, width 1000 and charX[0] 200, it sits
                        // at 600.
                        float slideX = getWidth() - (getWidth() - line.charX[0]) * slide / spanF;
                        // Text is drawn only where it overlaps the bar, clipped between its
                        // current x and the bar's right end.
                        if (slideX <= rectRight) {
                            canvas.save();
                            canvas.clipRect(slideX, line.top, rectRight, line.bottom);
                            drawTextWithStroke(canvas, line.text.toString(), slideX, line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
                            canvas.restore();
                        }
                    } else {
                        drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
                    }
                }
                canvas.restore();
            }
        } else if (time <= slideSpan + 500) {
            for (SlideLine line : lines) {
                float centerX = center.x;
                float centerY = line.top + (line.bottom - line.top) / 2f;
                canvas.save();
                // The scale grows linearly from 0.8 to 1.0 over 500 ms, reaching 0.9 at slideSpan
                // + 250. The clip is applied before concat, so it stays on the unscaled bar and
                // the growing content cannot spill past it.
                matrix.setScale(0.8f + 0.2f * (time - slideSpan) / 500, 0.8f + 0.2f * (time - slideSpan) / 500);
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);
                canvas.clipRect(line.left,line.top,line.right,line.bottom);
                canvas.concat(matrix);
                canvas.drawRect(line.left, line.top, line.right, line.bottom, shapePaints[0]);
                drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
                canvas.restore();
            }
        } else {
            // The final phase draws every bar and line of text at full size with no transform.
            for (SlideLine line : lines) {
                canvas.drawRect(line.left, line.top, line.right, line.bottom, shapePaints[0]);
                drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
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
     * Spans from the leftmost bar start to the rightmost bar end, which are both 0 with no lines,
     * over contentRect's height.
     */
    @Override
    public RectF getFitRect() {
        float left = getMinLeft();
        float right = getMaxRight();
        return new RectF(left, contentRect.top, right, contentRect.bottom);
    }
}
