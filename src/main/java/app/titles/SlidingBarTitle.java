/*
 * Draws a two-part title bar: a left block with dark text on yellow and a right block with yellow
 * text on dark, separated by a 12-unit gap and centred on center. notifyChanged measures both text
 * layers and sets the block sizes that onDraw and the getAnimateMax methods read, so it must run
 * after text or paint changes. Each bar track runs from 0 to 1 and scales a block width to move an
 * edge, and the last rectangle drawn in each block is reused as the clip for that block's text.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class SlidingBarTitle extends TextAnimView {

    /**
     * Each block is its text width plus 124 of padding and its text height plus 30; totalWidth
     * adds both blocks and the gap, and totalHeight is the taller of the two bars.
     */
    public float totalWidth, leftBlockWidth, rightBlockWidth, barHeight, totalHeight, rightBarHeight;

    public float leftTextWidth, leftTextHeight, rightTextWidth;

    //动画数据
    public static final int[] titleSlideInFrames = {24, 36};
    public static final int[] barSlideFrames = {12, 32};
    public static final int[] bar1Frames = {2, 22};
    public static final int[] bar2Frames = {2, 14};
    public static final int[] bar3Frames = {24, 36};
    public static final int[] bar4Frames = {12, 32};
    public static final int[] bar5Frames = {2, 14};
    public static final int[] bar6Frames = {2, 22};
    /**
     * The text tracks run over the whole build-in, from frame 2 to 44, while the bar tracks finish
     * by frame 36.
     */
    public static final int[] textSlideRightFrames = {2, 44};
    public static final int[] textSlideLeftFrames = {2, 44};


    public KeyframeTrack leftBar1Anim = new KeyframeTrack();
    public KeyframeTrack leftBar2Anim = new KeyframeTrack();
    public KeyframeTrack leftBar3Anim = new KeyframeTrack();
    public KeyframeTrack leftBar4Anim = new KeyframeTrack();


    public KeyframeTrack rightBar1Anim = new KeyframeTrack();
    public KeyframeTrack rightBar2Anim = new KeyframeTrack();
    public KeyframeTrack rightBar3Anim = new KeyframeTrack();
    public KeyframeTrack rightBar4Anim = new KeyframeTrack();


    public KeyframeTrack leftTextAnim = new KeyframeTrack();
    public KeyframeTrack rightTextAnim = new KeyframeTrack();



    public BezierEasing easing = new BezierEasing(.15f, 0, .1f, 1, false);


    public SlidingBarTitle(Context context) {
        super(context);
        shapePaints = new Paint[2];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(Color.parseColor("#FFF21E"));
        shapePaints[1] = new Paint();
        shapePaints[1].setColor(Color.parseColor("#1E1E1E"));

        textLayers = new TextLayer[]{
                new TextLayer(70),
                new TextLayer(70),
        };
        textLayers[0].text = "FAST TITLES";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#1E1E1E"));

        textLayers[1].text = "SOCIAL MEDIA";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#FFF21E"));

        // Each bar track gives the fraction of the block width by which an edge has moved; the
        // frame pairs stagger the tracks so strips of one colour uncover the other.
        leftBar1Anim.addKeyframe(bar1Frames[0], bar1Frames[1], 0, 1, easing);
        leftBar2Anim.addKeyframe(bar2Frames[0], bar2Frames[1], 0, 1, easing);
        leftBar3Anim.addKeyframe(barSlideFrames[0], barSlideFrames[1], 0, 1, easing);
        leftBar4Anim.addKeyframe(titleSlideInFrames[0], titleSlideInFrames[1], 0, 1, easing);

        rightBar1Anim.addKeyframe(bar5Frames[0], bar5Frames[1], 0, 1, easing);
        rightBar2Anim.addKeyframe(bar6Frames[0], bar6Frames[1], 0, 1, easing);
        rightBar3Anim.addKeyframe(bar4Frames[0], bar4Frames[1], 0, 1, easing);
        rightBar4Anim.addKeyframe(bar3Frames[0], bar3Frames[1], 0, 1, easing);

        // The text starts 2000 units off to one side and eases to an offset of 0; only the part
        // inside the growing clip rectangle is drawn.
        leftTextAnim.addKeyframe(textSlideRightFrames[0], textSlideRightFrames[1], 2000, 0, easing);
        rightTextAnim.addKeyframe(textSlideLeftFrames[0], textSlideLeftFrames[1], -2000, 0, easing);

        mirror = true;
    }

    /**
     * Example: left text 400 wide and right text 450 wide give blocks of 524 and 574 and a
     * totalWidth of 1110.
     */
    @Override
    public void notifyChanged() {
        leftTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        leftTextHeight = measureSplit(textLayers[0].text, '\n', 70 / 3f, textLayers[0].fillPaint, true);
        rightTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        float rightTextHeight = measureSplit(textLayers[1].text, '\n', 70 / 3f, textLayers[1].fillPaint, true);

        leftBlockWidth = 124 + leftTextWidth;
        barHeight = 30 + leftTextHeight;

        rightBlockWidth = 124 + rightTextWidth;
        rightBarHeight = 30 + rightTextHeight;

        totalWidth = leftBlockWidth + rightBlockWidth + 12;
        totalHeight = Math.max(barHeight, rightBarHeight);
    }

    @Override
    public float getAnimateMaxHeight() {
        return totalHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return totalWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        float left = center.x - totalWidth / 2;
        // left now holds the right edge of the left block; the yellow strip's two edges move
        // leftward from there by the bar1 and bar2 fractions, so at the end both edges sit at the
        // block's left edge and the strip has zero width.
        left += leftBlockWidth;
        float top = center.y - barHeight / 2;
        float right = left - leftBlockWidth * leftBar1Anim.valueAt(currentFrame);
        float bottom = top + barHeight;
        canvas.drawRect(right, top, left - leftBlockWidth * leftBar2Anim.valueAt(currentFrame), bottom, shapePaints[0]);


        left = center.x - totalWidth / 2;
        right = left + leftBlockWidth * leftBar3Anim.valueAt(currentFrame);
        canvas.drawRect(left, top, right, bottom, shapePaints[1]);

        left += leftBlockWidth;
        // This yellow rectangle grows leftward from the block's right edge and is kept in
        // leftClipRect because it also clips the left text later in onDraw.
        leftClipRect.set(left - leftBlockWidth * leftBar4Anim.valueAt(currentFrame), top, left, bottom);
        canvas.drawRect(leftClipRect, shapePaints[0]);

        canvas.restore();

        canvas.save();
        right = center.x + totalWidth / 2;
        // The right block is anchored at the right edge of the bounding area, so its left edge
        // lies 12 units right of the left block.
        left = right - rightBlockWidth;
        top = center.y - rightBarHeight / 2;
        bottom = top + rightBarHeight;
        canvas.drawRect(left + rightBlockWidth * rightBar1Anim.valueAt(currentFrame), top
                , left + rightBlockWidth * rightBar2Anim.valueAt(currentFrame), bottom
                , shapePaints[1]);

        canvas.drawRect(right - rightBlockWidth * rightBar3Anim.valueAt(currentFrame), top
                , right, bottom
                , shapePaints[0]);


        // The dark cover grows rightward from the right block's left edge and is also the clip for
        // the right text, so that text appears only where the cover has reached.
        rightClipRect.set(left, top, left + rightBlockWidth * rightBar4Anim.valueAt(currentFrame), bottom);
        canvas.drawRect(rightClipRect, shapePaints[1]);
        canvas.restore();


        canvas.save();
        left = center.x - totalWidth / 2;
        float startX = left + leftBlockWidth / 2;
        // The text is centred on its block, since the layers use centre alignment, and shifted by
        // the track's current offset.
        float x = startX + leftTextAnim.valueAt(currentFrame);
        canvas.clipRect(leftClipRect);
        drawLines(canvas, textLayers[0], '\n', x, center.y, 70 / 3f);
        canvas.restore();

        canvas.save();
        startX = center.x + totalWidth / 2 - rightBlockWidth / 2;
        x = startX + rightTextAnim.valueAt(currentFrame);
        canvas.clipRect(rightClipRect);
        drawLines(canvas, textLayers[1], '\n', x, center.y, 70 / 3f);
        canvas.restore();

    }

    public RectF leftClipRect = new RectF();
    public RectF rightClipRect = new RectF();


    /**
     * 44 is the last frame of the text slide tracks, the latest keyframe in this title, and the
     * total of 88 is twice that.
     */
    @Override
    public int getStillFrame() {
        return 44;
    }

    @Override
    public int getTotalFrame() {
        return 88;
    }
}
