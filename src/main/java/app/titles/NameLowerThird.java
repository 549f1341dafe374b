/*
 * Draws a three-box name caption with an animated build-in: a dark name box in the middle, a green
 * title box below it and a white speaker box above it, all left-aligned inside one bounding area.
 * notifyChanged measures the three text layers, sizes the boxes from them and rewrites the
 * keyframe start and end values, so it must run after the text or paints change and before the
 * next onDraw. onDraw reads every track at currentFrame and draws each box inside its own
 * save/restore pair, clipping each text layer to its box.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import androidx.appcompat.widget.b_2;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class NameLowerThird extends TextAnimView {

    //绘制时候的变量
    public float boxWidth, boxHeight;
    /**
     * Box sizes are derived in notifyChanged from the measured text plus fixed padding; the name
     * and title boxes are then widened to maxWidth, while the speaker box keeps its own width.
     */
    public float secondBoxWidth, secondBoxHeight;
    public float thirdBoxWidth, thirdBoxHeight;
    /**
     * maxWidth is the widest of the three boxes and maxHeight is the three box heights stacked,
     * and together they define the bounding area that onDraw centres on center.
     */
    public float maxWidth, maxHeight, nameTextWidth, nameTextHeight;
    public float titleTextWidth, titleTextHeight;
    public float speakerTextWidth;


    //动画数据
    public static final int[] boxGrowFrames = {2, 92};
    /**
     * Each pair is the first and last frame of one keyframe; the slide and text pairs are offset
     * in time so the boxes and texts start one after another.
     */
    public static final int[] firstSlideFrames = {0, 90};
    public static final int[] secondSlideFrames = {18, 108};
    public static final int[] firstTextFrames = {4, 94};
    public static final int[] secondTextFrames = {10, 100};
    public static final int[] thirdTextFrames = {22, 112};


    public KeyframeTrack boxGrowAnim = new KeyframeTrack();//第一个框宽度
    public KeyframeTrack boxHeightAnim = new KeyframeTrack();//第一个框高度
    public KeyframeTrack secondSlideAnim = new KeyframeTrack();//第二个框从右边推出
    public KeyframeTrack thirdSlideAnim = new KeyframeTrack();//第三个框从左边推出
    public KeyframeTrack firstTextAnim = new KeyframeTrack();
    public KeyframeTrack secondTextAnim = new KeyframeTrack();
    public KeyframeTrack thirdTextAnim = new KeyframeTrack();
    public BezierEasing easing = new BezierEasing(.75f, 0, .25f, 1, false);//名片里面的东西动画用这个

    public NameLowerThird(Context context) {
        super(context);
        shapePaints = new Paint[3];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(Color.parseColor("#181818"));
        shapePaints[1] = new Paint();
        shapePaints[1].setColor(Color.parseColor("#32fd83"));
        shapePaints[2] = new Paint();
        shapePaints[2].setColor(Color.WHITE);

        textLayers = new TextLayer[]{
                new TextLayer(60),
                new TextLayer(35),
                new TextLayer(35),
        };
        textLayers[0].text = "Jane Doe";
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].text = "Television Reporter";
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].fillPaint.setColor(Color.parseColor("#181818"));
        textLayers[2].text = "Speaker 01";
        textLayers[2].setAlign(Paint.Align.LEFT);
        textLayers[2].fillPaint.setColor(Color.parseColor("#181818"));
        // boxWidth and boxHeight are still zero here, so these keyframes start flat; notifyChanged
        // overwrites their start and end values with measured sizes.
        boxGrowAnim.addKeyframe(boxGrowFrames[0], boxGrowFrames[1], 0.67f * boxWidth, boxWidth, easing);
        boxHeightAnim.addKeyframe(boxGrowFrames[0], boxGrowFrames[1], 0, boxHeight, easing);
        secondSlideAnim.addKeyframe(firstSlideFrames[0], firstSlideFrames[1], 55, 0, easing);
        thirdSlideAnim.addKeyframe(secondSlideFrames[0], secondSlideFrames[1], -55, 0, easing);

        // The text tracks run from 0 to 0 until notifyChanged gives each a start offset, after
        // which the text eases from that offset back to its resting position.
        firstTextAnim.addKeyframe(firstTextFrames[0], firstTextFrames[1], 0, 0, easing);
        secondTextAnim.addKeyframe(secondTextFrames[0], secondTextFrames[1], 0, 0, easing);
        thirdTextAnim.addKeyframe(thirdTextFrames[0], thirdTextFrames[1], 0, 0, easing);

        mirror = true;
    }

    /**
     * Recomputes all sizes from the text layers and patches keyframe 0 of each track in place, so
     * the tracks must already hold the keyframe added in the constructor.
     */
    @Override
    public void notifyChanged() {
        nameTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n')
                , textLayers[0].fillPaint);
        nameTextHeight = measureSplit(textLayers[0].text, '\n', 20, textLayers[0].fillPaint, true);

        titleTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n')
                , textLayers[1].fillPaint);
        titleTextHeight = measureSplit(textLayers[1].text, '\n', 35 / 3f, textLayers[1].fillPaint, true);

        speakerTextWidth = maxLineWidth(splitText(textLayers[2].text, '\n')
                , textLayers[2].fillPaint);

        float speakerTextHeight = measureSplit(textLayers[2].text, '\n', 35 / 3f, textLayers[2].fillPaint, true);

        // The name box gets 60 of horizontal and 40 of vertical padding; the title and speaker
        // boxes get 60 and 20.
        boxWidth = 60 + nameTextWidth;
        boxHeight = 40 + nameTextHeight;


        secondBoxWidth = 60 + titleTextWidth;
        secondBoxHeight = 20 + titleTextHeight;

        thirdBoxWidth = 60 + speakerTextWidth;
        thirdBoxHeight = 20 + speakerTextHeight;


        maxWidth = Math.max(boxWidth, secondBoxWidth);
        maxWidth = Math.max(maxWidth, thirdBoxWidth);
        maxHeight = boxHeight + secondBoxHeight + thirdBoxHeight;

        // Both the name and title boxes are stretched to the widest box. Example: name 300, title
        // 250, speaker 200 wide give boxes of 360, 310 and 260, so maxWidth is 360 and the first
        // two become 360 while the speaker box stays 260.
        boxWidth = maxWidth;//boxWidth有可能被缩小了，矫正一下
        secondBoxWidth = maxWidth;




        //改变动画初始值
        boxGrowAnim.getKeyframe(0).startValue = 0.67f * boxWidth;
        boxGrowAnim.getKeyframe(0).endValue = boxWidth;
        boxHeightAnim.getKeyframe(0).endValue = boxHeight;
        // The green box starts shifted right by its own width plus 55 and the white box starts
        // shifted left by its width plus 55, so with widths 360 and 260 they begin at +415 and
        // -315.
        secondSlideAnim.getKeyframe(0).startValue = 55 + secondBoxWidth;
        thirdSlideAnim.getKeyframe(0).startValue = -(55 + thirdBoxWidth);

        // The name text starts one box height below its resting place, the title text two box
        // widths to the right and the speaker text two box widths to the left, so each starts
        // outside the clip of its own box.
        firstTextAnim.getKeyframe(0).startValue = boxHeight;
        secondTextAnim.getKeyframe(0).startValue = secondBoxWidth * 2;
        thirdTextAnim.getKeyframe(0).startValue = -thirdBoxWidth * 2;

    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }


    /**
     * Each of the three blocks is wrapped in save/restore because it installs its own clip, which
     * must not leak into the next box.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        final float boxW = boxGrowAnim.valueAt(currentFrame);
        final float boxH = boxHeightAnim.valueAt(currentFrame);
        float left = center.x - maxWidth / 2;
        // The speaker box sits at the top of the bounding area, the name box directly below it and
        // the title box at the bottom, so the name box's top is offset by thirdBoxHeight.
        float top = center.y - maxHeight / 2 + thirdBoxHeight;
        float centerX = boxWidth / 2 + left;
        float centerY = boxHeight / 2 + top;
        boxBounds.set(centerX - boxW / 2
                , centerY - boxH / 2
                , centerX + boxW / 2
                , centerY + boxH / 2);
        b_2.drawRoundRect(canvas, boxBounds, 20, 20, shapePaints[0]);
        //绘制名字
        top = center.y - maxHeight / 2 + thirdBoxHeight;
        float y = top + boxHeight / 2;
        float textLength = firstTextAnim.valueAt(currentFrame);
        // Clipping to the current, still growing, name box hides the part of the name that has not
        // yet slid up into view.
        canvas.clipRect(boxBounds);
        drawLines(canvas, textLayers[0], '\n', b_2.centeredStartPlus(boxWidth, 2, boxBounds.centerX(), 30), y + textLength, 20);
        canvas.restore();

        canvas.save();
        //绘制第二个框 从右边推出
        left = center.x - maxWidth / 2;
        float bottom = center.y + maxHeight / 2;
        top = bottom - secondBoxHeight;
        secondBounds.set(left, top, left + secondBoxWidth, bottom);
        secondPath.reset();
        secondPath.addRoundRect(secondBounds, 15, 15, Path.Direction.CW);
        // The first clip is the title box at rest, so the sliding box is only visible where it
        // overlaps its final position.
        canvas.clipPath(secondPath);
        final float slideLength = secondSlideAnim.valueAt(currentFrame);
        secondBounds.offset(slideLength, 0);
        secondPath.reset();
        // The text clip runs from the slid left edge to the box's resting right edge. Example:
        // width 360 and slide 100 give a clip from left+100 to left+360; once the slide passes
        // 360, the right edge equals the left edge and the clip has zero width.
        final float curretX = secondBounds.left > left + secondBoxWidth ? secondBounds.left - secondBoxWidth : left;//这行代码的作用是让安全区的左边永远等于闭合的方块大小
        secondPath.addRoundRect(secondBounds.left, secondBounds.top, curretX + secondBoxWidth, secondBounds.bottom, 15, 15, Path.Direction.CW);//因此经过的path是相同的

        b_2.drawRoundRect(canvas, secondBounds, 15, 15, shapePaints[1]);

        //绘制title
        textLength = secondTextAnim.valueAt(currentFrame);

        canvas.clipPath(secondPath);
        drawLines(canvas, textLayers[1], '\n', left + 30 + textLength, secondBounds.centerY(), 35 / 3f);
        canvas.restore();

        canvas.save();
        //绘制第三个框 从左边推出
        left = center.x - maxWidth / 2;
        top = center.y - maxHeight / 2;
        thirdBounds.set(left, top, left + thirdBoxWidth, top + thirdBoxHeight);
        thirdPath.reset();
        thirdPath.addRoundRect(thirdBounds, 15, 15, Path.Direction.CW);
        canvas.clipPath(thirdPath);
        final float thirdSlideLength = thirdSlideAnim.valueAt(currentFrame);
        thirdBounds.offset(thirdSlideLength, 0);
        thirdPath.reset();
        // Mirrors the title case for a box sliding in from the left: the text clip spans from the
        // resting left edge to the slid right edge, and when the right edge is still left of the
        // resting left edge, both ends are the same point and the clip is empty.
        final float thirdX = left > thirdBounds.right ? thirdBounds.right : left;
        thirdPath.addRoundRect(thirdX, thirdBounds.top, thirdBounds.right, thirdBounds.bottom, 15, 15, Path.Direction.CW);
        b_2.drawRoundRect(canvas, thirdBounds, 15, 15, shapePaints[2]);

        //绘制speaker
        textLength = thirdTextAnim.valueAt(currentFrame);
        canvas.clipPath(thirdPath);
        drawLines(canvas, textLayers[2], '\n', left + 30 + textLength, thirdBounds.centerY(), 35 / 3f);
        canvas.restore();

    }

    public RectF boxBounds = new RectF();
    public RectF secondBounds = new RectF();
    public Path secondPath = new Path();

    public RectF thirdBounds = new RectF();
    public Path thirdPath = new Path();

    /**
     * 112 is the last keyframe frame in the arrays above (the end of the speaker text track), and
     * the total of 224 is twice that.
     */
    @Override
    public int getStillFrame() {
        return 112;
    }

    @Override
    public int getTotalFrame() {
        return 224;
    }
}
