/*
 * Animates only the first line of the text: its first word fades in centered, slides to the left
 * edge, the rest of the line slides out from under a clip beside it, everything holds, and then
 * fades out. onLayoutReady shrinks the font from 40 sp toward 10 sp until that line fits on one
 * row, keeps the resulting StaticLayout for the fit rect, and splits its first row into a
 * KeywordLine holding the keyword, the remainder and their x offsets. onDraw picks a phase from
 * the local time and draws both parts with the first text layer's paints.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;

public class FadeInLineText extends TextAnimView {
    /**
     * All x values here are relative to the first non-space character, so drawing at x = 0 puts
     * the keyword at the content's left edge.
     */
    public static class KeywordLine {
        public String text;
        public float baseline;

        public float textWidth, left, spanWidth, right;
        public float top, bottom;

        public String restText;

        /**
         * A blank line returns early and leaves text null; onDraw skips such lines.
         */
        public KeywordLine(anim.view.TextLine textLine) {
            String firstKeyLine = textLine.text.toString();
            int lead = 0;
            // lead counts the stripped leading spaces; it indexes the TextLine's per-character
            // arrays, which still include them.
            while (!firstKeyLine.isEmpty() && firstKeyLine.charAt(0) == ' ') {
                firstKeyLine = firstKeyLine.substring(1);
                lead++;
            }
            if (firstKeyLine.replace(" ", "").length() == 0) {
                return;
            }
            firstKeyLine = firstKeyLine.replace("\t", " ");
            // The first word becomes the keyword; when more words follow, text keeps the
            // separating space and restText is everything after it, e.g. "Tap to Add" gives "Tap "
            // and "to Add".
            String[] splits = firstKeyLine.split(" ");
            if (splits.length == 1) {
                this.text = splits[0];
                this.restText = "";
            } else {
                this.text = firstKeyLine.substring(0, splits[0].length() + 1);
                this.restText = firstKeyLine.substring(splits[0].length() + 1);
            }

            this.baseline = textLine.baseline;
            if (textLine.text.length() > 0) {
                // Example with every char 10 px wide and "Tap to": textWidth 30, left 40 (right
                // edge of the space), right 60, spanWidth 20.
                this.textWidth = textLine.charLefts[lead + splits[0].length() - 1]
                        + textLine.charWidths[lead + splits[0].length() -1]
                        - textLine.charLefts[lead];
            }
            // When the first word ends the line, no separator follows it, so left falls back to
            // textWidth.
            if (lead + splits[0].length() == textLine.charLefts.length) {
                left = textWidth;
            } else {
                this.left = textLine.charLefts[lead + splits[0].length()]
                        + textLine.charWidths[lead + splits[0].length()]
                        - textLine.charLefts[lead];
            }

            this.top = textLine.top;
            this.bottom = textLine.bottom;
            if (textLine.text.length() > 0) {
                this.right = textLine.charLefts[textLine.text.length() - 1]
                        + textLine.charWidths[textLine.text.length() - 1]
                        - textLine.charLefts[lead];
            }

            // Width of the remainder; onDraw uses it as both the clip width and the slide
            // distance.
            spanWidth = right - left;

        }
    }

    /**
     * Holds a single KeywordLine for the first row.
     */
    public List<KeywordLine> lines;
    /**
     * The one-row layout from onLayoutReady, read by getMinLeft and getMaxRight.
     */
    public StaticLayout layout;


    @Override
    public int getStillFrame() {
        return 150;
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public FadeInLineText(Context context) {
        super(context);

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);

        textLayers[0].text = "Double\nTap to\nAdd Text";

        //注意顺序，textLayers初始化完毕后再layoutText
        layoutText();

    }

    private float getMinLeft() {
        // Smallest line-left over the layout, or 0 when there is no layout or it has no lines.
        float minLeft = 0;
        if (layout != null && layout.getLineCount() > 0) {
            minLeft = layout.getLineLeft(0);
            for (int i = 0; i < layout.getLineCount(); i++) {
                minLeft = Math.min(minLeft, layout.getLineLeft(i));
            }
        }
        return minLeft;
    }

    private float getMaxRight() {
        // Largest line-right over the layout, or the view width when there is none.
        float maxRight = getWidth();
        if (layout != null && layout.getLineCount() > 0) {
            maxRight = layout.getLineRight(0);
            for (int i = 0; i < layout.getLineCount(); i++) {
                maxRight = Math.max(maxRight, layout.getLineRight(i));
            }
        }
        return maxRight;
    }


    @Override
    public void onLayoutReady(StaticLayout layout) {
        // Only the text before the first run of newlines is animated, with tabs turned into
        // spaces.
        String firstKeyLine =
                textLayers[0].text.replace("\t", " ").split("\\n+")[0];
        //缩小字号直到第一行能单行显示，最小10sp
        for(int i = 40; i >= 10; i--) {
            float ui_text_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, i, getResources().getDisplayMetrics());
            textLayers[0].setTextSize(ui_text_size);
            layout = new StaticLayout(firstKeyLine,
                    textLayers[0].fillPaint,
                    (int)contentWidth,
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0.0f,
                    false);
            if (layout.getLineCount() == 1) {
                break;
            }
            if (i == 10) {
                break;
            }
        }

        this.layout = layout;
        this.lines = new ArrayList<>();
        // Built from row 0 only, with the vertical origin at the top of the content around
        // center.y.
        KeywordLine line = new KeywordLine(new anim.view.TextLine(layout,
                0,
                new PointF(progress,
                        center.y - contentRect.height() / 2)));

        lines.add(line);


        // Fixed duration for this animation's timeline.
        defaultDuration = 5000;
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.abs(getFitRect().right - getFitRect().left);
    }

    @Override
    public RectF getFitRect() {

        // Horizontal extent comes from the layout rows; vertically from 20 px above the content
        // top to 20 px below center.y.
        float left = getMinLeft();
        float top = center.y - contentRect.height()/2f - 20f;
        float right = getMaxRight();
        float bottom = center.y + 20f;

        return new RectF(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Phases in ms: 0–1500 fade in, 1500–2300 slide, 2300–3500 hold, after that fade out.
        long localTime = getNewVersionLocalTime();
        for (KeywordLine line : lines) {
            if (line.text == null || line.text.replace(" ", "").length() == 0) {
                continue;
            }
            if (localTime <= 1500) {
                // Linear fade, e.g. 750 ms gives alpha 127.
                textLayers[0].setAlpha((int)(localTime / 1500f * 255));
                drawTextWithStroke(canvas,
                        line.text,
                        (contentWidth - line.textWidth)/2,
                        line.baseline,
                        textLayers[0].fillPaint,
                        textLayers[0].strokePaint);
            } else if (localTime <= 2300) {
                //1. keyword moves to the left. 300ms
                //2. rest text slides in. 600ms
                if (localTime <= 1800) {
                    // Moves the keyword linearly from its centered x to 0 between 1500 and 1800
                    // ms.
                    drawTextWithStroke(canvas,
                            line.text,
                            (contentWidth - line.textWidth)/2 * (1 - (localTime - 1500) / 300f),
                            line.baseline,
                            textLayers[0].fillPaint,
                            textLayers[0].strokePaint);
                } else {
                    drawTextWithStroke(canvas,
                            line.text,
                            0,
                            line.baseline,
                            textLayers[0].fillPaint,
                            textLayers[0].strokePaint);
                }
                // The remainder slides in from 1700 to 2300 ms, overlapping the keyword's move by
                // 100 ms; the clip shows only [left, left + spanWidth], so the text appears to
                // emerge beside the keyword, e.g. at 2000 ms it sits at left - spanWidth/2.
                if (localTime > 1700) {
                    canvas.save();
                    canvas.clipRect(line.left,
                            line.top,
                            line.left + line.spanWidth,
                            line.bottom);
                    drawTextWithStroke(canvas,
                            line.restText,
                            line.left - line.spanWidth * (1 - (localTime - 1700) / 600f),
                            line.baseline,
                            textLayers[0].fillPaint,
                            textLayers[0].strokePaint);
                    // Drops the clip so the next line and later draws are not clipped.
                    canvas.restore();
                }
            } else if (localTime <= 3500) {
                // Hold: both parts stay at their final positions.
                drawTextWithStroke(canvas,
                        line.text,
                        0,
                        line.baseline,
                        textLayers[0].fillPaint,
                        textLayers[0].strokePaint);

                drawTextWithStroke(canvas,
                        line.restText,
                        line.left,
                        line.baseline,
                        textLayers[0].fillPaint,
                        textLayers[0].strokePaint);

            } else {
                // 500 ms fade out
                textLayers[0].setAlpha((int)(255 - (localTime - 4000) / 500f * 255));
                // With the alpha set just above, both parts fade to 0 at 4500 ms; e.g. 4250 ms
                // gives 127.
                drawTextWithStroke(canvas,
                        line.text,
                        0,
                        line.baseline,
                        textLayers[0].fillPaint,
                        textLayers[0].strokePaint);

                drawTextWithStroke(canvas,
                        line.restText,
                        line.left,
                        line.baseline,
                        textLayers[0].fillPaint,
                        textLayers[0].strokePaint);
            }
        }

    }
}
