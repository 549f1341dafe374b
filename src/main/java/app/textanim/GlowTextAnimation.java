/*
 * Draws a glowing rounded frame around the text that pulses in brightness, plus letters that
 * flicker on a fixed timeline. onLayoutReady turns each non-empty layout line into per-character
 * GlowLetter records and then rebuilds the paints. initPaints reads the glow colour from shape
 * paint 0, and applyAnimItem refreshes both colours from the applied item. onDraw takes the local
 * time and recolours the paints from the shared hsv arrays. It draws the frame first, then the
 * letters, and skips parts of the drawing in short time windows to make them flicker.
 */
package app.textanim;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GlowTextAnimation extends TextAnimView {
    /**
     * Starting frame colour, copied into shape paint 0 by the constructor; initPaints and
     * applyAnimItem later read it back from that paint.
     */
    public int glowColor = Color.argb(255, 16, 134, 232);
    /**
     * Letter colour, read from the layer's fill paint in applyAnimItem; onDraw keeps its hue and
     * saturation and varies only the brightness.
     */
    public int textColor;
    public List<GlowLetter> letters;
    public Paint fillPaint;
    public Paint xorPaint;
    public Paint blackPaint;
    /**
     * glowColor in HSV form, filled by initPaints; onDraw rewrites only the value at index 2, so
     * hue and saturation stay fixed.
     */
    public float[] hsv;
    /**
     * Scratch HSV array that onDraw refills from textColor for every letter.
     */
    public float[] hsvTemp;

    public List<TextLine> lines;

    @Override
    public void onLayoutReady(StaticLayout layout) {
        int lineCount = layout.getLineCount();
        // Renders in software so the blur mask filter and the XOR transfer mode used in onDraw are
        // rasterised by the software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        lines = new ArrayList<>();

        letters = new ArrayList<>();

        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            int start = layout.getLineStart(lineIndex);
            int end = layout.getLineEnd(lineIndex);
            // Empty lines get no TextLine and no letters.
            if (start != end) {
                TextLine item = new TextLine(layout, lineIndex, contentOrigin);
                lines.add(item);
                // One GlowLetter per character index in the line's start to end range.
                for (int letterIndex = 0; letterIndex < (item.end - item.start); letterIndex++) {
                    GlowLetter letter = new GlowLetter(item,letterIndex);
                    letters.add(letter);
                }
            }
        }
        // Runs after the letters are built, so the paints are recreated from the current shape
        // colour after every relayout.
        initPaints();
    }

    public GlowTextAnimation(Context context) {
        super(context);
        // The single shape paint carries the glow colour; initPaints and applyAnimItem read it
        // back from here.
        shapePaints = new Paint[]{new Paint()};
        shapePaints[0].setColor(glowColor);
        if (textLayers == null) {
            //初始化layers
            textLayers = new TextLayer[]{new TextLayer(0)};
            textLayers[0].text= "Double\nTap to\nAdd Text";
        }
        layoutText();
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int shapeFillColor, int shapeStrokeColor, int fontColor, boolean relayout, int textAlign) {
        //初始化颜色
        super.applyAnimItem(item, shapeFillColor, shapeStrokeColor, fontColor, relayout, textAlign);
        // Read only after super.applyAnimItem, which has already put the item's colours into the
        // shape and text paints.
        glowColor = shapePaints[0].getColor();
        textColor = textLayers[0].fillPaint.getColor();
        initPaints();
    }

    public final void initPaints(){
        //初始化paints
        hsv = new float[3];
        hsvTemp = new float[3];
        glowColor = shapePaints[0].getColor();
        Color.RGBToHSV(Color.red(glowColor), Color.green(glowColor),Color.blue(glowColor), hsv);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setColor(glowColor);
        fillPaint.setStyle(Paint.Style.FILL);
        // SOLID blur draws the shape itself plus an 80 px outer glow around it.
        BlurMaskFilter filter = new BlurMaskFilter(80, BlurMaskFilter.Blur.SOLID);
        fillPaint.setMaskFilter(filter);
        setWillNotDraw(false);

        xorPaint = new Paint();
        xorPaint.setAntiAlias(false);
        xorPaint.setColor(glowColor);
        xorPaint.setStyle(Paint.Style.FILL);
        // XOR with the same opaque colour as the filled rectangle clears the overlap, which leaves
        // a 6 px ring around the text.
        xorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public float getAnimateMaxHeight() {
        // 36 is 18 px of margin on each side, matching the outer frame rectangle drawn in onDraw.
        return contentRect.height() + 36;
    }

    @Override
    public float getAnimateMaxWidth() {
        return contentRect.width() + 36;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();
        //渐暗
        if (time <= 1500L) {
            hsv[2] = 1.0F - time * 0.3F / 1500.0F;
            glowColor = Color.HSVToColor(hsv);
            xorPaint.setColor(glowColor);
            fillPaint.setColor(glowColor);
            canvas.drawRoundRect(contentRect.left - 18, contentRect.top - 18, contentRect.right + 18, contentRect.bottom + 18, 20, 20, fillPaint);
            canvas.drawRoundRect(contentRect.left - 12, contentRect.top - 12, contentRect.right + 12, contentRect.bottom + 12, 20, 20, xorPaint);
        } else if (time <= 3000L) {//渐亮
            // Brightening phase: value goes from 0.7 at 1500 ms back to 1.0 at 3000 ms; at 2250 ms
            // it is 0.85.
            hsv[2] = 0.7F + (time - 1500) * 0.3F / 1500.0F;
            glowColor = Color.HSVToColor(hsv);
            xorPaint.setColor(glowColor);
            fillPaint.setColor(glowColor);
            // The frame is not drawn between 2800 and 2840 ms, which makes it blink once.
            if (time <= 2800L || time >= 2840L) {
                canvas.drawRoundRect(contentRect.left - 18, contentRect.top - 18, contentRect.right + 18, contentRect.bottom + 18, 20, 20, fillPaint);
                canvas.drawRoundRect(contentRect.left - 12, contentRect.top - 12, contentRect.right + 12, contentRect.bottom + 12, 20, 20, xorPaint);
            }
        } else {
            // After 3000 ms the paints keep the colour set on the last frame that was drawn before
            // this point.
            canvas.drawRoundRect(contentRect.left - 18, contentRect.top - 18, contentRect.right + 18, contentRect.bottom + 18, 20, 20, fillPaint);
            canvas.drawRoundRect(contentRect.left - 12, contentRect.top - 12, contentRect.right + 12, contentRect.bottom + 12, 20, 20, xorPaint);
        }

        for (GlowLetter letter : letters) {
            //在这些时间段内不绘制文字，形成闪烁
            if (time > 2800L && time < 2840L) return;
            if (time > 2900L && time < 2940L) return;
            if (time > 1460L && time < 1500L) return;
            if (time < 3000) {
                // Before 3000 ms the letter cycle runs twice, using time modulo 1500.
                long subTime = time % 1500L;
                // Glitch letters are also hidden at sub-times 1000 to 1040 and 1400 to 1440 ms.
                if (!letter.glitch || (subTime < 1000L || subTime > 1040L) && (subTime < 1400L || subTime > 1440L)) {
                    Color.RGBToHSV(Color.red(textColor), Color.green(textColor), Color.blue(textColor), hsvTemp);
                    // At subTime 750 the brightness is 1 - 750*0.05/1500 = 0.975 and the shadow
                    // radius is 10 - 750*5/1500 = 7.5.
                    hsvTemp[2] = 1 - subTime * 0.05F / 1500.0F;
                    textLayers[0].fillPaint.setColor(Color.HSVToColor(hsvTemp));
                    textLayers[0].fillPaint.setShadowLayer(10 - subTime * 5 / 1500.0F, 0, 0, textLayers[0].fillPaint.getColor());
                    drawTextWithStroke(canvas,"" + letter.ch, letter.startX, letter.baseline,textLayers[0].fillPaint,textLayers[0].strokePaint);
                }
            } else {
                // Takes the hue and saturation of the text colour, at full brightness.
                Color.RGBToHSV(Color.red(textColor), Color.green(textColor), Color.blue(textColor), hsvTemp);
                hsvTemp[2] = 1;
                textLayers[0].fillPaint.setColor(Color.HSVToColor(hsvTemp));
                textLayers[0].fillPaint.setShadowLayer(10, 0, 0, textLayers[0].fillPaint.getColor());
                drawTextWithStroke(canvas,"" + letter.ch, letter.startX, letter.baseline,textLayers[0].fillPaint,textLayers[0].strokePaint);
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class GlowLetter {
        public char ch;
        public float startX;
        public float baseline;
        public boolean glitch;

        public GlowLetter(TextLine item, int index) {
            ch = item.text.charAt(index);
            startX = item.xs[index];
            float y = item.glyphTops[index];
            baseline = item.baseline;
            // nextInt(16) returns 0 to 15, so about one letter in sixteen gets the extra flicker.
            glitch = 1 == new Random().nextInt(16);
        }
    }
}
