/*
 * Types one text layer out character by character, with each character fading in as it appears.
 * notifyChanged splits the text into lines and code-point CharItem entries, sets the bounds,
 * derives charStep and stretches fadeCurve's only keyframe to four steps. onDraw draws each
 * character whose step has begun. It samples fadeCurve at the frames elapsed since that step to
 * set the layer alpha, draws the character, then restores the alpha to 255. fadeCurve is shared by
 * all characters, so its keyframe must be set before drawing.
 */
package textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import anim.view.TextAnimView;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import keyframe.KeyframeTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : typewriter fadeline text anim
 */
public class TypewriterFadeAnim extends TextAnimView {

    /**
     * Frames between the starts of consecutive characters; notifyChanged replaces this value.
     */
    public float charStep = 18;

    public float firstLineWidth;
    public float firstLineHeight;
    public float animateMaxWidth;
    public float animateMaxHeight;

    public List<LineItem> lines = new ArrayList<>();

    /**
     * Alpha from 0 to 255 over the frames since a character's step began; notifyChanged replaces
     * the end frame set in the constructor.
     */
    public KeyframeTrack fadeCurve = new KeyframeTrack();

    public TypewriterFadeAnim(Context context) {
        super(context);
        textLayers = new TextLayer[]{new TextLayer(48)};
        textLayers[0].text = "typewriter";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        fadeCurve.addKeyframe(0, (int) (charStep * 3), 0, 255);
    }

    @Override
    public void notifyChanged() {
        firstLineWidth = measureLayerWidth(textLayers[0]);
        firstLineHeight = measureSplit(textLayers[0].text, '\n', 16, textLayers[0].fillPaint, true);
        animateMaxWidth = firstLineWidth + 26;
        animateMaxHeight = firstLineHeight + 20;

        lines.clear();
        String[] linesStr = splitText(textLayers[0].text, '\n');
        for (int l = 0; l < linesStr.length; l++) {
            LineItem li = new LineItem();
            li.text = linesStr[l];
            String str = linesStr[l];
            for (int c = 0; c < str.length(); c += Character.charCount(str.codePointAt(c))) {
                CharItem ci = new CharItem(new String(Character.toChars(str.codePointAt(c))));
                li.chars.add(ci);
            }
            lines.add(li);
        }

        int length = 0;
        for (int i = 0; i < lines.size(); i++) {
            length += lines.get(i).text.length();
        }
        // Four extra steps leave room for the last character's fade. For "typewriter", 10 + 4
        // gives charStep 50 / 14 ≈ 3.57 and a fade end frame of (int) 14.28 = 14. The last
        // character therefore starts at 9 steps, about frame 32, and finishes its fade near frame
        // 46, before frame 50.
        length += 4;
        charStep = 50f / length;
        fadeCurve.getKeyframe(0).endFrame = (int) (charStep * 4);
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

        // Index of the latest character whose step has begun; at frame 10 with charStep 3.57 this
        // is 2.
        int charStepIndex = (int) (currentFrame / charStep);
        float lineSpacing = 16;
        int lineHeight = measureLineHeight(textLayers[0].fillPaint);
        float lineCenterH = lineStartH - firstLineHeight / 2 + lineHeight;
        boolean needDrawFor = false;
        int charIndex = 0;
        for (int l = 0; l < lines.size(); l++) {
            LineItem line = lines.get(l);
            float lineWidth = textLayers[0].fillPaint.measureText(line.text);
            float charStartW = lineStartW - lineWidth / 2;
            if (needDrawFor) break;
            for (int c1 = 0; c1 < line.chars.size(); c1++) {
                // A character is drawn once its own step begins, so cFrame starts at zero.
                if (charIndex > charStepIndex) {
                    needDrawFor = true;
                    break;
                }
                // Frames since this character's step began: at frame 10, character 2 gets (int)
                // (10 - 7.14) = 2 of the 14-frame fade, while characters 0 and 1 are further
                // along.
                int cFrame = (int) (currentFrame - charStep * charIndex);
                float alpha = fadeCurve.valueAt(cFrame);
                textLayers[0].setAlpha((int) alpha);
                CharItem chars = line.chars.get(c1);
                float charWidth = textLayers[0].fillPaint.measureText(chars.text);
                float charCenterW = charStartW + charWidth / 2;
                drawTextWithStroke(canvas, chars.text, charCenterW, lineCenterH, textLayers[0].fillPaint, textLayers[0].strokePaint);
                charStartW += charWidth;
                // Restored after each character so the next one, and anything else drawn with this
                // layer, does not inherit the faded alpha.
                textLayers[0].setAlpha(255);
                charIndex++;
            }
            // The next line moves down by the 16 spacing also given to measureSplit plus one line
            // height.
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
