/*
 * Draws a dark rounded name box holding the first text layer, with a green rounded badge to its
 * left holding the second layer. Five keyframe tracks on one easing curve grow the box and slide
 * the badge fill and both texts into place. notifyChanged measures the texts, derives every size,
 * and writes those sizes into the first keyframe of each track. In the constructor the sizes are
 * still zero, so notifyChanged must run before onDraw gives meaningful output. onDraw draws the
 * name box and its clipped text, then clips to the badge shape and slides the badge and its text
 * in.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class NameBadgeView extends TextAnimView{
    /**
     * Each pair is {start, end}. Every range is 90 frames long, and they are staggered by 0, 2, 4
     * and 10 frames, so the last one ends at 100, the still frame.
     */
    public static final int[] nameRange = {2, 92};
    public static final int[] offsetRange = {0, 90};
    public static final int[] innerRange = {4, 94};
    public static final int[] badgeRange = {10, 100};

    /**
     * Filled by notifyChanged; totalWidth is the name box, the badge and a gap of 7, and
     * totalHeight is one row.
     */
    public float totalWidth, totalHeight;
    public float nameBoxWidth, rowHeight, nameTextWidth, badgeWidth, badgeHeight;
    public KeyframeTrack nameWidthAnimator = new KeyframeTrack();
    public KeyframeTrack nameHeightAnimator = new KeyframeTrack();
    public KeyframeTrack badgeOffsetAnimator = new KeyframeTrack();
    public KeyframeTrack badgeTextAnimator = new KeyframeTrack();
    public KeyframeTrack badgeSlideAnimator = new KeyframeTrack();


    public BezierEasing easing = new BezierEasing(0.75f, 0f, 0.25f, 1f, false);

    public RectF nameRect = new RectF();
    public RectF badgeRect = new RectF();
    public Path badgeClipPath = new Path();


    @Override
    public int getStillFrame() {
        return 100;
    }

    @Override
    public int getTotalFrame() {
        return 200;
    }


    @Override
    public float getAnimateMaxHeight() {
        return totalHeight;
    }


    @Override
    public float getAnimateMaxWidth() {
        return totalWidth;
    }

    public NameBadgeView(Context context) {
        super(context);

        //设置画笔对象
        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setColor(Color.parseColor("#181818"));
        shapePaints[1].setColor(Color.parseColor("#32FD83"));


        textLayers = new TextLayer[]{new TextLayer(60), new TextLayer(50)};
        textLayers[0].text = "Morgan Mitchell";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(0xFFFFFFFF);

        textLayers[1].text = "BO\nRO";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#181818"));


        // nameBoxWidth and rowHeight are still 0 here, so these values stay 0 until notifyChanged
        // rewrites keyframe 0.
        nameWidthAnimator.addKeyframe(nameRange[0], nameRange[1],
                nameBoxWidth * 0.67f, nameBoxWidth, easing);
        nameHeightAnimator.addKeyframe(nameRange[0], nameRange[1],
                0f, rowHeight, easing);

        badgeOffsetAnimator.addKeyframe(offsetRange[0], offsetRange[1],
                -55f, 0f, easing);

        // Both tracks end at 0. notifyChanged gives them a start value, so each eases from an
        // offset back to 0.
        badgeTextAnimator.addKeyframe(innerRange[0], innerRange[1],
                0f, 0f, easing);
        badgeSlideAnimator.addKeyframe(badgeRange[0], badgeRange[1],
                0f, 0f, easing);
        mirror = true;
    }


    @Override
    public void notifyChanged() {

        String[] widths = splitText(textLayers[0].text, '\n');
        nameTextWidth = maxLineWidth(widths, textLayers[0].fillPaint);
        measureSplit(textLayers[0].text, '\n', 60 / 3, textLayers[0].fillPaint, true);

        widths = splitText(textLayers[1].text, '\n');
        maxLineWidth(widths, textLayers[1].fillPaint);
        // Height of the badge text with its line spacing of 50/3; the badge and row sizes are
        // built from it.
        float secondTextHeight = measureSplit(textLayers[1].text, '\n', 50.f / 3, textLayers[1].fillPaint, true);

        // The badge is a square as tall as the row. For example, badge text 100 tall gives a 120
        // by 120 badge; a name 400 wide gives a 460-wide box and a totalWidth of 460 + 120 + 7 =
        // 587.
        badgeWidth = badgeHeight = secondTextHeight + 20;
        nameBoxWidth = nameTextWidth + 60;
        rowHeight = secondTextHeight + 20;

        totalWidth = nameBoxWidth + badgeWidth + 7;
        totalHeight = rowHeight;

        // The name box grows from 67% of its width to the full width, and from zero height to the
        // row height.
        nameWidthAnimator.getKeyframe(0).startValue = nameBoxWidth * 0.67f;
        nameWidthAnimator.getKeyframe(0).endValue = nameBoxWidth;
        nameHeightAnimator.getKeyframe(0).endValue = rowHeight;

        // Starting the green fill its own width plus 55 to the left puts it fully outside the
        // badge clip, so it slides in from nothing.
        badgeOffsetAnimator.getKeyframe(0).startValue = -(badgeWidth + 55);
        // The name text starts one row lower and rises into the box; badgeSlideAnimator moves the
        // badge text in from one badge width to the left.
        badgeTextAnimator.getKeyframe(0).startValue = rowHeight;
        badgeSlideAnimator.getKeyframe(0).startValue = -badgeWidth;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        float curNameWidth = nameWidthAnimator.valueAt(currentFrame);
        float curNameHeight = nameHeightAnimator.valueAt(currentFrame);

        // namePackLeft is the horizontal center of the name box, in the right part of the total
        // width. namePackTop is the row's vertical center, which equals center.y because
        // totalHeight equals rowHeight.
        float namePackLeft = center.x + totalWidth / 2 - nameBoxWidth / 2;
        float namePackTop = center.y - totalHeight / 2 + rowHeight / 2;

        nameRect.set(
                namePackLeft - curNameWidth/2, namePackTop - curNameHeight/2,
                namePackLeft + curNameWidth/2, namePackTop + curNameHeight/2);
        canvas.drawRoundRect(nameRect, 20, 20, shapePaints[0]);

        namePackTop = center.y - totalHeight / 2 + rowHeight / 2;
        float offset = badgeTextAnimator.valueAt(currentFrame);
        // Clipping to the current box hides the name text while it rises from below and while the
        // box is still narrow.
        canvas.clipRect(nameRect);
        this.drawLines(canvas, textLayers[0], '\n',
                nameRect.centerX(), namePackTop + offset, 60 / 3);
        canvas.restore();


        canvas.save();
        float badgePackLeft = center.x - totalWidth / 2;
        // Because totalHeight equals rowHeight, the badge row starts at the same top as the name
        // box, and both share one center line.
        float badgePackTop = center.y + totalHeight / 2 - rowHeight;
        float badgePackCenterY = badgePackTop + rowHeight / 2;
        badgeRect.set(badgePackLeft, badgePackCenterY - badgeHeight / 2,
                badgePackLeft + badgeWidth, badgePackCenterY + badgeHeight / 2);

        // The clip is built from the unshifted badge rect before the offset is applied. The green
        // fill then moves inside a fixed rounded window.
        badgeClipPath.reset();
        badgeClipPath.addRoundRect(badgeRect, 15, 15, Path.Direction.CW);
        canvas.clipPath(badgeClipPath);
        badgeRect.offset(
                badgeOffsetAnimator.valueAt(currentFrame), 0);
        canvas.drawRoundRect(badgeRect, 15, 15, shapePaints[1]);

        offset = badgeSlideAnimator.valueAt(currentFrame);
        canvas.clipPath(badgeClipPath);
        // The text x is the fixed badge center plus the slide offset. The y comes from badgeRect,
        // which was moved only horizontally, so it stays on the row center.
        drawLines(canvas, textLayers[1], '\n',
                        badgeWidth / 2 + badgePackLeft + offset, badgeRect.centerY(), 50.f / 3);
        canvas.restore();
    }


}
