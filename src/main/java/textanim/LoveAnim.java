/*
 * Shows the text layer in white and recolours it character by character, left to right and line by
 * line, with an overlay in the shape paint's colour. notifyChanged spreads the 240 still frames
 * over the characters, newlines excluded, and refreshes the overlay and bounds. onDraw turns the
 * current frame into a character plus a fraction of its width, drawing finished lines whole and
 * clipping the line in progress.
 */
package textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import anim.view.TextAnimView;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

public class LoveAnim extends TextAnimView {
    public float baseTextWidth;
    public float animateMaxWidth;
    public float animateMaxHeight;
    /**
     * Frames per character; notifyChanged sets 240 / charCount, ≈ 8.57 for the 28-character
     * default.
     */
    public float charDelay = 10;
    public int charCount = 28;
    /**
     * Recoloured copy of textLayers[0] drawn over it as the reveal runs.
     */
    public TextLayer shadowItem;

    public LoveAnim(Context context) {
        super(context);

        textLayers = new TextLayer[] {new TextLayer(48)};
        textLayers[0].text = "You are the only one I love.";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        shapePaints = new Paint[] {new Paint()};
        shapePaints[0].setColor(Color.parseColor("#EFD12C"));

        shadowItem = new TextLayer(48);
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
        // At least 1, so the division below cannot be by zero.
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
            // Transparent and zero width, so the overlay letters get no outline.
            shadowItem.strokePaint.setColor(Color.TRANSPARENT);
            shadowItem.strokePaint.setStrokeWidth(0);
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

        // E.g. frame 130: 130 / 8.57 ≈ 15.17, so charIndex 15, the 'y' of "only", with about 0.17
        // of its width shown.
        int charIndex = (int) Math.floor(currentFrame * 1f / charDelay);
        // On the final frames the clamp keeps the index in range while the fraction passes 1, so
        // the last character ends whole.
        charIndex = Math.min(charIndex, charCount - 1);
        float charAlpha = currentFrame * 1f / charDelay - charIndex;
        String[] split = splitText(textLayers[0].text, '\n');
        boolean found = false;
        int lineIndex = 0;
        int colIndex = 0;
        int count = 0;
        // Finds the line and column of charIndex, skipping newlines as the count in notifyChanged
        // does.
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
        // From the block's centre to its top edge.
        drawY -= textTotalHeight / 2;
        // Lines before the target line are finished, so they are drawn whole.
        for (int i = 0; i < lineIndex; i++) {
            String line = split[i];
            drawTextWithStroke(canvas, line, drawX + 0, drawY + textHeight, shadowItem.fillPaint, shadowItem.strokePaint);
            // Advances by one line height plus the 16 px spacing given to measureLines.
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
        // Characters before colIndex are fully shown and the current one by its fraction.
        float showW = w + cw * charAlpha;
        // The tall clip leaves the line's height uncut, so only its width limits what shows.
        canvas.clipRect(cursorX, drawY - textHeight, cursorX + showW, drawY + textHeight * 2);
        // Drawn at the same centred position as the white line beneath, so the coloured part lies
        // over it.
        drawTextWithStroke(canvas, targetLine, drawX + 0, drawY + textHeight, shadowItem.fillPaint, shadowItem.strokePaint);
        canvas.restore();
    }
}
