/*
 * Draws an animated card with three rows of up to five overlapping coloured columns, then two text
 * layers each clipped to its own band. Every value comes from KeyframeTracks sampled at
 * currentFrame. The constructor builds all tracks from the static frame and value tables, three
 * fill paints and two text layers. notifyChanged must run before drawing, because it measures both
 * texts and fills the rectangles that onDraw, getFitRect and getAnimateMaxWidth read. onDraw only
 * reads fields and writes none.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.EasingDelegate;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.EasingAdapter3;
import app.titles.FloatInterpolator;
import app.titles.SwitchEase;
import app.titles.SwitchInterpolator;
import keyframe.KeyframeTrack;

public class HealthCareScene extends TextAnimView {


    /**
     * Frames 0 to 72 carry firstTextAnimator from -1 to 0; onDraw uses that value as the column
     * spacing factor t0, not as an alpha.
     */
    public static final int[] firstTextFrames = {0, 72};
    public static final float[] firstTextAlphaKeys = {-1f, 0f};
    /**
     * Frame 0 is the shared start, and entries 1 to 3 end the three bar tracks at 33, 40 and 48,
     * so the rows finish growing one after another.
     */
    public static final int[] barFrames = {0, 33, 40, 48};
    /**
     * Each bar track runs from 0 to 5, and onDraw turns the value into a column count of
     * (int)value + 1, capped at 5.
     */
    public static final float[] barSpacingKeys = {0f, 5f};
    /**
     * Read in pairs by index: (0,1), (2,3) and (4,5) are the rise keyframes of grid tracks 1 to 3,
     * and (6,7), (8,9) and (10,11) are their fall keyframes.
     */
    public static final int[] gridFrames = {0, 60, 7, 46, 14, 53, 153, 201, 163, 211, 158, 205};
    public static final float[] gridAlphaKeys = {0f, 1f, 1f, 0f};
    public static final int[] secondTextFrames = {0, 72};
    /**
     * Entries 0 and 1 drive secondTextAnimator1 (3 to 0) and entries 2 and 3 drive
     * secondTextAnimator2 (6 to 0); onDraw uses both as rotation angles in degrees for the second
     * and third rows.
     */
    public static final float[] secondTextScaleKeys = {3f, 0f, 6f, 0f};
    /**
     * exitAnimator goes from 1 to 0 over frames 84 to 132 and from 0 back to 1 over 133 to 181.
     */
    public static final int[] exitFrames = {84, 132, 133, 181};
    public static final float[] exitAlphaKeys = {1f, 0f, 0f, 1f};

    public KeyframeTrack barAnimator1;
    public KeyframeTrack barAnimator2;
    public KeyframeTrack barAnimator3;
    public KeyframeTrack exitAnimator;
    public KeyframeTrack firstTextAnimator;
    public KeyframeTrack gridAnimator1;
    public KeyframeTrack gridAnimator2;
    public KeyframeTrack gridAnimator3;
    public KeyframeTrack secondTextAnimator1;
    public KeyframeTrack secondTextAnimator2;

    public RectF fitRect = new RectF();
    public RectF firstTextRect = new RectF();
    public float firstTextHeight = 0f;
    public float firstTextWidth = 0f;
    public RectF secondTextRect = new RectF();
    public float secondTextHeight = 0f;
    public float secondTextWidth = 0f;
    public RectF mainRect = new RectF();
    public RectF contentRect4 = new RectF();

    public HealthCareScene(Context context) {
        super(context);

        // One BezierEasing instance is shared by the three grid rise keyframes and both rotation
        // tracks.
        BezierEasing interpolator = new BezierEasing(0.33f, 0.0f, 0.0f, 1.0f, false);
        firstTextAnimator = new KeyframeTrack();
        firstTextAnimator.addKeyframe(firstTextFrames[0], firstTextFrames[1], firstTextAlphaKeys[0], firstTextAlphaKeys[1], new EasingAdapter3(this, 9));

        barAnimator1 = new KeyframeTrack();
        barAnimator1.addKeyframe(barFrames[0], barFrames[1], barSpacingKeys[0], barSpacingKeys[1], new SceneEaseSelector(this, 4));
        barAnimator2 = new KeyframeTrack();
        barAnimator2.addKeyframe(barFrames[0], barFrames[2], barSpacingKeys[0], barSpacingKeys[1], new SwitchEase(this, 10));
        barAnimator3 = new KeyframeTrack();
        barAnimator3.addKeyframe(barFrames[0], barFrames[3], barSpacingKeys[0], barSpacingKeys[1], new EasingAdapter2(this, 13));

        gridAnimator1 = new KeyframeTrack();
        gridAnimator1.addKeyframe(gridFrames[0], gridFrames[1], gridAlphaKeys[0], gridAlphaKeys[1], interpolator);
        gridAnimator1.addKeyframe(gridFrames[6], gridFrames[7], gridAlphaKeys[2], gridAlphaKeys[3], new SwitchInterpolator(this, 10));
        gridAnimator2 = new KeyframeTrack();
        gridAnimator2.addKeyframe(gridFrames[2], gridFrames[3], gridAlphaKeys[0], gridAlphaKeys[1], interpolator);
        gridAnimator2.addKeyframe(gridFrames[8], gridFrames[9], gridAlphaKeys[2], gridAlphaKeys[3], new CurveAdapter(this, 13));
        gridAnimator3 = new KeyframeTrack();
        gridAnimator3.addKeyframe(gridFrames[4], gridFrames[5], gridAlphaKeys[0], gridAlphaKeys[1], interpolator);
        gridAnimator3.addKeyframe(gridFrames[10], gridFrames[11], gridAlphaKeys[2], gridAlphaKeys[3], new DelegatingInterpolator(this, 15));

        secondTextAnimator1 = new KeyframeTrack();
        secondTextAnimator1.addKeyframe(secondTextFrames[0], secondTextFrames[1], secondTextScaleKeys[0], secondTextScaleKeys[1], interpolator);
        secondTextAnimator2 = new KeyframeTrack();
        secondTextAnimator2.addKeyframe(secondTextFrames[0], secondTextFrames[1], secondTextScaleKeys[2], secondTextScaleKeys[3], interpolator);

        exitAnimator = new KeyframeTrack();
        exitAnimator.addKeyframe(exitFrames[0], exitFrames[1], exitAlphaKeys[0], exitAlphaKeys[1], new EasingDelegate(this, 16));
        exitAnimator.addKeyframe(exitFrames[2], exitFrames[3], exitAlphaKeys[2], exitAlphaKeys[3], new FloatInterpolator(this, 14));

        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        // configures each paint; the helper returns the next index
        for (int i = 0; i < 3; i = androidx.appcompat.widget.c_2.setStyleAndStep(shapePaints[i], Paint.Style.FILL, true, i, 1)) {}
        // Paint 0 fills the first row, paint 1 the second row and paint 2 the third row.
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#D2DC30"));
        shapePaints[2].setColor(Color.parseColor("#283D7A"));

        // Text layer 0 is drawn clipped to contentRect4 and text layer 1 clipped to mainRect.
        textLayers = new TextLayer[]{new TextLayer(90.0f), new TextLayer(150.0f)};
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[0].fillPaint.setColor(Color.parseColor("#283D7A"));
        textLayers[0].text = "Health Care Management";
        textLayers[1].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        textLayers[1].text = "CASEY HOLT";
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        // One scratch Paint is loaded through set with each layer's fill settings in turn, so both
        // texts are measured with their own paint settings.
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), paint);
        firstTextHeight = measureSplit(textLayers[0].text, '\n',
                15f, paint, true);

        paint.set(textLayers[1].fillPaint);
        secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), paint);
        secondTextHeight = measureSplit(textLayers[1].text, '\n',
                15f, paint, true);

        // The layout stacks a top band 60 + firstTextHeight tall over a bottom band 120 +
        // secondTextHeight tall. The width allows 300 of margin beside the first text or 120
        // beside the second, whichever is wider; for example, widths 800 and 500 give max(1100,
        // 620) = 1100.
        float h = 60f + firstTextHeight + 120f + secondTextHeight;
        float w = Math.max(60f + firstTextWidth + 240f, 120f + secondTextWidth);
        // mainRect is the bottom band, aligned to the block's left edge and only 120 +
        // secondTextWidth wide; with text heights 100 and 150 the block is 430 tall and mainRect
        // covers its lower 270.
        mainRect.set(center.x - w / 2f, (center.y + h / 2f) - (120f + secondTextHeight),
                center.x - w / 2f + 120f + secondTextWidth, center.y + h / 2f);

        // contentRect4 is the full-width top band, so it and mainRect together cover the whole
        // h-tall block.
        contentRect4.set(center.x - w / 2f, center.y - h / 2f,
                center.x + w / 2f, center.y - h / 2f + 60f + firstTextHeight);
        // Both text boxes sit 60 in from their band's left edge; the first sits 30 below its band
        // top and the second 60 below.
        firstTextRect.set(contentRect4.left + 60f, contentRect4.top + 30f,
                contentRect4.left + 60f + firstTextWidth, contentRect4.top + 30f + firstTextHeight);
        secondTextRect.set(mainRect.left + 60f, mainRect.top + 60f,
                mainRect.left + 60f + secondTextWidth, mainRect.top + 60f + secondTextHeight);
        fitRect.set(center.x - w / 2f, center.y - h / 2f,
                center.x + w / 2f, center.y + h / 2f);
        // Pads 5% of the size on each side, so a 1100-wide block becomes 1210 wide.
        float padW = 0.05f * (fitRect.right - fitRect.left);
        float padH = 0.05f * (fitRect.bottom - fitRect.top);
        fitRect.set(fitRect.left - padW, fitRect.top - padH,
                fitRect.right + padW, fitRect.bottom + padH);
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // The width comes from the padded fitRect, while the height falls back to the base class.
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public int getStillFrame() {
        // At frame 132 exitAnimator reads 0, so neither text is shifted down.
        return 132;
    }

    @Override
    public int getTotalFrame() {
        return 211;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float t2 = exitAnimator.valueAt(currentFrame);

        // mainH is how far the texts are pushed down: the full mainRect height when the exit value
        // is 1, and nothing when it is 0.
        float mainH = mainRect.height() * t2;

        float t0 = firstTextAnimator.valueAt(currentFrame);
        // The value is truncated and then 1 is added, so a track value of 2.7 gives 3 columns, and
        // 5.0 would give 6 but is capped to 5.
        int count = Math.min(5, (int) barAnimator1.valueAt(currentFrame) + 1);
        int count2 = Math.min(5, (int) barAnimator2.valueAt(currentFrame) + 1);
        int count3 = Math.min(5, (int) barAnimator3.valueAt(currentFrame) + 1);

        // Column heights are the mainRect height scaled by each grid track, growing from 0 to full
        // height over the rise keyframe; the third row adds 2 before scaling.
        float colH1 = mainRect.height() * gridAnimator1.valueAt(currentFrame);
        float colH2 = mainRect.height() * gridAnimator2.valueAt(currentFrame);
        float colH3 = (mainRect.height() + 2f) * gridAnimator3.valueAt(currentFrame);

        float angle1 = secondTextAnimator1.valueAt(currentFrame);
        float angle2 = secondTextAnimator2.valueAt(currentFrame);
        float dx = mainRect.left;
        float progress = contentRect4.width() / 5f;
        // Despite its name, left is a y value: the first row's centre line sits one top-band
        // height above mainRect's centre and then moves down by adjustedMainH.
        float left = mainRect.centerY() - contentRect4.height();
        float adjustedMainH = Math.min(contentRect4.height(), mainH);

        float y = left + adjustedMainH;
        for (int i = 0; i < count; i++) {
            float halfH = colH1 / 2f;
            canvas.drawRect(dx, y - halfH, dx + progress + 2f, y + halfH, shapePaints[0]);
            // The step is progress * (1 + t0) - 1. At t0 = 0 each column is progress + 2 wide but
            // advances only progress - 1, so neighbouring columns overlap by 3; at t0 = -1 the
            // step is -1, so all columns pile up at the left edge.
            dx = t0 * progress + progress - 1f + dx;
        }
        y = mainRect.centerY();
        dx = mainRect.left;
        progress = contentRect4.width() / 5f;
        float centerY = y;
        // The rotation pivot lies far to the right of and below the block, so small angles swing
        // the columns along a wide arc.
        float cx = contentRect4.right + contentRect4.width() * 2f;
        float cy = mainRect.bottom + contentRect4.width();
        PointF pt = new PointF(cx, cy);
        for (int i = 0; i < count2; i++) {
            // save and restore around each column keep one column's rotation from adding to the
            // next.
            canvas.save();

            // Column i turns by i/5 of the track angle; with angle1 = 3, column 4 turns 2.4
            // degrees and column 0 does not turn.
            canvas.rotate(angle1 * i / 5f, pt.x, pt.y);
            float halfH = colH2 / 2f;
            canvas.drawRect(dx, centerY - halfH, dx + progress + 2f, centerY + halfH, shapePaints[1]);
            canvas.restore();
            dx = t0 * progress + progress - 1f + dx;
        }
        y = mainRect.centerY();
        dx = mainRect.left - 1f;
        // The third row sizes its columns from mainRect instead of contentRect4 and starts one
        // pixel left of it.
        progress = mainRect.width() / 5f;

        cx = mainRect.right + mainRect.width() * 2f;
        cy = mainRect.bottom + mainRect.width();
        pt = new PointF(cx, cy);

        for (int i = 0; i < count3; i++) {
            canvas.save();

            canvas.rotate(angle2 * i / 5f, pt.x, pt.y);
            float halfH = colH3 / 2f;
            canvas.drawRect(dx, y - halfH, dx + progress + 2f, y + halfH, shapePaints[2]);
            canvas.restore();
            dx += t0 * progress + progress - 1f;
        }

        // The first text's drop is capped at the height of its own band, while the second text
        // drops by the full mainH.
        adjustedMainH = Math.min(contentRect4.height(), mainH);
        canvas.save();
        // Clipping to each band hides any part of the shifted text that falls outside that band.
        canvas.clipRect(contentRect4);
        drawLines(canvas, textLayers[0], '\n',
                firstTextRect.left, firstTextRect.centerY() + adjustedMainH, 15f);
        canvas.restore();
        canvas.save();
        canvas.clipRect(mainRect);
        drawLines(canvas, textLayers[1], '\n',
                secondTextRect.left, secondTextRect.centerY() + mainH, 15f);

        canvas.restore();
    }
}
