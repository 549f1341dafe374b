/*
 * Animated text view where each line gets a white bar that wipes in from the left while its text
 * slides in from the left, clipped to the bar. All lines then hold still, after which the bars
 * shrink and the text slides out. onLayoutReady builds one LineEntry per non-empty line with
 * staggered times, then derives the phase boundaries and defaultDuration from the line count.
 * onDraw picks the phase from the local time. Fill text uses XOR against the bar, and drawing is
 * shifted so x=0 is the content's left edge.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class LineFadeText extends TextAnimView {

    public List<LineEntry> lines;
    public float maxLineWidth;
    /**
     * End of the appear phase; holdEnd ends the static phase.
     */
    public long appearEnd;
    public long holdDuration = 1000;
    public long holdEnd;

    public LineFadeText(Context context) {
        super(context);

        shapePaints = new Paint[] {
                new Paint()
        };
        shapePaints[0].setColor(0xFFFFFFFF);

        textLayers = new TextLayer[] {
                new TextLayer(0)
        };
        textLayers[0].text="Double\n" +
                "Tap to\n" +
                "Add Text";
        textLayers[0].fillPaint.setColor(0xFF0000FF);

        layoutText();

        // The view is drawn in a software layer, where the XOR fill set in onLayoutReady is
        // combined with the bars.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        lines = new ArrayList<>();
        maxLineWidth = 0;
        for (int i=0; i<layout.getLineCount(); ++i) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            LineEntry line = new LineEntry(layout, i, contentOrigin);
            maxLineWidth = Math.max(maxLineWidth, line.textWidth);
            lines.add(line);
        }
        // For 3 lines: appearEnd = 900+420 = 1320, holdEnd = 2320, defaultDuration = 2320+300+500
        // = 3120.
        appearEnd = 900 + lines.size() * 140;
        holdEnd = appearEnd + holdDuration;
        defaultDuration = holdEnd + lines.size() * 100 + 500;

        // XOR clears the pixels where text and bar overlap, so the text shows as a cut-out of the
        // bar.
        textLayers[0].fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    /**
     * Resting pose: the bar is textWidth+40 wide and stops 5 above the line bottom, and the text
     * sits at x=20, clipped 20 past its width.
     */
    public void drawLine(Canvas canvas, LineEntry line) {
        canvas.drawRect(0, line.top, line.textWidth + 40, line.bottom - 5, shapePaints[0]);
        canvas.save();
        canvas.clipRect(0, line.top, line.textWidth + 20, line.bottom);
        canvas.drawText(line.text.toString(), 20, line.baseline, this.textLayers[0].fillPaint);
        canvas.restore();
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.abs(getFitRect().right - getFitRect().left);
    }
    @Override
    public RectF getFitRect() {
        // The width matches the widest bar, maxLineWidth+40. The rect is centered vertically on
        // center.y using getAnimateMaxHeight.
        RectF rect = new RectF(contentRect.left,
                center.y - getAnimateMaxHeight() / 2,
                contentRect.left + maxLineWidth + 40,
                center.y + getAnimateMaxHeight() / 2);
        return rect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long t = getNewVersionLocalTime();
        // Moves the origin to the content's left edge; the last line of onDraw undoes it.
        canvas.translate(contentRect.left, 0);
        if (t <= appearEnd) {
            for (LineEntry line : lines) {
                // Nothing is drawn for a line before its fadeTime, which is one stagger after its
                // slideTime.
                if (line.fadeTime > t) continue;
                float w;
                // Once 600 has passed the bar is full. w=0 marks this, and is widened back to the
                // full bar for clipping below.
                if (line.fadeTime + 600 < t) {
                    canvas.drawRect(0, line.top, line.textWidth + 40, line.bottom - 5, shapePaints[0]);
                    w = 0;
                } else {
                    // The bar width is the eased progress over 600 times textWidth+40.
                    w = easeOutPow((float) (t - line.fadeTime) / 600, 2);
                    w = w * (line.textWidth + 40);
                    canvas.drawRect(0, line.top, w, line.bottom - 5, shapePaints[0]);
                }

                if (line.slideTime > t) continue;
                if (line.slideTime + 2600 < t) {
                    canvas.drawText(line.text.toString(), 20, line.baseline, this.textLayers[0].fillPaint);
                } else {
                    // p runs from 1 down to 0 over 2600, so the text's x moves from -textWidth+20
                    // to 20.
                    float p = 1 - easeOutPow((float) (t - line.slideTime) / 2600, 5);
                    canvas.save();
                    if (w == 0 && (line.fadeTime + 600 < t)) {
                        w = line.textWidth + 40;
                    }
                    canvas.clipRect(0, line.top, w, line.bottom);
                    canvas.drawText(line.text.toString(), -line.textWidth * p + 20, line.baseline, this.textLayers[0].fillPaint);
                    canvas.restore();
                }
            }
        } else if (t > appearEnd && t <= holdEnd) {
            for (LineEntry line : lines) {
                drawLine(canvas, line);
            }
        } else if (t > holdEnd && t <= defaultDuration) {
            for (LineEntry line : lines) {
                line.slideStart = (long)(holdEnd + line.fadeTime / 2.0f);
                line.exitStart = line.slideStart;
                if (line.slideStart >= t) {
                    drawLine(canvas, line);
                } else {
                    float w = 0;
                    if (line.slideStart < t) {
                        // The bar shrinks from full to zero over 300. Once f passes 1, w goes
                        // negative and the line, text included, is no longer drawn.
                        float f = easeInPow((float) (t - line.slideStart) / 300, 1.3f);
                        w = (1 - f) * (line.textWidth + 40);
                        if (w < 0) continue;
                        canvas.drawRect(0, line.top, w, line.bottom - 5, shapePaints[0]);
                    } else {
                        canvas.drawRect(0, line.top, line.textWidth + 40, line.bottom - 5, shapePaints[0]);
                    }

                    // The text moves left by textWidth per 1000 elapsed since slideStart, clipped
                    // to the shrinking bar.
                    float p = (float) (t - line.slideStart) / 1000;
                    if (w == 0 && line.exitStart >= t) {
                        w = line.textWidth;
                    }
                    canvas.save();
                    canvas.clipRect(0, line.top, w, line.bottom);
                    canvas.drawText(line.text.toString(), -line.textWidth * p + 20, line.baseline, this.textLayers[0].fillPaint);
                    canvas.restore();
                }
            }
        }

        canvas.translate(-contentRect.left, 0);
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    /**
     * A text line carrying its animation times and measured glyph width.
     */
    public static class LineEntry extends TextLine {
        public long fadeTime;
        public long slideTime;
        public long slideStart;
        public long exitStart;
        public long stagger = 200;
        public float textWidth;

        public LineEntry(Layout layout, int line, PointF contentOrigin) {
            super(layout, line, contentOrigin);

            slideTime = line * stagger;
            fadeTime = slideTime + stagger;

            // Spans from the first glyph's left edge to the last glyph's right edge:
            // positions[last] + advances[last] - positions[0].
            textWidth = positions[text.length() - 1] + advances[text.length() - 1] - positions[0];
        }

    }


}
