/*
 * Draws an animated terminal-style title card: a thin gray polyline and a thick red line sweep
 * from a pulsing dot up to the right edge, then a title appears left to right above the line's top
 * run and a subtitle appears right to left below it. The constructor sets up the keyframe tracks,
 * paints and text layers. notifyChanged measures the text and derives the rectangles, the
 * polyline, its length and the red line's trim ratio. onDraw samples every track at currentFrame
 * and draws from those cached values, so notifyChanged has to run after the text or size changes
 * and before drawing, or stale geometry is used.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;
import keyframe.KeyframeTrack;

public class DataTerminalView extends TextAnimView
{
    /**
     * Layout box padded by 5% on every side, reported by getFitRect and getAnimateMaxWidth.
     */
    public RectF bounds = new RectF();//用来包裹文字的区域

    public float titleHeight = 0;//标题文字高度
    public float titleWidth = 0;//标题文字宽度
    public float subtitleHeight = 0;//副标题文字高度
    public float subtitleWidth = 0;//副标题文字宽度

    public RectF titleRect = new RectF();//标题的区域
    public RectF subtitleRect = new RectF();//副标题的区域
    public float progressStart = 1;//线条的开头,比值
    public float pathLength = 0;//折线的长度

    public PathMeasure pathMeasure = new PathMeasure();//测量折线长度的,然后用来绘制分段遮罩
    public Path pathSegment = new Path();//截取的折线片,涂掉的形式
    public CornerPathEffect cornerEffect = new CornerPathEffect(20);//折角,然后便于截取片段
    public PointF dotCenter = new PointF();//小点的中心

    public KeyframeTrack sweepAnimA = new KeyframeTrack();//灰线绘制
    public KeyframeTrack sweepAnimB = new KeyframeTrack();//红线正绘制
    public KeyframeTrack sweepAnimC = new KeyframeTrack();//红线倒退绘制
    public KeyframeTrack fadeAnimA = new KeyframeTrack();//标题文字逐字出现
    public KeyframeTrack fadeAnimB = new KeyframeTrack();//副标题文字逐字出现
    public KeyframeTrack pulseAnim = new KeyframeTrack();//小点绘制
    public KeyframeTrack ringAnim = new KeyframeTrack();//小点的发散圆圈动画

    /**
     * Every track runs from 0 to 1. onDraw multiplies the sweep values by pathLength, the fade
     * values by character counts and the dot values by a 30-pixel radius. Only the three sweep
     * tracks carry a postInvalidate callback.
     */
    public DataTerminalView(Context context)
    {
        super(context);

        //插值器
        BezierEasing easing = new BezierEasing(0.18f, 0.18f, 0f, 0.92f, false);

        //灰线绘制
        sweepAnimA.addSegmentWithCallback(revealFramesA[0],revealFramesA[1], revealValuesA[0],revealValuesA[1],
                v -> postInvalidate());

        //红线正绘制
        sweepAnimB.addSegmentWithCallback(revealFramesB[0],revealFramesB[1], revealValuesB[0],revealValuesB[1],
                v -> postInvalidate());
        //红线倒退绘制
        sweepAnimC.addSegmentWithCallback(revealFramesB[2],revealFramesB[3], revealValuesB[2],revealValuesB[3],
                v -> postInvalidate());

        //标题文字逐字出现
        fadeAnimA.addKeyframe(fadeFramesA[0],fadeFramesA[1], fadeValuesA[0],fadeValuesA[1]);
        //副标题文字逐字出现
        fadeAnimB.addKeyframe(fadeFramesB[0],fadeFramesB[1], fadeValuesB[0],fadeValuesB[1]);

        //小点绘制
        pulseAnim.addKeyframe(dotFrames[0],dotFrames[1], dotValues[0],dotValues[1],easing);

        //小点的发散圆圈动画
        ringAnim.addKeyframe(dotRingFrames[0],dotRingFrames[1], dotRingValues[0],dotRingValues[1], easing);

        // Index 0 is the thin gray stroke; index 1 is the red paint, which onDraw also reuses for
        // the dot.
        shapePaints = new Paint[2];
        for (int i = 0; i < shapePaints.length; i++) {
            shapePaints[i] = new Paint();
        }
        //灰线画笔
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#4d4d4d"));
        //红线画笔
        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FF0000"));

        textLayers = new TextLayer[2];
        for (int i = 0; i < textLayers.length; i++) {
            // The title is built with 80 and left aligned, the subtitle with 50 and right aligned;
            // onDraw draws the title rightward from titleRect.left and the subtitle leftward from
            // subtitleRect.right, matching these alignments.
            textLayers[i] = new TextLayer((i==0)?80:50);
        }
        //标题和文字
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "SYSTEM INFORMATION";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].setAlign(Paint.Align.RIGHT);
        textLayers[1].text = "DATA.034";
        textLayers[1].fillPaint.setColor(Color.WHITE);

        mirror = true;
    }


    /**
     * 顺序不能乱
     * 数据发生变化时配置一些静态数据
     */
    @Override
    public void notifyChanged() {
        int w = getWidth();
        int h = getHeight();

        // The scratch Paint copies each layer's fill paint so measurement uses that layer's
        // settings; 35 is the line gap, the same gap onDraw adds at each newline.
        Paint paint = new Paint();

        paint.set(textLayers[0].fillPaint);
        titleWidth = maxLineWidth(splitText(textLayers[0].text,'\n'), paint);
        titleHeight = measureSplit(textLayers[0].text,'\n', 35f, paint, true);

        paint.set(textLayers[1].fillPaint);
        subtitleWidth = maxLineWidth(splitText(textLayers[1].text,'\n'), paint);
        subtitleHeight = measureSplit(textLayers[1].text,'\n', 35f, paint, true);

        float maxWidth = Math.max(titleWidth, subtitleWidth);//最宽的文字

        // Half of maxWidth+530 is the half-width of the whole layout: 500 for the dot's part of
        // the path plus 30 for the dot's inset. Both texts end at the layout's right edge, with
        // the title ending 36.5 above center.y and the subtitle starting 21.5 below it, so the
        // path's top run at center.y passes between them.
        float titleRight = center.x + (maxWidth+500+30)/2 - titleWidth;//标题右侧,向右对齐,叠起来
        titleRect.set(titleRight, center.y - (36.5f + titleHeight),
                center.x + (maxWidth+500+30)/2,center.y  - 36.5f);

        //副标题右侧区域,与主标题上侧对齐
        subtitleRect.set(center.x + (maxWidth+500+30)/2 - subtitleWidth,
                center.y + 21.5f,
                center.x + (maxWidth+500+30)/2,center.y + 21.5f + subtitleHeight);

        //小点的中心
        dotCenter.set(center.x - (maxWidth+500+30)/2 + 30,center.y+200);

        // The polyline runs 200 right, rises 200 over 200, runs 100 right, then runs right to
        // titleRect.right. Because the dot sits at left+30, that last run is (maxWidth+530) - 530
        // = maxWidth long, and the total is 300 + 200√2 + maxWidth, about 582.8 + maxWidth.
        Path mPath = new Path();
        mPath.moveTo(dotCenter.x, dotCenter.y);
        mPath.lineTo(dotCenter.x + 200, dotCenter.y);
        mPath.lineTo(dotCenter.x + 400, dotCenter.y - 200);
        mPath.lineTo(dotCenter.x + 500, dotCenter.y - 200);
        mPath.lineTo(titleRect.right, dotCenter.y - 200);
        pathMeasure.setPath(mPath, false);

        pathLength = pathMeasure.getLength();
        //红线收缩后剩下的长度与最宽文字一致
        progressStart = (pathLength-maxWidth)/pathLength;

        // The bottom is at least 230 below center so the dot (center.y+200, radius 30) stays
        // inside; each edge then grows by 5% of the width or height.
        float left = center.x - (maxWidth+500+30)/2;
        float right = center.x + (maxWidth+500+30)/2;
        float top = titleRect.top;
        float bottom = Math.max(subtitleHeight + 30 + 6.5f, 230) + center.y;
        bounds.set(left - (right-left)*0.05f,
                top - (bottom-top)*0.05f,
                right + (right-left)*0.05f,
                bottom + (bottom-top)*0.05f);
    }


    /**
     * 灰线绘制
     */
    public static final int[] revealFramesA = {0,60};
    public static final float[] revealValuesA = {0f,1f};

    /**
     * 红线正绘制 + 红线反绘制
     */
    public static final int[] revealFramesB = {10,70,0,60};
    /**
     * Entries 0 and 1 drive the red line's tail (frames 10 to 70) and entries 2 and 3 its head
     * (frames 0 to 60), so the head leads the tail by 10 frames.
     */
    public static final float[] revealValuesB = {0f,1f,0f,1f};

    /**
     * 标题文字逐字出现
     */
    public static final int[] fadeFramesA = {48,108};
    public static final float[] fadeValuesA = {0f,1f};

    /**
     * 副标题文字逐字出现
     */
    public static final int[] fadeFramesB = {78,138};
    /**
     * The subtitle reveal starts 30 frames after the title's and ends on frame 138, the still
     * frame.
     */
    public static final float[] fadeValuesB = {0f,1f};

    /**
     * 小点绘制
     */
    public static final int[] dotFrames = {0,60};
    public static final float[] dotValues = {0f,1f};

    /**
     * 小点的发散圆圈动画
     */
    public static final int[] dotRingFrames = {60,90};
    /**
     * The ring expands over 30 frames once the dot's 60-frame growth ends; onDraw replays it from
     * this start frame.
     */
    public static final float[] dotRingValues = {0f,1f};


    /**
     * 获取总帧数
     */
    @Override
    public int getTotalFrame() {
        // Twice the still frame of 138.
        return 276;
    }

    /**
     * 获取静帧时间
     */
    @Override
    public int getStillFrame() {
        // Frame 138 is where the subtitle reveal ends, and no track ends later.
        return 138;
    }


    /**
     * 获取控件最大宽度
     */
    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }

    /**
     * 获取控件最大高度
     */
    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    /**
     * 让动画适应区域函数
     */
    @Override
    public RectF getFitRect() {
        return bounds;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each value comes from its track at this frame, so a frame always draws the same picture
        // for the same geometry.
        int frame = currentFrame;

        //灰线
        float drawnProgressPreA = sweepAnimA.valueAt(frame);
        float drawnProgressA = drawnProgressPreA;
        //从0到1一路绘制

        //红线
        float drawnProgressPreB = sweepAnimB.valueAt(frame);
        float drawnProgressPreC = sweepAnimC.valueAt(frame);

        pathSegment.reset();
        pathSegment.lineTo(0,0);
        // The gray line always starts at the dot; only its end moves along the path.
        pathMeasure.getSegment(pathLength*(0), pathLength*(drawnProgressA), pathSegment, true);

        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setPathEffect(cornerEffect);

        shapePaints[0].setStrokeWidth(4.3333335f);
        canvas.drawPath(pathSegment, shapePaints[0]);


        pathSegment.reset();
        pathSegment.lineTo(0,0);
        // The tail sits at B times progressStart of the length and the head at C; once both reach
        // 1, only the final run of length maxWidth stays red.
        pathMeasure.getSegment(drawnProgressPreB*pathLength*progressStart, pathLength*(drawnProgressPreC),
                pathSegment, true);

        //红色线,折线绘制,绘制时倒退
        shapePaints[1].setStyle(Paint.Style.STROKE);
        // Setting STROKE first is needed because the dot's center fill below leaves paint 1 in
        // FILL at the end of every frame.
        shapePaints[1].setPathEffect(cornerEffect);

        shapePaints[1].setStrokeWidth(13f);
        canvas.drawPath(pathSegment, shapePaints[1]);



        //圆点
        float dotR = pulseAnim.valueAt(currentFrame);
        // The ring radius reaches 30 when the dot track reaches 1 at frame 60.
        shapePaints[1].setStrokeWidth(3.25f);
        canvas.drawCircle(dotCenter.x,dotCenter.y,30*dotR, shapePaints[1]);//圆环也是可以填充的,Style
        // After frame 60 the ring track is sampled at 60 plus the frame modulo 60, so it replays
        // every 60 frames: frame 130 samples 70, the same as frame 70, and frame 120 maps back to
        // 60.
        if (currentFrame > dotRingFrames[0]) {
            int offset = currentFrame % dotRingFrames[0];
            int dotRingFrame = dotRingFrames[0] + offset;
            float dotRingValue = ringAnim.valueAt(dotRingFrame);
            canvas.drawCircle(dotCenter.x,dotCenter.y,30*dotRingValue, shapePaints[1]);
        }
        shapePaints[1].setStyle(Paint.Style.FILL);
        // The solid center is a fifth of the ring radius, at most 6.
        canvas.drawCircle(dotCenter.x,dotCenter.y,30*dotR/5f, shapePaints[1]);

        //文字出现
        int frameB = currentFrame;
        float fade0 = fadeAnimA.valueAt(frameB);
        float fade1 = fadeAnimB.valueAt(frameB);
        TextLayer titleLayer = textLayers[0];
        float drawX = titleRect.left;
        //向下偏移一行
        float drawY = titleRect.top + TextAnimView.measureLineHeight(textLayers[0].fillPaint);
        //标题从左到右逐字出现
        if (titleLayer != null) {
            char[] charsTitle = titleLayer.text.toCharArray();
            Paint paintTitle = titleLayer.fillPaint;
            TextPaint tpTitle = titleLayer.strokePaint;
            float lineHeightTitle = TextAnimView.measureLineHeight(paintTitle);
            // The +8 lets the fading tail run past the text. With 18 characters and fade0 0.5 the
            // count is 13, so indices 0 to 12 are drawn and those above 5 are still settling; at
            // fade0 1 the count is 26 and every character is fully drawn.
            int appearCountTitle = (int) (fade0 * (charsTitle.length+8));

            for (int i = 0; i < Math.min(appearCountTitle, charsTitle.length); i++) {
                char ch = charsTitle[i];
                float baseAlpha = paintTitle.getAlpha();
                // A newline returns to titleRect.left and moves down one line plus the 35 gap used
                // in measurement.
                if (ch == '\n') {
                    drawY += lineHeightTitle + 35;
                    drawX = titleRect.left;
                    continue;
                }

                float yOffset = 0;
                //最后出现的几个字,逐字落下
                if (i > appearCountTitle-8) {
                    float remaining = appearCountTitle - i;
                    yOffset = androidx.appcompat.widget.c_2.rescale(8f, remaining, 8f, 20f);
                    if (remaining < 4) {
                        ch--;
                    }
                    titleLayer.setAlpha((int) (baseAlpha*0.7f*remaining/8));
                }

                //每一个字符绘制
                drawTextWithStroke(canvas, String.valueOf(ch), drawX, drawY+yOffset, paintTitle, tpTitle);
                // Drawing one character at a time lets each have its own offset and alpha;
                // advancing by each measured width keeps left-aligned glyphs in sequence.
                drawX += paintTitle.measureText(String.valueOf(ch));

                // Restoring the alpha read before any change stops the fade from carrying into the
                // next character.
                titleLayer.setAlpha((int) baseAlpha);
            }
        }
        titleLayer = textLayers[1];
        //副标题从右下角向左逐字出现
        drawX = subtitleRect.right;
        // The string is walked backwards from this baseline, so a newline moves the baseline up
        // instead of down.
        drawY = subtitleRect.bottom;
        if (titleLayer != null) {
            char[] charsTitle = titleLayer.text.toCharArray();
            Paint paintTitle = titleLayer.fillPaint;
            TextPaint tpTitle = titleLayer.strokePaint;
            float lineHeightTitle = TextAnimView.measureLineHeight(paintTitle);
            // appearCountTitle is the lowest index drawn and falls from the length to -4 as fade1
            // goes from 0 to 1. For "DATA.034" at fade1 0.5 it is 8 - 6 = 2, so indices 7 down to
            // 2 are drawn; the loop bound clamps it at 0.
            int appearCountTitle = charsTitle.length - (int) ((charsTitle.length+4) * fade1);

            for (int i = charsTitle.length-1;
                 i >= Math.max(appearCountTitle, 0); i--) {
                char ch = charsTitle[i];
                float baseAlpha = paintTitle.getAlpha();
                if (ch == '\n') {
                    drawY -= lineHeightTitle + 35;
                    drawX = subtitleRect.right;
                    continue;
                }

                //最靠前的几个字半透明
                float distance = Math.abs(appearCountTitle - i);
                // Within 4 indices of appearCountTitle, alpha is 0.7*distance/4: in the example
                // index 2 is invisible, 3 gets 0.175 and 5 gets 0.525 of base. The +4 above lets
                // the count reach -4 so index 0 ends fully opaque.
                if (distance < 4) {
                    titleLayer.setAlpha((int) (baseAlpha*0.7f*distance/4));
                }

                //每一个字符绘制
                drawTextWithStroke(canvas, String.valueOf(ch), drawX, drawY, paintTitle, tpTitle);

                // Moving left by each width works because the subtitle paint is right aligned, so
                // each character ends at drawX.
                drawX -= paintTitle.measureText(String.valueOf(ch));

                titleLayer.setAlpha((int) baseAlpha);
            }
        }



    }
}
