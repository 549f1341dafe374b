/*
 * Animates a two-part profile title: a dark name box over a green title box, both flush with the
 * left edge of a maxWidth by maxHeight area around center. The name box grows from two-thirds
 * width and zero height while the name text rises into it. The title box slides in from the left
 * inside a clip of its final rounded outline, and the title text then slides in the same way.
 * notifyChanged turns measured text into box sizes and keyframe endpoints, which onDraw samples at
 * currentFrame.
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

public class ProfileCardView extends TextAnimView {
    /**
     * rotateFrames (0–90) drive the name box size and the title box slide, scaleFrames (4–94) the
     * name text rise, offsetFrames (10–100) the title text slide.
     */
    public static final int[] rotateFrames = {0, 90};
    public static final int[] scaleFrames = {4, 94};
    public static final int[] offsetFrames = {10, 100};

    public float maxWidth, maxHeight;
    public float nameBoxWidth, nameBoxHeight, titleBoxWidth, titleBoxHeight;
    public float nameTextWidth, nameTextHeight, titleTextWidth;
    public KeyframeTrack nameWidthTween = new KeyframeTrack();
    public KeyframeTrack nameHeightTween = new KeyframeTrack();
    public KeyframeTrack titleOffsetTween = new KeyframeTrack();
    public KeyframeTrack nameOffsetTween = new KeyframeTrack();
    public KeyframeTrack titleWidthTween = new KeyframeTrack();
    public BezierEasing easeInterpolator = new BezierEasing(0.75f, 0f, 0.25f, 1f, false);
    public RectF nameBounds = new RectF(), titleBounds = new RectF();
    public Path clipPath = new Path();

    public ProfileCardView(Context ctx) {
        super(ctx);
        shapePaints = new Paint[]{
                new Paint(), new Paint()
        };
        shapePaints[0].setColor(Color.parseColor("#181818"));
        shapePaints[1].setColor(Color.parseColor("#32FD83"));
        textLayers = new TextLayer[]{
                new TextLayer(60), new TextLayer(35)
        };
        textLayers[0].text = "Jordan Ellis";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].text = "PHP Developer";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#181818"));

        // Box sizes are zero at construction; notifyChanged replaces the keyframe 0 values that
        // depend on them.
        nameWidthTween.addKeyframe(rotateFrames[0], rotateFrames[1], 0.67f * nameBoxWidth, nameBoxWidth, easeInterpolator);
        nameHeightTween.addKeyframe(rotateFrames[0], rotateFrames[1], 0, nameBoxHeight, easeInterpolator);
        titleOffsetTween.addKeyframe(rotateFrames[0], rotateFrames[1], -55, 0, easeInterpolator);
        nameOffsetTween.addKeyframe(scaleFrames[0], scaleFrames[1], 0, 0, easeInterpolator);
        titleWidthTween.addKeyframe(offsetFrames[0], offsetFrames[1], 0, 0, easeInterpolator);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        nameTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        nameTextHeight = measureSplit(textLayers[0].text, '\n', 20, textLayers[0].fillPaint, true);
        titleTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        // Title lines use a spacing of 35/3 px, a third of the 35 px text size; onDraw passes the
        // same spacing, so the measured and drawn heights agree.
        float titleTextHeight = measureSplit(textLayers[1].text, '\n', 35.f / 3, textLayers[1].fillPaint, true);
        nameBoxWidth = nameTextWidth + 60;
        nameBoxHeight = nameTextHeight + 40;
        titleBoxWidth = titleTextWidth + 60;
        titleBoxHeight = titleTextHeight + 20;
        maxWidth = Math.max(nameBoxWidth, titleBoxWidth);
        // The extra 13 px is the vertical gap between the two boxes.
        maxHeight = nameBoxHeight + titleBoxHeight + 13;
        nameWidthTween.getKeyframe(0).startValue = 0.67f * nameBoxWidth;
        nameWidthTween.getKeyframe(0).endValue = nameBoxWidth;
        nameHeightTween.getKeyframe(0).endValue = nameBoxHeight;
        // Starting 55 px past the box width keeps the box outside its clip: with titleBoxWidth 360
        // it starts at -415, so its right edge sits 55 px left of the clip's left edge.
        titleOffsetTween.getKeyframe(0).startValue = -(titleBoxWidth + 55);
        nameOffsetTween.getKeyframe(0).startValue = nameBoxHeight;
        // The title text starts one box width to the left, outside the clip, and slides back to
        // the box centre.
        titleWidthTween.getKeyframe(0).startValue = -titleBoxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // name box
        canvas.save();

        float bw = nameWidthTween.valueAt(currentFrame);
        float bh = nameHeightTween.valueAt(currentFrame);
        // The name box is laid out against the top-left corner of the maxWidth by maxHeight area,
        // and its animated size is spread evenly around the box's final centre.
        float left = center.x - maxWidth / 2;
        float centerX = left + nameBoxWidth / 2;
        float centerY = (center.y - maxHeight / 2) + nameBoxHeight / 2;
        nameBounds.set(centerX - bw / 2, centerY - bh / 2, centerX + bw / 2, centerY + bh / 2);
        canvas.drawRoundRect(nameBounds, 20, 20, shapePaints[0]);

        // The text rests at the box top plus 20 px (half the 40 px padding) plus half the text
        // height; nameOffsetTween adds up to nameBoxHeight below that, so the text rises from
        // under the box.
        float ty = nameTextHeight / 2 + (center.y - maxHeight / 2 + 20);
        float tx = nameOffsetTween.valueAt(currentFrame);
        canvas.clipRect(nameBounds);
        drawLines(canvas, textLayers[0], '\n', nameBounds.centerX(), ty + tx, 20);
        canvas.restore();

        // title box
        canvas.save();

        left = center.x - maxWidth / 2;
        float bottom = center.y + maxHeight / 2;
        // The rect is built at its resting place first, so the clip path marks the final outline;
        // it is only then moved by the slide offset, so the moving box is cut off at that outline.
        titleBounds.set(left, bottom - titleBoxHeight, left + titleBoxWidth, bottom);
        clipPath.reset();
        clipPath.addRoundRect(titleBounds, 15, 15, Path.Direction.CW);
        canvas.clipPath(clipPath);

        float offset = titleOffsetTween.valueAt(currentFrame);
        titleBounds.offset(offset, 0);
        canvas.drawRoundRect(titleBounds, 15, 15, shapePaints[1]);

        tx = left + titleBoxWidth / 2 + titleWidthTween.valueAt(currentFrame);
        // The offset is only horizontal, so centerY is unchanged and the text stays vertically
        // centred in the final box.
        ty = titleBounds.centerY();
        canvas.clipPath(clipPath);
        drawLines(canvas, textLayers[1], '\n', tx, ty, 35.f / 3);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 100 ends offsetFrames, the last tween to finish; the total is twice that.
        return 100;
    }

    @Override
    public int getTotalFrame() {
        return 200;
    }
}
