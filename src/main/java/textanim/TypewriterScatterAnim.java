/*
 * Types one text layer out character by character, with each character sliding in horizontally
 * from a random point on its right into its place. notifyChanged splits the text into lines and
 * code-point CharItem entries, sets the bounds, and derives charStep and the slide length. For
 * each character, onDraw sets the start and end of the shared scatterCurve keyframe and then
 * samples it at the frames since that character's step. Those steps must stay together, in that
 * order, for every character.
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
 * desc   : typewriter scatter text anim
 */
public class TypewriterScatterAnim extends TextAnimView {

    /**
     * Index of the single keyframe in scatterCurve that every character reuses.
     */
    public final static int initialIndex = 0;
    public float charStep = 18;
    /**
     * Slide length as a share of charStep; at 0.45 a character finishes moving well before the
     * next one starts.
     */
    public float charScale = 0.45f;

    public float firstLineWidth;
    public float firstLineHeight;
    public float animateMaxWidth;
    public float animateMaxHeight;

    public List<LineItem> lines = new ArrayList<>();

    public KeyframeTrack scatterCurve = new KeyframeTrack();

    public TypewriterScatterAnim(Context context) {
        super(context);
        textLayers = new TextLayer[]{new TextLayer(48)};
        textLayers[0].text = "typewriter";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        // This end frame comes from the default charStep of 18, giving (int) 8.1 = 8;
        // notifyChanged replaces it.
        scatterCurve.addKeyframe(0, (int) (charStep * charScale), 0, 0, a -> (float) (Math.abs((Math.random() - 0.5) * 2 * animateMaxWidth * 0.6f) + a));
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
        // Two extra steps leave headroom at the end. For "typewriter", 100 / 12 ≈ 8.33 frames per
        // character and a slide of (int) 3.75 = 3 frames. The last character starts near frame 83
        // and lands before the still frame 100.
        length += 2;
        charStep = 100f / length;
        // onDraw overwrites startValue for each character before sampling, so this value holds
        // only until the next draw.
        scatterCurve.getKeyframe(initialIndex).startValue = animateMaxWidth * 0.6f + center.x;
        scatterCurve.getKeyframe(initialIndex).endFrame = (int) (charStep * charScale);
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
        return 101;
    }

    @Override
    public int getStillFrame() {
        return 100;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float lineStartW = center.x;
        float lineStartH = center.y;

        // Count of characters whose slide has started; a character is drawn only once this count
        // exceeds its index.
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
                if (charIndex >= charStepIndex) {
                    needDrawFor = true;
                    break;
                }
                CharItem chars = line.chars.get(c1);
                float charWidth = textLayers[0].fillPaint.measureText(chars.text);
                float charCenterW = charStartW + charWidth / 2;

                // start somewhere between the character and the right edge of the text box
                double distanceToRightEdge = animateMaxWidth / 2 + center.x - charCenterW;
                // Math.random runs on every draw, so the start point falls 0.5 to 1.0 of the way
                // to the right edge and changes from frame to frame while the character moves.
                scatterCurve.getKeyframe(initialIndex).startValue = (float) ((Math.random() * 0.5 + 0.5) * distanceToRightEdge + charCenterW);
                scatterCurve.getKeyframe(initialIndex).endValue = charCenterW;
                // Incremented before cFrame is computed, so character i starts at charStep * (i +
                // 1), the frame at which charStepIndex first exceeds i. At frame 9 with charStep
                // 8.33, character 0 gets cFrame 0.
                charIndex++;
                int cFrame = (int) (currentFrame - charStep * charIndex);
                // Only x comes from the curve; the vertical position stays on the line.
                float x = scatterCurve.valueAt(cFrame);

                drawTextWithStroke(canvas, chars.text, x, lineCenterH, textLayers[0].fillPaint, textLayers[0].strokePaint);
                // The slot advances by the measured width no matter where the moving character is
                // drawn.
                charStartW += charWidth;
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
