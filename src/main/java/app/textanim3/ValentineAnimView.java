/*
 * Draws a greeting card: a rounded box grows open on the right while the text slides up inside it,
 * and a picture on its left slides in from the left and fades in. All of this runs within frames
 * 0–100 with one easing curve. Keyframe values that depend on text size start as placeholders.
 * notifyChanged measures the text, computes the box, total size and icon size, and writes them
 * into the first segment of each track, so it must run before drawing.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class ValentineAnimView extends TextAnimView {

    /**
     * The stages are staggered: box size over 2–92, text slide over 4–94, picture move over 0–90
     * and picture fade over 10–100.
     */
    public static final int[] scaleFrames = {2, 92};
    public static final int[] slideRange = {4, 94};
    public static final int[] settleRange = {0, 90};
    public static final int[] fadeRange = {10, 100};

    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack heightAnim = new KeyframeTrack();
    public KeyframeTrack slideAnim = new KeyframeTrack();
    public KeyframeTrack offsetAnim = new KeyframeTrack();
    public KeyframeTrack alphaAnim = new KeyframeTrack();
    public float boxHeight;
    public float boxWidth;
    public float textWidth;
    public float totalHeight;
    public float totalWidth;
    public BezierEasing interpolator = new BezierEasing(0.75f, 0, 0.25f, 1f, false);
    public float iconSize;
    public RectF boxRect = new RectF();
    public Path clipPath = new Path();
    public RectF iconRect = new RectF();
    public Paint iconPaint = new Paint();

    public ValentineAnimView(Context context) {
        super(context);

        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(Color.parseColor("#181818"));

        textLayers = new TextAnimView.TextLayer[1];
        textLayers[0] = new TextAnimView.TextLayer(60f);
        textLayers[0].text = "Happy Valentine's Day";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);

        // boxWidth and boxHeight are still 0 here, so these values stay 0 until notifyChanged
        // overwrites them.
        this.scaleAnim.addKeyframe(scaleFrames[0], scaleFrames[1], boxWidth * 0.67f, boxWidth, interpolator);
        this.heightAnim.addKeyframe(scaleFrames[0], scaleFrames[1], 0, boxHeight, interpolator);

        // The 0 start value is replaced by boxHeight in notifyChanged.
        this.slideAnim.addKeyframe(slideRange[0], slideRange[1], 0, 0, interpolator);
        this.offsetAnim.addKeyframe(settleRange[0], settleRange[1], -55f, 0, interpolator);
        this.alphaAnim.addKeyframe(fadeRange[0], fadeRange[1], 0, 255, interpolator);

        loadPictures();

        this.mirror = true;
    }

    @Override
    public void notifyChanged() {
        this.textWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[0].text, '\n'), this.textLayers[0].fillPaint);
        float height = this.measureSplit(this.textLayers[0].text, '\n', 20f, this.textLayers[0].fillPaint, true);
        // The box pads the text by 30 on each side and 32 above and below. The total width adds a
        // boxHeight-wide column and a 7 gap for the picture.
        this.boxWidth = this.textWidth + 60f;
        this.boxHeight = height + 64f;
        this.totalWidth = this.boxWidth + this.boxHeight + 7f;
        this.totalHeight = this.boxHeight;
        // getKeyframe(0) assumes each track still holds only the one segment added in the constructor.
        this.scaleAnim.getKeyframe(0).startValue = this.boxWidth * 0.67f;
        this.scaleAnim.getKeyframe(0).endValue = this.boxWidth;
        this.heightAnim.getKeyframe(0).endValue = this.boxHeight;
        this.offsetAnim.getKeyframe(0).startValue = -(this.boxHeight + 55f);
        // The slide starts boxHeight below the box centre, so the text begins outside the clipped
        // box and rises into it.
        float slideStart = this.slideAnim.getKeyframe(0).startValue = this.boxHeight;
        // Chained assignment: iconSize and the final totalHeight both become 1.5 times boxHeight.
        // For example, a boxHeight of 120 gives 180.
        this.totalHeight = this.iconSize = slideStart * 1.5f;

    }

    @Override
    public int getTotalFrame() {
        return 200;
    }

    @Override
    public int getStillFrame() {
        // 100 is the latest keyframe end, when the picture's fade completes.
        return 100;
    }

    @Override
    public float getAnimateMaxWidth() {
        return this.totalWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return this.totalHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        float width = this.scaleAnim.valueAt(this.currentFrame);
        float height = this.heightAnim.valueAt(this.currentFrame);
        // Centre x of the finished box, placed so its right edge sits at center.x + totalWidth/2.
        float startX = this.center.x + this.totalWidth / 2f - this.boxWidth / 2f;
        float centerY = this.center.y;
        // The box grows about that centre, from 0.67 of its width and zero height to full size.
        this.boxRect.set(startX - width / 2f, centerY - height / 2f, startX + width / 2f, centerY + height / 2f);
        this.clipPath.reset();
        // The same rounded rect is filled and then used as the clip, so the sliding text is cut at
        // the box's rounded outline.
        this.clipPath.addRoundRect(this.boxRect, 20f, 20f, Path.Direction.CW);
        androidx.appcompat.widget.b_2.drawRoundRect(canvas, this.boxRect, 20f, 20f, this.shapePaints[0]);
        float localCenterY = this.boxRect.centerY();
        float dy = this.slideAnim.valueAt(this.currentFrame);
        canvas.clipPath(this.clipPath);
        this.drawLines(canvas, this.textLayers[0], '\n', this.boxRect.centerX(), localCenterY + dy, 20f);
        canvas.restore();

        if (this.hasPicture(0)) {
            canvas.save();
            float iconLeft = androidx.appcompat.widget.c_2.subtractDividedDiff(this.totalWidth, this.boxHeight, 2f, this.center.x);
            this.iconRect.set(iconLeft - this.iconSize / 2f,
                    this.center.y - this.iconSize / 2f,
                    iconLeft + this.iconSize / 2f,
                    this.center.y + this.iconSize / 2f);
            // The picture slides right from -(boxHeight+55) to its rest position over frames 0–90.
            this.iconRect.offset(this.offsetAnim.valueAt(this.currentFrame), 0f);
            // The track runs 0..255 and is cast to int for Paint alpha.
            this.iconPaint.setAlpha((int)this.alphaAnim.valueAt(this.currentFrame));
            canvas.drawBitmap(this.pictures[0], this.pictureBounds[0], this.iconRect, this.iconPaint);
            canvas.restore();
        }
    }
}
