/*
 * Draws a timed reveal: a square picture pops in with a scale and rotation while three stacked
 * rounded bars in magenta, cyan and white sweep open beside it, and everything plays back out by
 * frame 310. notifyChanged measures the two text layers and derives the picture, bar, text and fit
 * rectangles from the view center. onDraw samples the five keyframe tracks at currentFrame and
 * draws into those rectangles, so layout has to run before drawing or the rectangles stay empty.
 * The constructor sets up the tracks, paints and text.
 */
package app.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.appcompat.widget.a_2;
import androidx.appcompat.widget.b_2;
import androidx.appcompat.widget.c_2;

import keyframe.KeyframeTrack;
import anim.view.TextAnimView;

import app.anim.reveal.CallbackAdapter;

import app.callback2.DispatchCallbacks;
import app.callback2.EditorItemCallbacks;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;

import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;
import app.edit.listeners.SbtEditCallback;

public class PictureRevealView extends TextAnimView {
    /**
     * Each int array is read as two pairs, indexes 0–1 and 2–3, giving the frame spans of the in
     * and out keyframes; the float arrays give the matching start and end values.
     */
    public static final int[] hueStopsLeft = new int[]{0, 60, 250, 310};
    public static final float[] firstBarValues = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
    public static final int[] hueStopsRight = new int[]{0, 60, 250, 310};
    public static final float[] offsetStopsLeft = new float[]{-77.0f, 0.0f, 0.0f, -77.0f};
    /**
     * The bar spans are staggered: magenta opens first (43–139), then cyan (50–146), then white
     * (55–151); on the way out white closes first at 152, cyan at 164 and magenta at 171.
     */
    public static final int[] frameStopsA = new int[]{55, 151, 152, 248};
    public static final int[] frameStopsB = new int[]{50, 146, 164, 260};
    public static final int[] frameStopsC = new int[]{43, 139, 171, 267};
    public static final float[] alphaCurve = new float[]{0.0f, 1.0f, 1.0f, 0.0f};

    public RectF fitRect = new RectF();
    public RectF leftTextRect = new RectF();
    public float leftTextHeight = 0.0f, leftTextWidth = 0.0f;
    public RectF rightTextRect = new RectF();
    public float rightTextHeight = 0.0f, rightTextWidth = 0.0f;
    public RectF barRect = new RectF();
    public RectF imageRect = new RectF();
    public Rect imageSrcRect = new Rect();

    /**
     * Whatever the names say, onDraw uses firstBarTrack as the picture's scale and textSlideTrack
     * as its rotation in degrees; the other three give the fraction of the bar width that each
     * colored layer covers.
     */
    public KeyframeTrack firstBarTrack = new KeyframeTrack();
    public KeyframeTrack textSlideTrack = new KeyframeTrack();
    public KeyframeTrack secondBarTrack = new KeyframeTrack();
    public KeyframeTrack thirdBarTrack = new KeyframeTrack();
    public KeyframeTrack fourthBarTrack = new KeyframeTrack();

    public PictureRevealView(Context context) {
        super(context);

        // The picture grows from scale 0 to 1 while rotating from -77 to 0 degrees over frames
        // 0–60, and reverses over frames 250–310.
        firstBarTrack.addKeyframe(hueStopsLeft[0], hueStopsLeft[1], firstBarValues[0], firstBarValues[1], new androidx.core.view.a_2(this, 5));
        firstBarTrack.addKeyframe(hueStopsLeft[2], hueStopsLeft[3], firstBarValues[2], firstBarValues[3], new DispatchCallbacks(this, 3));
        textSlideTrack.addKeyframe(hueStopsRight[0], hueStopsRight[1], offsetStopsLeft[0], offsetStopsLeft[1], new EditCallbacks(this, 2));
        textSlideTrack.addKeyframe(hueStopsRight[2], hueStopsRight[3], offsetStopsLeft[2], offsetStopsLeft[3], new MultiCallback(this, 9));
        secondBarTrack.addKeyframe(frameStopsA[0], frameStopsA[1], alphaCurve[0], alphaCurve[1], new TextStyleCallback(this, 5));
        secondBarTrack.addKeyframe(frameStopsA[2], frameStopsA[3], alphaCurve[2], alphaCurve[3], new EditorItemCallbacks(this, 7));
        thirdBarTrack.addKeyframe(frameStopsB[0], frameStopsB[1], alphaCurve[0], alphaCurve[1], new CallbackDispatcher(this, 9));
        thirdBarTrack.addKeyframe(frameStopsB[2], frameStopsB[3], alphaCurve[2], alphaCurve[3], new PanelCallbacks(this, 6));
        fourthBarTrack.addKeyframe(frameStopsC[0], frameStopsC[1], alphaCurve[0], alphaCurve[1], new SbtEditCallback(this, 3));
        fourthBarTrack.addKeyframe(frameStopsC[2], frameStopsC[3], alphaCurve[2], alphaCurve[3], new CallbackAdapter(this, 7));
        // Index 0 is the white top bar, 1 is cyan and 2 is magenta; index 0 also paints the
        // bitmap.
        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        // The helper configures each paint for filling and returns the next index.
        for (int i = 0; i < 3; i = c_2.setStyleAndStep(shapePaints[i], Paint.Style.FILL, true, i, 1)) {
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#12bfd7"));
        shapePaints[2].setColor(Color.parseColor("#c763bb"));
        // The grey lead-in and the magenta word are placed side by side, so they read as one
        // phrase.
        textLayers = new TextLayer[]{new TextLayer(100.0f), new TextLayer(100.0f)};
        textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "replace with your ";
        textLayers[1].fillPaint.setColor(Color.parseColor("#c763bb"));
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "picture";
        loadPictures();
    }

    // Lays out the square picture next to a rounded bar that holds both text parts.
    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint paint = new Paint();
        float lineHeight = 20.0f;
        paint.set(textLayers[0].fillPaint);
        leftTextWidth = maxLineWidth(TextAnimView.splitText(textLayers[0].text, '\n'), paint);
        leftTextHeight = measureSplit(textLayers[0].text, '\n', lineHeight, paint, true);
        paint.set(textLayers[1].fillPaint);
        rightTextWidth = maxLineWidth(TextAnimView.splitText(textLayers[1].text, '\n'), paint);
        rightTextHeight = measureSplit(textLayers[1].text, '\n', lineHeight, paint, true);
        // Example: text widths 500 and 200 with height 100 give barHeight 260, padding 130 and
        // barWidth 1230, so the image spans cx-680 to cx-420 and the bar cx-550 to cx+680; the
        // group is centered and the picture overlaps the bar's rounded left end by 130.
        float barHeight = Math.max(leftTextHeight, rightTextHeight) + 160.0f;
        float barWidth = leftTextWidth + rightTextWidth + 400.0f;
        float barPadding = barHeight / 2.0f;
        barWidth += barPadding;
        float barX = this.center.x - (barWidth + barPadding) / 2.0f + barPadding;
        float top = this.center.y - barPadding;
        float bottom = this.center.y + barPadding;
        barRect.set(barX, top, barX + barWidth, bottom);
        float imageX = this.center.x - (barWidth + barPadding) / 2.0f;
        imageRect.set(imageX, top, imageX + barHeight, bottom);
        // The right part ends 200 before the bar's right edge, and the left part sits directly
        // against it; both are centered vertically on the view center.
        rightTextRect.set((barRect.right - 200.0f) - rightTextWidth, this.center.y - (rightTextHeight / 2.0f), barRect.right - 200.0f, this.center.y + (rightTextHeight / 2.0f));
        leftTextRect.set(rightTextRect.left - leftTextWidth, this.center.y - (leftTextHeight / 2.0f), rightTextRect.left, this.center.y + (leftTextHeight / 2.0f));
        // 5% margin around the picture and the bar together
        float fitWidth = (barRect.right - imageRect.left) * 0.05f;
        float fitHeight = (barRect.bottom - barRect.top) * 0.05f;
        // In the example above, this gives margins of 68 horizontally and 13 vertically.
        fitRect.set(imageRect.left - fitWidth, barRect.top - fitHeight, barRect.right + fitWidth, barRect.bottom + fitHeight);
    }

    @Override
    public float getAnimateMaxHeight() {
        // Only the width comes from fitRect; the height falls through to the base class.
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All tracks are sampled at the same frame, so the layers stay in step.
        float firstBarScale = firstBarTrack.valueAt(currentFrame);
        float textSlideOffset = textSlideTrack.valueAt(currentFrame);
        float secondBarWidth = secondBarTrack.valueAt(currentFrame);
        float thirdBarWidth = thirdBarTrack.valueAt(currentFrame);
        float fourthBarWidth = fourthBarTrack.valueAt(currentFrame);
        // Layers are painted back to front: magenta, cyan, white. A lower layer is skipped once
        // the layer above covers the full width, and a fraction of 0 draws nothing.
        if (thirdBarWidth < 1.0f && fourthBarWidth > 0.0f) {
            canvas.drawRoundRect(barRect.left, barRect.top, a_2.plusWidthFraction(barRect, fourthBarWidth, barRect.left), barRect.bottom, 45.0f, 45.0f, shapePaints[2]);
        }
        if (secondBarWidth < 1.0f && thirdBarWidth > 0.0f) {
            canvas.drawRoundRect(barRect.left, barRect.top, a_2.plusWidthFraction(barRect, thirdBarWidth, barRect.left), barRect.bottom, 45.0f, 45.0f, shapePaints[1]);
        }
        if (secondBarWidth > 0.0f) {
            canvas.drawRoundRect(barRect.left, barRect.top, a_2.plusWidthFraction(barRect, secondBarWidth, barRect.left), barRect.bottom, 45.0f, 45.0f, shapePaints[0]);
        }
        // The picture is drawn only when a bitmap is loaded and not recycled. Scale and rotation
        // pivot on the picture's center, and restore undoes them so the text drawn next is
        // unaffected.
        if (pictures != null && pictures[0] != null && !pictures[0].isRecycled()) {
            imageSrcRect.set(0, 0, pictures[0].getWidth(), pictures[0].getHeight());
            canvas.save();
            canvas.scale(firstBarScale, firstBarScale, imageRect.centerX(), imageRect.centerY());
            canvas.rotate(textSlideOffset, imageRect.centerX(), imageRect.centerY());
            canvas.drawBitmap(pictures[0], imageSrcRect, imageRect, shapePaints[0]);
            canvas.restore();
        }
        // The text is revealed by clipping to an edge that follows the white bar's progress; until
        // that edge passes the left text's start, nothing is drawn.
        float textClipEdge = b_2.plusWidthFractionMinusGap(barRect, secondBarTrack.valueAt(currentFrame), barRect.left, 100.0f);
        if (textClipEdge > leftTextRect.left) {
            canvas.save();
            canvas.clipRect(barRect.left, barRect.top, textClipEdge, barRect.bottom);
            drawLines(canvas, textLayers[0], '\n', leftTextRect.left, leftTextRect.centerY(), 20.0f);
            drawLines(canvas, textLayers[1], '\n', rightTextRect.left, rightTextRect.centerY(), 20.0f);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // By frame 151 all three bars are fully open and the picture is at full size.
        return 151;
    }

    @Override
    public int getTotalFrame() {
        return 310;
    }
}
