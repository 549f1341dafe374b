package anim.view;

import android.graphics.PointF;
import android.text.Layout;

/**
 * One line of a laid-out text, in view coordinates (layout coordinates plus origin): the line's
 * text (without its line break), the char range in the layout, its vertical metrics and the left
 * edge and advance of every char. The views read the same data under several names: charX,
 * charLefts, charPositions, positions, xOffsets and xs are one array (char left edges), charWidths,
 * charAdvance and advances another; lineTop/lineBottom equal top/bottom.
 */
public class TextLine {
    public String text;
    public int lineIndex;
    public int start;
    public int end;

    public float top;
    public float bottom;
    public float baseline;
    public float ascent;
    public float descent;
    public float left;
    public float right;
    public float width;
    public float lineTop;
    public float lineBottom;
    public float height;
    public float lineHeight;
    public float centerY;

    public float[] charX;
    public float[] charLefts;
    public float[] charPositions;
    public float[] charY;
    public float[] charWidths;
    public float[] positions;
    public float[] xOffsets;
    public float[] xs;
    public float[] charAdvance;
    public float[] advances;
    /** Top of each char's glyph bounds. */
    public float[] glyphTops;

    public TextLine(Layout layout, int line, PointF origin) {
        lineIndex = line;
        start = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        CharSequence all = layout.getText();
        while (lineEnd > start && all.charAt(lineEnd - 1) == '\n') {
            lineEnd--;
        }
        end = lineEnd;
        text = all.subSequence(start, end).toString();

        float ox = origin == null ? 0 : origin.x;
        float oy = origin == null ? 0 : origin.y;
        top = oy + layout.getLineTop(line);
        bottom = oy + layout.getLineBottom(line);
        baseline = oy + layout.getLineBaseline(line);
        ascent = layout.getLineAscent(line);
        descent = layout.getLineDescent(line);
        left = ox + layout.getLineLeft(line);
        right = ox + layout.getLineRight(line);
        width = right - left;
        lineTop = top;
        lineBottom = bottom;
        height = bottom - top;
        lineHeight = height;
        centerY = (top + bottom) / 2f;

        int n = text.length();
        charX = new float[n];
        charY = new float[n];
        charWidths = new float[n];
        glyphTops = new float[n];
        android.graphics.Rect bounds = new android.graphics.Rect();
        for (int i = 0; i < n; i++) {
            layout.getPaint().getTextBounds(text, i, i + 1, bounds);
            glyphTops[i] = baseline + bounds.top;
            charX[i] = ox + layout.getPrimaryHorizontal(start + i);
            charY[i] = baseline;
            charWidths[i] = layout.getPaint().measureText(text, i, i + 1);
        }
        charLefts = charX;
        charPositions = charX;
        positions = charX;
        xOffsets = charX;
        xs = charX;
        charAdvance = charWidths;
        advances = charWidths;
    }
}
