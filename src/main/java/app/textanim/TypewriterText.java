/*
 * Types the text one character at a time, with an underline cursor following the last typed
 * character, then shows the whole text with a blinking cursor for holdDuration. onLayoutReady
 * builds one CharSlot per character with a centred left/right span. It also divides the typing
 * time evenly into perCharMs. onDraw picks a phase from the local time: a brief centred cursor for
 * the first 10 ms, then the typing phase, then the full text once typing ends or the hold phase
 * begins. The shape paint is a white 5 px stroke used only for the cursor.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class TypewriterText extends TextAnimView {

    public List<CharSlot> slots;
    public List<TextLine> lines;

    public float cursorLeft = this.contentWidth / 2, cursorRight = this.contentWidth / 2;
    public long perCharMs;

    public Path cursorPath;

    public int visibleLines = 0, visibleChars = 0;

    public long holdDuration = 1200;

    public TypewriterText(Context context) {
        super(context);

        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(Color.WHITE);
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setStrokeWidth(5);

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].text = "Double\nTap to\nAdd Text";

        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout staticLayout) {
        lines = new ArrayList<>();
        slots = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                TextLine line = new TextLine(staticLayout, i, contentOrigin);
                lines.add(line);
                // 从中间向两边计算
                cursorLeft = cursorRight = contentWidth / 2;
                for (int c = 0; c < line.end - line.start; c++) {
                    CharSlot slot = new CharSlot(line, c, i);
                    // Each character widens the span by half its width on both sides. A slot's
                    // left and right therefore bound the line's prefix up to and including that
                    // character, centred on contentWidth / 2. For example, widths 10 and 20 give
                    // spans of ±5 and then ±15 around the centre.
                    cursorLeft -= slot.width / 2;
                    cursorRight += slot.width / 2;
                    slot.left = cursorLeft;
                    slot.right = cursorRight;
                    slots.add(slot);
                }
            }
        }
        // The typing time is whatever remains of defaultDuration after holdDuration, split evenly
        // across the slots of all lines.
        this.cursorPath = new Path();
        //平均每次的延时
        perCharMs = (long) ((defaultDuration - holdDuration) * 1f / slots.size());
        visibleLines = 0;
        visibleChars = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long curTime = getNewVersionLocalTime();
        // With no characters there is nothing to draw, and the later steps index slots.get(0) and
        // the last slot.
        if (slots.isEmpty()) {
            return;
        }
        //第二阶段
        if (curTime >= defaultDuration - holdDuration - 100) {
            // The hold phase starts 100 ms before the typing time runs out and draws every line
            // whole.
            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }

            long cursorTime = 500;
            float cursorLength = 20;
            // The cursor after the last character blinks: it is shown during the first 250 ms of
            // every 500 ms.
            if (curTime % cursorTime < cursorTime / 2) {
                cursorPath.moveTo(slots.get(slots.size() - 1).right, slots.get(slots.size() - 1).y);
                cursorPath.lineTo(slots.get(slots.size() - 1).right + cursorLength, slots.get(slots.size() - 1).y);
                canvas.drawPath(cursorPath, shapePaints[0]);
                cursorPath.reset();
            }
            return;
        }

        //第一阶段，延时10ms开始显示
        if (curTime <= 10) {
            // At the start, a 20 px cursor is centred on the first baseline and is drawn only
            // after 5 ms.
            cursorPath.moveTo(contentWidth / 2 - 10, slots.get(0).y);
            cursorPath.lineTo(contentWidth / 2 + 10, slots.get(0).y);
            if (curTime > 5) {
                canvas.drawPath(cursorPath, shapePaints[0]);
            }
            cursorPath.reset();
            return;
        }
        //over
        if (curTime >= perCharMs  * slots.size() + 10) {
            // Once the typing time plus the 10 ms start delay has passed, the whole text is shown.
            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            return;
        }

        visibleChars = 0;
        long passedTime = curTime - 10;
        // This is the index of the newest visible slot. For example, perCharMs 100 and curTime 260
        // give 250 / 100 = 2, so the third character is the last one shown.
        int totalVisibleChars = (int) (passedTime / perCharMs);
        // 限制在有效下标范围内
        totalVisibleChars = Math.max(0, Math.min(slots.size() - 1, totalVisibleChars));

        if (slots.size() > 0 && lines.size() > 0) {

            // The line being typed is the line of that slot, and every line before it is drawn
            // whole.
            if (visibleLines != slots.get(totalVisibleChars).lineIndex) {
                visibleLines = slots.get(totalVisibleChars).lineIndex;
            }

            //已经显示的
            for (int i = 0; i < visibleLines; i++) {
                drawTextWithStroke(canvas, lines.get(i).text.toString(), lines.get(i).charX[0], lines.get(i).baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
                // visibleChars adds up the charX lengths of the finished lines. The subtraction
                // below uses it to turn the slot index into an offset within the current line.
                visibleChars += lines.get(i).charX.length;
            }

            //正在显示的
            if (visibleLines < lines.size() && slots.size() > 0) {
                // Draws the typed prefix of the current line from the slot's left edge, which
                // keeps the prefix centred as it grows.
                drawTextWithStroke(canvas, lines.get(visibleLines).text.subSequence(0, totalVisibleChars + 1 - visibleChars).toString(), slots.get(totalVisibleChars).left, slots.get(totalVisibleChars).y, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }

            // The typing cursor is visible when curTime / perCharMs is even, so it toggles once
            // per character interval.
            if ((curTime / perCharMs) % 2 == 0) {
                cursorPath.moveTo(slots.get(totalVisibleChars).right, slots.get(totalVisibleChars).y);
                cursorPath.lineTo(slots.get(totalVisibleChars).right + 20, slots.get(totalVisibleChars).y);
                canvas.drawPath(cursorPath, shapePaints[0]);
                cursorPath.reset();
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class CharSlot {
        public int lineIndex;
        public float left, right;
        public float width;
        public float y;

        public CharSlot(TextLine line, int offset, int lineIndex) {
            // throws when the offset lies outside the line
            line.text.charAt(offset);
            // width is taken from charWidths at this offset, and the baseline becomes y.
            // onLayoutReady fills in left and right afterwards.
            width = line.charWidths[offset];
            y = line.baseline;

            this.lineIndex = lineIndex;
        }
    }

}
