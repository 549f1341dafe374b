/*
 * Reveals the text over a box filled with a tiled dot pattern. The box swings in from a -45 degree
 * rotation and then grows slightly while characters appear one after another, each fading in and
 * growing from half size. From settleTime on, the box is drawn untransformed and whole lines
 * replace the per-character drawing. onLayoutReady splits the text into CharItems with sequential
 * start times and sizes the box. createShader bakes fillColor into a 16-pixel tile, so it must
 * rerun, and the shader must be set on shapePaints[0] again, whenever that color changes.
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

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class ShaderRevealAnim extends TextAnimView {

    /**
     * Length of the rotate-in phase; characters start only after it ends.
     */
    public long revealDuration = 200;
    public long settleTime;
    public long charDuration;
    public BitmapShader shader;
    public Bitmap shaderBitmap;
    public int fillColor = Color.WHITE;
    public List<TextLine> lines;
    public List<CharItem> chars;
    public long nextCharStart;
    public float textHeight;
    public float boxWidth;
    public float textSize;
    public float boxHeight;
    public Matrix transform = new Matrix();
    public Matrix charMatrix = new Matrix();

    public ShaderRevealAnim(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        shapePaints[0].setColor(0xFFFFFFFF);
        createShader();
        shapePaints[0].setShader(shader);

        // Taken from defaultDuration as it stands at construction; three quarters of it marks the
        // end of the character phase.
        settleTime = (long) (defaultDuration * 0.75f);

        textLayers = new TextLayer[]{new TextLayer(0)};
        textLayers[0].text = "Double\nTap to\nAdd Text";

        layoutText();
    }


    @Override
    public void onLayoutReady(StaticLayout layout) {
        String text = textLayers[0].text;
        lines = new ArrayList<>();
        chars = new ArrayList<>();
        nextCharStart = revealDuration;
        // The character phase is divided by the whole layer text length; e.g. the 22-character
        // default text over a 2800 window gives 127 per character.
        charDuration = (long) ((settleTime - revealDuration) * 1f / (text.length()));
        for (int l = 0; l < layout.getLineCount(); l++) {
            if (layout.getLineStart(l)!=layout.getLineEnd(l)){
                TextLine line = new TextLine(layout, l, contentOrigin);
                lines.add(line);

                for (int i = 0; i < line.end - line.start; i++) {
                    CharItem item = new CharItem(line.text.charAt(i), line.charX[i], line.lineTop, line.charX[i] + line.charAdvance[i], line.lineBottom, line.baseline, line.charWidths[i], l,
                            i, i == line.end - line.start - 1);
                    // Start times run back to back across the lines in reading order, so one
                    // character animates at a time.
                    item.startTime = nextCharStart;
                    nextCharStart += charDuration;
                    chars.add(item);
                }
            }
        }

        textHeight = layout.getHeight();
        boxWidth = layout.getWidth();
        // A third of the text height, rounded up to a multiple of the 16-pixel tile; e.g. 100
        // gives 33.3 and then 48. Exact multiples stay unchanged.
        boxHeight = textHeight / 3;
        if(boxHeight%16f!=0){
            boxHeight = ((int) (boxHeight/16f)+1)*16f;
        }
        // The layout width set above is replaced by the measured layer width, rounded down to a
        // multiple of 16; e.g. 250 becomes 240.
        boxWidth = measureLayerWidth(textLayers[0]);
        if(boxWidth%16f!=0){
            boxWidth = (int) (boxWidth/16f)*16f;
        }
        // The shader is rebuilt after sizing and set again, because the paint holds the shader
        // object itself.
        createShader();
        shapePaints[0].setShader(shader);

        textSize = textLayers[0].fillPaint.getTextSize();
    }


    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int startPoint, int endPoint, int month, boolean isCurrentLocation, int loopSize) {
        super.applyAnimItem(animItem, startPoint, endPoint, month, isCurrentLocation, loopSize);

        // The color the superclass leaves on shapePaints[0] becomes the dot color, and the tile is
        // redrawn with it.
        fillColor = shapePaints[0].getColor();
        createShader();
        shapePaints[0].setShader(shader);
    }

    public final float measureCharOffset(CharItem item) {
        TextLine line = lines.get(item.lineIndex);
        // Left edge x of the character: the line start plus the width of the prefix up to and
        // including it, minus the character's own width. It uses the paint's current text size, so
        // callers restore the full size first.
        return line.charX[0] + textLayers[0].fillPaint.measureText(line.text.subSequence(0, item.charIndex + 1).toString()) - textLayers[0].fillPaint.measureText(String.valueOf(item.character));
    }

    public final void createShader() {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        int d = 16;
        // The bitmap is reused while it is valid; the dot is redrawn in the same place, so a new
        // color covers the old one.
        if (shaderBitmap == null || shaderBitmap.isRecycled())
            shaderBitmap = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shaderBitmap);
        p.setColor(fillColor);
        // One dot of radius 2 at the center of a 16 by 16 tile, repeated in both directions.
        c.drawCircle(d / 2, d / 2, d / 8, p);
        shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long time = getNewVersionLocalTime();

        // Settled phase: the transform holds only the two translations, which cancel, so the box
        // is drawn as is; then the full lines are drawn and the method returns.
        if (time >= settleTime) {

            canvas.save();
            transform.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
            transform.postTranslate(getWidth() / 2f, getHeight() / 2f);
            canvas.concat(transform);
            canvas.drawRect(getWidth() / 2f - boxWidth / 2f, getHeight() / 2f - boxHeight / 2f, getWidth() / 2f + boxWidth / 2f,
                    getHeight() / 2f + boxHeight / 2f, shapePaints[0]);
            transform.reset();
            canvas.restore();

            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline,
                        textLayers[0].fillPaint, textLayers[0].strokePaint);
            }

            return;
        }

        if (time < revealDuration) {
            canvas.save();

            // The rotation eases from -45 degrees to 0, e.g. -22.5 at time 100 of 200; the
            // translations before and after make the view center the pivot.
            transform.setRotate(-45f * (1 - time * 1f / revealDuration));
            transform.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
            transform.postTranslate(getWidth() / 2f, getHeight() / 2f);
            canvas.concat(transform);
            canvas.drawRect(getWidth() / 2f - boxWidth / 2f, getHeight() / 2f - boxHeight / 2f, getWidth() / 2f + boxWidth / 2f,
                    getHeight() / 2f + boxHeight / 2f, shapePaints[0]);
            canvas.restore();

            transform.reset();
        } else {
            canvas.save();

            // Both scales go from 0.95 to 1 across the character phase, e.g. 0.975 halfway; the
            // characters are drawn on this same scaled canvas.
            float s = Math.min(2, 0.95f + 0.05f * ((time - revealDuration) * 1f / (settleTime - revealDuration)));
            float h = Math.min(2, 0.95f + 0.05f * ((time - revealDuration) * 1f / (settleTime - revealDuration)));
            if (time > settleTime) {
                s = 1;
                h = 1;
            }
            transform.setScale(s, h);
            transform.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
            transform.postTranslate(getWidth() / 2f, getHeight() / 2f);
            canvas.concat(transform);
            canvas.drawRect(getWidth() / 2f - boxWidth / 2f, getHeight() / 2f - boxHeight / 2f, getWidth() / 2f + boxWidth / 2f,
                    getHeight() / 2f + boxHeight / 2f, shapePaints[0]);

            if(lines==null||lines.isEmpty()){
                return;
            }

            for (CharItem charItem : chars) {
                // A character animates strictly between its start and its start plus charDuration;
                // at exactly its start time it is not drawn.
                if (time > charItem.startTime && time < charItem.startTime + charDuration) {
                    canvas.save();

                    // The full size is restored before measuring, so the offset matches the
                    // character's settled position.
                    textLayers[0].setTextSize(textSize);
                    float offset = measureCharOffset(charItem);

                    // Alpha rises by 255 for every 200 of elapsed time, e.g. 63 at 50 in.
                    textLayers[0].setAlpha((int) ((0 + 1 * (time - charItem.startTime) / 200.0f) * 255));
                    // Text size grows from half to full through easeInPow over charDuration.
                    textLayers[0].setTextSize(textSize * (0.5f + 0.5f * easeInPow((time - charItem.startTime) * 1f / charDuration, 1)));
                    // The y value is centerX minus the scaled half width; since centerX is
                    // baseline + charWidth / 2, y is the baseline plus charWidth / 4 at half size
                    // and exactly the baseline at full size.
                    drawTextWithStroke(canvas, "" + charItem.character, offset, charItem.centerX - (0.5f + 0.5f * easeInPow((time - charItem.startTime) * 1f / charDuration, 1)) * charItem.charWidth / 2f,
                            textLayers[0].fillPaint, textLayers[0].strokePaint);

                    canvas.restore();

                    charMatrix.reset();
                    // Alpha and size are reset so that later characters and lines draw with the
                    // full values.
                    textLayers[0].setAlpha(255);
                    textLayers[0].setTextSize(textSize);
                } else if (time >= charItem.startTime + charDuration) {
                    float offset = measureCharOffset(charItem);
                    drawTextWithStroke(canvas, "" + charItem.character, offset, charItem.y,
                            textLayers[0].fillPaint, textLayers[0].strokePaint);
                }
            }

            canvas.restore();
            transform.reset();
        }

    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class CharItem {
        public char character;
        public int lineIndex;
        public int charIndex;
        public float y;
        public float centerX;
        public long startTime;
        public float charWidth;
        public CharItem(char character, float x, float top, float right, float bottom, float baseline, float charWidth, int lineIndex, int charIndex, boolean br) {
            this.character = character;
            this.y = baseline;
            this.charWidth = charWidth;
            this.lineIndex = lineIndex;
            this.charIndex = charIndex;
            // centerX comes from the baseline, not from x, and onDraw relies on that when it
            // places a growing character.
            centerX = baseline + charWidth / 2f;
        }
    }


}
