/*
 * Animates text one character at a time. onLayoutReady turns each non-empty layout line into a
 * TextLine and each of its characters into a ZoomChar, with start times 20 ms apart. onDraw reads
 * the local time and draws each started character: over 400 ms it shrinks from 8x to normal size
 * while fading in, and after that it is drawn plainly. All characters share the single text
 * layer's paints, so its alpha is set before every draw.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母动画
 */
public class CharZoomText extends TextAnimView {
    /**
     * Shared by every zooming character; it is reset after each use so one character's scale does
     * not build on another's.
     */
    public Matrix matrix = new Matrix();
    public List<TextLine> lines;
    public List<ZoomChar> chars;
    public long nextStart = 0;
    public long charDelay = 0;

    public CharZoomText(Context context) {
        super(context);
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        lines = new ArrayList<>();
        chars = new ArrayList<>();
        nextStart = 0;
        // The stagger runs across all lines, so the first character of a line starts 20 ms after
        // the last character of the line above.
        charDelay = 20;
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Lines with no characters get neither a TextLine nor a share of the delay.
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {
                continue;
            }
            TextLine line = new TextLine(layout, i, contentOrigin);
            lines.add(line);
            for (int j = 0; j < line.end - line.start; j++) {
                char c = line.text.charAt(j);
                ZoomChar zoomChar = new ZoomChar(c, line.charLefts[j], line.top,
                        line.charLefts[j] + line.charWidths[j], line.bottom, line.baseline);
                zoomChar.startTime = nextStart;
                nextStart += charDelay;
                chars.add(zoomChar);
            }
        }
        // Duration is the last start plus the 400 ms zoom plus 600 ms of hold. For example, 10
        // characters give 180 + 400 + 600 = 1180 ms. With no characters the last start counts
        // as 0.
        defaultDuration = (chars.isEmpty() ? 0 : chars.get(chars.size() - 1).startTime) + 400 + 600;
    }

    @Override
    public float getAnimateMaxWidth() {
        return super.getAnimateMaxWidth() + 50;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long newVersionLocalTime = getNewVersionLocalTime();
        for (ZoomChar zoomChar : chars) {
            // A character is not drawn before its start time, zooms during its first 400 ms, then
            // stays drawn at full alpha.
            if (newVersionLocalTime >= zoomChar.startTime &&
                    newVersionLocalTime < zoomChar.startTime + 400) {
                canvas.save();
                long interval = newVersionLocalTime - zoomChar.startTime;
                textLayers[0].setAlpha((int) (255 * (interval / 400f)));
                float cx = zoomChar.left + (zoomChar.right - zoomChar.left) / 2f;
                float cy = zoomChar.top + (zoomChar.bottom - zoomChar.top) / 2f;
                // Scale falls linearly from 8 to 1 about the character's centre; at 200 ms in, the
                // alpha is 127 and the scale is 4.5.
                matrix.postScale(8 - interval / 400f * 7, 8 - interval / 400f * 7, cx, cy);
                canvas.concat(matrix);
                drawTextWithStroke(canvas, zoomChar.symbol + "", zoomChar.left, zoomChar.baseline,
                        textLayers[0].fillPaint, textLayers[0].strokePaint);
                matrix.reset();
                canvas.restore();
            } else if (newVersionLocalTime >= zoomChar.startTime) {
                // The alpha must be restored, because a zooming character drawn earlier in the
                // loop may have left the shared layer dimmed.
                textLayers[0].setAlpha(255);
                drawTextWithStroke(canvas, zoomChar.symbol + "", zoomChar.left, zoomChar.baseline,
                        textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class ZoomChar {
        public float left;
        public float right;
        public float top;
        public float bottom;
        public float baseline;
        public char symbol;
        public long startTime;

        public ZoomChar(char symbol, float left, float top, float right, float bottom, float baseline) {
            this.symbol = symbol;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.baseline = baseline;
        }
    }
}
