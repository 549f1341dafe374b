/*
 * Animates a red rectangular frame around centered text, with the frame and the text scaling and
 * fading over frames 1 to 139. The constructor fills the keyframe tracks with fixed sizes and
 * easings. notifyChanged measures the text and rewrites the bar sizes from it, so the frame fits
 * the text only once it has run. onDraw samples every track at currentFrame. It fills a rectangle
 * outside a clipped-out hole to draw the frame, then draws the text clipped to that hole.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class ModernDesignView extends TextAnimView {

    /**
     * Each array lists start and end frames: two entries for one keyframe, or four for an in-phase
     * and an out-phase keyframe. outerFrames[1] is also the still frame, and barFrames[3] the
     * total frame count.
     */
    public static final int[] outerFrames = {58, 106};
    public static final int[] subFrames = {55, 103};
    public static final int[] barFrames = {1, 50, 110, 139};
    public static final int[] leftBarFrames = {21, 50, 107, 127};
    public static final int[] blockFrames = {10, 50, 107, 139};

    /**
     * These are measured at text size 222 in notifyChanged. designTextWidth always measures the
     * fixed string "MODERN DESIGN", whatever the layer holds.
     */
    public float textWidth;
    public float designTextWidth;
    public float textHeight;

    public KeyframeTrack outerScale = new KeyframeTrack();
    public KeyframeTrack subScale = new KeyframeTrack();
    public KeyframeTrack leftBarScale = new KeyframeTrack();
    public KeyframeTrack rightBarScale = new KeyframeTrack();
    public KeyframeTrack bottomBarScale = new KeyframeTrack();
    public KeyframeTrack bottomBarAlpha = new KeyframeTrack();

    public KeyframeTrack blockAlpha = new KeyframeTrack();
    public KeyframeTrack blockScale = new KeyframeTrack();

    public BezierEasing fastCurve = new BezierEasing(0.35f, 0.09f, 0.09f, 0.99f, false);
    public RectF clipRect = new RectF();
    public BezierEasing slowCurve = new BezierEasing(0.54f, 0, 0.08f, 1, false);
    public RectF clipRectOut = new RectF();

    public ModernDesignView(Context context) {
        super(context);

        // 背景初始化
        shapePaints = new Paint[] {new Paint()};
        shapePaints[0].setColor(Color.RED);
        // 文本初始化
        textLayers = new TextLayer[] { new TextLayer(200)};
        textLayers[0].text = "MODERN DESIGN";
        textLayers[0].setAlign(Paint.Align.CENTER);

        // Each call takes start frame, end frame, start value, end value and an easing. The 1.1
        // peak here is the factor getAnimateMaxWidth and getAnimateMaxHeight reserve.
        outerScale.addKeyframe(outerFrames[0], outerFrames[1], 1.1f, 0.8f, this::outerScaleCurve);
        subScale.addKeyframe(subFrames[0], subFrames[1], 1.1f, 0.8f, this::subScaleCurve);

        // leftBarScale sets the width and rightBarScale the height of the hole cut out in onDraw.
        // notifyChanged replaces these widths and the 351 height, but rightBarScale keeps its zero
        // start and end.
        leftBarScale.addKeyframe(leftBarFrames[0], leftBarFrames[1], 100, 440, fastCurve);
        leftBarScale.addKeyframe(leftBarFrames[2], leftBarFrames[3], 440, 100, this::leftBarCurve);
        rightBarScale.addKeyframe(leftBarFrames[0], leftBarFrames[1], 0, 351, fastCurve);
        rightBarScale.addKeyframe(leftBarFrames[2], leftBarFrames[3], 351, 0, fastCurve);

        // bottomBarScale sets the width of the filled red rectangle and bottomBarAlpha, despite
        // its name, sets its height. Everything except bottomBarAlpha's zero ends is rewritten in
        // notifyChanged.
        bottomBarScale.addKeyframe(barFrames[0], barFrames[1], 100, 567, this::bottomBarInCurve);
        bottomBarScale.addKeyframe(barFrames[2], barFrames[3], 567, 100, this::bottomBarOutCurve);
        bottomBarAlpha.addKeyframe(barFrames[0], barFrames[1], 0, 486, slowCurve);
        bottomBarAlpha.addKeyframe(barFrames[2], barFrames[3], 486, 0, fastCurve);

        // blockAlpha runs 0 to 255 for setAlpha, and blockScale multiplies the base text size 200
        // in onDraw.
        blockAlpha.addKeyframe(blockFrames[0], blockFrames[1], 0, 0xFF, fastCurve);
        blockAlpha.addKeyframe(blockFrames[2], blockFrames[3], 0xFF, 0, fastCurve);
        blockScale.addKeyframe(blockFrames[0], blockFrames[1], 0.44f, 1.11f, fastCurve);
        blockScale.addKeyframe(blockFrames[2], blockFrames[3], 1.11f, 0.44f, this::blockScaleCurve);
    }

    @Override
    public void notifyChanged() {
        // The paint is copied so that setting size 222 for measuring leaves the layer's own paint
        // untouched.
        Paint p = new Paint(textLayers[0].fillPaint);
        p.setTextSize(222f);
        String[] ts = splitText(textLayers[0].text, '\n');
        textWidth = maxLineWidth(ts, p);
        String left = "MODERN DESIGN";
        designTextWidth = maxLineWidth(splitText(left, '\n'), p);
        // This is the block measured with line spacing 50, less one line height.
        textHeight = measureLines(ts, 50, p, true);
        textHeight -= measureLineHeight(p);
        // 重置两个位置
        leftBarScale.getKeyframe(0).startValue = textWidth + 100;
        leftBarScale.getKeyframe(0).endValue = textWidth + 440;
        leftBarScale.getKeyframe(1).startValue = leftBarScale.getKeyframe(0).endValue;
        leftBarScale.getKeyframe(1).endValue = leftBarScale.getKeyframe(0).startValue;
        bottomBarScale.getKeyframe(0).startValue = textWidth + 100;
        bottomBarScale.getKeyframe(0).endValue = textWidth + 567;
        bottomBarScale.getKeyframe(1).startValue = bottomBarScale.getKeyframe(0).endValue;
        bottomBarScale.getKeyframe(1).endValue = bottomBarScale.getKeyframe(0).startValue;
        rightBarScale.getKeyframe(0).endValue = textHeight + 351;
        rightBarScale.getKeyframe(1).startValue = rightBarScale.getKeyframe(0).endValue;
        bottomBarAlpha.getKeyframe(0).endValue = textHeight + 486;
        bottomBarAlpha.getKeyframe(1).startValue = bottomBarAlpha.getKeyframe(0).endValue;
    }

    @Override
    public int getStillFrame() {
        return outerFrames[1];
    }

    @Override
    public int getTotalFrame() {
        return barFrames[3];
    }

    @Override
    public float getAnimateMaxWidth() {
        // 567 is how far the red rectangle grows past the text, and 1.1 is the largest outer
        // scale. For textWidth 600 this gives (600 + 567) × 1.1 = 1283.7.
        return (Math.max(designTextWidth, textWidth) + 567) * 1.1f;
    }

    @Override
    public float getAnimateMaxHeight() {
        return (textHeight + 486) * 1.1f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        float scale = outerScale.valueAt(currentFrame);
        canvas.scale(scale, scale, center.x, center.y);
        float w = leftBarScale.valueAt(currentFrame);
        float h = rightBarScale.valueAt(currentFrame);
        clipRectOut.set(center.x - w/2, center.y - h/2, center.x + w/2, center.y + h/2);
        // DIFFERENCE removes the hole from the clip, so the fill drawn next shows only as a band
        // between the two rectangles. The hole has to be clipped before the fill.
        canvas.clipRect(clipRectOut, Region.Op.DIFFERENCE);
        w = bottomBarScale.valueAt(currentFrame);
        h = bottomBarAlpha.valueAt(currentFrame);
        clipRect.set(center.x - w/2, center.y - h/2, center.x + w/2, center.y + h/2);
        canvas.drawRect(clipRect, shapePaints[0]);
        canvas.restore();

        canvas.save();
        scale = subScale.valueAt(currentFrame);
        canvas.scale(scale, scale, center.x, center.y);
        // This reuses the hole rectangle from the first pass, now under subScale, so the text
        // shows only inside the hole.
        canvas.clipRect(clipRectOut);
        scale = blockScale.valueAt(currentFrame);
        textLayers[0].setTextSize(200*scale);
        textLayers[0].setAlpha((int)blockAlpha.valueAt(currentFrame));
        drawLines(canvas, textLayers[0], '\n', center.x, center.y, 50);
        canvas.restore();
    }

    // 各关键帧的缓动曲线
    private float outerScaleCurve(float progress) {
        // Each curve passes four fixed control numbers and the progress to CurveSet.getBinomial3,
        // then narrows the result to float.
        return (float) CurveSet.getBinomial3(0.56f, 0, 0.85f, 0, progress);
    }
    private float subScaleCurve(float progress) {
        return (float) CurveSet.getBinomial3(0.52f, 0.02f, 0.84f, 0.14f, progress);
    }
    private float leftBarCurve(float progress) {
        return (float) CurveSet.getBinomial3(0.64f, 1.01f, 1, 0.36f, progress);
    }
    private float bottomBarInCurve(float progress) {
        return (float) CurveSet.getBinomial3(0, 0, 0.66f, 0.32f, progress);
    }
    private float bottomBarOutCurve(float progress) {
        return (float) CurveSet.getBinomial3(0.76f, 0.04f, 0.88f, 1, progress);
    }
    private float blockScaleCurve(float progress) {
        return (float) CurveSet.getBinomial3(0.05f, 0.93f, 0.8f, 0.14f, progress);
    }

}
