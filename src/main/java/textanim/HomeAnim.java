/*
 * Draws the text layer in white at the centre, then paints the same text over it in the shape
 * paint's colour with a white outline, one character at a time. The 240 still frames are split
 * evenly among the characters, newlines excluded; each frame, onDraw works out which character is
 * being revealed, draws every earlier line whole and clips the current line to the part revealed
 * so far. notifyChanged recomputes the bounds, the overlay layer and the per-character timing that
 * onDraw reads, so it has to run after the text changes.
 */
package textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import anim.view.TextAnimView;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

public class HomeAnim extends TextAnimView {

    public float baseTextWidth;
    public float animateMaxWidth;
    public float animateMaxHeight;
    /**
     * Frames per character; 10 until notifyChanged sets 240 / charCount.
     */
    public float charDelay = 10;
    public int charCount = 26;
    /**
     * Overlay copy of the text in the shape colour, kept in step with textLayers[0] by
     * updateShadow.
     */
    public TextAnimView.TextLayer shadowItem;

    public HomeAnim(Context context) {
        super(context);

        textLayers = new TextAnimView.TextLayer[] {new TextAnimView.TextLayer(48)};
        textLayers[0].text = "Home is where the heart is";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        shapePaints = new Paint[] {new Paint()};
        shapePaints[0].setColor(Color.parseColor("#352CEF"));

        shadowItem = new TextAnimView.TextLayer(48);
        shadowItem.setAlign(Paint.Align.CENTER);
        updateShadow();
    }

    @Override
    public void notifyChanged() {
        baseTextWidth = measureLayerWidth(textLayers[0]);
        float textHeight = measureSplit(textLayers[0].text, '\n', 16, textLayers[0].fillPaint, true);

        animateMaxWidth = baseTextWidth + 10f * 2;
        animateMaxHeight = textHeight + 10f * 2;

        updateShadow();

        String[] split = splitText(textLayers[0].text, '\n');
        int length = 0;
        for (int i = 0; i < split.length; i++)  length += split[i].length();
        // Never zero, so charDelay stays finite; the default 26 characters give 240 / 26 ≈ 9.23
        // frames each.
        charCount = length == 0 ? length + 1 : length;
        charDelay = (float) 240 / charCount;
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int inDuration, int outDuratin, int totalFrame, boolean vertical, int tailPadding) {
        super.applyAnimItem(item, inDuration, outDuratin, totalFrame, vertical, tailPadding);
    }

    public final void updateShadow() {
        if (shadowItem != null) {
            shadowItem.text = textLayers[0].text;
            shadowItem.fillPaint.setColor(shapePaints[0].getColor());
            shadowItem.fillPaint.setTypeface(textLayers[0].fillPaint.getTypeface());
            shadowItem.strokePaint.setColor(Color.WHITE);
            shadowItem.strokePaint.setStrokeWidth(2);
            shadowItem.strokePaint.setTypeface(textLayers[0].fillPaint.getTypeface());
        }
    }

    @Override
    public int getTotalFrame() {
        return 240 + 2;
    }

    @Override
    public int getStillFrame() {
        return 240;
    }

    @Override
    public float getAnimateMaxWidth() {
        return animateMaxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateMaxHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float drawX = center.x;
        float drawY = center.y;
        drawLines(canvas, textLayers[0], '\n', drawX, drawY, 16);
        canvas.restore();

        // E.g. frame 100 at ≈ 9.23 frames each gives charIndex 10 and a fraction ≈ 0.83: the first
        // 'e' of "where" is about four fifths shown.
        int charIndex = (int) Math.floor(currentFrame * 1f / charDelay);
        // After the last character the index stops at charCount - 1 while the fraction grows past
        // 1, leaving that character whole.
        charIndex = Math.min(charIndex, charCount - 1);
        float charAlpha = currentFrame * 1f / charDelay - charIndex;
        String[] split = splitText(textLayers[0].text, '\n');
        boolean found = false;
        int lineIndex = 0;
        int colIndex = 0;
        int count = 0;
        // Turns the flat index into a line and column, counting characters without newlines as
        // notifyChanged does.
        for (int li = 0; li < split.length; li++) {
            for (int i = 0; i < split[li].length(); i++) {
                if (count == charIndex) {
                    found = true;
                    lineIndex = li;
                    colIndex = i;
                    break;
                }
                count++;
            }
            if (found)
                break;
        }
        // Empty text has no char to reveal.
        if (!found) return;

        drawX = center.x;
        drawY = center.y;
        float textTotalHeight = measureLines(split, 16, shadowItem.fillPaint, true);
        float textHeight = measureLineHeight(shadowItem.fillPaint);
        canvas.save();
        // Moves up to the top of the block centred on center.y.
        drawY -= textTotalHeight / 2;
        for (int i = 0; i < lineIndex; i++) {
            String line = split[i];
            drawTextWithStroke(canvas, line, drawX + 0, drawY + textHeight, shadowItem.fillPaint, shadowItem.strokePaint);
            drawY += textHeight + 16;
        }
        canvas.restore();

        canvas.save();
        String targetLine = split[lineIndex];
        String targetChar = String.valueOf(targetLine.charAt(colIndex));
        // left edge of the centered line
        float cursorX = drawX - shadowItem.fillPaint.measureText(targetLine) / 2;
        float w = shadowItem.fillPaint.measureText(targetLine.substring(0, colIndex));
        float cw = shadowItem.fillPaint.measureText(targetChar);
        // Revealed width: the characters before colIndex plus the current one scaled by its
        // fraction.
        float showW = w + cw * charAlpha;
        // The vertical range spans from a line above to two lines below the line's top, so only
        // the width cuts the text.
        canvas.clipRect(cursorX, drawY - textHeight, cursorX + showW, drawY + textHeight * 2);
        // The whole line is drawn at its usual centred spot over the white text; the clip decides
        // how much shows.
        drawTextWithStroke(canvas, targetLine, drawX + 0, drawY + textHeight, shadowItem.fillPaint, shadowItem.strokePaint);
        canvas.restore();
    }
}
