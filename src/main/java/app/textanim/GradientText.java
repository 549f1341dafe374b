/*
 * Animated text view whose single text layer is filled with a horizontally scrolling multicolor
 * gradient. onLayoutReady collects the layout's non-empty lines. Each onDraw rebuilds the gradient
 * on the fill paint, shifts it by half the local time, and draws each line with fill and stroke
 * starting at its first glyph's x. Because the shader lives on the shared fill paint, every line
 * drawn in that frame uses the same shifted gradient.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class GradientText extends TextAnimView {

    public List<TextLine> lines;
    public Matrix matrix;
    public LinearGradient linearGradient;
    public GradientText(Context context) {
        super(context);

        matrix = new Matrix();

        textLayers = new TextLayer[] {
                new TextLayer(0)
        };
        textLayers[0].text="Double\n" +
                "Tap to\n" +
                "Add Text";

        layoutText();
    }
    /**
     * Returns without change on null or empty input. Otherwise colors are spaced evenly, so ten
     * colors sit at 0, 1/9, ..., 1, and REPEAT tiles that span every contentWidth pixels.
     */
    private void setColors(int[] colors) {
        if (colors == null || colors.length <= 0) return;
        float[] pos = new float[colors.length];
        for (int i=0; i<colors.length; ++i) {
            pos[i] = i / (float)(colors.length - 1);
        }

        linearGradient = new LinearGradient(0, 0, contentWidth, 0, colors, pos, Shader.TileMode.REPEAT);
        textLayers[0].fillPaint.setShader(linearGradient);
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        lines = new ArrayList<>();
        for (int i=0; i<layout.getLineCount(); ++i) {
            // Lines with no characters are skipped.
            if (layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            lines.add(new TextLine(layout, i, contentOrigin));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long t = getNewVersionLocalTime();
        // The first and last colors are equal, so neighboring repeated tiles meet without a color
        // jump.
        setColors(new int[] {-1090660, -755424, -7316931, -959636,
                -2682043, -8871083, -2540983, -11636040, -12171169, -1090660});
        // The shift grows with time: t=400 moves the gradient 200 pixels right.
        matrix.setTranslate(t / 2.0f, 0);
        linearGradient.setLocalMatrix(matrix);

        for (TextLine line : lines) {

            drawTextWithStroke(canvas, line.text.toString(), line.positions[0], line.baseline, this.textLayers[0].fillPaint, this.textLayers[0].strokePaint);
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }
}
