/*
 * Animates a chat bubble with a pointed tail at its top-left and a timestamp line below it.
 * notifyChanged measures both text layers, sizes the bubble around the title, and rebuilds the
 * outline path and the text rectangles around the view's center. onDraw then scales the whole
 * group out from the tail corner, and later slides it up while fading it out. Each track holds one
 * keyframe span: scale 0→1 over frames 30–80, then offset 0→-1 and opacity 1→0 together over
 * frames 81–121.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.SwitchCallback;
import app.titles.EasingAdapter3;

public class LeftTailBubble extends TextAnimView {

    public static final int[] firstFrameRange = new int[]{30,80};
    public static final float[] firstValueRange = new float[]{0,1};

    public static final int[] secondFrameRange = new int[]{81,121};
    public static final float[] secondValueRange = new float[]{0,-1};


    public static final int[] thirdFrameRange = new int[]{81,121};
    public static final float[] thirdValueRange = new float[]{1,0};


    public RectF fitRect = new RectF();//唯一性的变换的区域

    //非唯一性的原本绘制的区域
    public RectF textRect = new RectF();
    public float titleHeight = 0;
    public float titleWidth = 0;

    public RectF subtitleRect = new RectF();
    public float subtitleHeight = 0;
    public float subtitleWidth = 0;

    /**
     * These hold the size of the whole callout, subtitle included. bubbleRect itself is always 200
     * + titleWidth wide and 200 + titleHeight tall.
     */
    public float bubbleHeight = 0;
    public float bubbleWidth = 0;
    public RectF bubbleRect = new RectF();
    public Path tailPath = new Path();

    public KeyframeTrack firstAnimator = new KeyframeTrack();//调整帧的scale变换
    public KeyframeTrack secondAnimator = new KeyframeTrack();//调整帧的y移动
    public KeyframeTrack thirdAnimator = new KeyframeTrack();//调整帧的字母和颜色的透明度

    public LeftTailBubble(Context context) {
        super(context);
        //init specific
        BezierEasing interpolator1 =
                new BezierEasing(.51f, 0, .12f, .99f, false);

        firstAnimator.addKeyframe(firstFrameRange[0], firstFrameRange[1], firstValueRange[0], firstValueRange[1],
                interpolator1);
        // The offset and opacity spans share frames 81–121, so the slide and the fade stay in
        // step.
        secondAnimator.addKeyframe(secondFrameRange[0], secondFrameRange[1], secondValueRange[0], secondValueRange[1],
                new SwitchCallback(this,14));
        thirdAnimator.addKeyframe(thirdFrameRange[0], thirdFrameRange[1], thirdValueRange[0], thirdValueRange[1],
                new EasingAdapter3(this,8));

        Paint[] paints = shapePaints = new Paint[]{new Paint()};
        // the helper styles each paint and returns the next index
        for (int i = 0; i < 1; i = androidx.appcompat.widget.c_2.setStyleAndStep(paints[i], Paint.Style.FILL, true, i, 1)) {}
        shapePaints[0].setColor(Color.parseColor("#7031ff"));
        // A radius of 35 rounds every corner of the path, including the tail tip, whose size is
        // also built from 35.
        CornerPathEffect pathEffect = new CornerPathEffect(35);
        shapePaints[0].setPathEffect(pathEffect);

        textLayers = new TextLayer[]{new TextLayer(100), new TextLayer(50)};
        textLayers[0].fillPaint.setColor(Color.parseColor("#EBCBEE"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "Thats really cool I have been looking\nfor this fo a long time";
        textLayers[1].fillPaint.setColor(Color.parseColor("#E0C8FF"));
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "11.15Pm, Sunday";
    }

    @Override
    public int getTotalFrame() {
        // Frame 121 is where the slide and fade spans end; the still frame, 80, is where the scale
        // reaches 1.
        return 121;
    }

    @Override
    public int getStillFrame() {
        return 80;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float v0 = firstAnimator.valueAt(currentFrame);
        float v1 = secondAnimator.valueAt(currentFrame);
        // v1 runs from 0 to -1, so the group moves up by as much as its whole bubbleHeight.
        float offsetY = bubbleHeight * v1;
        float v2 = thirdAnimator.valueAt(currentFrame);

        // Nothing is drawn once opacity reaches zero.
        if (v2 > 0) {
            // Truncated to an int, so v2 = 0.5 gives 127.
            textLayers[0].setAlpha((int) (255 * v2));
            textLayers[1].setAlpha((int) (255 * v2));
            shapePaints[0].setAlpha((int) (255 * v2));
            canvas.save();
            // The pivot is the bubble's top-left corner, next to the tail, so the bubble grows out
            // of the tail.
            canvas.scale(v0, v0, bubbleRect.left, bubbleRect.top);
            // The translation is issued after the scale, so the offset is measured in scaled
            // units.
            canvas.translate(0, offsetY);
            canvas.drawPath(tailPath, shapePaints[0]);

            drawLines(canvas, textLayers[0], '\n', textRect.left, textRect.centerY(), 30);
            drawLines(canvas, textLayers[1], '\n', subtitleRect.left, subtitleRect.centerY(), 30);
            canvas.restore();

            // The paints are fields reused on every frame, so full opacity is restored after
            // drawing.
            textLayers[0].setAlpha(255);
            textLayers[1].setAlpha(255);
            shapePaints[0].setAlpha(255);
        }
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public void notifyChanged() {

        int width = this.getWidth();
        int height = this.getHeight();
        float measureSize = 30;
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        String[] lines = splitText(textLayers[0].text,'\n');
        titleWidth = maxLineWidth(lines,paint);
        titleHeight = measureSplit(textLayers[0].text, '\n', measureSize, paint, true);

        paint.set(textLayers[1].fillPaint);
        lines = splitText(textLayers[1].text,'\n');
        subtitleWidth = maxLineWidth(lines,paint);
        subtitleHeight = measureSplit(textLayers[1].text, '\n', measureSize, paint, true);

        // 100 of padding above and below the title, then a 30 gap and the subtitle under the
        // bubble.
        bubbleHeight = 100 * 2 + titleHeight + 30 + subtitleHeight;
        bubbleWidth = 100 * 2 + titleWidth;
        // Example: titleWidth 400 and subtitleWidth 300 give 600. With subtitleWidth 700 it
        // becomes 750, while bubbleRect stays 600 wide.
        bubbleWidth = Math.max(bubbleWidth, 50 + subtitleWidth);
        // The bubble hangs from the right edge of the overall box, so any extra width from a long
        // subtitle lies to its left. With 750 in total and a 600-wide bubble, left = center.x -
        // 225.
        bubbleRect.set(center.x + bubbleWidth / 2 - (100 * 2 + titleWidth),center.y - bubbleHeight / 2,
                center.x + bubbleWidth / 2,center.y - bubbleHeight / 2 + 100 * 2 + titleHeight);

        tailPath.reset();
        // bubble outline with the tail at the top-left corner
        tailPath.moveTo(bubbleRect.left,bubbleRect.bottom);
        tailPath.lineTo(bubbleRect.right,bubbleRect.bottom);
        tailPath.lineTo(bubbleRect.right,bubbleRect.top);
        // The tail replaces the top-left corner. It leaves the top edge 35/3 in from the corner,
        // reaches a tip 35 left of and 17.5 above the corner, and returns to the left edge 35/3
        // down.
        tailPath.lineTo(bubbleRect.left + 35 / 3f,bubbleRect.top);
        tailPath.lineTo(bubbleRect.left - 35,bubbleRect.top - 35 / 2f);
        tailPath.lineTo(bubbleRect.left,bubbleRect.top + 35 / 3f);
        tailPath.lineTo(bubbleRect.left,bubbleRect.bottom);
        tailPath.close();

        // The title block is centered in the bubble, leaving 100 of margin on every side.
        textRect.set(bubbleRect.centerX() - titleWidth / 2,bubbleRect.centerY() - titleHeight / 2,
                    bubbleRect.centerX() + titleWidth / 2,bubbleRect.centerY() + titleHeight / 2);
        // The subtitle is right-aligned 50 in from the bubble's right edge and sits 30 below the
        // bubble.
        subtitleRect.set(bubbleRect.right - subtitleWidth - 50,bubbleRect.bottom + 30,
                bubbleRect.right - 50,bubbleRect.bottom + 30 + subtitleHeight);

        // Built from the overall box, not bubbleRect, then padded by 5% of its size on each side.
        float left = center.x - bubbleWidth / 2;
        float right = center.x + bubbleWidth / 2;
        float top = center.y - bubbleHeight / 2;
        float bottom = center.y + bubbleHeight / 2;
        float rectPadding = .05f;
        fitRect.set(left - (right - left) * rectPadding, top - (bottom - top) * rectPadding,
                    right + (right - left) * rectPadding, bottom + (bottom - top) * rectPadding);
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }


}
