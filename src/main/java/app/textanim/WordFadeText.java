/*
 * Animated text view that fades in each word at a randomly shuffled start time. onLayoutReady
 * splits every non-empty line into words that keep their trailing separator and record the x of
 * their first character. It then builds a list of start times, shuffles it and assigns it to the
 * words. onDraw draws each word whose time has come, with alpha rising linearly to full over 2000.
 * The times are random on each layout, so the word order changes between layouts.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class WordFadeText extends TextAnimView {

    public List<TextLine> lines;
    public List<WordEntry> words;
    public List<Long> startTimes;

    public WordFadeText(Context context) {
        super(context);

        textLayers = new TextLayer[] {
                new TextLayer(0)
        };
        textLayers[0].text="Double\n" +
                "Tap to\n" +
                "Add Text";

        layoutText();

    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        lines = new ArrayList<>();
        words = new ArrayList<>();
        startTimes = new ArrayList<>();

        for (int i=0; i<layout.getLineCount(); ++i) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            TextLine line = new TextLine(layout, i, contentOrigin);
            lines.add(line);

            String str = line.text.toString();
            // Single-character replacements keep the length, so offset still indexes
            // line.positions, and tabs and newlines split words just like spaces.
            str = str.replace("\t", " ");
            str = str.replace("\n", " ");
            int offset = 0;
            while (true) {
                // Searches the unconsumed remainder; offset counts the characters of the line
                // already taken.
                int w = str.indexOf(" ");
                // 如果剩余部分没有 " "，创建一个WordEntry存储剩余的字符串
                if (w == -1) {
                    // The remainder is added only if characters are left, so a line ending in a
                    // separator adds nothing here.
                    if (offset != line.text.length()) {
                        // The 1000L start time is overwritten after the shuffle.
                        words.add(new WordEntry(str, 1000L, line.baseline, line.positions[offset]));
                    }
                    break;
                }
                // Each word keeps its separator: "Tap to" gives "Tap " at offset 0 and "to" at
                // offset 4.
                String word = str.substring(0, w + 1);
                words.add(new WordEntry(word, 1000L, line.baseline, line.positions[offset]));

                str = str.substring(w+1);
                offset = offset + word.length();
            }
        }
        // 制定动画开始时间
        long t = 0;
        for (int i=0; i<words.size(); ++i) {
            startTimes.add(t);
            // The first four times are 0, 200, 400 and 600. After that each step adds 200 with a
            // 50% chance, so the fifth is 600 or 800 and words can share a start time.
            if(i <= 2 || (new Random().nextInt(2) == 1)) {
                t += 200;
            }
        }
        Collections.shuffle(startTimes);
        for (int i=0; i<words.size(); ++i) {
            words.get(i).startTime = startTimes.get(i);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long t = getNewVersionLocalTime();
        for (WordEntry word : words) {
            long start = word.startTime;
            if (t >= start && t < start + 2000) {
                // Alpha is linear, so 1000 into the fade gives 127. The shared layer alpha is
                // reset for each word before it is drawn.
                textLayers[0].setAlpha((int)((t - start) / 2000f * 255));
                drawTextWithStroke(canvas, word.text+"", word.x, word.y, textLayers[0].fillPaint, this.textLayers[0].strokePaint);
            } else if (t >= start + 2000) {
                textLayers[0].setAlpha(255);
                drawTextWithStroke(canvas, word.text+"", word.x, word.y, textLayers[0].fillPaint, this.textLayers[0].strokePaint);
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class WordEntry {
        public String text;
        public long startTime;
        public float x;
        public float y;

        /**
         * The parameter order puts y before x.
         */
        public WordEntry(String text, long startTime, float y, float x) {
            this.text = text;
            this.startTime = startTime;
            this.y = y;
            this.x = x;
        }
    }
}
