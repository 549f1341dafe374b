/*
 * Reveals one text layer character by character, like typing. notifyChanged measures the text,
 * sets the bounds, splits the text into lines and each line into per-code-point CharItem entries,
 * and derives charStepDelay so the whole text is typed within 50 frames. It must run after every
 * text change, since onDraw only reads the lines and sizes it built. onDraw turns currentFrame
 * into a count of characters to show and draws that many, left to right across the lines, each
 * centered in its own measured slot.
 */
package textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import anim.view.TextAnimView;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : typewriter text anim
 */
public class TypewriterAnim extends TextAnimView {

    /**
     * Frames per character; notifyChanged replaces it with 50 divided by the text length.
     */
    public float charStepDelay = 18;

    public float firstLineWidth;
    public float firstLineHeight;
    public float animateMaxWidth;
    public float animateMaxHeight;

    public List<LineItem> lines = new ArrayList<>();

    public TypewriterAnim(Context context) {
        super(context);
        textLayers = new TextLayer[]{new TextLayer(48)};
        textLayers[0].text = "typewriter";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void notifyChanged() {
        firstLineWidth = measureLayerWidth(textLayers[0]);
        firstLineHeight = measureSplit(textLayers[0].text, '\n', 16, textLayers[0].fillPaint, true);
        // Fixed padding of 26 in width and 20 in height around the measured text.
        animateMaxWidth = firstLineWidth + 26;
        animateMaxHeight = firstLineHeight + 20;

        lines.clear();
        String[] linesStr = splitText(textLayers[0].text, '\n');
        for (int l = 0; l < linesStr.length; l++) {
            LineItem li = new LineItem();
            li.text = linesStr[l];
            // Split by code point, so a surrogate pair stays one item.
            String str = linesStr[l];
            for (int c = 0; c < str.length(); c += Character.charCount(str.codePointAt(c))) {
                CharItem ci = new CharItem(new String(Character.toChars(str.codePointAt(c))));
                li.chars.add(ci);
            }
            lines.add(li);
        }

        // Counts UTF-16 chars through String.length, so a surrogate pair counts as two here even
        // though it is one CharItem.
        int length = 0;
        for (int i = 0; i < lines.size(); i++) {
            length += lines.get(i).text.length();
        }

        // Empty text would divide by zero; counting it as 1 gives a delay of 50. For "typewriter",
        // 10 chars give 5 frames per character.
        if (length == 0) length++;
        charStepDelay = 50f / length;
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int animStartTime, int animEndTime, int frameRate, boolean lightWindow, int duration) {
        super.applyAnimItem(animItem, animStartTime, animEndTime, frameRate, lightWindow, duration);
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateMaxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return animateMaxWidth;
    }

    @Override
    public int getTotalFrame() {
        return 51;
    }

    @Override
    public int getStillFrame() {
        return 50;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float lineStartW = center.x;
        float lineStartH = center.y;

        // Number of characters shown: at frame 12 with a delay of 5 this is 2, so only "ty" is
        // drawn; at frame 50 all 10 appear.
        int charStepIndex = (int) (currentFrame / charStepDelay);
        float lineSpacing = 16;
        int lineHeight = measureLineHeight(textLayers[0].fillPaint);
        // First line's vertical position is the top of the text block plus one line height; each
        // later line adds the 16 spacing that is also passed to measureSplit.
        float lineCenterH = lineStartH - firstLineHeight / 2 + lineHeight;
        boolean needDrawFor = false;
        int charIndex = 0;
        for (int l = 0; l < lines.size(); l++) {
            LineItem line = lines.get(l);
            float lineWidth = textLayers[0].fillPaint.measureText(line.text);
            float charStartW = lineStartW - lineWidth / 2;
            // Set once the count is reached, this stops the outer loop so no later line is drawn.
            if (needDrawFor) break;
            for (int c1 = 0; c1 < line.chars.size(); c1++) {
                if (charIndex == charStepIndex) {
                    needDrawFor = true;
                    break;
                }
                CharItem chars = line.chars.get(c1);
                float charWidth = textLayers[0].fillPaint.measureText(chars.text);
                // Characters are measured one at a time and drawn at their midpoint, because the
                // paint uses center alignment.
                float charCenterW = charStartW + charWidth / 2;

                drawTextWithStroke(canvas, chars.text, charCenterW, lineCenterH, textLayers[0].fillPaint, textLayers[0].strokePaint);
                charStartW += charWidth;
                charIndex++;
            }
            lineCenterH += lineSpacing + lineHeight;
        }

        canvas.restore();
    }

    public static class LineItem {
        public String text;
        public List<CharItem> chars = new ArrayList<>();
    }

    public static class CharItem {
        public String text;

        public CharItem(String text) {
            this.text = text;
        }
    }
}
