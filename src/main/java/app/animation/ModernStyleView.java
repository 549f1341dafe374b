/*
 * Animates a colored border around the large word "MODERN", with a filled tab on its bottom edge
 * that holds "UNIQUE STYLES", over frames 0 to 170. The constructor builds keyframe tracks from
 * parallel frame and value arrays. notifyChanged measures both text layers and derives outerRect,
 * subRect, the border path and fitRect, which onDraw and the size getters then read. onDraw
 * samples every track at currentFrame and draws in this order: a growing segment of the border
 * path, then the tab, then the title clipped inside the border, then the subtitle clipped to the
 * tab.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class ModernStyleView extends TextAnimView {

    // 外框与内矩形进场缩放
    public static final int[] scaleFrames = {63, 111,  69, 117};
    /**
     * Frames [2i] and [2i+1] go with values [2i] and [2i+1]. Here the first pair scales the border
     * and the second pair, six frames later, scales the tab.
     */
    public static final float[] scaleValues = {1.3f, 1,  1.3f, 1};
    // 矩形边框动画
    public static final int[] lineFrames = {122, 162};
    /**
     * This is the vertical scale of the border path and of the title clip height, and it collapses
     * both to zero over frames 122 to 162.
     */
    public static final float[] lineValues = {1, 0};
    // 边框线宽动画
    public static final int[] alphaFrames = {153, 162};
    /**
     * pathClip multiplies the stroke width of 30; at 0 the border is skipped.
     */
    public static final float[] alphaValues = {1, 0};
    // 路径起止点
    public static final int[] rotateFrames = {0, 70,   0, 70};
    /**
     * pathStart runs from 0.5 to 0 and pathEnd from 0.5 to 1, as fractions of the path length. The
     * segment therefore starts empty at the path's midpoint and grows both ways until it covers
     * the whole border at frame 70.
     */
    public static final float[] rotateValues = {1/2f, 0,  1/2f, 1};

    public RectF fitRect = new RectF();
    // --------------- 游标文本动画 --------------

    // 游标矩形裁剪动画
    public static final int[] titleFrames = {22, 67,  130, 170};
    /**
     * The first four values feed titleClipProgress, which is the tab's height fraction, 0 to 1 and
     * then 1 to 0. The last four feed titleFadeProgress, which holds 1 in the first window and 2
     * in the second, and only picks the tab's clipping mode in onDraw.
     */
    public static final float[] titleValues = {0, 1,  1, 0,  1, 1,  2, 2};
    // 上下二个矩形的裁剪范围
    public RectF titleClip = new RectF();
    public float titleBlockHeight = 0;
    public float titleWidth = 0;
    public RectF subClip = new RectF();
    public float subBlockHeight = 0;
    public float subWidth = 0;
    // 预处理出来的矩形
    public RectF outerRect = new RectF();
    public RectF subRect = new RectF();
    // 其它关键帧
    public static final int[] subFrames = {60, 108,  66, 114};
    public static final float[] subValues = {1.3f, 1,  1.3f, 1};
    public static final int[] fadeFrames = {118, 158};
    /**
     * fadeAlpha, despite its name, scales the title about its baseline from 1 down to 0.4 during
     * the exit.
     */
    public static final float[] fadeValues = {1, 0.4f};
    public static final int[] blurFrames = {19, 64};
    public static final float[] blurValues = {0.6f, 0};
    public static final int[] swayFrames = {19, 70,   118, 158};
    /**
     * swayAlpha is the title's opacity: 0 to 1 on entry, back to 0 on exit.
     */
    public static final float[] swayValues = {0, 1,  1, 0};
    public static final int[] glowFrames = {126, 166};
    /**
     * glowScale scales the subtitle about the tab's center line from 1 down to 0.4.
     */
    public static final float[] glowValues = {1, 0.4f};
    public static final int[] shadowFrames = {25, 70};
    public static final float[] shadowValues = {0.6f, 0};
    public static final int[] tailFrames = {25, 70,   126, 166};
    /**
     * shadowAlpha shifts the subtitle down (see textY in onDraw), and tailAlpha is its opacity.
     */
    public static final float[] tailValues = {0, 1,  1, 0};

    // 绘制线条路径
    public PathMeasure pathMeasure = new PathMeasure();
    /**
     * These are reused on each frame: onDraw resets pathBuffer, copies the current segment of the
     * measured path into it, then transforms it with pathMatrix.
     */
    public Path pathBuffer = new Path();
    public Matrix pathMatrix = new Matrix();

    public KeyframeTrack outerScale = new KeyframeTrack();
    public KeyframeTrack innerScale = new KeyframeTrack();
    public KeyframeTrack pathScaleY = new KeyframeTrack();
    public KeyframeTrack pathClip = new KeyframeTrack();
    // 0-1之间,路径的起点
    public KeyframeTrack pathStart = new KeyframeTrack();
    // 0-1之间,路径的终点
    public KeyframeTrack pathEnd = new KeyframeTrack();
    // 文本
    public KeyframeTrack titleClipProgress = new KeyframeTrack();
    public KeyframeTrack titleFadeProgress = new KeyframeTrack();
    public KeyframeTrack titleScale = new KeyframeTrack();
    public KeyframeTrack subScale = new KeyframeTrack();
    public KeyframeTrack fadeAlpha = new KeyframeTrack();
    public KeyframeTrack blurAlpha = new KeyframeTrack();
    public KeyframeTrack swayAlpha = new KeyframeTrack();
    public KeyframeTrack glowScale = new KeyframeTrack();
    public KeyframeTrack shadowAlpha = new KeyframeTrack();
    public KeyframeTrack tailAlpha = new KeyframeTrack();

    public ModernStyleView(Context context) {
        super(context);

        // 关键帧初始化
        BezierEasing easing = new BezierEasing(0.56f, 0, 0.7f, 0.93f, false);
        outerScale.addKeyframe(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1], this::outerScaleCurve);
        innerScale.addKeyframe(scaleFrames[2], scaleFrames[3], scaleValues[2], scaleValues[3], this::innerScaleCurve);
        pathScaleY.addKeyframe(lineFrames[0], lineFrames[1], lineValues[0], lineValues[1], easing);
        // This track gets no easing argument.
        pathClip.addKeyframe(alphaFrames[0], alphaFrames[1], alphaValues[0], alphaValues[1]);
        pathStart.addKeyframe(rotateFrames[0], rotateFrames[1], rotateValues[0], rotateValues[1], this::pathStartCurve);
        pathEnd.addKeyframe(rotateFrames[2], rotateFrames[3], rotateValues[2], rotateValues[3], this::pathEndCurve);

        titleClipProgress.addKeyframe(titleFrames[0], titleFrames[1], titleValues[0], titleValues[1], this::titleClipCurve);
        titleClipProgress.addKeyframe(titleFrames[2], titleFrames[3], titleValues[2], titleValues[3], easing);
        // These keyframes pass no easing, and each has equal start and end values.
        titleFadeProgress.addKeyframe(titleFrames[0], titleFrames[1], titleValues[4], titleValues[5]);
        titleFadeProgress.addKeyframe(titleFrames[2], titleFrames[3], titleValues[6], titleValues[7]);
        titleScale.addKeyframe(subFrames[0], subFrames[1], subValues[0], subValues[1], this::titleScaleCurve);
        subScale.addKeyframe(subFrames[2], subFrames[3], subValues[2], subValues[3], this::subScaleCurve);
        fadeAlpha.addKeyframe(fadeFrames[0], fadeFrames[1], fadeValues[0], fadeValues[1], easing);
        blurAlpha.addKeyframe(blurFrames[0], blurFrames[1], blurValues[0], blurValues[1], this::blurCurve);
        swayAlpha.addKeyframe(swayFrames[0], swayFrames[1], swayValues[0], swayValues[1], this::swayInCurve);
        swayAlpha.addKeyframe(swayFrames[2], swayFrames[3], swayValues[2], swayValues[3], this::swayOutCurve);
        glowScale.addKeyframe(glowFrames[0], glowFrames[1], glowValues[0], glowValues[1], easing);
        shadowAlpha.addKeyframe(shadowFrames[0], shadowFrames[1], shadowValues[0], shadowValues[1], this::shadowCurve);
        tailAlpha.addKeyframe(tailFrames[0], tailFrames[1], tailValues[0], tailValues[1], this::tailCurve);
        tailAlpha.addKeyframe(tailFrames[2], tailFrames[3], tailValues[2], tailValues[3], easing);

        // 画笔初始化
        shapePaints = new Paint[] {new Paint(), new Paint()};
        // onDraw resets the style before each use and sets the stroke width before stroking.
        shapePaints[0].setStrokeWidth(30);
        shapePaints[0].setColor(Color.parseColor("#fd3d5b"));
        // 文本初始化
        textLayers = new TextLayer[] {new TextLayer(240), new TextLayer(72) };
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "MODERN";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "UNIQUE STYLES";
        textLayers[1].fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void notifyChanged() {
        int w = getWidth(), h = getHeight();
        Paint p = new Paint();
        p.set(textLayers[0].fillPaint);
        String[] split = splitText(textLayers[0].text, '\n');
        titleWidth = maxLineWidth(split, p);
        // Both layers measure their block height with line spacing 45.
        titleBlockHeight = measureSplit(textLayers[0].text, '\n', 45, p, true);
        p.set(textLayers[1].fillPaint);
        String[] split2 = splitText(textLayers[1].text, '\n');
        subWidth = maxLineWidth(split2, p);
        subBlockHeight = measureSplit(textLayers[1].text, '\n', 45, p, true);
        // 预处理动画矩形
        int margin = 30; // 边距
        // For example, titleWidth 800, titleBlockHeight 200 and subBlockHeight 60 give outHeight =
        // 30 + 35 + 200 + 140 + 30 = 435 and outWidth = 800 + 480 + 30 = 1310.
        float outHeight = subBlockHeight / 2 + 35 + titleBlockHeight + 140 + margin;
        float outWidth = titleWidth + 480 + margin;
        outerRect.set(center.x - outWidth/2, center.y - outHeight/2, center.x + outWidth/2, center.y + outHeight/2);
        float subRectH = subBlockHeight + 70;
        float subRectW = subWidth + 240;
        // The tab is centred on the border's bottom edge, half above it and half below. With
        // subBlockHeight 60 and subWidth 500, it is 130 high and 740 wide.
        subRect.set(center.x - subRectW/2, outerRect.bottom - subRectH/2, center.x + subRectW/2, outerRect.bottom + subRectH/2);

        Path path = new Path();
        // The path runs from the top middle left, down, right, up and back to the top middle. Half
        // its length, w + h, therefore lands at the bottom middle, where the segment in onDraw
        // first appears.
        path.moveTo(outerRect.left + outWidth/2, outerRect.top);
        path.lineTo(outerRect.left, outerRect.top);
        path.lineTo(outerRect.left, outerRect.bottom);
        path.lineTo(outerRect.right, outerRect.bottom);
        path.lineTo(outerRect.right, outerRect.top);
        path.lineTo(outerRect.left + outWidth/2, outerRect.top);
        pathMeasure.setPath(path, true);

        // 回推适应区域
        float fitW = (outerRect.width() + margin) / 0.7f;
        // The content plus margin is divided by 0.7, so it fills 70 percent of fitRect each way.
        // With the example numbers, fitW = 1340 / 0.7 ≈ 1914 and fitH = (435 + 30 + 65) / 0.7 ≈
        // 757.
        float fitH = outerRect.height() + margin + subRect.height()/2;
        fitH = fitH / 0.7f;
        fitRect.set(center.x - fitW/2, center.y - fitH/2, center.x + fitW/2, center.y + fitH/2);
    }

    @Override
    public float getAnimateMaxHeight() {
        return fitRect.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public int getStillFrame() {
        // 117 is scaleFrames[3], where the tab's entry scale ends.
        return 117;
    }

    @Override
    public int getTotalFrame() {
        // 170 is titleFrames[3], the latest keyframe end of any track.
        return 170;
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float scale = outerScale.valueAt(currentFrame);
        float scale2 = pathScaleY.valueAt(currentFrame);
        float alpha = pathClip.valueAt(currentFrame);
        float start = pathStart.valueAt(currentFrame);
        float end = pathEnd.valueAt(currentFrame);

        canvas.save();
        canvas.scale(scale, scale, center.x, center.y);
        // 绘制路径
        pathBuffer.reset();
        pathBuffer.lineTo(0, 0);
        float totalLen = pathMeasure.getLength();
        // start and end are fractions of the closed path's length. Passing true begins the copied
        // segment with a moveTo, so it is not joined to the buffer's origin.
        pathMeasure.getSegment(totalLen*start, totalLen*end, pathBuffer, true);
        // Y is scaled about the center, so the top and bottom edges close in on the center line as
        // pathScaleY drops.
        pathMatrix.setScale(1, scale2, center.x, center.y);
        pathBuffer.transform(pathMatrix);
        if (alpha > 0) {
            shapePaints[0].setStrokeWidth(alpha*30);
            shapePaints[0].setStyle(Paint.Style.STROKE);
            canvas.drawPath(pathBuffer, shapePaints[0]);
        }
        canvas.restore();

        // 矩形初始裁剪范围
        float clipHeight = outerRect.height() * scale2;
        // The title clip spans the border's width and its scaled height, minus half the tab height
        // at the bottom, so the title never shows over the tab. For example, height 435, tab
        // height 130 and scale 1 give centerY − 217.5 to centerY + 152.5.
        titleClip.set(outerRect.left, outerRect.centerY() - clipHeight/2,
                outerRect.right, (outerRect.centerY() + clipHeight/2) - subRect.height()/2 );
        scale = innerScale.valueAt(currentFrame);
        float baseline = titleClipProgress.valueAt(currentFrame);
        float scaleTitle = titleFadeProgress.valueAt(currentFrame);

        canvas.save();
        canvas.scale(scale, scale, center.x, center.y);
        // h is the tab's visible height. When titleFadeProgress is above 1, in the exit window,
        // the tab is trimmed evenly toward its center line. Otherwise it grows up from its bottom
        // edge. subClip keeps the same rectangle for clipping the subtitle.
        float h = baseline * subRect.height();
        shapePaints[0].setStyle(Paint.Style.FILL);
        if (scaleTitle > 1) { // 中轴裁剪
            canvas.drawRect(subRect.left, subRect.centerY()-h/2, subRect.right, subRect.centerY()+h/2, shapePaints[0]);
            subClip.set(subRect.left, subRect.centerY()-h/2, subRect.right, subRect.centerY()+h/2);
        } else { // 底部裁剪
            canvas.drawRect(subRect.left, subRect.bottom - h, subRect.right, subRect.bottom, shapePaints[0]);
            subClip.set(subRect.left, subRect.bottom - h, subRect.right, subRect.bottom);
        }
        canvas.restore();


        // 主体文本
        scale = titleScale.valueAt(currentFrame);
        float scale2_ = fadeAlpha.valueAt(currentFrame);
        float scaleShift_ = blurAlpha.valueAt(currentFrame);
        float alpha_ = swayAlpha.valueAt(currentFrame);

        canvas.save();
        canvas.scale(scale, scale, center.x, center.y);
        canvas.clipRect(titleClip);
        // This sits 85 below the border's top edge; adding half the title block height gives the
        // title's resting y.
        float basePos = outerRect.top + 70 + 15;
        // At blurAlpha 0.6 the baseline sits one clip height plus one title block below its
        // resting y, below the clip, and at 0 it returns. The offset does not depend on where
        // outerRect sits.
        float baseline_ = basePos + titleBlockHeight/2
                + scaleShift_ / blurValues[0] * (titleClip.height() + titleBlockHeight);
        // Scaling about baseline_ keeps the title's line in place as it shrinks.
        canvas.scale(scale2_, scale2_, center.x, baseline_);
        // Opacity from 0 to 1 is mapped onto setAlpha's range of 0 to 255.
        textLayers[0].setAlpha((int)(alpha_*0xFF));
        drawLines(canvas, textLayers[0], '\n', center.x, baseline_, 68);
        canvas.restore();

        // 游标文本
        scale = subScale.valueAt(currentFrame);
        float scale3 = glowScale.valueAt(currentFrame);
        float scaleShift = shadowAlpha.valueAt(currentFrame);
        alpha = tailAlpha.valueAt(currentFrame);

        canvas.save();
        canvas.scale(scale, scale, center.x, center.y);
        // The clip comes before the glowScale scale, so the subtitle shrinks within the tab but is
        // still cut at the tab's edges.
        canvas.clipRect(subClip);
        canvas.scale(scale3, scale3, center.x, subRect.centerY());
        // shadowAlpha goes from 0.6 at frame 25 to 0 at frame 70. With a tab 130 high, y moves
        // from centerY + 104 to centerY + 65, the tab's bottom edge.
        float textY = subRect.centerY() + (1 + scaleShift) * (subRect.height() / 2);
        textLayers[1].setAlpha((int)(alpha*0xFF));
        drawLines(canvas, textLayers[1], '\n', center.x, textY, 68);
        canvas.restore();
    }

    // 各关键帧的缓动曲线
    private float pathStartCurve(float time) {
        // Each curve passes four fixed control numbers and the progress to CurveSet.getBinomial3,
        // then narrows the result to float.
        return (float) CurveSet.getBinomial3(0.54f, 0, 0.08f, 1, time);
    }
    private float pathEndCurve(float time) {
        return (float) CurveSet.getBinomial3(0.54f, 0, 0.38f, 1, time);
    }

    private float outerScaleCurve(float time) {
        return (float) CurveSet.getBinomial3(0.24f, 0.23f, 0.26f, 0.93f, time);
    }
    private float innerScaleCurve(float time) {
        return (float) CurveSet.getBinomial3(0.22f, 0, 0.14f, 1, time);
    }

    private float titleClipCurve(float time) {
        return (float) CurveSet.getBinomial3(0.17f, 0, 0.18f, 0.99f, time);
    }
    private float titleScaleCurve(float time) {
        return (float) CurveSet.getBinomial3(0.22f, 0, 0.18f, 1, time);
    }

    private float subScaleCurve(float time) {
        return (float) CurveSet.getBinomial3(0.35f, 0.09f, 0.09f, 0.99f, time);
    }
    private float blurCurve(float time) {
        return (float) CurveSet.getBinomial3(0.26f, 0.21f, 0.5f, 0.89f, time);
    }

    private float swayInCurve(float time) {
        // The eased progress is capped at 1 before it is used as opacity.
        return (float) Math.min(1, CurveSet.getBinomial3(0.26f, 0.21f, 0.47f, 0.99f, time));
    }
    private float swayOutCurve(float time) {
        // The eased progress is held between 0 and 1.
        return (float) Math.max(0, Math.min(1, CurveSet.getBinomial3(0.24f, 0, 0.99f, 0.96f, time)));
    }

    private float shadowCurve(float time) {
        return (float) CurveSet.getBinomial3(0.31f, 0.22f, 0.13f, 1, time);
    }
    private float tailCurve(float time) {
        return (float) CurveSet.getBinomial3(0.33f, 0, 0.39f, 1, time);
    }
}
