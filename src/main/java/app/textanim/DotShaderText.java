/*
 * Draws each text line three times: a solid fill, then a copy filled with a tiled dot pattern,
 * then the stroke. The dot pattern scrolls downward over time, and everything fades out during the
 * last 600 ms. updateDotShader builds the pattern bitmap and installs it on the single shape
 * paint. applyAnimItem keeps that paint's glyph metrics matched to the fill paint so the dot copy
 * lands on the fill glyphs. onLayoutReady fills lines, which onDraw reads, so layout has to finish
 * before the first draw.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.StaticLayout;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class DotShaderText extends TextAnimView {

    public List<TextLine> lines;

    public BitmapShader shader;

    public Bitmap dotBitmap;

    public Matrix shaderMatrix = new Matrix();


    public DotShaderText(Context context) {
        super(context);

        // shapePaints has to exist before updateDotShader runs, because that method sets its
        // shader on shapePaints[0].
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(Color.BLACK);
        updateDotShader(shapePaints[0].getColor());

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].text = "Double\nTap to\nAdd Text";

        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout staticLayout) {
        lines = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            // A line whose start equals its end holds no characters, so it gets no TextLine.
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                TextLine line = new TextLine(staticLayout, i, contentOrigin);
                lines.add(line);
            }
        }
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int startTime, int duration, int selectTime, boolean isShowCursorAtStart, int rightToLeft) {
        super.applyAnimItem(animItem, startTime, duration, selectTime, isShowCursorAtStart, rightToLeft);

        // Copying size, letter spacing and typeface makes the dot-shaded glyphs coincide with the
        // fill glyphs. The shader is then rebuilt in the paint's current color.
        shapePaints[0].setTextSize(textLayers[0].fillPaint.getTextSize());
        shapePaints[0].setLetterSpacing(textLayers[0].fillPaint.getLetterSpacing());
        shapePaints[0].setTypeface(textLayers[0].fillPaint.getTypeface());
        updateDotShader(shapePaints[0].getColor());
    }

    public final void updateDotShader(int color) {
        Paint dotPaint = new Paint();
        dotPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);
        // The bitmap is created once and reused on later calls unless it has been recycled.
        if (dotBitmap == null || dotBitmap.isRecycled()) {
            dotBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(dotBitmap);
        // Under REPEAT tiling the quarter circles at the four corners join with neighbouring tiles
        // into whole dots. With the centre dot, this gives a staggered grid: dots every 50 px
        // along a row, with rows 25 px apart and shifted by half a tile.
        canvas.drawCircle(0, 0, 10, dotPaint);
        canvas.drawCircle(0, 50, 10, dotPaint);
        canvas.drawCircle(50, 0, 10, dotPaint);
        canvas.drawCircle(50, 50, 10, dotPaint);
        canvas.drawCircle(25, 25, 10, dotPaint);

        shader = new BitmapShader(dotBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shapePaints[0].setShader(shader);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long curTime = getNewVersionLocalTime();

        int move = 20;
        if (shader != null && shaderMatrix != null) {
            // This is integer division, so the pattern moves 1 px down per 20 ms. At 1000 ms it
            // has moved 50 px, one full tile, so the pattern looks the same every second.
            shaderMatrix.setTranslate(0, curTime / move);
            shader.setLocalMatrix(shaderMatrix);
        }

        int fadeDuration = 600;
        // Over the final 600 ms, alpha falls linearly from 255 to 0. For example, defaultDuration
        // 3000 and curTime 2700 give 1 - 300/600 = 0.5, so alpha is 127.
        if (curTime > defaultDuration - fadeDuration) {
            float lastProgressAlpha = 1 - (curTime - defaultDuration + fadeDuration) * 1f / fadeDuration;
            textLayers[0].setAlpha((int) (255 * lastProgressAlpha));
            // Paint alpha also scales the shader's output, so the dots fade together with the
            // text.
            shapePaints[0].setAlpha((int) (255 * lastProgressAlpha));
        } else {
            textLayers[0].setAlpha(255);
            shapePaints[0].setAlpha(255);
        }

        for (TextLine line : lines) {
            // The order matters: fill first, dots over it, then the stroke on top so the outlines
            // stay visible.
            canvas.drawText(line.text.toString(),
                    line.charX[0],
                    line.baseline,
                    textLayers[0].fillPaint);

            canvas.drawText(line.text.toString(),
                    line.charX[0],
                    line.baseline,
                    shapePaints[0]);

            canvas.drawText(line.text.toString(),
                    line.charX[0],
                    line.baseline,
                    textLayers[0].strokePaint);
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }
}
