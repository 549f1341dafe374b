/*
 * Flies the text in as a stack of single words or word pairs, all sized to the same width, then
 * flies the whole stack out. onLayoutReady splits the layer text into tokens and pairs the short
 * ones. It gives each entry a text size, colors, a vertical place centred on center.y and a
 * three-phase timeline. onDraw runs each entry's fly-in phases by local time, or, in the last 600
 * ms of defaultDuration, tilts the whole stack and slides it out to the right. All entries share
 * one TextPaint, whose size and color are set before every draw.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import anim.view.TextAnimView;

import java.util.ArrayList;
import java.util.List;

// 一行一行飞
public class WordFlyText extends TextAnimView {
    public List<FlyWord> words;
    public String text = "Double\nTap to\nAdd Text";
    public TextPaint paint = new TextPaint();
    /**
     * After setColors gets a non-empty array, this holds four colors, which are used in turn in
     * token order.
     */
    public int[] colors = new int[4];
    public float maxWidth;
    public long wordSpan;
    public long duration;

    public WordFlyText(Context context) {
        super(context);
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        progress = 50 * getResources().getDisplayMetrics().density;
        setColors(new int[]{Color.WHITE, 0xFF46485F, 0xFF2E7BBF, 0xFFFCE86D});
        layoutText();
    }

    private void setColors(int[] colors) {
        this.colors = colors;
        // Non-empty input is normalised to four colors: extra colors are dropped and shorter
        // arrays repeat, so {A, B} becomes {A, B, A, B}.
        if (colors != null && colors.length > 0) {
            if (colors.length == 4) {
                this.colors = colors;
            } else if (colors.length > 4) {
                this.colors = new int[]{colors[0], colors[1], colors[2], colors[3]};
            } else {
                this.colors = new int[4];
                for (int i = 0; i < 4; i++) {
                    this.colors[i] = colors[i % colors.length];
                }
            }
        }
        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
                getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        maxWidth = 100 * getResources().getDisplayMetrics().density;
        // Works on the layer text. Tabs and line breaks become spaces so every
        // word becomes a token.
        text = textLayers[0].text.replace("\t", " ");
        text = text.replace("\n", " ");
        // Splitting on runs of whitespace yields an empty first token only when the text starts
        // with whitespace; empty tokens are skipped below.
        String[] arr = text.split("\\s+");
        words = new ArrayList<>();
        int count = 0;
        float allHeight = 0;
        for (int i = 0; i < arr.length; i++) {
            String str = arr[i];
            if (str.length() == 0) {
                continue;
            }
            FlyWord word = new FlyWord();
            word.text = str;
            // count advances per token, not per entry, so the second word of a pair takes the next
            // color.
            word.color = colors[count % 4];
            count++;
            // Reset because the previous entry left the paint at its own size.
            paint.setTextSize(textSize);
            float width = paint.measureText(word.text);
            // A token wider than 0.67 × maxWidth stands alone; a narrower one is joined with the
            // next token, and a narrow last token stays alone. In every case, scale is the text
            // size that brings the entry's width to maxWidth; for example, a width of 50 dp at 25
            // sp gives 50 sp.
            if (width > 0.67f * maxWidth) {
                word.scale = maxWidth / width * textSize;
            } else if (i + 1 < arr.length) {
                // splitIndex points past the joining space, so for "Tap to" it is 4 and the two
                // halves drawn are "Tap " and "to"; 0 means the entry is not a pair.
                word.splitIndex = word.text.length() + 1;
                word.text += " " + arr[i + 1];
                i++;
                word.altColor = colors[count % 4];
                count++;
                width = paint.measureText(word.text);
                word.scale = maxWidth / width * textSize;
            } else {
                word.scale = maxWidth / width * textSize;
            }
            paint.setTextSize(word.scale);
            StaticLayout l = new StaticLayout(word.text, paint, 1000,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            word.width = l.getLineRight(0);
            word.baseY = allHeight;
            word.baseY += l.getLineBaseline(0);
            word.centerY = allHeight + l.getLineBottom(0) / 2;
            if (word.splitIndex > 0) {
                l = new StaticLayout(arr[i], paint, 1000,
                        Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                // i now indexes the second token, so secondOffset is the pair's width minus that
                // word's width, which is where the second half starts.
                word.secondOffset = word.width - l.getLineRight(0);
            }
            words.add(word);
            allHeight = word.baseY;
            allHeight += 0;
        }
        // allHeight now holds the last entry's baseline, so shifting by offY centres the span from
        // the stack's top to that baseline on center.y.
        float offY = center.y - allHeight / 2f;
        long MIN_SPAN = 600;
        duration = MIN_SPAN;
        // Text with no words (cleared by the user) leaves the list empty, which would divide by
        // zero. For example, defaultDuration 4000 with 6 words gives span min(600, 3400 / 6) = 566
        // and wordSpan 566 + max(0, 4000 - 3396 - 600) = 570.
        if (words.isEmpty()) return;
        long span = Math.min(MIN_SPAN, (defaultDuration - duration) / words.size());
        // wordSpan is span plus any time the staggered starts and the exit leave unused, so an
        // entry's phases may last longer than the gap to the next entry.
        wordSpan = span + Math.max(0, (defaultDuration - span * words.size() - duration));
        long time = 0;
        for (FlyWord FlyWord : words) {
            FlyWord.delayStart = time;
            FlyWord.baseY += offY;
            FlyWord.centerY += offY;
            FlyWord.fadeDuration = wordSpan;
            // The fly-in takes the first half of wordSpan, the middle phase the next three tenths
            // and the settle the last fifth.
            FlyWord.midTime = (long) (time + wordSpan * 1f / 2);
            FlyWord.endTime = time + FlyWord.fadeDuration - (long) (wordSpan * 1f / 5);

            time += span;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        long newVersionLocalTime = getNewVersionLocalTime();
        // The last `duration` (600 ms) of defaultDuration switches to the exit, with local time
        // rebased to run from 0 to 600 there.
        if(words.size() > 0 && newVersionLocalTime > defaultDuration - duration) {
            newVersionLocalTime = newVersionLocalTime - defaultDuration + duration;
            final int type1Time = 250;
            float centerX = contentWidth / 2 - maxWidth / 2;
            float centerY = words.get(0).centerY;
            for(FlyWord word : words) {
                float scale;
                float degree;
                float offsetX;
                // In the first 250 ms of the exit, with easing, the stack shrinks to 0.7, tilts to
                // 45 degrees and shifts left by a quarter of contentWidth.
                if(newVersionLocalTime < type1Time) {
                    float f = easeOutCubic(1f * newVersionLocalTime / type1Time);
                    scale = 1 - f * 0.3f;
                    degree = f * 45;
                    offsetX = 0 - f * contentWidth / 4;

                } else {
                    // Over the remaining 350 ms it untilts to 0 degrees and slides from
                    // −contentWidth/4 to 3·contentWidth/4, one full content width to the right.
                    float f = easeOutCubic(1f * (newVersionLocalTime - type1Time) / (duration - type1Time));
                    scale = 0.7f;
                    degree = 45 - 45 * f;
                    offsetX = 0 - contentWidth / 4 + f * (contentWidth / 4 + 3 * contentWidth / 4);

                }
                canvas.save();
                canvas.translate(offsetX, 0);
                // All entries rotate and scale about one pivot at the first entry's centerY, so
                // the stack moves as one block.
                canvas.translate( centerX,  centerY);
                canvas.rotate( degree);
                canvas.scale(scale, scale);
                canvas.translate(-centerX, -centerY);
                paint.setTextSize(word.scale);
                // The center.y terms cancel, so y is simply the entry's baseline.
                float y = word.baseY - center.y + center.y;
                float x = getWidth() / 2 - word.width / 2f;
                paint.setColor(word.color);
                if (word.splitIndex == 0) {
                    canvas.drawText(word.text, x, y, paint);
                } else {
                    canvas.drawText(word.text.substring(0, word.splitIndex), x, y, paint);
                    paint.setColor(word.altColor);
                    canvas.drawText(word.text.substring(word.splitIndex), x + word.secondOffset, y, paint);
                }
                canvas.restore();
            }
            return;
        }
        // During the fly-in, entries that have not started are skipped, and each of the others
        // goes through three phases on its own times.
        for (FlyWord word : words) {
            if (newVersionLocalTime < word.delayStart) {
                continue;
            }
            float cutRate = 5f;
            float topY = word.baseY;
            float bottomY = word.centerY;
            // cutDis is five times the centerY − baseY gap, and the fly-in starts at center.y −
            // cutDis.
            float cutDis = (bottomY - topY) * cutRate;
            float y = topY;
            float scale = 1;
            float degree;
            // In phase one, with easing, scale goes from 5 to 0.6 and the angle from 45 to −10; y
            // ends at baseY for entries below center.y and at center.y for the others.
            if (newVersionLocalTime < word.midTime) {
                float f = easeOutCubic(1f * (newVersionLocalTime - word.delayStart) /
                        (word.midTime - word.delayStart)); // 从底到中间
                scale = 5 - f * 4.4f;
                degree = 45 - 55 * f;
                if (word.baseY > center.y) {
                    y = center.y - cutDis + f * (word.baseY - center.y + cutDis);
                } else {
                    y = center.y - cutDis + f * (center.y - center.y + cutDis);
                }

            } else if (newVersionLocalTime < word.endTime) {
                // In phase two, linear, scale goes from 0.6 to 1.3 and the angle from −10 to 5,
                // matching where phase one ends and phase three begins; entries above center.y
                // move from center.y to their baseY.
                float f = 1f * (newVersionLocalTime - word.midTime) / (word.endTime - word.midTime);
                scale = 0.6f + 0.6999999f * f;
                degree = -10 + 15 * f;
                if (word.baseY > center.y) {
                    y = word.baseY; // 保持不动
                } else {
                    y = (word.baseY - center.y) * f + center.y;
                }
            } else {
                // 1.3 -> 1.0
                float f = 1f * (newVersionLocalTime - word.endTime) / ((word.delayStart + word.fadeDuration) - word.endTime);
                // Clamping holds the entry at rest, at scale 1 and angle 0, once its fadeDuration
                // has passed.
                f = f > 1 ? 1 : f;
                f = easeOutCubic(f);
                scale = 1.3f - 0.29999995f * f;
                degree = 5 - 5 * f;

            }
            // The rotation pivot is offset from y by the centerY − baseY gap, scaled with the
            // entry.
            float translateY = (bottomY - topY) * scale;
            canvas.save();
            // The rotation pivot y is never less than 5.
            float pivotY = Math.max(5f, translateY + y);
            canvas.translate(getWidth() / 2f, pivotY);
            canvas.rotate(degree);
            canvas.translate(-getWidth() / 2f, -pivotY);
            paint.setTextSize(word.scale * scale);
            // Centring uses the scaled width, and secondOffset is scaled the same way, since the
            // text size is word.scale × scale.
            float x = getWidth() / 2f - word.width * scale / 2f;
            paint.setColor(word.color);
            if (word.splitIndex == 0) {
                canvas.drawText(word.text, x, y, paint);
            } else {
                canvas.drawText(word.text.substring(0, word.splitIndex), x, y, paint);
                paint.setColor(word.altColor);
                canvas.drawText(word.text.substring(word.splitIndex), x + word.secondOffset * scale, y, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class FlyWord {
        public String text;
        public int color;
        public int altColor;
        public float baseY;
        public float centerY;
        public float width;
        public float scale;
        public int splitIndex;
        public float secondOffset;
        public long delayStart;
        public long midTime;
        public long endTime;
        public long fadeDuration;
    }

}
