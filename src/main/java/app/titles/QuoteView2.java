/*
 * Draws an animated quotation card: a white outline shown only as bottom-left and top-right corner
 * brackets, an opening quote glyph at the top-left corner, the same glyph turned a half-turn at
 * the bottom-right, and text revealed word by word. The constructor loads fixed frame and value
 * pairs into the KeyframeTracks and sets up the paints. notifyChanged must run after the text or
 * view size changes, because it rebuilds the line and word arrays and the rectangles that onDraw
 * reads. onDraw samples all seven tracks at currentFrame and places each character itself.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.callback2.MultiTypeListener;

public class QuoteView2 extends TextAnimView{

    /**
     * Frame arrays list start and end frames in pairs, and each value array gives the values at
     * those frames; the constructor reads both by index.
     */
    public static final int openFrames[] = {26, 103};
    public static final float openAlphas[] = {0.88f, 1.0f};
    /**
     * Reaches full size at frame 50 and shrinks back to 0 from frame 235 to frame 276, the value
     * getTotalFrame returns.
     */
    public static final int scaleFrames[] = {10, 50, 235, 276};
    public static final float scaleValues[] = {0f, 1.0f, 1.0f, 0f};
    /**
     * Both pairs ramp from 0 to 1: frames 14-26 feed fadeInAnim (bottom-left bracket) and frames
     * 19-31 feed fadeOutAnim (top-right bracket), so the second bracket starts 5 frames later.
     */
    public static final int fadeInFrames[] = {14, 26, 19, 31};
    public static final float fadeInValues[] = {0f, 1.0f, 0f, 1.0f};
    public static final int leftMarkFrames[] = {36, 89, 178, 221};
    public static final float leftMarkValues[] = {0f, 1.0f, 1.0f, 0f};
    /**
     * The right mark starts at frame 84 while the left one is still growing, and leaves at 211,
     * after the left mark has begun shrinking at 178.
     */
    public static final int rightMarkFrames[] = {84, 113, 211, 254};
    public static final float rightMarkValues[] = {0f, 1.0f, 1.0f, 0f};
    /**
     * Word reveal progress goes from 0 to 1 across frames 29-102 and back to 0 across 114-250, so
     * words hide in reverse order.
     */
    public static final int tailFrames[] = {29, 102, 114, 250};
    public static final float tailValues[] = {0f, 1.0f, 1.0f, 0f};

    /**
     * Set by notifyChanged: lines split the text on newlines, and words split each line on single
     * spaces; onDraw skips the text while these are null.
     */
    public String lines[];
    public String words[][];
    public RectF fitRect = new RectF();
    public RectF textBounds = new RectF();
    public float textHeight = 0;
    public float textWidth = 0;
    /**
     * An empty line or a double space still yields an empty entry, and that entry is counted here.
     */
    public int wordCount = 0;
    /**
     * Text bounds grown by 240 horizontally and 140 vertically, plus 5 on every side.
     */
    public RectF quoteRect = new RectF();
    public RectF markRect = new RectF();
    public float markHeight = 0;
    public KeyframeTrack openAnim = new KeyframeTrack();
    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack fadeInAnim = new KeyframeTrack();
    public KeyframeTrack fadeOutAnim = new KeyframeTrack();
    public KeyframeTrack leftMarkAnim = new KeyframeTrack();
    public KeyframeTrack rightMarkAnim = new KeyframeTrack();
    public KeyframeTrack tailAnim = new KeyframeTrack();
    public BezierEasing charInterpolator = new BezierEasing(0.45f, 0.46f, 0.63f, 1.77f, false);

    public QuoteView2(Context context) {
        super(context);

        // One easing curve shared by both keyframes of each mark track.
        BezierEasing bezierEasing = new BezierEasing(0.54f, 0f, 0.11f, 1.51f, false);

        openAnim.addKeyframe(openFrames[0], openFrames[1], openAlphas[0], openAlphas[1], new ColumnSlideListener(this, 1));
        scaleAnim.addKeyframe(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1], new AuthorFadeListener(this, 2));
        scaleAnim.addKeyframe(scaleFrames[2], scaleFrames[3], scaleValues[2], scaleValues[3], new MultiTypeListener(this, 29));
        fadeInAnim.addKeyframe(fadeInFrames[0], fadeInFrames[1], fadeInValues[0], fadeInValues[1]);
        fadeOutAnim.addKeyframe(fadeInFrames[2], fadeInFrames[3], fadeInValues[2], fadeInValues[3]);
        leftMarkAnim.addKeyframe(leftMarkFrames[0], leftMarkFrames[1], leftMarkValues[0], leftMarkValues[1], bezierEasing);
        leftMarkAnim.addKeyframe(leftMarkFrames[2], leftMarkFrames[3], leftMarkValues[2], leftMarkValues[3], bezierEasing);
        rightMarkAnim.addKeyframe(rightMarkFrames[0], rightMarkFrames[1], rightMarkValues[0], rightMarkValues[1], bezierEasing);
        rightMarkAnim.addKeyframe(rightMarkFrames[2], rightMarkFrames[3], rightMarkValues[2], rightMarkValues[3], bezierEasing);
        tailAnim.addKeyframe(tailFrames[0], tailFrames[1], tailValues[0], tailValues[1]);
        tailAnim.addKeyframe(tailFrames[2], tailFrames[3], tailValues[2], tailValues[3]);

        // Paint 0 draws the quote glyph at size 240, centered on the x it is given; paint 1
        // strokes the outline, and onDraw sets its width and alpha on every frame.
        shapePaints = new Paint[2];
        shapePaints[0] = new Paint();
        shapePaints[0].setTextSize(240);
        shapePaints[0].setTextAlign(Paint.Align.CENTER);
        shapePaints[0].setColor(Color.parseColor("#2D8DDF"));

        shapePaints[1] = new Paint();
        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FFFFFF"));

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(80);
        textLayers[0].setAlign(Paint.Align.CENTER);

        // Lines are separated by newlines and words by single spaces, which is how notifyChanged
        // parses the text.
        textLayers[0].text = "I JUST WANT\nTO MAKE BEAUTIFUL\nTHINGS";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].fillPaint.setFakeBoldText(true);
        textLayers[0].strokePaint.setFakeBoldText(true);
    }

    @Override
    public int getTotalFrame() {
        return 276;
    }

    @Override
    public int getStillFrame() {
        // Frame 113 ends the last intro keyframe (rightMarkAnim) and comes just before the first
        // exit keyframe (tailAnim at 114), so every element is fully shown.
        return 113;
    }

    @Override
    public void notifyChanged() {
        int w = getWidth();
        int h = getHeight();

        // Scratch copy, so measuring never changes the layer's own paint.
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        textWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), paint);
        textHeight = measureSplit(textLayers[0].text, '\n', 20.0f, paint, true);
        lines = textLayers[0].text.split("\n");
        words = new String[lines.length][];
        wordCount = 0;
        // With the default text this gives 3 lines of 3, 3 and 1 words, so wordCount is 7.
        for (int i = 0; i < lines.length; i++) {
            words[i] = lines[i].split(" ");
            wordCount += words[i].length;
        }
        PointF center = this.center;
        textBounds.set(center.x - textWidth / 2f, center.y - textHeight / 2f,
                center.x + textWidth / 2f, center.y + textHeight / 2f);

        // The extra 240 and 140 match the bracket arm lengths that onDraw clips to. E.g. text of
        // 600x300 gives quoteW 840 and quoteH 440, and a quoteRect of 850x450 after the 5 px
        // padding.
        float quoteW = 240 + textWidth;
        float quoteH = 140 + textHeight;
        float quoteX = center.x;
        float quoteY = center.y;
        quoteRect.set(quoteX - (quoteW / 2f) - 5f, quoteY - (quoteH / 2f) - 5f,
                quoteX + (quoteW / 2f) + 5f, quoteY + (quoteH / 2f) + 5f);

        paint.set(shapePaints[0]);
        Rect rect = new Rect();
        // Measuring the marks together with A makes the height run from the tallest glyph top down
        // to the letter's base.
        paint.getTextBounds("A“”", 0, 3, rect);
        markHeight = Math.abs(rect.height());
        float markWidth = paint.measureText("“", 0, 1);
        // The mark box's top-left corner sits 5 px beyond quoteRect's corner; onDraw centers the
        // glyph on the box's x center with its baseline on the box bottom.
        float markLeft = quoteRect.left - 5;
        float markTop = quoteRect.top - 5;
        float markRight = markLeft + markWidth;
        float markBottom = markTop + markHeight;
        markRect.set(markLeft, markTop, markRight, markBottom);

        // Adds another 5 px, then 10% of the resulting size on each side: 850x450 becomes 860x460,
        // then 1032x552.
        float left = quoteRect.left - 5;
        float right = quoteRect.right + 5;
        float top = quoteRect.top - 5;
        float bottom = quoteRect.bottom + 5;
        float marginW = (right - left) * 0.1f;
        float marginH = (bottom - top) * 0.1f;
        fitRect.set(left - marginW, top - marginH, right + marginW, bottom + marginH);
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Despite its name, this value scales the whole scene about the view center, from 0.88 to
        // 1.0; this save pairs with the final restore.
        float alpha = openAnim.valueAt(currentFrame);
        canvas.save();
        canvas.scale(alpha, alpha, center.x, center.y);

        float scale = scaleAnim.valueAt(currentFrame);
        float fadeIn = fadeInAnim.valueAt(currentFrame);
        float fadeOut = fadeOutAnim.valueAt(currentFrame);
        float leftMarkScale = leftMarkAnim.valueAt(currentFrame);
        float rightMarkScale = rightMarkAnim.valueAt(currentFrame);

        Paint paint = shapePaints[1];
        paint.setStrokeWidth(10f);
        if (fadeIn > 0) {
            canvas.save();
            canvas.scale(scale, scale, center.x, center.y);
            // The clip is applied after the scale, so it shrinks along with it. It keeps only the
            // part of the outline within 240 px of the left edge and 140 px of the bottom, an L at
            // that corner, and extends out to fitRect so the stroke's outer half stays visible.
            // Alpha 0.5 gives 127.
            canvas.clipRect(fitRect.left, quoteRect.bottom - 140, quoteRect.left + 240, fitRect.bottom);
            paint.setAlpha((int) (fadeIn * 255));
            canvas.drawRect(quoteRect, paint);
            canvas.restore();
        }
        if (fadeOut > 0) {
            canvas.save();
            canvas.scale(scale, scale, center.x, center.y);
            // Mirror of the block above: only the L at the top-right corner shows.
            canvas.clipRect(quoteRect.right - 240, fitRect.top, fitRect.right, quoteRect.top + 140);
            paint.setAlpha((int) (fadeOut * 255));
            canvas.drawRect(quoteRect, paint);
            canvas.restore();
        }

        // The strict bounds hide the mark on its first and last keyframe frames, where its scale
        // is 0.
        if (currentFrame > leftMarkFrames[0] && currentFrame < leftMarkFrames[3]) {
            canvas.save();
            canvas.scale(leftMarkScale, leftMarkScale, markRect.centerX(), markRect.centerY());
            canvas.drawText("“", markRect.centerX(), markRect.bottom, shapePaints[0]);
            canvas.restore();
        }
        if (currentFrame > rightMarkFrames[0] && currentFrame < rightMarkFrames[3]) {
            canvas.save();
            // A half-turn about the view center moves the top-left markRect to the bottom-right
            // corner, because quoteRect is centered there, and turns the opening glyph upside
            // down; the scale that follows then acts about the mark's own center.
            canvas.rotate(180f, center.x, center.y);
            canvas.scale(rightMarkScale, rightMarkScale, markRect.centerX(), markRect.centerY());
            canvas.drawText("“", markRect.centerX(), markRect.bottom, shapePaints[0]);
            canvas.restore();
        }

        float tailAlpha = tailAnim.valueAt(currentFrame);
        if (tailAlpha > 0) {
            TextLayer textLayer = textLayers[0];
            String lines[] = this.lines;
            String words[][] = this.words;
            // Text starts at textBounds.top, and each line is centered on this x.
            float cx = this.textBounds.centerX();
            float y = this.textBounds.top;
            if (textLayer != null && lines != null && words != null) {
                Paint fillPaint = textLayer.fillPaint;
                Paint strokePaint = textLayer.strokePaint;

                // Full-size copy used for every position and width, so the layout stays fixed
                // while the glyphs scale.
                Paint tempPaint = new Paint(fillPaint);
                float fillTextSize = fillPaint.getTextSize();
                float lineHeight = measureLineHeight(fillPaint);
                int curWordIdx = 0;
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    float lineWidth = tempPaint.measureText(line, 0, line.length());
                    float lineLeft = cx - lineWidth / 2f;
                    if (words[i] != null) {
                        for (int j = 0; j < words[i].length; j++) {
                            String word = words[i][j];
                            if (j != words[i].length - 1) {
                                word += " ";
                            }
                            // each word grows in while the tail progress passes its share
                            float progressBegin = (curWordIdx) / (float) this.wordCount;
                            float progressEnd = (curWordIdx + 1) / (float) this.wordCount;
                            float wordScale = 0f;
                            // With 7 words, word 2 spans progress from 2/7 to 3/7 (about 0.286 to
                            // 0.429). Progress at or past its end draws it at full size. Progress
                            // at or below its start breaks out of the line, and because curWordIdx
                            // then stops advancing, every word on the later lines breaks too.
                            if (tailAlpha >= progressEnd || tailAlpha <= progressBegin) {
                                if (tailAlpha > progressBegin) {
                                    wordScale = 1f;
                                } else {
                                    break;
                                }
                            } else {
                                // Inside the span, tailAlpha 0.35 gives (0.35 - 0.286) * 7, about
                                // 0.45; that value is eased and then mapped so the size starts
                                // from 20% instead of 0.
                                wordScale = (tailAlpha - progressBegin) * this.wordCount;
                                wordScale = charInterpolator.solveY(wordScale);
                                wordScale = wordScale * 0.8f + 0.2f;
                            }
                            // These are the layer's own paints, so they are reset to full size
                            // once the word is drawn.
                            fillPaint.setTextSize(fillTextSize * wordScale);
                            strokePaint.setTextSize(fillTextSize * wordScale);

                            char chars[] = word.toCharArray();
                            float charLeft = lineLeft;
                            for (char c : chars) {
                                // Each glyph is centered in its full-size slot, so shrinking
                                // leaves the letters in place.
                                float charWidth = tempPaint.measureText(String.valueOf(c), 0, 1);
                                drawTextWithStroke(canvas, String.valueOf(c), charLeft + charWidth / 2f, y + lineHeight, fillPaint, strokePaint);
                                charLeft += charWidth;
                            }

                            fillPaint.setTextSize(fillTextSize);
                            strokePaint.setTextSize(fillTextSize);

                            curWordIdx++;
                            // Measured after the reset, so the advance is the word's full width,
                            // including its trailing space.
                            lineLeft += fillPaint.measureText(word, 0, word.length());
                        }
                        // The same 20 that notifyChanged passes to measureSplit when it measures
                        // textHeight.
                        y += lineHeight;
                        y += 20;
                    }
                }
            }
        }

        // Undoes the whole-scene scale saved at the start.
        canvas.restore();
    }
}
