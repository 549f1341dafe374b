/*
 * Shows the lines one at a time on a black bar centered in the view. The bar opens horizontally
 * and then vertically, resizes to each line's width as lines change, and collapses at the end.
 * Words slide down into a clip band one line high and later slide down out of it, using per-word
 * stagger and durations precomputed in WordLine. onLayoutReady fixes the slot height and the line
 * timing, which onDraw and the size getters then read.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class ExpandingBarAnim extends TextAnimView {

    public List<WordLine> words;
    public static float padding;
    public static float gap;
    public float lineHeight;
    public float baseline;
    public long wordDuration;

    public ExpandingBarAnim(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        shapePaints[0].setColor(0xFF000000);
        shapePaints[0].setStyle(Paint.Style.FILL);

        textLayers = new TextLayer[]{new TextLayer(0)};
        textLayers[0].text = "Double\nTap to\nAdd Text";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        // The 600 reserved covers the 300 intro and the 300 outro; the rest is split evenly, so
        // line l starts at l * wordDuration + 300.
        wordDuration = (defaultDuration - 100 * 6) / layout.getLineCount();

        words = new ArrayList<>();
        for (int l = 0; l < layout.getLineCount(); l++) {
            if (layout.getLineStart(l)!=layout.getLineEnd(l)){
                WordLine line = new WordLine(layout, l, contentOrigin, l * wordDuration + 300);
                words.add(line);
            }
        }

        // Height and baseline come from the first line only, and every line is drawn into this
        // same one-line slot.
        lineHeight = layout.getLineBottom(0) - layout.getLineTop(0);
        baseline = layout.getLineBaseline(0);
        // These are static, so all instances share the padding and gap computed most recently.
        padding = 10 * getResources().getDisplayMetrics().density;
        gap = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    public float getAnimateMaxHeight() {
        // One slot plus padding, since only one line is visible at a time.
        return lineHeight + 2 * padding;
    }

    @Override
    public float getAnimateMaxWidth() {
        float w = 0;
        for (WordLine line : words) {
            w = Math.max(line.width, w);
        }
        // The widest line plus padding on both sides; this reads words, so onLayoutReady must have
        // run first.
        return w + 2 * padding;
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long time = getNewVersionLocalTime();

        float top = center.y - lineHeight / 2 - padding;
        float bottom = center.y + lineHeight / 2 + padding;
        float w = 2 * padding;
        // Intro, first 300: the first half widens a gap-high bar from 0 to the first line's width
        // plus padding, and the second half lowers its bottom; e.g. at 225 per is 0.75 and the
        // bottom is halfway down.
        if (time < 300) {
            float per = time * 1f / 300;
            if (!words.isEmpty())
                w += words.get(0).width;
            if (per < 0.5f) {
                w = w * 2 * per;
                bottom = top + gap;
            } else {
                bottom = top + gap + (bottom - top - gap) * 2 * (per - 0.5f);
            }
        } else if (time > defaultDuration - 300) {
            float per = (time - defaultDuration + 300) * 1f / 300;
            if (!words.isEmpty())
                w += words.get(words.size() - 1).width;
            if (per < 0.5f) {
                top = top + (bottom - top - gap) * 2 * per;
            } else {
                w = w * (1 - (per - 0.5f) * 2);
                top = bottom - gap;
            }
        } else {
            // Middle: the width follows the latest line whose first word has started, counted from
            // 60 before that word's start time.
            w = 0;
            for (int i = 0; i < words.size(); i++) {
                WordLine line = words.get(i);
                if(line.words.length>0){
                    long startTime = line.startTimes[0] - 60;
                    if (time < startTime) {
                        continue;
                    }
                    w = line.width + 2 * padding;
                    // After 100 the width is final, and the loop goes on so that a later started
                    // line can override it.
                    if (time > startTime + 100) {
                        continue;
                    }
                    // Inside the 100 window the width moves linearly from the previous line's
                    // width; e.g. from 220 to 140 it is 180 at 50 in. The first line has no
                    // predecessor and snaps to its width.
                    if (--i > -1) {
                        WordLine prev = words.get(i);
                        float from = prev.width + 2 * padding;
                        float to = line.width + 2 * padding;
                        w = from + (time - startTime) * 1f / 100 * (to - from);
                    }
                    break;
                }
            }
        }

        canvas.drawRect(center.x - w / 2, top, center.x + w / 2, bottom, shapePaints[0]);
        // Text is clipped to the bar's width and to one line height about the center, which hides
        // words above or below the slot.
        canvas.clipRect(center.x - w / 2, center.y - lineHeight / 2, center.x + w / 2, center.y - lineHeight / 2 + lineHeight);

        for (WordLine word : words) {
            for (int i = 0; i < word.words.length; i++) {
                long startTime = word.startTimes[i] - 60;
                if(time<startTime){
                    continue;
                }
                // Entry: per runs from 0 to 1 over the word's own duration and then has 1
                // subtracted, so the offset eases from -lineHeight to 0 and the word drops in from
                // above. The word then holds until wordDuration has passed.
                if (time < startTime + wordDuration) {
                    float per = (time - startTime) * 1f / word.durations[i];
                    if (per > 1) {
                        per = 1;
                    }
                    per = easeInOutQuad(per);
                    per = per - 1;
                    drawTextWithStroke(canvas, word.words[i], word.xPositions[i], center.y - lineHeight / 2 + baseline + lineHeight * per,
                            textLayers[0].fillPaint, textLayers[0].strokePaint);
                } else {
                    // Exit: the offset eases from 0 to lineHeight, moving the word down out of the
                    // clip; a word past its duration is not drawn.
                    float per = (time - startTime - wordDuration) * 1f / word.durations[i];
                    if(per>1){
                        continue;
                    }
                    per = easeOutQuad(per);
                    drawTextWithStroke(canvas, word.words[i], word.xPositions[i], center.y - lineHeight / 2 + baseline + lineHeight * per,
                            textLayers[0].fillPaint, textLayers[0].strokePaint);
                }
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class WordLine extends TextLine {
        public String[] words;
        public long[] startTimes;
        public long[] durations;
        public float[] xPositions;
        public float width;

        public WordLine(Layout layout, int line, PointF center, long startTime) {
            super(layout, line, center);
            // Runs from the first character's x to the right edge of the last character, so the
            // line needs at least one character.
            width = charX[text.length() - 1] + charAdvance[text.length() - 1] - charX[0];
            // Splitting on single spaces turns consecutive spaces into empty words, each of which
            // still advances the cursor by one, so later positions stay aligned.
            words = text.toString().split(" ");
            startTimes = new long[words.length];
            durations = new long[words.length];
            xPositions = new float[words.length];
            int charIndex = 0;
            for (int i = 0; i < words.length; i++) {
                // Words start 50 apart, and durations grow to 200 for the last word; e.g. three
                // words take 146, 173 and 200.
                startTimes[i] = startTime + 50 * i;
                durations[i] = (long)(200 * (0.6f+(i + 1) * 0.4 / words.length));
                // charIndex advances by the word length plus the separating space, giving the x of
                // each word's first character.
                xPositions[i] = charX[charIndex];
                charIndex += words[i].length() + 1;
            }
        }
    }

}
