/*
 * Animates a title card. A grey bar and a trailing yellow bar grow below the centre, a thin grey
 * stripe sweeps across under them, the title rises and straightens from behind the bars' top edge,
 * and the subtitle drops in beneath that edge. The instance initializer builds the keyframe tracks
 * from the initial sizes, and notifyChanged measures both text layers and rewrites the affected
 * segment values. onDraw samples the tracks at currentFrame in three save/restore passes, each
 * scaled by applyScale. The first pass sets backRect, whose top edge the two text clips split on,
 * so that pass must come first.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.appcompat.widget.d_2;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class TitleCardView extends TextAnimView {

    /**
     * Each array holds the start and end frames of segments. lineOffsetFrames shares its middle
     * frame, so the bar's length grows over frames 0 to 40 and its height over frames 40 to 80.
     */
    public static final int[] rectFrames = {12, 72};
    public static final int[] lineOffsetFrames = {0, 40, 80};
    /**
     * These frames drive the thin stripe's left and right edge tracks.
     */
    public static final int[] blurFrames = {6, 80};
    public static final int[] textFrames = {18, 68};
    /**
     * The subtitle drop ends at frame 108, which is the still frame.
     */
    public static final int[] dropFrames = {58, 108};

    //方框缩放时间
    public KeyframeTrack scaleAnim = new KeyframeTrack();
    //横线长度动画
    public KeyframeTrack rectHeightAnim = new KeyframeTrack();
    //横线高度动画
    public KeyframeTrack rectOffsetAnim = new KeyframeTrack();
    //短横线左端位置
    public KeyframeTrack leftEdgeAnim = new KeyframeTrack();
    //短横线右端位置
    public KeyframeTrack rightEdgeAnim = new KeyframeTrack();
    //标题文字纵向偏移
    public KeyframeTrack textYAnim = new KeyframeTrack();
    //标题文字旋转动画
    public KeyframeTrack textRotateAnim = new KeyframeTrack();
    //副标题纵向偏移
    public KeyframeTrack textFadeAnim = new KeyframeTrack();

    /**
     * Both fields start at 20 so the initializer has sizes to work with, and notifyChanged
     * replaces them with values from the measured text.
     */
    public float minWidth = 20;
    public float maxWidth = 20;
    /**
     * titleHeight is still 0 when the initializer runs, so the title track starts at 167 until
     * notifyChanged adds the measured height.
     */
    public float titleHeight;
    public float bottomPad;
    /**
     * rectLeft and rectTop are horizontal positions relative to center.x, equal to −minWidth/2 and
     * 0.6·minWidth.
     */
    public float rectLeft;
    public float rectTop;

    public BezierEasing slowInterpolator ;
    public BezierEasing fastInterpolator ;

    /**
     * Both factors come from the same track, so the scale is uniform, from 1.6 down to 1 over
     * frames 12 to 72, about the view centre. Each pass calls this after its own save, so its
     * restore undoes the scale.
     */
    public final void applyScale(Canvas canvas) {
        float ss1 = scaleAnim.valueAt(currentFrame);
        float ss2 = scaleAnim.valueAt(currentFrame);
        canvas.scale(ss1, ss2, center.x, center.y);
    }

    {
        float framebase = 24f;
        slowInterpolator = new BezierEasing(0.300f, 0.000f, 0.000f, 1.000f, false);
        fastInterpolator = new BezierEasing(0.160f, 1.000f, 0.000f, 0.000f, true);

        // With minWidth 20, these work out to −10 and 12.
        rectLeft = -(minWidth / 2);
        rectTop = minWidth * 0.6f;

        shapePaints = new Paint[]{
                new Paint(),
                new Paint(),
        };
        shapePaints[0].setColor(Color.parseColor("#EEEEEE"));
        shapePaints[1].setColor(Color.parseColor("#FEB900"));

        textLayers = new TextLayer[]{
                new TextLayer(73f),
                new TextLayer(29f)
        };

        textLayers[0].text = "ROBERT LANGDON";
        textLayers[0].setAlign(Paint.Align.CENTER);

        textLayers[1].text = "THE DA VINCI CODE SYMBOL INFERNO";
        textLayers[1].setAlign(Paint.Align.CENTER);

        scaleAnim.addKeyframe(rectFrames[0], rectFrames[1], 1.6f, 1f, fastInterpolator);

        rectHeightAnim.addKeyframe(lineOffsetFrames[0], lineOffsetFrames[1], 0f, minWidth, slowInterpolator);
        // The height segment starts at 13, and notifyChanged replaces its end with bottomPad.
        rectOffsetAnim.addKeyframe(lineOffsetFrames[1], lineOffsetFrames[2], 13f, 0, slowInterpolator);

        // Both edges start at rectLeft. The left edge ends at rectTop and the right edge at
        // rectTop + minWidth, so the right edge moves faster.
        leftEdgeAnim.addKeyframe(blurFrames[0], blurFrames[1], rectLeft, rectTop, slowInterpolator);
        rightEdgeAnim.addKeyframe(blurFrames[0], blurFrames[1], rectLeft, rectTop + minWidth, slowInterpolator);

        textYAnim.addKeyframe(textFrames[0], textFrames[1], titleHeight + 167f, 0, slowInterpolator);
        textRotateAnim.addKeyframe(textFrames[0], textFrames[1], -20f, 0, slowInterpolator);

        // With framebase 24 this starts at −30, and notifyChanged lowers it to −30 − h2.
        textFadeAnim.addKeyframe(dropFrames[0], dropFrames[1], -1.25f * framebase, 0, slowInterpolator);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        //measure text width
        // 测量第一行宽度
        float w1 = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        // 测量第一行高度
        titleHeight = measureSplit(textLayers[0].text, '\n', 24.333334f, textLayers[0].fillPaint, true);


        //measure text width
        // 测量第二行宽度
        float w2 = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        // 测量第二行高度
        float h2 = measureSplit(textLayers[1].text, '\n', 24.333334f, textLayers[1].fillPaint, true);

        // Worked example: widths 300 and 450 give minWidth 470, and short texts still get at least
        // 100.
        final float wi = 20f;

        if (w1 > w2) {
            minWidth = w1 + wi;
        } else {
            minWidth = w2 + wi;
        }
        minWidth = Math.max(100, minWidth);
        // bottomPad 为距离底部的偏移量
        bottomPad = h2 + 32;

        // These values must be recomputed before the edge-track updates below, which copy them.
        rectLeft = -(minWidth / 2);
        rectTop = minWidth * 0.6f;

        // maxWidth measures the literal title and subtitle strings with the layers' paints,
        // whatever text the layers currently hold.
        maxWidth = wi + Math.max(
                TextAnimView.maxLineWidth(TextAnimView.splitText("ROBERT LANGDON", '\n'), textLayers[0].fillPaint),
                TextAnimView.maxLineWidth(TextAnimView.splitText("THE DA VINCI CODE SYMBOL INFERNO", '\n'), textLayers[1].fillPaint));

        // getKeyframe(0) relies on each track holding the single segment added in the initializer.
        rectHeightAnim.getKeyframe(0).endValue = minWidth;

        // bottomPad, the subtitle height plus 32, becomes the final bar height, so the bar ends
        // deep enough to hold the subtitle.
        rectOffsetAnim.getKeyframe(0).endValue = bottomPad;
        textYAnim.getKeyframe(0).startValue = titleHeight + 167f;
        textFadeAnim.getKeyframe(0).startValue = -30 - h2;

        leftEdgeAnim.getKeyframe(0).startValue = rectLeft;
        leftEdgeAnim.getKeyframe(0).endValue = rectTop;

        rightEdgeAnim.getKeyframe(0).startValue = rectLeft;
        rightEdgeAnim.getKeyframe(0).endValue = rectTop + minWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw rect
        canvas.save();
        applyScale(canvas);

        // The grey bar keeps its right end at center.x + minWidth/2 and grows leftward by height.
        // Its top sits 15 below the centre, and it deepens by offset.
        final float height = rectHeightAnim.valueAt(currentFrame);
        final float offset = rectOffsetAnim.valueAt(currentFrame);

        backRect.set(center.x + minWidth / 2 - height, center.y + 15, center.x + minWidth / 2, center.y + 15 + offset);
        canvas.drawRect(backRect, shapePaints[0]);

        // 前景横线比背景横线晚 12 帧
        final float frontHeight = rectHeightAnim.valueAt(currentFrame - 12);
        final float frontOffset = rectOffsetAnim.valueAt(currentFrame - 12);

        // The yellow bar uses the same top and right end but samples both tracks 12 frames
        // earlier. Because it is drawn second, it trails and covers the grey bar.
        frontRect.set(center.x + minWidth / 2 - frontHeight, backRect.top, center.x + minWidth / 2, backRect.top + frontOffset);
        canvas.drawRect(frontRect, shapePaints[1]);

        final float leftHeight = rightEdgeAnim.valueAt(currentFrame);

        // Worked example with minWidth 200: rectLeft is −100 and rectTop is 120. The left edge
        // runs from −100 to 120 and the right from −100 to 320 but is capped at 120, so the stripe
        // widens and then shrinks to nothing at x 120 by frame 80.
        final float heightMax = Math.min(leftHeight, rectTop);

        canvas.drawRect(
                center.x + leftEdgeAnim.valueAt(currentFrame),
                backRect.top + 26,
                center.x + heightMax,
                backRect.top + 39,
                shapePaints[0]);

        canvas.restore();

        // draw text
        canvas.save();
        applyScale(canvas);

        // Only the region above backRect.top is kept, so the title stays hidden while it sits
        // below the bars and appears as it rises.
        canvas.clipRect(
                center.x - canvas.getWidth(),
                center.y - canvas.getHeight(),
                center.x + canvas.getWidth(),
                backRect.top);

        // startY is half of titleHeight + 30 above the centre, and it is also the rotation pivot.
        float startY = center.y - (titleHeight + 30) / 2;
        float sy = textYAnim.valueAt(currentFrame);

        // The translation comes before the rotation, so the pivot moves with the text. The title
        // starts titleHeight + 167 lower and tilted −20 degrees, and reaches 0 for both by frame
        // 68.
        canvas.translate(0, sy);
        canvas.rotate(
                textRotateAnim.valueAt(currentFrame),
                center.x,
                startY
        );

        // 出现阶段 18f~68f
        if (currentFrame >= textFrames[0]) {
            drawLines(
                    canvas,
                    textLayers[0],
                    '\n',
                    center.x,
                    startY,
                    24.333334f
            );
        }
        canvas.restore();

        // draw text
        canvas.save();
        applyScale(canvas);

        // The subtitle pass keeps only the region below backRect.top, the opposite of the title
        // clip.
        canvas.clipRect(
                center.x - canvas.getWidth(),
                backRect.top,
                center.x + canvas.getWidth(),
                center.y + canvas.getHeight());

        // delta goes from −30 − h2 at frame 58 to 0 at frame 108, so the subtitle slides down out
        // of the clipped area to the bar's centre.
        float delta = textFadeAnim.valueAt(currentFrame);

        // Before frame 58 the subtitle is not drawn at all.
        if (currentFrame >= dropFrames[0]) {
            drawLines(
                    canvas,
                    textLayers[1],
                    '\n',
                    backRect.centerX(),
                    backRect.centerY() + delta,
                    24.333334f
            );
        }
        canvas.restore();
    }

    /**
     * backRect is set on every frame in onDraw, and the text clips read its top edge.
     */
    public RectF backRect = new RectF();

    public RectF frontRect = new RectF();

    @Override
    public float getAnimateMaxWidth() {
        // This returns the wider of the current text width and the width of the literal strings.
        return Math.max(minWidth, maxWidth);
    }

    @Override
    public float getAnimateMaxHeight() {
        // getFitRect is computed twice here, and each call builds a new rectangle.
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    @Override
    public int getStillFrame() {
        return 108;
    }

    @Override
    public int getTotalFrame() {
        // This is twice the still frame of 108.
        return 216;
    }

    @Override
    public RectF getFitRect() {
        // Horizontally the rect spans the max width plus 20 on each side; the top leaves room for
        // the title height plus 35 above the centre.
        float left  = center.x - getAnimateMaxWidth() / 2 - 20;
        float top   = center.y - titleHeight - 15 - 20;
        float right = center.x + getAnimateMaxWidth() / 2 + 20;
        float bottom = d_2.sum4(center.y, bottomPad, 15f, 20f);
        return new RectF(
                left,
                top,
                right,
                bottom
        );
    }

    public TitleCardView(Context context) {
        super(context);
    }
}
