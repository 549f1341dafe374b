/*
 * Animates a quote below a row of five bitmap pairs. Over the first frames the pairs fade in,
 * staggered, and from frame 55 the quote's words drop into place one at a time, each clipped to
 * its own height as it falls. notifyChanged splits the text into words, each keeping its trailing
 * space or newline. It also sizes the block from the text and the bitmap row, and sets the reveal
 * end to the word count; onDraw relies on all of these fields. The bitmaps are loaded from assets
 * in the constructor, in notifyChanged and in onDraw whenever they are missing or recycled.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import keyframe.KeyframeTrack;

import java.util.ArrayList;
import java.util.List;

public class QuoteView extends TextAnimView {
    public KeyframeTrack fadeAnimator = new KeyframeTrack();
    public KeyframeTrack revealAnimator = new KeyframeTrack();
    /**
     * Alpha rises 0 to 255 over frames 0-10; onDraw shifts this window for each bitmap.
     */
    public static final int[] FADE_FRAMES = new int[]{0, 10};
    /**
     * Words are revealed over frames 55-119; frame 119 is also the still frame, and there are 120
     * frames in total.
     */
    public static final int[] TEXT_FRAMES = new int[]{55, 119};
    public List<String> words = new ArrayList<>();
    public String fullText;
    public String[] lineTexts;
    public float textWidth;
    public float maxWidth;
    public float maxHeight;
    public float textHeight;
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;
    public float bitmapWidth;
    public Paint textPaint;

    public QuoteView(Context context) {
        super(context);
        textLayers = new TextLayer[]{
                new TextLayer(50)
        };
        textLayers[0].text = "\"A great product\"";
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].fillPaint.setColor(Color.parseColor("#ffffff"));
        textPaint = new Paint();
        fadeAnimator.addKeyframe(FADE_FRAMES[0], FADE_FRAMES[1], 0, 255);
        // notifyChanged sets the end value to the word count.
        revealAnimator.addKeyframe(TEXT_FRAMES[0], TEXT_FRAMES[1], 0, 0);
        loadBitmaps();
    }

    @Override
    public int getStillFrame() {
        return TEXT_FRAMES[1];
    }

    @Override
    public int getTotalFrame() {
        return TEXT_FRAMES[1] + 1;
    }

    @Override
    public void notifyChanged() {
        //加载图片
        loadBitmaps();
        fullText = textLayers[0].text;
        if (words == null) {
            words = new ArrayList<>();
        }
        words.clear();
        //遇到换行符和空格都算一个词
        if (fullText != null && !fullText.isEmpty()) {
            // A word ends after each space or newline, which stays attached to it: "\"A great
            // product\"" splits into "\"A ", "great " and "product\"".
            int y = 1, x = 0;
            while (y < fullText.length()) {
                if (fullText.charAt(y - 1) == ' ' || fullText.charAt(y - 1) == '\n') {
                    words.add(fullText.substring(x, y));
                    x = y;
                }
                y++;
            }
            // The final piece always includes the last character, so every word is non-empty,
            // which onDraw's charAt on the last index relies on.
            words.add(fullText.substring(x, y));
        }
        lineTexts = TextAnimView.splitText(fullText, '\n');
        textWidth = TextAnimView.measureLayerWidth(textLayers[0]);
        textHeight = measureSplit(textLayers[0].text, '\n', 16.666666f, textLayers[0].fillPaint, true);
        float bitmapHeight;
        // Without the left bitmap the row takes no width or height, so the layout fits the text
        // alone.
        if (leftBitmap == null) {
            bitmapWidth = 0;
            bitmapHeight = 0;
        } else {
            bitmapWidth = leftBitmap.getWidth();
            // Adds a 15 gap between the bitmap row and the text.
            bitmapHeight = leftBitmap.getHeight() + 15;
        }
        // The row is five left-bitmap widths wide.
        bitmapWidth = bitmapWidth * 5;
        maxWidth = Math.max(textWidth, bitmapWidth);
        // The bitmap row is stacked above the text block.
        maxHeight = textHeight + bitmapHeight;
        revealAnimator.getKeyframe(0).endValue = words.size();
    }

    public final void loadBitmaps() {
        if (leftBitmap == null || leftBitmap.isRecycled()) {
            leftBitmap = BitmapUtil.decodeAsset("/animExtraPicture/shop_110_1.png");
        }
        if (rightBitmap == null || rightBitmap.isRecycled()) {
            rightBitmap = BitmapUtil.decodeAsset("/animExtraPicture/shop_110_2.png");
        }
    }

    @Override
    public float getAnimateMaxWidth() {
        // Adds a 20 margin to the layout width; the height below gets the same.
        return maxWidth + 20;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight + 20;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制图片
        canvas.save();
        loadBitmaps();
        if (leftBitmap != null && rightBitmap != null) {
            // x starts at the row's left edge; each pass adds half a width before drawing and half
            // after, so x is the centre of the current pair.
            float x = center.x - bitmapWidth / 2;
            float y = center.y - maxHeight / 2;
            for (int i = 0; i < 5; i++) {
                int offset = i * 10;
                x = x + leftBitmap.getWidth() / 2f;
                canvas.save();
                // Each pair is drawn at 0.7 scale about its own centre.
                canvas.scale(0.7f, 0.7f, x, y + leftBitmap.getHeight() / 2f);
                // Pair i is delayed by 10 * i frames, and its left bitmap by 5 more: pair 2's
                // right bitmap fades in over frames 20-30 and its left bitmap over 25-35.
                int alpha = (int) fadeAnimator.valueAt(currentFrame - offset);
                textPaint.setAlpha(alpha);
                canvas.drawBitmap(rightBitmap, x - rightBitmap.getWidth() / 2f, center.y - maxHeight / 2f, textPaint);
                alpha = (int) fadeAnimator.valueAt(currentFrame - offset - 5);
                textPaint.setAlpha(alpha);
                canvas.drawBitmap(leftBitmap, x - leftBitmap.getWidth() / 2f, center.y - maxHeight / 2f, textPaint);
                x = x + leftBitmap.getWidth() / 2f;
                canvas.restore();
            }
        }
        canvas.restore();
        //绘制文字
        canvas.save();
        float lineHeight = TextAnimView.measureLineHeight(textLayers[0].fillPaint);
        // Places the text block at the bottom of the box, with textY on the first line's vertical
        // centre plus 10.
        float textY = center.y + maxHeight / 2 - textHeight;
        textY = textY + lineHeight / 2 + 10;
        // Each line is centred by its own width; lineTexts[j] follows which line the words are on.
        float startX = center.x - textLayers[0].fillPaint.measureText(lineTexts[0]) / 2f;
        float charCount = revealAnimator.valueAt(currentFrame);
        int j = 0;
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            float offsetY = 0;
            if (i <= (int) charCount) {
                if (i == (int) charCount) {
                    float wordHeight = TextAnimView.measureTextHeight(word, textLayers[0].fillPaint);
                    // At a reveal value of 1.3, word 0 is drawn normally and word 1 is drawn 0.7
                    // of its height above its place, so it drops down as the fraction grows.
                    offsetY = (charCount - (int) charCount - 1) * wordHeight;
                    canvas.save();
                    //在word高度上裁剪而非整行
                    canvas.clipRect(getFitRect().left, textY - wordHeight / 2f, getFitRect().right, textY + wordHeight / 2f);
                }
                // The newline is removed before drawing; the advance below measures the raw word,
                // but startX is reset after a newline anyway.
                textLayers[0].text = word.replace("\n", "");
                drawSplitText(canvas, textLayers[0], '\n', startX, textY + offsetY, null);
                startX += textLayers[0].fillPaint.measureText(word);
                char lastChar = word.charAt(word.length() - 1);
                // A word ending in a newline moves drawing to the start of the next centred line.
                if (lastChar == '\n') {
                    j++;
                    startX = center.x - textLayers[0].fillPaint.measureText(lineTexts[j]) / 2f;
                    textY += lineHeight + 16.666666f;
                }
            }
            // This restore pairs with the save made for the dropping word, since both use the same
            // test. When the reveal value equals words.size(), no index matches and every word is
            // drawn in full.
            if (i == (int) charCount) {
                //取消第i个word单词的裁剪
                canvas.restore();
            }
        }
        // Restores the full text, because the loop overwrote the layer's text with single words.
        textLayers[0].text = fullText;
        canvas.restore();
    }
}
