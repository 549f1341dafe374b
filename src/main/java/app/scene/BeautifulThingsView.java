/*
 * Animates a centred three-line quote inside a stroked frame, with two decorative bitmaps near
 * opposite corners of the frame. The constructor turns the static frame/value tables into keyframe
 * tracks and sets up the paints and the single text layer. notifyChanged measures the text and
 * fills the word arrays and every rectangle that onDraw reads; until it runs, lines is null and
 * the text pass is skipped. onDraw samples each track at currentFrame and applies one scale about
 * center. It then draws the two frame corners, the top bitmap, the bottom bitmap and finally the
 * text, revealed word by word.
 */
package app.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

import app.assets.BitmapUtil;

import app.titles.EasingAdapter3;
import app.titles.SwitchEase;

import ui.callout.InterpolatorAdapter;

public class BeautifulThingsView extends TextAnimView {

    public RectF fitBounds = new RectF();
    public RectF textBounds = new RectF();
    /**
     * By the assignments in notifyChanged, textHeight holds the width of the widest line and
     * textWidth holds the stacked height of all lines, so each is used on the opposite axis from
     * its name.
     */
    public float textWidth = 0f;
    public float textHeight = 0f;
    public int wordCount = 0;
    public RectF frameRect = new RectF();
    /**
     * Small rect at the frame's top-left corner, one opening-quote glyph wide and one glyph-line
     * high at size 240; its centre is the pivot for scaling the top bitmap, and its left edge is
     * that bitmap's x.
     */
    public RectF bitmapAnchor = new RectF();
    public float lineHeight = 0f;

    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack frameScaleAnim = new KeyframeTrack();
    public KeyframeTrack leftWipeAnim = new KeyframeTrack();
    public KeyframeTrack rightWipeAnim = new KeyframeTrack();
    public KeyframeTrack topBitmapAnim = new KeyframeTrack();
    public KeyframeTrack bottomBitmapAnim = new KeyframeTrack();
    public KeyframeTrack textAnim = new KeyframeTrack();

    /**
     * Used only in onDraw, to ease the size of the word currently being revealed from 20% to full
     * size.
     */
    public BezierEasing easeCurve = new BezierEasing(0.45f, 0.46f, 0.63f, 1.77f, false);
    public Bitmap topBitmap;
    public Bitmap bottomBitmap;

    public String[] lines;
    public String[][] wordLines;

    /**
     * Each table is read two entries at a time: frames[i] and frames[i+1] are the start and end
     * frame of one keyframe segment, and values[i] and values[i+1] are its start and end value.
     */
    public static final int[] scaleFrames = {26, 103};
    public static final float[] scaleValues = {0.88f, 1f};
    public static final int[] lineOneFrames = {10, 50, 235, 276};
    public static final float[] lineOneValues = {0f, 1f, 1f, 0f};
    /**
     * The four entries form two unrelated segments, 14→26 for the left wipe and 19→31 for the
     * right wipe, which is why the frames are not in ascending order.
     */
    public static final int[] lineTwoFrames = {14, 26, 19, 31};
    public static final float[] lineTwoValues = {0f, 1f, 0f, 1f};
    public static final int[] topBitmapFrames = {36, 89, 178, 221};
    public static final float[] topBitmapValues = {0f, 1f, 1f, 0f};
    public static final int[] bottomBitmapFrames = {84, 113, 211, 254};
    public static final float[] bottomBitmapValues = {0f, 1f, 1f, 0f};
    public static final int[] wordFrames = {29, 102, 114, 250};
    public static final float[] wordValues = {0f, 1f, 1f, 0f};

    public BeautifulThingsView(Context context) {
        super(context);

        // One easing instance is shared by both segments of both bitmap tracks, so the bitmaps
        // grow in and shrink out with the same curve.
        BezierEasing bitEase = new BezierEasing(0.54f, 0.00f, 0.11f, 1.51f, false);

        scaleAnim.addKeyframe(
                scaleFrames[0], scaleFrames[1],
                scaleValues[0], scaleValues[1],
                new EasingAdapter3(this, 21));

        frameScaleAnim.addKeyframe(
                lineOneFrames[0], lineOneFrames[1],
                lineOneValues[0], lineOneValues[1],
                new InterpolatorAdapter(this, 16));
        frameScaleAnim.addKeyframe(
                lineOneFrames[2], lineOneFrames[3],
                lineOneValues[2], lineOneValues[3],
                new SwitchEase(this, 22));

        leftWipeAnim.addKeyframe(
                lineTwoFrames[0], lineTwoFrames[1],
                lineTwoValues[0], lineTwoValues[1]);
        rightWipeAnim.addKeyframe(
                lineTwoFrames[2], lineTwoFrames[3],
                lineTwoValues[2], lineTwoValues[3]);

        topBitmapAnim.addKeyframe(
                topBitmapFrames[0], topBitmapFrames[1],
                topBitmapValues[0], topBitmapValues[1],
                bitEase);
        topBitmapAnim.addKeyframe(
                topBitmapFrames[2], topBitmapFrames[3],
                topBitmapValues[2], topBitmapValues[3],
                bitEase);

        bottomBitmapAnim.addKeyframe(
                bottomBitmapFrames[0], bottomBitmapFrames[1],
                bottomBitmapValues[0], bottomBitmapValues[1],
                bitEase);
        bottomBitmapAnim.addKeyframe(
                bottomBitmapFrames[2], bottomBitmapFrames[3],
                bottomBitmapValues[2], bottomBitmapValues[3],
                bitEase);

        textAnim.addKeyframe(
                wordFrames[0], wordFrames[1],
                wordValues[0], wordValues[1]);
        textAnim.addKeyframe(
                wordFrames[2], wordFrames[3],
                wordValues[2], wordValues[3]);

        // Index 0 is the stroke paint for the frame corners; index 1 is only used in notifyChanged
        // to measure the quote glyphs at size 240, and onDraw never draws with it.
        shapePaints = new Paint[]{new Paint(), new Paint()};

        shapePaints[1].setTextSize(240);
        shapePaints[1].setTextAlign(Paint.Align.CENTER);
        shapePaints[1].setColor(Color.parseColor("#2D8DDF"));

        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));

        textLayers = new TextLayer[]{new TextLayer(80f)};
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "I JUST WANT\nTO MAKE BEAUTIFUL\nTHINGS";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].fillPaint.setFakeBoldText(true);
        textLayers[0].strokePaint.setFakeBoldText(true);

        // Bitmaps are decoded here once; onDraw calls loadBitmaps again so that a recycled bitmap
        // is decoded anew before use.
        loadBitmaps();
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint p = new Paint();
        // Measuring goes through a copy so the layer's own paint is not changed; p is later reset
        // to shapePaints[1] for the glyph measurements.
        p.set(textLayers[0].fillPaint);
        // widest line
        textHeight = maxLineWidth(splitText(textLayers[0].text, '\n'), p);
        // total height of all lines
        textWidth = measureSplit(textLayers[0].text, '\n', 20f, p, true);
        // text line & word
        lines = textLayers[0].text.split("\n");
        // Each line is split on single spaces, and wordCount totals the words of all lines; for
        // the default text that is 3 + 3 + 1 = 7, so the text reveal progress is cut into 7 equal
        // slices.
        wordLines = new String[lines.length][];
        wordCount = 0;
        for (int i = 0; i < lines.length; i++) {
            wordLines[i] = lines[i].split(" ");
            wordCount += wordLines[i].length;
        }
        // text bounds
        float left = center.x - textHeight / 2f;
        float top = center.y - textWidth / 2f;
        float right = center.x + textHeight / 2f;
        float bottom = center.y + textWidth / 2f;
        textBounds.set(left, top, right, bottom);

        // frame rect
        float frameWidth = textWidth + 140f;
        float frameHeight = textHeight + 240f;
        left = center.x - frameHeight / 2f - 5f;
        top = center.y - frameWidth / 2f - 5f;
        right = center.x + frameHeight / 2f + 5f;
        bottom = center.y + frameWidth / 2f + 5f;
        frameRect.set(left, top, right, bottom);

        // bitmap bounds
        p.set(shapePaints[1]);
        Rect rect = new Rect();
        // The height of the combined bounds of "A" and both quote marks at size 240 becomes
        // lineHeight, which sets how tall bitmapAnchor is.
        p.getTextBounds("A“”", 0, 3, rect);
        lineHeight = Math.abs(rect.height());
        float topWidth = p.measureText("“", 0, 1);
        left = frameRect.left - 5f;
        top = frameRect.top - 5f;
        right = left + topWidth;
        bottom = top + lineHeight;
        bitmapAnchor.set(left, top, right, bottom);

        // fit rect
        left = frameRect.left - 5f;
        top = frameRect.top - 5f;
        right = frameRect.right + 5f;
        bottom = frameRect.bottom + 5f;
        // fitBounds is the frame grown by 5 and then by 10% of that size on each side; for an
        // 850-wide frame, the padded width is 860 and each horizontal margin is 86.
        float marginX = (right - left) * 0.1f;
        float marginY = (bottom - top) * 0.1f;
        fitBounds.set(left - marginX,
                      top - marginY,
                      right + marginX,
                      bottom + marginY);

    }

    /**
     * Decodes each bitmap only when it is null or recycled, so calling this every frame costs only
     * two checks once both bitmaps are loaded.
     */
    public final void loadBitmaps() {
        // top bitmap
        if(topBitmap == null || topBitmap.isRecycled()) {
            topBitmap = BitmapUtil.decodeSampled("/animExtraPicture/packchrist/christ_188_1.png", 500);
        }
        // bottom bitmap
        if(bottomBitmap == null || bottomBitmap.isRecycled()) {
            bottomBitmap = BitmapUtil.decodeSampled("/animExtraPicture/packchrist/christ_188_2.png", 500);
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        // Only the width is taken from fitBounds; the height comes from the superclass.
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitBounds.width();
    }

    @Override
    public RectF getFitRect() {
        return fitBounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float value = scaleAnim.valueAt(currentFrame);
        canvas.save();
        // Whole-scene scale about center, eased from 0.88 to 1 between frames 26 and 103; the save
        // is balanced by the final restore.
        canvas.scale(value, value, center.x, center.y);

        // reload bitmaps if they were recycled
        loadBitmaps();
        float frameScale = frameScaleAnim.valueAt(currentFrame);
        float leftWipe = leftWipeAnim.valueAt(currentFrame);
        float rightWipe = rightWipeAnim.valueAt(currentFrame);
        float topBitOffset = topBitmapAnim.valueAt(currentFrame);
        float bottomBitOffset = bottomBitmapAnim.valueAt(currentFrame);


        shapePaints[0].setStrokeWidth(10f);

        // draw left wipe rect
        if (leftWipe > 0f) {
            canvas.save();
            canvas.scale(frameScale, frameScale, center.x, center.y);
            canvas.clipRect(fitBounds.left,
                    frameRect.bottom - 140f,
                    frameRect.left + 240f,
                            fitBounds.bottom);
            shapePaints[0].setAlpha((int)(leftWipe * 255));
            canvas.drawRect(frameRect, shapePaints[0]);
            canvas.restore();
        }

        // draw right wipe rect
        if (rightWipe > 0f) {
            canvas.save();
            canvas.scale(frameScale, frameScale, center.x, center.y);
            canvas.clipRect(frameRect.right - 240f,
                            fitBounds.top,
                            fitBounds.right,
                            frameRect.top + 140f);
            shapePaints[0].setAlpha((int)(rightWipe * 255));
            canvas.drawRect(frameRect, shapePaints[0]);
            canvas.restore();
        }

        // draw top bitmap
        if (currentFrame > topBitmapFrames[0] && currentFrame < topBitmapFrames[3]) {
            canvas.save();
            canvas.scale(topBitOffset, topBitOffset,
                    bitmapAnchor.centerX(),
                    bitmapAnchor.centerY());
            canvas.drawBitmap(topBitmap,
                              bitmapAnchor.left,
                              textBounds.top - topBitmap.getHeight() / 3f,
                              null);
            canvas.restore();
        }
        // draw bottom bitmap
        if (currentFrame > bottomBitmapFrames[0] && currentFrame < bottomBitmapFrames[3]) {
            canvas.save();
            // The two scales compose about the frame's bottom-right corner: the eased value times
            // a fixed half size. Before scaling, the bitmap's right edge is placed on the frame's
            // right edge and its vertical centre on the frame's bottom.
            canvas.scale(bottomBitOffset, bottomBitOffset, frameRect.right, frameRect.bottom);
            canvas.scale(0.5f, 0.5f, frameRect.right, frameRect.bottom);
            canvas.drawBitmap(bottomBitmap,
                              frameRect.right - bottomBitmap.getWidth(),
                              frameRect.bottom - bottomBitmap.getHeight() / 2f,
                              null);
            canvas.restore();
        }
        // draw text line
        float p = textAnim.valueAt(currentFrame);
        if (p > 0f) {
            TextLayer textLayer = textLayers[0];

            String[] lines = this.lines;
            String[][] wordLines = this.wordLines;

            float left = textBounds.centerX();
            float top = textBounds.top;
            if (textLayer != null && lines != null && wordLines != null) {
                Paint fillPaint = textLayer.fillPaint;
                Paint strokePaint = textLayer.strokePaint;
                // unscaled copy used for measuring
                Paint p2 = new Paint(fillPaint);
                float fillTextSize = fillPaint.getTextSize();
                // Height of one line at the base size; each line's baseline is drawn at top plus
                // this value.
                float bottom = measureLineHeight(fillPaint);

                int laterWordCount = 0;
                // final draw
                for (int line = 0; line < lines.length; line++){
                    String charText = lines[line];
                    // start of the centered line
                    float start = left - p2.measureText(charText, 0, charText.length()) / 2f;
                    if (wordLines[line] == null) {
                        continue;
                    }
                    for (int word = 0; word < wordLines[line].length; word++) {
                        String sc = wordLines[line][word];

                        // Every word except the last in its line carries its trailing space, so
                        // advancing start by the word's width also covers the gap.
                        if (word != wordLines[line].length - 1){
                            sc += " ";
                        }
                        laterWordCount++;

                        float textSize;
                        // Word k (1-based) owns the slice from (k-1)/wordCount to k/wordCount.
                        // With 7 words and p = 0.5, word 4 owns 0.4286–0.5714, so its local
                        // progress is (0.5 − 0.4286) × 7 = 0.5 and its size is solveY(0.5) × 0.8 +
                        // 0.2 times full size. Words 1–3 are full size, and word 5 hits the break.
                        // At an exact slice boundary, the word ending there is drawn full size.
                        if ((p < laterWordCount / (float) wordCount && p > (laterWordCount-1) / (float) wordCount)) {
                            // the word being revealed grows from 20% to full size
                            float mapValue = easeCurve.solveY((p - (laterWordCount-1) / (float) wordCount) * wordCount) * 0.8f + 0.2f;
                            textSize = mapValue * fillTextSize;
                        } else if (p <= (laterWordCount-1) / (float) wordCount){
                            // Leaves only this line's word loop; every later line also breaks at
                            // its first word, because the running count keeps rising.
                            break;
                        } else {
                            textSize = fillTextSize;
                        }
                        fillPaint.setTextSize(textSize);
                        strokePaint.setTextSize(textSize);
                        // draw each char
                        char[] chars = sc.toCharArray();
                        float charX = start;
                        for (int i = 0; i < chars.length;i++) {
                            char tempCh = chars[i];
                            float w = p2.measureText(String.valueOf(tempCh),0,1);
                            // Each character is drawn at the centre of its unscaled slot, so a
                            // shrunken glyph stays centred where its full-size glyph will land.
                            drawTextWithStroke(canvas, String.valueOf(tempCh), charX + w/2f, top + bottom, fillPaint, strokePaint);
                            charX += w;
                        }
                        // Both layer paints go back to the base size before the next word, so
                        // sizes never compound and the advance below is measured at full size.
                        fillPaint.setTextSize(fillTextSize);
                        strokePaint.setTextSize(fillTextSize);
                        start += fillPaint.measureText(sc, 0, sc.length());
                    }
                    // The next line starts one line height plus 20 lower, the same 20 spacing
                    // passed to measureSplit when the block height was measured.
                    top += bottom + 20f;
                }
            }
        }

        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 113 is the latest end of any entrance segment (the bottom bitmap's) and comes
        // before the first exit segment, which starts at 114.
        return 113;
    }

    @Override
    public int getTotalFrame() {
        // Frame 276 is the last frame of any table, where the frame corners finish fading out.
        return 276;
    }
}
