/*
 * Animates a slogan of up to three lines set to the right of a thin coloured bar, with a picture
 * sliding through a clipped window at the top left of the block. The constructor builds the
 * keyframe tracks, the bar paint and the text layer. notifyChanged splits the text and lays out
 * one rectangle per row, plus the bar, the picture window and the overall fit rectangle. onDraw
 * samples every track at currentFrame and draws picture, bar and rows inside one scale about a
 * moving pivot, reading lines and the rectangles, so notifyChanged must run first. Each row
 * reveals word by word, with the newest word rising from below its clipped band.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import anim.view.TextAnimView;
import app.anim.effect.SwitchingCallback;
import app.anim.reveal.CallbackAdapter;
import keyframe.KeyframeTrack;
import app.callback2.MultiTypeListener;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.SbtEditCallback;

public class SloganTextAnim extends TextAnimView {

    /**
     * Fit area for the whole scene, reported as the max width and height and by getFitRect.
     */
    public RectF animateRect = new RectF();

    /**
     * Set by notifyChanged; onDraw always uses lines[0] and guards the other entries by length.
     */
    public String[] lines;

    // ========================================================================
    // Layout measurements
    // ========================================================================

    public int viewWidth = 0;

    /**
     * Row boxes in canvas coordinates; a row's bottom is also its text baseline in drawWords.
     */
    public RectF line1Rect = new RectF();
    public RectF line2Rect = new RectF();
    public RectF line3Rect = new RectF();
    public float line1Width = 0;
    public float line2Width = 0;
    public float line3Width = 0;

    /**
     * The thin bar to the left of the text.
     */
    public RectF logoRect = new RectF();

    /**
     * Reference box for the picture window: baseWidth wide, textHeight tall, at the top left of
     * the block.
     */
    public RectF backdropRect = new RectF();

    public float textHeight = 0;
    public float baseWidth = 0;

    /**
     * Scratch rectangle rebuilt every frame as the picture's destination.
     */
    public RectF clipRect = new RectF();

    // ========================================================================
    // Animation curves
    // ========================================================================

    public static final int[] titleFadeFrames = {31, 67};
    /**
     * titleFadeCurve's values: the scale pivot's vertical offset falls from one full animateRect
     * height below centre to the centre over frames 31–67.
     */
    public static final float[] titleFadeValues = {1f, 0f};

    public static final int[] titleScaleFrames = {31, 103};
    /**
     * The whole-scene scale grows from 0.88 to 1 over frames 31–103.
     */
    public static final float[] titleScaleValues = {0.88f, 1f};

    public static final int[] line1Frames = {14, 62, 118, 145};
    /**
     * Shared by two tracks: the first pair grows the bar's height on line1Curve, and the second
     * pair shrinks its width on line1ScaleCurve.
     */
    public static final float[] line1Values = {0f, 1f, 1f, 0f};

    public static final int[] line2Frames = {0, 74, 107, 155};
    /**
     * Drives the first row through line2Curve: reveal from 0 to 1 by frame 74, hide from 1 to 0
     * over frames 107–155.
     */
    public static final float[] line2Values = {0f, 1f, 1f, 0f};

    public static final int[] line3Frames = {14, 72, 104, 152};
    /**
     * Drives the second row through line3Curve.
     */
    public static final float[] line3Values = {0f, 1f, 1f, 0f};

    public static final int[] shadowFrames = {24, 82, 114, 162};
    /**
     * Drives the third row through shadowCurve.
     */
    public static final float[] shadowValues = {0f, 1f, 1f, 0f};

    public static final int[] logoFrames = {24, 50, 118, 178};
    /**
     * Picture offsets: logoCurve moves it from -1 to 0 over frames 24–50, and logoScaleCurve from
     * 0 to -2 over frames 118–178. onDraw scales these into pixels.
     */
    public static final float[] logoValues = {-1f, 0f, 0f, -2f};

    public KeyframeTrack titleFadeCurve = new KeyframeTrack();
    public KeyframeTrack titleScaleCurve = new KeyframeTrack();
    public KeyframeTrack line1Curve = new KeyframeTrack();
    public KeyframeTrack line1ScaleCurve = new KeyframeTrack();
    public KeyframeTrack line2Curve = new KeyframeTrack();
    public KeyframeTrack line3Curve = new KeyframeTrack();
    public KeyframeTrack shadowCurve = new KeyframeTrack();
    public KeyframeTrack logoCurve = new KeyframeTrack();
    public KeyframeTrack logoScaleCurve = new KeyframeTrack();

    // ========================================================================
    // Constructor
    // ========================================================================

    public SloganTextAnim(Context context) {
        super(context);

        titleFadeCurve.addKeyframe(titleFadeFrames[0], titleFadeFrames[1],
                titleFadeValues[0], titleFadeValues[1],
                new CallbackDispatcher(this, 29));

        titleScaleCurve.addKeyframe(titleScaleFrames[0], titleScaleFrames[1],
                titleScaleValues[0], titleScaleValues[1],
                new CallbackAdapter(this, 26));

        line2Curve.addKeyframe(line2Frames[0], line2Frames[1],
                line2Values[0], line2Values[1],
                new androidx.core.view.inputmethod.a_2(this, 27));
        line2Curve.addKeyframe(line2Frames[2], line2Frames[3],
                line2Values[2], line2Values[3],
                new MultiTypeListener(this, 26));

        line3Curve.addKeyframe(line3Frames[0], line3Frames[1],
                line3Values[0], line3Values[1],
                new SwitchingCallback(this, 27));
        line3Curve.addKeyframe(line3Frames[2], line3Frames[3],
                line3Values[2], line3Values[3],
                new androidx.core.view.a_2(this, 29));

        shadowCurve.addKeyframe(shadowFrames[0], shadowFrames[1],
                shadowValues[0], shadowValues[1],
                new SceneInterpolator(this, 0));
        shadowCurve.addKeyframe(shadowFrames[2], shadowFrames[3],
                shadowValues[2], shadowValues[3],
                new EditCallbacks(this, 26));

        line1Curve.addKeyframe(line1Frames[0], line1Frames[1],
                line1Values[0], line1Values[1],
                new UpdateCallback(this, 3));
        line1ScaleCurve.addKeyframe(line1Frames[2], line1Frames[3],
                line1Values[2], line1Values[3],
                new TextStyleCallback(this, 29));

        logoCurve.addKeyframe(logoFrames[0], logoFrames[1],
                logoValues[0], logoValues[1],
                new PanelCallbacks(this, 25));
        logoScaleCurve.addKeyframe(logoFrames[2], logoFrames[3],
                logoValues[2], logoValues[3],
                new SbtEditCallback(this, 20));

        // Shape paints: index 0 = bar fill, index 1 = glyph measurement
        shapePaints = new Paint[2];
        shapePaints[0] = new Paint();
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#2D8DDF"));

        shapePaints[1] = new Paint();
        // Only used to measure a capital A in notifyChanged; the 400-pixel size sets the picture
        // window's height.
        shapePaints[1].setTextSize(400f);
        shapePaints[1].setTextAlign(Paint.Align.CENTER);
        shapePaints[1].setColor(Color.parseColor("#2D8DDF"));
        shapePaints[1].setFakeBoldText(true);

        // TextLayers: single layer, font size passed to constructor
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(80f);
        textLayers[0].setAlign(Paint.Align.LEFT);
        // Default slogan, one row per newline-separated part. Parts past the third are neither
        // laid out nor drawn.
        textLayers[0].text = "LEAVE IT\nBETTER THAN YOU\nFOUND IT";
        textLayers[0].fillPaint.setColor(-1);
        textLayers[0].fillPaint.setFakeBoldText(true);
        textLayers[0].strokePaint.setFakeBoldText(true);

        loadPictures();
    }

    // ========================================================================
    // notifyChanged -- layout measurement
    // ========================================================================

    @Override
    public void notifyChanged() {
        viewWidth = getWidth();
        getHeight();

        // lines[0] is read below without a length check.
        lines = splitText(textLayers[0].text, '\n');

        Paint measurePaint;
        float gap;

        measurePaint = new Paint();
        // A copy of the fill paint, so switching to the glyph paint later leaves the layer's paint
        // untouched.
        measurePaint.set(textLayers[0].fillPaint);

        // Measure each line
        line1Width = measurePaint.measureText(lines[0]);
        // Missing rows count as zero width, so they never win the maximum below.
        line2Width = (lines.length < 2)
                ? 0 : measurePaint.measureText(lines[1]);
        line3Width = (lines.length < 3)
                ? 0 : measurePaint.measureText(lines[2]);

        gap = 35f;
        // Height of a one-line block, used as every row's box height.
        float refWidth = measureSplit("A", '\n', gap,
                measurePaint, true);

        // Overwrites the copied fill settings, so all text widths must be measured before this
        // line.
        measurePaint.set(shapePaints[1]);
        Rect textBounds = new Rect();
        measurePaint.getTextBounds("A", 0, 1, textBounds);
        // Height of a bold capital A at 400 pixels; it sets the picture window's height.
        textHeight = Math.abs(textBounds.height());
        baseWidth = 200f;

        float maxLineWidth = Math.max(line1Width,
                Math.max(line2Width, line3Width));
        float logoWidth = androidx.appcompat.widget.d_2.sum4(baseWidth,
                maxLineWidth, 140.0f, 12.0f);

        // Full height of the rows with 35-pixel gaps between them.
        float totalHeight = measureLines(lines, gap,
                textLayers[0].fillPaint, true);

        // Rows are left aligned, so the widest one ends at the right edge of a logoWidth span
        // centred on the view.
        float startX = (center.x + logoWidth / 2.0f) - maxLineWidth;
        float endX = startX + line1Width;
        float top = center.y - (totalHeight / 2.0f);
        float bottom = top + refWidth;

        line1Rect.set(startX, top, endX, bottom);

        if (lines.length >= 2) {
            // Each row starts 35 pixels below the previous one. Rows two and three keep their old
            // rectangles when the text has fewer lines, and onDraw does not read them then.
            top = bottom + 35f;
            bottom = top + refWidth;
            endX = startX + line2Width;
            line2Rect.set(startX, top, endX, bottom);
        }
        if (lines.length >= 3) {
            top = bottom + 35f;
            bottom = top + refWidth;
            endX = startX + line3Width;
            line3Rect.set(startX, top, endX, bottom);
        }

        startX = center.x - (logoWidth / 2.0f);
        endX = startX + baseWidth;
        top = line1Rect.top;
        bottom = top + textHeight;
        // The picture window starts at the span's left edge.
        backdropRect.set(startX, top, endX, bottom);

        startX = line1Rect.left;
        top = line1Rect.top;
        float borderWidth = 12f;
        // A 12-pixel bar whose right edge sits 70 pixels left of the text, running the full text
        // height: with rows starting at x = 500, the bar spans 418 to 430.
        logoRect.set(
                (startX - 70f) - borderWidth, top,
                startX - 70f, top + totalHeight);

        // At least 400 tall, so the picture's 400-pixel square fits.
        float shapeH = Math.max(totalHeight, 400f);
        startX = center.x - (logoWidth / 2.0f);
        endX = center.x + (logoWidth / 2.0f);
        top = center.y - (shapeH / 2.0f);
        bottom = center.y + (shapeH / 2.0f);

        // Widens the span by a tenth on each side: a 1000-pixel span becomes 1200 wide.
        float padding = (endX - startX) * 0.1f;
        startX -= padding;
        endX += padding;
        animateRect.set(startX, top, endX, bottom);
    }

    // ========================================================================
    // drawWords -- word-by-word slide-up
    // ========================================================================

    public void drawWords(Canvas canvas, TextLayer layer,
                          RectF targetRect, float value, String line) {
        if (layer == null) {
            return;
        }
        String[] words = line.split(" ");
        // Count of fully placed words: with 4 words and value 0.6 this is 2, so words 0 and 1 sit
        // on the baseline and word 2 is rising.
        int visible = (int) (words.length * value);

        Paint fillPaint = layer.fillPaint;
        TextPaint strokePaint = layer.strokePaint;

        float renderLeft = targetRect.left;
        float baseline = targetRect.bottom;

        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // Words after the rising one are not drawn yet.
            if (i > visible) {
                continue;
            }
            float offsetY = 0.0f;
            if (i == visible) {
                // Progress within the rising word's share: in the example, 0.6 - 2/4 = 0.1, giving
                // offsetY = (1 - 0.4) × 1.1 × (row height + 35), so the word is still 60% of the
                // way down. At value 1, visible equals the word count, so every word rests on the
                // baseline.
                float ratio = value - (float) visible / words.length;
                offsetY = (1.0f - ratio * words.length)
                        * ((targetRect.height() + 35f) * 1.1f);
            }

            drawTextWithStroke(canvas, androidx.appcompat.view.a_2.concat(word, " "),
                    renderLeft, baseline + offsetY,
                    fillPaint, strokePaint);

            // Advances by the width of the word plus one space.
            renderLeft += fillPaint.measureText(word + " ");
        }
    }

    // ========================================================================
    // TextAnimView abstract method implementations
    // ========================================================================

    @Override
    public float getAnimateMaxWidth() {
        return animateRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateRect.height();
    }

    @Override
    public RectF getFitRect() {
        // Returns the live rectangle, which notifyChanged updates in place.
        return animateRect;
    }

    @Override
    public int getTotalFrame() {
        return 178;
    }

    @Override
    public int getStillFrame() {
        // Frame 103 is where the scene scale ends. Every row has finished entering by then (the
        // last at 82), and the first hide starts at 104.
        return 103;
    }

    // ========================================================================
    // onDraw -- frame rendering
    // ========================================================================

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Vertical offset and scale for the whole scene
        float yOffset = titleFadeCurve.valueAt(currentFrame);
        // Used only to move the scale pivot, not to clip.
        float clipHeight = animateRect.height() * yOffset;

        float scaleVal = titleScaleCurve.valueAt(currentFrame);
        canvas.save();
        // The pivot is the horizontal centre, clipHeight below the vertical centre; this save is
        // restored at the end of onDraw.
        canvas.scale(scaleVal, scaleVal, center.x, center.y + clipHeight);

        float logoVisH = logoRect.height() * line1Curve.valueAt(currentFrame);
        float logoVisW = logoRect.width() * line1ScaleCurve.valueAt(currentFrame);

        // 400 pixels per unit: at logoCurve -1 the picture sits 400 pixels to the left.
        float logoDx = logoCurve.valueAt(currentFrame) * baseWidth * 2.0f;
        // Negative values lift the picture, up to two text heights at the end of the track.
        float logoDy = logoScaleCurve.valueAt(currentFrame) * textHeight;

        if (hasPicture(0)) {
            float backdropX = backdropRect.centerX() + logoDx;
            float backdropY = backdropRect.bottom + logoDy;
            // Centres the 400-pixel picture on the window's centre with its bottom on the window's
            // bottom, so at rest it spans centre ± 200.
            backdropX -= 200f;
            backdropY -= 400f;

            clipRect.set(backdropX, backdropY,
                    backdropX + 400f, backdropY + 400f);

            canvas.save();
            float clipL = backdropRect.centerX() - backdropRect.width();
            float clipT = backdropRect.centerY() - backdropRect.height();
            // The left bound is the window's centre minus 200, so at logoDx = -400 the picture's
            // right edge lands exactly on it and the picture starts hidden. The top bound is half
            // a text height above the window, so at logoDy = -2 textHeight the picture has risen
            // fully above it.
            canvas.clipRect(clipL, clipT,
                    viewWidth / 2.0f + center.x, backdropRect.bottom);

            Bitmap bm = pictures[0];
            canvas.drawBitmap(bm, pictureBounds[0], clipRect, null);
            canvas.restore();
        }

        // Skips the bar while either size is at most one pixel.
        if (logoVisH > 1.0f && logoVisW > 1.0f) {
            float logoCenterX = logoRect.centerX();
            float logoCenterY = logoRect.centerY();
            float halfW = logoVisW / 2.0f;
            float halfH = logoVisH / 2.0f;
            canvas.drawRect(
                    logoCenterX - halfW, logoCenterY - halfH,
                    logoCenterX + halfW, logoCenterY + halfH,
                    shapePaints[0]);
        }

        // Track names do not match roles: line2Curve drives the first row, line3Curve the second
        // and shadowCurve the third.
        float line1Progress = line2Curve.valueAt(currentFrame);
        float line2Progress = line3Curve.valueAt(currentFrame);
        float line3Progress = shadowCurve.valueAt(currentFrame);

        if (line1Progress > 0.0f) {
            float pad = 35f;
            canvas.save();
            // Clips to the row widened by 35 pixels above and below, so a rising word shows only
            // once it enters this band.
            canvas.clipRect(line1Rect.left, line1Rect.top - pad,
                    line1Rect.right, line1Rect.bottom + pad);
            drawWords(canvas, textLayers[0], line1Rect,
                    line1Progress, lines[0]);
            canvas.restore();
        }

        // Rows two and three also need the text to have that many lines.
        if (line2Progress > 0.0f && lines.length >= 2) {
            float pad = 35f;
            canvas.save();
            canvas.clipRect(line2Rect.left, line2Rect.top - pad,
                    line2Rect.right, line2Rect.bottom + pad);
            drawWords(canvas, textLayers[0], line2Rect,
                    line2Progress, lines[1]);
            canvas.restore();
        }

        if (line3Progress > 0.0f && lines.length >= 3) {
            float pad = 35f;
            canvas.save();
            canvas.clipRect(line3Rect.left, line3Rect.top - pad,
                    line3Rect.right, line3Rect.bottom + pad);
            drawWords(canvas, textLayers[0], line3Rect,
                    line3Progress, lines[2]);
            canvas.restore();
        }

        // Matches the save made before the scene scale.
        canvas.restore();
    }

}
