/*
 * Animates a two-part callout: a title bubble above a footer strip. Each part fills with stacked
 * rounded color blocks that grow downward one after another, and then the title and subtitle slide
 * down into place inside clip rectangles. notifyChanged measures both text layers and derives
 * every rectangle from the view's center. onDraw reads the three keyframe tracks at currentFrame
 * and draws only from those rectangles, so they stay stale until notifyChanged runs again. The
 * padded fit rectangle it also builds backs getFitRect and getAnimateMaxWidth.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class ColorBlockBubble extends TextAnimView {

    /**
     * Fill span from frame 0 to 40, rising from 0 to 1. All seven color blocks share it, each
     * reading the track at currentFrame shifted by its own entry in stepFrames.
     */
    public static final int[] firstFrameRange = new int[]{0,40};
    public static final float[] firstValueRange = new float[]{0,1};

    /**
     * Title slide from -1 to 0 over frames 20–70. onDraw scales it by bubbleRect's height, so the
     * title starts one bubble height above its slot and lands at offset 0.
     */
    public static final int[] secondFrameRange = new int[]{20,70};
    public static final float[] secondValueRange = new float[]{-1,0};


    /**
     * Subtitle slide with the same -1 to 0 shape over frames 46–90, scaled by footerRect's height.
     */
    public static final int[] thirdFrameRange = new int[]{46,90};
    public static final float[] thirdValueRange = new float[]{-1,0};

    /**
     * Start delays for the seven blocks: entries 0–3 drive the four bubble blocks and entries 4–6
     * the three lower blocks. The block with delay 38 starts its span at frame 38 and reaches 1 at
     * frame 78. The last delay, 46, ends all fills at frame 86.
     */
    public static final int[] stepFrames = new int[]{0,4,8,20,38,42,46};

    /**
     * Bubble plus footer, grown by 5% of their width and height on each side.
     */
    public RectF fitRect = new RectF();

    public RectF titleRect = new RectF();
    public float titleHeight = 0;
    public float titleWidth = 0;

    public RectF subtitleRect = new RectF();
    public float subtitleHeight = 0;
    public float subtitleWidth = 0;

    /**
     * Title area: the top 100 + titleHeight of the callout, leaving 50 above and 50 below the
     * title.
     */
    public RectF bubbleRect = new RectF();
    /**
     * Strip from the bubble's bottom edge to the callout's bottom edge; its height works out to 50
     * + subtitleHeight.
     */
    public RectF footerRect = new RectF();
    /**
     * Runs from the bubble's vertical middle to the footer bottom. The lower blocks are drawn
     * first, so the bubble blocks painted afterwards cover their upper half.
     */
    public RectF lowerRect = new RectF();

    public KeyframeTrack firstAnimator = new KeyframeTrack();//调整帧的颜色的移动框
    public KeyframeTrack secondAnimator = new KeyframeTrack();//调整字的出现的滑动
    public KeyframeTrack thirdAnimator = new KeyframeTrack();//调整副标题的出现的滑动

    public ColorBlockBubble(Context context) {
        super(context);
        //init specific
        BezierEasing interpolator1 =
                new BezierEasing(.58f,0,0.115f,0.96f,false);
        BezierEasing interpolator2 =
                new BezierEasing(0.315f,0,0.115f,0.96f,false);

        // interpolator2 eases both the fill and the subtitle slide, while the title slide uses
        // interpolator1, whose first control point differs.
        firstAnimator.addKeyframe(firstFrameRange[0], firstFrameRange[1], firstValueRange[0], firstValueRange[1],
                interpolator2);
        secondAnimator.addKeyframe(secondFrameRange[0], secondFrameRange[1], secondValueRange[0], secondValueRange[1],
                interpolator1);
        thirdAnimator.addKeyframe(thirdFrameRange[0], thirdFrameRange[1], thirdValueRange[0], thirdValueRange[1],
                interpolator2);

        Paint[] paints = shapePaints = new Paint[]{new Paint(),new Paint(),new Paint(),new Paint()};
        // the helper styles each paint and returns the next index
        for (int i = 0; i < 4; i = androidx.appcompat.widget.c_2.setStyleAndStep(paints[i], Paint.Style.FILL, true, i, 1)) {}
        // Index order matters in onDraw: the bubble blocks use paints 3, 2, 1, 0 and the lower
        // blocks use 1, 0, 2, with each later block covering the one before it.
        shapePaints[0].setColor( Color.parseColor("#830FF9"));
        shapePaints[1].setColor(Color.parseColor("#00F1AA"));
        shapePaints[2].setColor( Color.parseColor("#FCB700"));
        shapePaints[3].setColor(Color.parseColor("#FF3296"));

        // Layer 0 is the title, drawn inside the bubble; layer 1 is the subtitle, drawn inside the
        // footer.
        textLayers = new TextLayer[]{new TextLayer(100), new TextLayer(50)};
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "Jordan Lee";
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        textLayers[0].fillPaint.setFakeBoldText(true);
        textLayers[0].strokePaint.setFakeBoldText(true);

        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "Your Second Text Here";
        textLayers[1].fillPaint.setColor(Color.parseColor("#000000"));


        mirror = true;
    }

    @Override
    public int getTotalFrame() {
        return 180;
    }

    @Override
    public int getStillFrame() {
        // Frame 90 is where the subtitle slide, the last span to finish, ends, so the still frame
        // shows the finished layout.
        return 90;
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
        // The same 20 is passed to drawLines in onDraw.
        float measureSize = 20;
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        String[] lines = splitText(textLayers[0].text,'\n');
        titleWidth = maxLineWidth(lines,paint);
        titleHeight = measureSplit(textLayers[0].text, '\n', measureSize, paint, true);

        paint.set(textLayers[1].fillPaint);
        lines = splitText(textLayers[1].text,'\n');
        subtitleWidth = maxLineWidth(lines,paint);
        subtitleHeight = measureSplit(textLayers[1].text, '\n', measureSize, paint, true);

        // The 25 is the left inset used by titleRect and subtitleRect. Example: a title 300 wide
        // and a subtitle 200 wide give a bubble 485 wide.
        float bubbleWidth = 160 + 25 + Math.max(titleWidth, subtitleWidth);
        // Of the 150, 100 goes to the title area (50 above and below it) and 50 to the footer (25
        // above and below it). Example: titleHeight 100 and subtitleHeight 60 give 310.
        float bubbleHeight = 150 + titleHeight + subtitleHeight;
        // Only the top half-height fixes the bubble; its bottom is top + 100 + titleHeight. With
        // the numbers above, the bubble is 200 tall and the footer gets the remaining 110.
        bubbleRect.set(center.x - bubbleWidth / 2,center.y - bubbleHeight / 2,
                center.x + bubbleWidth / 2,center.y - bubbleHeight / 2 + 100 + titleHeight);

        footerRect.set(bubbleRect.left,bubbleRect.bottom,
                bubbleRect.right,center.y + bubbleHeight / 2);

        lowerRect.set(bubbleRect.left,bubbleRect.centerY(),
                bubbleRect.right,footerRect.bottom);

        titleRect.set(bubbleRect.left + 25,bubbleRect.top + 50,
                bubbleRect.left + 25 + titleWidth,bubbleRect.top + 50 + titleHeight);
        subtitleRect.set(bubbleRect.left + 25,footerRect.top + 25,
                bubbleRect.left + 25 + subtitleWidth,footerRect.top + 25 + subtitleHeight);

        float left = bubbleRect.left;
        float right = bubbleRect.right;
        float top = bubbleRect.top;
        float bottom = footerRect.bottom;
        // Example: a 485 × 310 callout gives a fit rect of 533.5 × 341.
        float rectPadding = .05f;
        fitRect.set(left - (right - left) * rectPadding, top - (bottom - top) * rectPadding,
                right + (right - left) * rectPadding, bottom + (bottom - top) * rectPadding);
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //first the color blocks grow over the bubbles
        float bubbleFill0 = firstAnimator.valueAt(currentFrame - stepFrames[0]);
        float bubbleFill1 = firstAnimator.valueAt(currentFrame - stepFrames[1]);
        float bubbleFill2 = firstAnimator.valueAt(currentFrame - stepFrames[2]);
        float bubbleFill3 = firstAnimator.valueAt(currentFrame - stepFrames[3]);
        float lowerFill0 = firstAnimator.valueAt(currentFrame - stepFrames[4]);
        float lowerFill1 = firstAnimator.valueAt(currentFrame - stepFrames[5]);
        float lowerFill2 = firstAnimator.valueAt(currentFrame - stepFrames[6]);


        // Each block is drawn only after it has started (its fill is above 0) and only until the
        // next block in the stack reaches full fill and covers it. A block's bottom is top +
        // height × fill.
        if (lowerFill1 < 1 && lowerFill0 > 0) {
            canvas.drawRoundRect(lowerRect.left, lowerRect.top, lowerRect.right,
                    lowerRect.top + lowerRect.height() * lowerFill0, 30, 30, shapePaints[1]);
        }
        if (lowerFill2 < 1 && lowerFill1 > 0) {
            canvas.drawRoundRect(lowerRect.left, lowerRect.top, lowerRect.right,
                    lowerRect.top + lowerRect.height() * lowerFill1, 30, 30, shapePaints[0]);
        }
        // The last lower block has no successor, so once it starts it stays drawn.
        if (lowerFill2 > 0) {
            canvas.drawRoundRect(lowerRect.left, lowerRect.top, lowerRect.right,
                    lowerRect.top + lowerRect.height() * lowerFill2, 30, 30, shapePaints[2]);
        }

        // Example: a fill of 0.5 on a bubble 200 tall reaches 100 down from bubbleRect.top.
        if (bubbleFill1 < 1 && bubbleFill0 > 0) {
            canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.right,
                    bubbleRect.top + bubbleRect.height() * bubbleFill0, 30, 30, shapePaints[3]);
        }
        if (bubbleFill2 < 1 && bubbleFill1 > 0) {
            canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.right,
                    bubbleRect.top + bubbleRect.height() * bubbleFill1, 30, 30, shapePaints[2]);
        }
        if (bubbleFill3 < 1 && bubbleFill2 > 0) {
            canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.right,
                    bubbleRect.top + bubbleRect.height() * bubbleFill2, 30, 30, shapePaints[1]);
        }
        // The final bubble block has no successor and stays, so paint 0 is the bubble's resting
        // color.
        if (bubbleFill3 > 0) {
            canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.right,
                    bubbleRect.top + bubbleRect.height() * bubbleFill3, 30, 30, shapePaints[0]);
        }


        //translate second
        {
            // The offsets stay negative while the slides run. Example: v2 = -0.5 on a bubble 200
            // tall moves the title's center 100 up.
            float v2 = secondAnimator.valueAt(currentFrame);
            float offsetY2 = bubbleRect.height() * v2;
            float v3 = thirdAnimator.valueAt(currentFrame);
            float offsetY3 = footerRect.height() * v3;

            // Clipping to the bubble hides the title while it sits above its slot. save and
            // restore limit the clip to this one layer.
            canvas.save();
            canvas.clipRect(bubbleRect);

            drawLines(canvas, textLayers[0], '\n', titleRect.left, titleRect.centerY() + offsetY2, 20);

            canvas.restore();
            // The title clip has to be dropped first. bubbleRect and footerRect only touch at an
            // edge, so the two clips together would hide the subtitle.
            canvas.save();
            canvas.clipRect(footerRect);

            drawLines(canvas, textLayers[1], '\n', subtitleRect.left, subtitleRect.centerY() + offsetY3, 20);

            canvas.restore();
        }
    }
}
