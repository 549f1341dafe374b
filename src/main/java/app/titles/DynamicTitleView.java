/*
 * Draws a two-band title: an upper band holding the first text layer and a lower band holding the
 * second, both laid out around center and tilted by a -11 degree canvas rotation. notifyChanged
 * measures both texts, sizes firstRect above the center and secondRect below it, and stores the
 * rotated union of the two in bounds. onDraw reads currentFrame: firstAnimator sets both bands'
 * widths and secondAnimator sets both bands' heights. Each band as drawn becomes the clip for its
 * text. notifyChanged must run before onDraw, because onDraw reads the rects it fills.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class DynamicTitleView extends TextAnimView {

    /**
     * Read in pairs: frames 8 to 28 drive the width track and frames 28 to 48 drive the height
     * track, and both go from 0 to 1. The height track therefore starts where the width track
     * ends, and 48 matches getStillFrame.
     */
    public static final int[] segmentFrames = {8, 28, 28, 48};
    public static final float[] segmentValues = {0, 1, 0, 1};

    /**
     * Set in notifyChanged to the axis-aligned box around both bands after the -11 degree
     * rotation; it is returned as the fit rect, and its width is returned as the maximum animated
     * width.
     */
    public RectF bounds = new RectF();

    /**
     * Rewritten on every onDraw from the band just drawn, in the skewed band coordinates; text is
     * drawn only when its rect has positive height.
     */
    public RectF topClipRect = new RectF();
    public RectF bottomClipRect = new RectF();

    //第一行高
    public float firstTextHeight = 0f;
    //第一行宽
    public float firstTextWidth = 0f;
    //第二行高
    public float secondTextHeight = 0f;
    //第二行宽
    public float secondTextWidth = 0f;

    /**
     * Full-size band rects in the unrotated frame, set by notifyChanged and scaled around their
     * centers by the tracks in onDraw.
     */
    public RectF firstRect = new RectF();
    public RectF secondRect = new RectF();

    /**
     * Used for the second text layer, so its glyphs clear the pixels they cover instead of
     * painting over the white band.
     */
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public KeyframeTrack firstAnimator = new KeyframeTrack();
    public KeyframeTrack secondAnimator = new KeyframeTrack();

    @Override
    public int getStillFrame() {
        // The still frame is the last frame of the height track, when both bands are fully open.
        return 48;
    }

    @Override
    public int getTotalFrame() {
        return 96;
    }


    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }


    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }

    @Override
    public RectF getFitRect() {
        return bounds;
    }


    public DynamicTitleView(Context context) {
        super(context);

        // One easing curve is shared by both tracks, so width and height open with the same timing
        // shape.
        BezierEasing easing = new BezierEasing(0.460f, 0.000f, 0.000f, 0.920f, false);
        firstAnimator.addKeyframe(
                segmentFrames[0], segmentFrames[1],
                segmentValues[0], segmentValues[1], easing);


        secondAnimator.addKeyframe(
                segmentFrames[2], segmentFrames[3],
                segmentValues[2], segmentValues[3], easing);


        //设置画笔对象
        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setStrokeWidth(15f);
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#f4360c"));

        shapePaints[1].setStrokeWidth(15f);
        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FFFFFF"));


        textLayers = new TextLayer[]{new TextLayer(180), new TextLayer(180)};
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "DYNAMIC";
        textLayers[0].fillPaint.setColor(0xFFFFFFFF);

        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "ATMOSPHERE";
        textLayers[1].fillPaint.setColor(0xFFFFFFFF);
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        this.getWidth();
        this.getHeight();

        // Text size is reset to 180 on each call, so the measured sizes always match the size used
        // to lay out the bands.
        textLayers[0].setTextSize(180);
        textLayers[1].setTextSize(180);

        Paint tempPaint = new Paint();
        tempPaint.set(textLayers[0].fillPaint);
        String[] widths = splitText(textLayers[0].text, '\n');
        firstTextWidth = maxLineWidth(widths, tempPaint);
        // A line spacing of 35 is used here and also in drawLines in onDraw, so the measured
        // height matches the drawn text.
        firstTextHeight = measureSplit(textLayers[0].text, '\n', 35, tempPaint, true);

        tempPaint.set(textLayers[1].fillPaint);
        widths = splitText(textLayers[1].text, '\n');
        secondTextWidth = maxLineWidth(widths, tempPaint);
        secondTextHeight = measureSplit(textLayers[1].text, '\n', 35, tempPaint, true);

        // Both bands get the same width: the wider text plus 100. For example, texts 700 and 900
        // wide give maxWidth 1000.
        float maxWidth = Math.max(firstTextWidth + 100, secondTextWidth + 100);

        // The upper band reaches three quarters of maxWidth left of center and one quarter right;
        // its height is the text height plus 50, and it ends 25 above center. With center.x 540
        // and maxWidth 1000, it spans -210 to 790.
        firstRect.set(
                center.x - maxWidth * 3 / 4,
                center.y - (firstTextHeight + 75),
                center.x - maxWidth * 3 / 4 + maxWidth,
                center.y - 25);
        // The lower band mirrors the upper one. It reaches three quarters right of center, starts
        // 25 below center, and is the text height plus 50 tall, which leaves a gap of 50 between
        // the bands.
        secondRect.set(
                center.x + maxWidth * 3 / 4 - maxWidth,
                center.y + 25,
                center.x + maxWidth * 3 / 4,
                center.y + 75 + secondTextHeight);

        bounds.set(firstRect.left, firstRect.top, secondRect.right, secondRect.bottom);

        // mapRect replaces bounds with the box that encloses it after the same -11 degree rotation
        // that onDraw applies, so the fit size includes the tilt.
        Matrix matrix = new Matrix();
        matrix.setRotate(-11, center.x, center.y);
        matrix.mapRect(bounds);
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rotation is not wrapped in save/restore; the rotate(11) at the end of onDraw undoes
        // it.
        canvas.rotate(-11, center.x, center.y);

        // Width and height use separate tracks. Up to frame 28 the height value is 0, so the band
        // first grows sideways as a line and then opens vertically.
        float curFirstWidth = firstAnimator.valueAt(currentFrame) * firstRect.width();
        float curFirstHeight = secondAnimator.valueAt(currentFrame) * firstRect.height();
        float firstLeft = firstRect.centerX() - curFirstWidth / 2;
        float firstRight = firstRect.centerX() + curFirstWidth / 2;

        // Heights up to 15, which is the paint's stroke width, are drawn as a 15-wide stroked
        // line. The clip rect then has zero height, so the text stays hidden. For example, a band
        // 250 tall at height progress 0.05 is 12.5 and is drawn as a line.
        if (curFirstHeight <= 15f) {
            shapePaints[0].setStyle(Paint.Style.STROKE);
            canvas.drawLine(
                    firstLeft, firstRect.centerY(),
                    firstRight, firstRect.centerY(),
                    shapePaints[0]);
            topClipRect.set(firstLeft, firstRect.centerY(), firstRight, firstRect.centerY());
        } else {
            // The skew sits inside save/restore, so it affects only this filled rect and does not
            // carry over to the second band or the text.
            canvas.save();
            canvas.translate(center.x, center.y);
            //斜切约 -11 度
            canvas.skew((float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            float firstTop = firstRect.centerY() - curFirstHeight / 2;
            float firstBottom = firstRect.centerY() + curFirstHeight / 2;
            shapePaints[0].setStyle(Paint.Style.FILL);
            canvas.drawRect(
                    firstLeft, firstTop,
                    firstRight, firstBottom,
                    shapePaints[0]);
            topClipRect.set(firstLeft, firstTop, firstRight, firstBottom);
            canvas.restore();
        }


        //第二个矩形
        float curSecondWidth = firstAnimator.valueAt(currentFrame) * secondRect.width();
        // Both bands read the same two tracks, so they open in step; only their rects and paints
        // differ.
        float curSecondHeight = secondAnimator.valueAt(currentFrame) * secondRect.height();
        float leftSecondLeft = secondRect.centerX() - curSecondWidth / 2;
        float leftSecondRight = secondRect.centerX() + curSecondWidth / 2;

        if (curSecondHeight <= 15f){
            shapePaints[1].setStyle(Paint.Style.STROKE);
            canvas.drawLine(
                    leftSecondLeft, secondRect.centerY(),
                    leftSecondRight, secondRect.centerY(),
                    shapePaints[1]);
            bottomClipRect.set(leftSecondLeft, secondRect.centerY(), leftSecondRight,  secondRect.centerY());
        }else{
            canvas.save();
            canvas.translate(center.x, center.y);
            canvas.skew((float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);

            float leftSecondTop = secondRect.centerY() - curSecondHeight / 2;
            float leftSecondBottom = secondRect.centerY() + curSecondHeight / 2;
            shapePaints[1].setStyle(Paint.Style.FILL);
            canvas.drawRect(
                    leftSecondLeft, leftSecondTop,
                    leftSecondRight, leftSecondBottom,
                    shapePaints[1]);
            bottomClipRect.set(leftSecondLeft, leftSecondTop, leftSecondRight, leftSecondBottom);
            canvas.restore();
        }


        //draw first text
        if (topClipRect.height() > 0) {
            // The band's skew is reapplied before clipping so the clip matches the band as drawn.
            // The opposite skew added afterwards cancels it, which leaves the text upright but cut
            // to the slanted band.
            canvas.save();
            canvas.translate(center.x, center.y);
            canvas.skew((float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            canvas.clipRect(topClipRect);

            canvas.translate(center.x, center.y);
            canvas.skew(-(float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);

            drawLines(canvas, textLayers[0], '\n',
                    firstRect.centerX(), firstRect.centerY(), 35);
            canvas.restore();
        }

        //draw second text
        if (bottomClipRect.height() > 0) {
            canvas.save();

            canvas.translate(center.x, center.y);
            canvas.skew((float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            canvas.clipRect(bottomClipRect);

            canvas.translate(center.x, center.y);
            canvas.skew(-(float) Math.tan(-0.19198621797945056), 0);
            canvas.translate(-center.x, -center.y);
            // The CLEAR mode is set on both fill and stroke paints before drawing, so the whole
            // glyph, outline included, is cut out of the lower band.
            textLayers[1].fillPaint.setXfermode(clearMode);
            textLayers[1].strokePaint.setXfermode(clearMode);
            drawLines(canvas, textLayers[1], '\n',
                    secondRect.centerX(), secondRect.centerY(), 35);
            canvas.restore();
        }

        // Undoes the rotation from the start of onDraw and returns the canvas to its incoming
        // orientation.
        canvas.rotate(11, center.x, center.y);
    }
}
