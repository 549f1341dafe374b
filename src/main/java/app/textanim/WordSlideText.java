/*
 * Breaks the text into words and stacks them as rows of one or two words, each sized to the same
 * width. For most of defaultDuration, the rows drop in from the top one after another, bottom row
 * first, with an overshoot and a settle. During the final introDuration ms, every row grows from
 * the view centre and fades, each with its own random delay and speed. setColors fixes the palette
 * at four colours, which the rows take in turn. onLayoutReady precomputes each WordItem's size,
 * position and timing. onDraw only reads those values, except that a falling row can cut its own
 * fall short.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import anim.view.TextAnimView;

/**
 * 每个词从头到尾，颜色，滑动，透明度，大小渐变
 */
public class WordSlideText extends TextAnimView {

    //the color set to work with
    public int[] colors;
    /**
     * maxWidth is 50 dp in pixels. Each row's text size is chosen so that its width matches this
     * value.
     */
    public float maxWidth = 50 * getResources().getDisplayMetrics().density;
    public int defaultColor;
    public List<WordItem> words, sortedWords;
    public long introDuration = 1100;
    public float overshootLimit = 3;
    public float scaleFrom = 1000, scaleTo = 1000 * overshootLimit;

    public WordSlideText(Context context) {
        super(context);

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        defaultColor = Color.WHITE;
        setColors(new int[]{0xffffffff, 0xff46485f, 0xff2e7bbf, 0xfffce86d});

        layoutText();
    }

    private void setColors(int[] colors) {
        this.colors = colors;
        // Normalises the palette to exactly four colours. Longer arrays keep their first four, and
        // shorter ones repeat, so {A, B} becomes {A, B, A, B}. A null or empty array is stored as
        // given.
        if (this.colors != null && this.colors.length > 0) {
            if (this.colors.length == 4) {
                this.colors = colors;
            } else if (this.colors.length > 4) {
                this.colors = new int[]{this.colors[0], this.colors[1], this.colors[2], this.colors[3]};
            } else {
                this.colors = new int[4];
                for (int i = 0; i < 4; i++) {
                    this.colors[i] = colors[i % colors.length];
                }
            }
        }
        // Layout runs again because the row colours are assigned there.
        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout staticLayout) {
        //字号
        float textSize = 25;
        // Rows are measured at a fixed 25 sp, whatever size the text layer had before.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        textLayers[0].setTextSize(textSize);

        // Line breaks and tabs are turned into spaces, so the row grouping ignores the original
        // lines.
        String string = textLayers[0].text.replace("\t", " ").replace("\n", " ");
        String[] words = string.split("\\s+");

        this.words = new ArrayList<>();
        this.sortedWords = new ArrayList<>();
        float totalHeight = 0;
        int colorIndex = 0;
        for (int i = 0; i < words.length; i++) {
            // split leaves an empty first entry when the text starts with whitespace.
            if (words[i].length() == 0) {
                continue;
            }
            WordItem word = new WordItem();
            word.text = words[i];
            word.color = this.colors[(colorIndex++) % 4];
            textLayers[0].setTextSize(textSize);
            float oneWordWidth = textLayers[0].fillPaint.measureText(word.text);
            // 宽度超过最大宽度的0.67倍则单独一行
            if (oneWordWidth > maxWidth * 0.67f) {
                // A wide word stands alone, and its text size is scaled so its width equals
                // maxWidth. For example, a word measuring 120 px at a 60 px text size with
                // maxWidth 100 gets scale 50.
                word.scale = maxWidth / oneWordWidth * textSize;
            } else if (i + 1 < words.length) {
                // A narrow word is paired with the next one. splitIndex points just past the
                // joining space, and the pair is scaled as a whole.
                word.splitIndex = word.text.length() + 1;
                word.text += " " + words[i + 1];
                word.secondColor = this.colors[(colorIndex++) % 4];
                float twoWordWidth = textLayers[0].fillPaint.measureText(word.text);
                word.scale = maxWidth / twoWordWidth * textSize;
                // Skips the partner word, so from here on words[i] is the second word of the pair.
                i++;
            } else {
                word.scale = maxWidth / oneWordWidth * textSize;
            }

            textLayers[0].setTextSize(word.scale);
            StaticLayout oneWordLayout = new StaticLayout(word.text, textLayers[0].fillPaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            // right is the row's width at its own size and is used to centre the row.
            word.right = oneWordLayout.getLineRight(0);
            // Rows stack downward, with each row's top at the previous row's baseline.
            word.baseline = totalHeight + oneWordLayout.getLineBaseline(0);
            word.top = totalHeight;
            word.bottom = oneWordLayout.getLineBottom(0);
            // Because i was advanced, words[i] is the second word. The pair's width minus that
            // word's width is therefore the x where the second word begins.
            if (word.splitIndex > 0) {
                StaticLayout firstWordLayout = new StaticLayout(words[i], textLayers[0].fillPaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                word.splitOffset = oneWordLayout.getLineRight(0) - firstWordLayout.getLineRight(0);
            }
            this.words.add(word);
            this.sortedWords.add(word);
            totalHeight = word.baseline;
            // Stops adding rows once the stack passes the height limit, and the words after that
            // point are not shown.
            if (totalHeight > getHeight() - progress * 4) {
                break;
            }
        }
        //offset y
        float offset = getHeight() / 2 - totalHeight / 2;
        // Shifts every row so the whole stack is centred vertically in the view.
        for (int i = 0; i < this.words.size(); i++) {
            WordItem word = this.words.get(i);
            // Start times run backwards: with 5 rows, the last row starts at 100 ms and the first
            // at 500 ms, so the stack fills from the bottom.
            word.startTime = (this.words.size() - i) * 100L;
            word.baseline += offset;
            word.top += offset;
            word.bottom += offset;
            // Each row gets 700 ms in total. It falls until startTime + 350, bounces up until +
            // 560, and settles onto its baseline by + 700.
            word.moveTime = word.startTime + (long) (0.5 * 700L);
            word.settleTime = word.moveTime + (long) (0.3 * 700L);
            // targetY overshoots below the baseline by a quarter of the next row's size. startY
            // sits above it by a quarter of the previous row's size. At either end of the stack,
            // the row's own size is used instead.
            word.targetY = word.baseline + (i == this.words.size() - 1 ? word.scale : this.words.get(i + 1).scale) / 4;
            word.startY = word.baseline - (i == 0 ? word.scale : this.words.get(i - 1).scale) / 4;
            // Each row gets a random outro delay of 0-300 ms and a random duration of 200-800 ms.
            word.delayMs = (long) (Math.random() * 300);
            word.durationMs = (long) (Math.random() * 600 + 200);
        }
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int startTime, int duration, int selectTime, boolean isShowCursorAtStart, int rightToLeft) {
        super.applyAnimItem(animItem, startTime, duration, selectTime, isShowCursorAtStart, rightToLeft);

        // Stored so that onDraw can restore the fill colour chosen by the anim item.
        defaultColor = textLayers[0].fillPaint.getColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long curTime = getNewVersionLocalTime();
        if (curTime > defaultDuration - introDuration) {
            // endTime counts from the start of the final introDuration window.
            long endTime = curTime - defaultDuration + introDuration;
            for (WordItem wordItem : this.words) {
                float t = Math.max((endTime - wordItem.delayMs) * 1f / wordItem.durationMs, 0);
                // Because scaleTo is three times scaleFrom, this equals 1 + 2t², capped at 4.5.
                // For example, t = 1 gives 3, while t = 1.5 would give 5.5 and is capped.
                float s = (t * t * (scaleTo - scaleFrom) + scaleFrom) / scaleFrom;
                if (s > overshootLimit *1.5) {
                    s = overshootLimit * 1.5f;
                }
                // Opacity stays full until t² reaches 0.3 and drops to zero at t² = 1.3.
                float a = Math.min(1, Math.max(0, 1.3f - t * t));
                wordItem.scaleNow = s;
                wordItem.alphaNow = a;
            }
            // Rows are drawn from smallest to largest, so the growing rows cover the others.
            Collections.sort(sortedWords);
            for (int i = 0; i < sortedWords.size(); i++) {
                WordItem wordItem = sortedWords.get(i);
                if (wordItem.alphaNow == 0) {
                    continue;
                }

                textLayers[0].fillPaint.setColor(wordItem.color);
                // Alpha is set after setColor, because setColor replaces the paint's alpha with
                // the colour's own.
                textLayers[0].setAlpha((int) (wordItem.alphaNow * 255));

                // Text size and baseline are both scaled by scaleNow about the view's vertical
                // centre, and the row stays horizontally centred at its scaled width.
                textLayers[0].setTextSize(wordItem.scale * wordItem.scaleNow);
                // -->0
                float baseline = (wordItem.baseline - getHeight() / 2) * wordItem.scaleNow + getHeight() / 2;
                // -->MIDDLE
                float left = contentWidth / 2 - wordItem.right * wordItem.scaleNow / 2;
                //分裂下标0->不分裂
                if (wordItem.splitIndex == 0) {
                    drawTextWithStroke(canvas, wordItem.text, left, baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
                } else {
                    drawTextWithStroke(canvas, wordItem.text.substring(0, wordItem.splitIndex), left, baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
                    textLayers[0].fillPaint.setColor(wordItem.secondColor);
                    textLayers[0].setAlpha((int) (wordItem.alphaNow * 255));
                    // The second word's offset is scaled along with the text.
                    drawTextWithStroke(canvas, wordItem.text.substring(wordItem.splitIndex), left + wordItem.splitOffset * wordItem.scaleNow, baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
                }
            }
            return;
        }

        textLayers[0].fillPaint.setColor(defaultColor);
        float lastY = getHeight();
        // The bottom row is drawn first, and lastY holds the top of the row just drawn below the
        // current one.
        for (int i = this.words.size() - 1; i > -1; i--) {
            WordItem wordItem = words.get(i);
            if (curTime < wordItem.startTime) {
                continue;
            }
            float y;
            if (curTime < wordItem.moveTime) {
                // The row falls from y = 0 toward targetY.
                y = wordItem.targetY * easeOutCubic((curTime - wordItem.startTime) * 1f / (wordItem.moveTime - wordItem.startTime));
                // If the falling row gets more than 30 px below the top of the row beneath it, it
                // is pulled back to a quarter of the way from lastY. Its fall then ends here:
                // moveTime and targetY are overwritten, so the bounce starts from this point.
                if (y - lastY > 30) {
                    y = y / 4 + lastY * 3 / 4;
                    wordItem.moveTime = curTime;
                    wordItem.targetY = y;
                }
            } else if (curTime < wordItem.settleTime) {
                float x = easeInOutCubic((curTime - wordItem.moveTime) * 1f / (wordItem.settleTime - wordItem.moveTime));
                // The row moves from targetY up to startY.
                y = wordItem.targetY + (wordItem.startY - wordItem.targetY) * x;
            } else {
                // The row then eases from startY down to its baseline, reaching it at startTime +
                // 700 and staying there.
                float x = easeOutCubic(Math.min(1f, (curTime - wordItem.settleTime) * 1f / (wordItem.startTime + 700L - wordItem.settleTime)));
                y = wordItem.startY + (wordItem.baseline - wordItem.startY) * x;
            }
            float left = getWidth() / 2 - wordItem.right / 2;

            textLayers[0].setTextSize(wordItem.scale);

            textLayers[0].fillPaint.setColor(wordItem.color);
            if (wordItem.splitIndex == 0) {
                drawTextWithStroke(canvas, wordItem.text, left, y, textLayers[0].fillPaint, textLayers[0].strokePaint);
            } else {
                drawTextWithStroke(canvas, wordItem.text.substring(0, wordItem.splitIndex), left, y, textLayers[0].fillPaint, textLayers[0].strokePaint);
                textLayers[0].fillPaint.setColor(wordItem.secondColor);
                drawTextWithStroke(canvas, wordItem.text.substring(wordItem.splitIndex), left + wordItem.splitOffset, y, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            lastY = wordItem.top;
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class WordItem implements Comparable {

        public String text;
        public int color;
        public float scale;
        public long delayMs;
        public long durationMs;
        public float scaleNow;
        public float alphaNow;
        public float baseline, top, bottom, right, splitOffset;
        public long startTime;
        public long moveTime;
        public long settleTime;
        public float startY;
        public float targetY;

        public int splitIndex;
        public int secondColor;

        @Override
        public int compareTo(Object o) {
            // Orders rows by scaleNow in ascending order.
            if (((WordItem) o).scaleNow > scaleNow) {
                return -1;
            }
            return 1;
        }
    }
}
