/*
 * Animates five words, each stacked into several identical lines, showing one row per 40-frame
 * window: lines are added one at a time in the first ten frames of the window and taken away from
 * the top in the last ten. notifyChanged measures each row for the reported width and height and
 * builds the CharColumn lists that onDraw iterates, so it has to run after the layer texts or
 * paints change. applyAnimItem stores one ShadowStyle per text item, read by row index whenever
 * onDraw fades a line. Faded alpha and shadow are reset after each faded character because all
 * lines of a row share the layer's paints.
 */
package textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import anim.view.TextAnimView;

import java.util.ArrayList;
import java.util.List;

/**
 * Warm text stacking animation effect.
 * Each of the five rows is repeated over several lines and shown in turn.
 */
public class WarmTextStackView extends TextAnimView {
    /**
     * Fade-in frames inside each 40-frame window; the span 9 split by the repeat count gives the
     * step between new lines: 3 frames for rows of 3, 1 frame for rows of 5 and 7.
     */
    public static final int[] fadeInRange = new int[]{0, 9};
    public static final int[] fadeOutRange = new int[]{30, 39};
    /**
     * Sets both the line count per row and the fade step divisor; the constructor makes five
     * layers and five lists while onDraw loops over this length, so it must keep five entries, and
     * a count above 9 gives a zero step and a division by zero.
     */
    public static final int[] repeatCounts = new int[]{3, 3, 7, 3, 5}; // repeat count for each of the 5 rows

    // Extra spacing added between the repeated lines of each row
    public static float[] lineAdvances = new float[]
            {82.6f, 82.6f, 50.399998f, 82.6f, 64.4f};

    /**
     * Widest single line plus 20; stays 0 until notifyChanged runs.
     */
    public float maxWidth;
    /**
     * Tallest stacked row plus 30, reported through getAnimateMaxHeight.
     */
    public float maxHeight;

    // Line width and height for each row
    public float[] lineWidths = new float[repeatCounts.length];
    /**
     * Stacked height of each row from measureSplit; onDraw subtracts half of it from center.y to
     * find the row's top.
     */
    public float[] lineHeights = new float[repeatCounts.length];

    // Column data structures for each row
    public List<CharColumn> line0Columns = new ArrayList<>();
    public List<CharColumn> line1Columns = new ArrayList<>();
    public List<CharColumn> line2Columns = new ArrayList<>();
    public List<CharColumn> line3Columns = new ArrayList<>();
    public List<CharColumn> line4Columns = new ArrayList<>();
    /**
     * Row lists in row order, so index i matches textLayers[i]; empty until notifyChanged fills
     * them, and onDraw draws no text for an empty row.
     */
    public List<List<CharColumn>> allColumns = new ArrayList<>();

    /**
     * Filled by applyAnimItem; onDraw calls get(i) for row i only while a line fades, so each
     * fading row needs an entry at its index.
     */
    public List<ShadowStyle> shadowStyles = new ArrayList<>();

    /**
     * Only sets up the lists and layers; sizes and columns come later from notifyChanged.
     */
    public WarmTextStackView(Context context) {
        super(context);
        allColumns.add(line0Columns);
        allColumns.add(line1Columns);
        allColumns.add(line2Columns);
        allColumns.add(line3Columns);
        allColumns.add(line4Columns);
        textLayers = new TextLayer[]{
                new TextLayer(118),
                new TextLayer(118),
                new TextLayer(72),
                new TextLayer(118),
                new TextLayer(92),
        };
        // Each layer gets the same fill and stroke colours and centre alignment; after any text
        // change notifyChanged must run again, since columns and sizes derive from these strings.
        textLayers[0].text = "NEW";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#F2C7B0"));
        textLayers[0].strokePaint.setColor(Color.parseColor("#D07777"));
        textLayers[1].text = "ITEMS";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#F2C7B0"));
        textLayers[1].strokePaint.setColor(Color.parseColor("#D07777"));
        textLayers[2].text = "AVAILABLE";
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].fillPaint.setColor(Color.parseColor("#F2C7B0"));
        textLayers[2].strokePaint.setColor(Color.parseColor("#D07777"));
        textLayers[3].text = "NOW";
        textLayers[3].setAlign(Paint.Align.CENTER);
        textLayers[3].fillPaint.setColor(Color.parseColor("#F2C7B0"));
        textLayers[3].strokePaint.setColor(Color.parseColor("#D07777"));
        textLayers[4].text = "AVAILABLE";
        textLayers[4].setAlign(Paint.Align.CENTER);
        textLayers[4].fillPaint.setColor(Color.parseColor("#F2C7B0"));
        textLayers[4].strokePaint.setColor(Color.parseColor("#D07777"));
    }

    /**
     * Per row, the width comes from the single word and the height from measureSplit on the word
     * repeated repeatCounts[i] times with the row's extra advance, which equals lineAdvances[i];
     * the word is then restored and the columns rebuilt from it.
     */
    @Override
    public void notifyChanged() {
        // Measure line widths and heights for each row
        lineWidths[0] = measureLayerWidth(textLayers[0]);
        // Saved so the measurement can use the stacked text without losing the single word.
        String raw = textLayers[0].text;
        textLayers[0].text = buildLineText(0);
        lineHeights[0] = measureSplit(
                textLayers[0].text,
                '\n',
                82.6f,
                textLayers[0].fillPaint,
                true
        );
        // Without this restore, the column builder would split the stacked text and a later call
        // would repeat it again.
        textLayers[0].text = raw;

        lineWidths[1] = measureLayerWidth(textLayers[1]);
        raw = textLayers[1].text;
        textLayers[1].text = buildLineText(1);
        lineHeights[1] = measureSplit(
                textLayers[1].text,
                '\n',
                82.6f,
                textLayers[1].fillPaint,
                true
        );
        textLayers[1].text = raw;

        lineWidths[2] = measureLayerWidth(textLayers[2]);
        raw = textLayers[2].text;
        textLayers[2].text = buildLineText(2);
        lineHeights[2] = measureSplit(
                textLayers[2].text,
                '\n',
                50.399998f,
                textLayers[2].fillPaint,
                true
        );
        textLayers[2].text = raw;

        lineWidths[3] = measureLayerWidth(textLayers[3]);
        raw = textLayers[3].text;
        textLayers[3].text = buildLineText(3);
        lineHeights[3] = measureSplit(
                textLayers[3].text,
                '\n',
                82.6f,
                textLayers[3].fillPaint,
                true
        );
        textLayers[3].text = raw;

        lineWidths[4] = measureLayerWidth(textLayers[4]);
        raw = textLayers[4].text;
        textLayers[4].text = buildLineText(4);
        lineHeights[4] = measureSplit(
                textLayers[4].text,
                '\n',
                64.4f,
                textLayers[4].fillPaint,
                true
        );
        textLayers[4].text = raw;

        // With widths 300 and 410, the wider one wins: 410 + 20 = 430.
        maxWidth = maxOf(lineWidths) + 20;
        // Only the tallest row matters because a single row is visible at a time; 30 is added as
        // padding.
        maxHeight = maxOf(lineHeights) + 10 + 20;

        // Initialize column data for each row
        for (int i = 0; i < allColumns.size(); i++) {
            List<CharColumn> columns = allColumns.get(i);
            // Clearing keeps repeated notifyChanged calls from appending extra lines.
            columns.clear();
            String raw2 = textLayers[i].text;
            char[] chars = raw2.toCharArray();
            // The first column takes the word as text and one CharItem per UTF-16 char, e.g. five
            // items for "ITEMS".
            CharColumn fistColumn = new CharColumn();
            fistColumn.text = raw2;
            for (int j = 0; j < chars.length; j++) {
                char c = chars[j];
                fistColumn.chars.add(new CharItem(String.valueOf(c)));
            }
            columns.add(fistColumn);
            // Copies give each row repeatCounts[i] lines in total, e.g. 5 for row 4; the copies
            // share the CharItem objects.
            for (int j = 1; j < repeatCounts[i]; j++) {
                CharColumn column = new CharColumn(fistColumn);
                columns.add(column);
            }
        }
    }

    /**
     * Runs the parent's handling first, then replaces shadowStyles with one style per text item,
     * in the same order.
     */
    @Override
    public void applyAnimItem(HTTextAnimItem result, int startFrame, int endFrame, int paddingMS, boolean reverse, int colorIndex) {
        super.applyAnimItem(result, startFrame, endFrame, paddingMS, reverse, colorIndex);
        shadowStyles.clear();
        for (int i = 0; i < result.textItems.size(); i++) {
            HTTextItem textItem = result.textItems.get(i);
            ShadowStyle shadowStyle = new ShadowStyle(textItem.shadowOpacity, textItem.shadowBlur, textItem.shadowAngle, textItem.shadowOffset, textItem.shadowColor);
            shadowStyles.add(shadowStyle);
        }
    }

    /**
     * Starts at 0, so an empty array or an array of only negative values gives 0.
     */
    public final float maxOf(float[] array) {
        float max = 0f;
        for (int i = 0; i < array.length; i++) {
            float value = array[i];
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * "ITEMS" with count 3 becomes "ITEMS\nITEMS\nITEMS"; counts of 1 or less leave the text as
     * is.
     */
    public final String buildLineText(int index) {
        TextLayer layer = textLayers[index];
        String text = layer.text;
        String result = text;
        for (int i = 1; i < repeatCounts[index]; i++) {
            result = String.format("%s%s", result, "\n" + text);
        }
        return result;
    }

    /**
     * Value cached by notifyChanged, not recomputed here.
     */
    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    /**
     * Picks the one row whose 40-frame window holds currentFrame (frames 0-199 cover rows 0-4),
     * computes which lines are visible from index2 up to index - 1, and draws them character by
     * character, fading the newest line during frames 0-9 and the oldest during frames 30-39.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < repeatCounts.length; i++) {
            // Each row is shown for 40 frames
            if (currentFrame >= i * 40 && currentFrame < (i + 1) * 40) {
                // E.g. currentFrame 125 is frame 5 of row 3.
                int curFrame = currentFrame % 40;
                // Default upper bound showing every line once the fade-in is over.
                int index = repeatCounts[i];

                // Fade-in animation
                float rate = 0f;
                int alpha = 0;
                int fadeInDur = fadeInRange[1] - fadeInRange[0];
                int stepCount = repeatCounts[i];
                // 9 / 3 = 3 for rows of 3; 9 / 5 and 9 / 7 both give 1.
                int step = fadeInDur / stepCount;
                if (curFrame <= fadeInRange[1]) {
                    // Linear from 0 at frame 0 to 1 at frame 9; frame 3 gives 3 / 9 * 255 = 85.
                    rate = 1.0f * curFrame / (fadeInRange[1] - fadeInRange[0]);
                    alpha = (int) (rate * 255);
                    // Row 3 ("NOW", step 3) at frame 5 shows 5 / 3 = 1 line, while row 4 (step 1)
                    // at frame 5 already shows all 5.
                    index = curFrame / step;
                }

                // Fade-out animation
                int alpha2 = 255;
                int fadeOutDur = fadeOutRange[1] - fadeOutRange[0];
                int stepCount2 = repeatCounts[i];
                // Same step rule as the fade-in: 3 for rows of 3, 1 otherwise.
                int step2 = fadeOutDur / stepCount2;
                int index2 = 0;
                if (curFrame >= fadeOutRange[0]) {
                    // Row 4 at frame 32 gives (32 - 30) / 1 = 2, so its first two lines are
                    // hidden.
                    index2 = (curFrame - fadeOutRange[0]) / step2;
                    // For row 4 at frame 32 this is 255 - 2 / 9 / 1 * 255 = 198; a step of 3
                    // divides the drop by 3.
                    alpha2 = (int) (255f - 1.0f * (curFrame - fadeOutRange[0]) / (fadeOutRange[1] - fadeOutRange[0]) / step2 * 255f);
                }

                canvas.save();

                // Center coordinates
                float centerX2 = center.x;
                float centerY2 = center.y;
                measureLineHeight(textLayers[i].fillPaint);
                float totalH = lineWidths[i];
                totalH = lineHeights[i];
                float lineAdvance0 = lineAdvances[i];
                float lineAdvance = lineAdvances[i];
                float totalW = lineWidths[i];
                float lineAdvances1 = lineAdvances[i];

                float centerX = centerX2;
                List<CharColumn> columns = allColumns.get(i);
                // Top of the stacked row, centred on center.y; one line height is then added to
                // get the first line's drawing y.
                float startY = centerY2 - lineHeights[i] / 2;
                startY += measureLineHeight(textLayers[i].fillPaint);
                textLayers[i].fillPaint.getColor();
                textLayers[i].strokePaint.getColor();
                for (int j = 0; j < columns.size(); j++) {
                    CharColumn charColumn = columns.get(j);
                    // Left edge of the centered line
                    float curXPos = centerX - textLayers[i].fillPaint.measureText(columns.get(j).text) / 2.0f;
                    for (int k = 0; k < charColumn.chars.size(); k++) {
                        CharItem char1 = charColumn.chars.get(k);
                        float textWidth = textLayers[i].fillPaint.measureText(char1.text);
                        // Each character is drawn at the middle of its advance, starting from the
                        // line's left edge, to match the centre alignment.
                        float xPos = textWidth / 2 + curXPos;
                        // Lines outside index2..index - 1 are skipped but still move x and y on,
                        // so the visible lines keep their places.
                        if (j >= index2 && j <= index - 1) {
                            if (curFrame <= fadeInRange[1]) {
                                // On the newest line the alpha share falls left to right: row 1 at
                                // frame 3 has alpha 85, 85 / 5 = 17, so "ITEMS" gets 85, 68, 51,
                                // 34 and 17, and the shadow opacity scales with it at half
                                // strength.
                                int alpha1 = alpha / charColumn.chars.size();
                                if (j == index - 1) {
                                    alpha1 = alpha1 * (charColumn.chars.size() - k);
                                    textLayers[i].setAlpha(alpha1);
                                    ShadowStyle shadowStyle = shadowStyles.get(i);
                                    applyShadow(textLayers[i].fillPaint, alpha1 / 255f * shadowStyle.shadowOpacity * 0.5f, shadowStyle.shadowBlur, shadowStyle.shadowAngle, shadowStyle.shadowOffset, shadowStyle.shadowColor);
                                }
                            }
                            // On the oldest visible line it rises left to right: row 4 at frame 32
                            // has alpha2 198, 198 / 9 = 22, so the nine letters get 22, 44 and so
                            // on up to 198.
                            int alpha1 = alpha2 / charColumn.chars.size();
                            if (curFrame >= fadeOutRange[0]) {
                                if (j == index2) {
                                    alpha1 = alpha1 * (k + 1);
                                    textLayers[i].setAlpha(alpha1);
                                    ShadowStyle shadowStyle = shadowStyles.get(i);
                                    applyShadow(textLayers[i].fillPaint, alpha1 / 255f * shadowStyle.shadowOpacity * 0.5f, shadowStyle.shadowBlur, shadowStyle.shadowAngle, shadowStyle.shadowOffset, shadowStyle.shadowColor);
                                }
                            }
                            canvas.drawText(char1.text, xPos, startY, textLayers[i].fillPaint);
                            // A stroke pass is added only when the stroke paint exists and has a
                            // nonzero width.
                            if (textLayers[i].strokePaint != null && textLayers[i].strokePaint.getStrokeWidth() != 0) {
                                canvas.drawText(char1.text, xPos, startY, textLayers[i].strokePaint);
                            }
                            // Resets the shared paints to full alpha and full shadow after a faded
                            // character, so the faded values do not spread to the rest of the row.
                            if ((curFrame <= fadeInRange[1] && j == index - 1) || ((curFrame >= fadeOutRange[0] && j == index2))) {
                                textLayers[i].setAlpha(255);
                                ShadowStyle shadowStyle = shadowStyles.get(i);
                                applyShadow(textLayers[i].fillPaint, shadowStyle.shadowOpacity, shadowStyle.shadowBlur, shadowStyle.shadowAngle, shadowStyle.shadowOffset, shadowStyle.shadowColor);
                            }
                        }
                        // Moves right by this character's own width.
                        curXPos += textWidth;
                    }
                    // The next line is one line height plus the row's extra advance lower, e.g.
                    // 50.4 extra for row 2.
                    startY = measureLineHeight(textLayers[i].fillPaint) + lineAdvances[i] + startY;
                }
                canvas.restore();
            }
        }
    }

    @Override
    public int getStillFrame() {
        return 200;
    }

    /**
     * Rows 0 to 4 fill frames 0 to 199 of these 201 frames.
     */
    @Override
    public int getTotalFrame() {
        return 201;
    }

    /**
     * Shadow settings taken from one text item; the constructor, the only one, overwrites every
     * initial value.
     */
    public static class ShadowStyle {
        public float shadowOpacity = 0.75f;
        public float shadowBlur = 0.5f;
        public float shadowAngle = 45;
        public float shadowOffset = 0;
        public int shadowColor = 0xffff0000;

        public ShadowStyle(float shadowOpacity, float shadowBlur, float shadowAngle, float shadowOffset, int shadowColor) {
            this.shadowOpacity = shadowOpacity;
            this.shadowBlur = shadowBlur;
            this.shadowAngle = shadowAngle;
            this.shadowOffset = shadowOffset;
            this.shadowColor = shadowColor;
        }
    }

    /**
     * A single character kept as a string so it can be measured and drawn on its own.
     */
    public static class CharItem {
        public String text;

        public CharItem(String text) {
            this.text = text;
        }
    }

    /**
     * One drawn line of a row: text gives the full-line width used for centring, chars are drawn
     * one by one.
     */
    public static class CharColumn {
        public List<CharItem> chars = new ArrayList<>();
        public String text;

        public CharColumn() {
        }

        /**
         * New list, shared CharItem objects: changing an item's text would show on every line of
         * the row.
         */
        public CharColumn(CharColumn charColumn) {
            text = charColumn.text;
            chars.addAll(charColumn.chars);
        }
    }
}
