/*
 * Draws an animated title card sheared vertically by five degrees: a box in the first shape paint
 * widens rightwards to fit the title, the title slides in clipped to that box, a bar in the second
 * paint grows and slides across a strip beneath the box, and the subtitle slides in clipped to
 * that bar. Each motion is a KeyframeTrack sampled at currentFrame, and skewAnim's value sets the
 * letter spacing of both texts. notifyChanged must run after the title changes because it sets the
 * box's final width. getFitRect uses textBlockHeight, which is set only during onDraw.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;

public class SkewedTitleView extends TextAnimView {

    /**
     * Start and end frames for the tracks below; every track uses the same easing curve, and the
     * subtitle's slide starts 12 frames after the box begins to grow.
     */
    public static final int[] rotateRange = {0, 90};
    public static final int[] scaleRange = {6, 96};
    public static final int[] shiftRange = {6, 96};
    public static final int[] skewRange = {0, 90};
    public static final int[] fadeRange = {12, 102};

    public KeyframeTrack boxWidthAnim = new KeyframeTrack();
    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack shiftAnim = new KeyframeTrack();
    public KeyframeTrack skewAnim = new KeyframeTrack();
    public KeyframeTrack textSlideAnim = new KeyframeTrack();
    public KeyframeTrack subtitleSlideAnim = new KeyframeTrack();

    public Matrix skewMatrix = new Matrix();
    /**
     * Default widths used before notifyChanged runs.
     */
    public float firstTextWidth = 180f, secondTextWidth = 180f;
    public RectF boxRect = new RectF(), underlineRect = new RectF();
    public PointF origin = new PointF();

    public float textBlockHeight;
    public RectF subtitleRect = new RectF();

    public SkewedTitleView(Context context) {
        super(context);
        shapePaints = new Paint[]{
                new Paint(),
                new Paint()
        };
        shapePaints[0].setColor(Color.RED);
        shapePaints[1].setColor(Color.WHITE);

        textLayers = new TextLayer[]{
                new TextLayer(60f),
                new TextLayer(35f)
        };
        textLayers[0].text = "Daniel Reed";
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "cosmetologist";
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].fillPaint.setColor(Color.RED);

        boxWidthAnim.addKeyframe(rotateRange[0], rotateRange[1], 0f, 180f, new BezierEasing(.2f, 0, 0, 1, false));
        scaleAnim.addKeyframe(scaleRange[0], scaleRange[1], 0f, 1f, new BezierEasing(.2f, 0, 0, 1, false));
        shiftAnim.addKeyframe(scaleRange[0], scaleRange[1], 307f, 0f, new BezierEasing(.2f, 0, 0, 1, false));
        skewAnim.addKeyframe(skewRange[0], skewRange[1], -0.8f, 0f, new BezierEasing(.2f, 0, 0, 1, false));
        textSlideAnim.addKeyframe(shiftRange[0], shiftRange[1], -225f, 0f, new BezierEasing(.2f, 0, 0, 1, false));
        subtitleSlideAnim.addKeyframe(fadeRange[0], fadeRange[1], -269f, 0f, new BezierEasing(.2f, 0, 0, 1, false));
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        Paint fillPaint = new Paint(textLayers[0].fillPaint);
        fillPaint.setLetterSpacing(0.f);

        firstTextWidth = 40 + maxLineWidth(splitText(textLayers[0].text, '\n'), fillPaint) + 140;
        boxWidthAnim.getKeyframe(0).endValue = firstTextWidth;

        secondTextWidth = 40 +maxLineWidth(splitText("Daniel Reed", '\n'), fillPaint) + 140;
    }

    @Override
    public int getStillFrame() {
        return 102;
    }

    @Override
    public int getTotalFrame() {
        return 204;
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.max(firstTextWidth, secondTextWidth);
    }

    @Override
    public float getAnimateMaxHeight() {
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    @Override
    public RectF getFitRect() {
        // The shear is tan(-5°), about -0.087. A point half the box width right of centre is
        // raised by that slope times the half width, and one on the left is lowered, so the top
        // and bottom are pushed out by that amount; a 480-wide box adds about 21 each way. The
        // extra 50 at the bottom is the strip under the box.
        float kx = (float) Math.tan(Math.toRadians(-5f));
        float left = center.x - getAnimateMaxWidth() / 2f - 20;
        float top = center.y - textBlockHeight/2f;
        top = top + kx * firstTextWidth /2f - 20;
        float right = center.x + getAnimateMaxWidth() / 2f + 20;
        float bottom = center.y + textBlockHeight/2f + 50;
        bottom = bottom - kx * firstTextWidth /2;
        bottom = bottom + 20;
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Putting the box's left edge here centres it horizontally once it has grown to
        // firstTextWidth.
        float originX = (getWidth() - firstTextWidth)/2f;
        origin.set(originX, center.y);
        skewMatrix.setSkew(0f, (float)Math.tan(Math.toRadians(-5f)), center.x, center.y);
        // Concatenated outside any save, so the shear stays in effect for every block below for
        // the rest of this draw.
        canvas.concat(skewMatrix);

        canvas.save();
        {
            float boxHeight = 20f;
            // The title's measured height plus 56 of padding sets the box height; the value is
            // also stored for getFitRect.
            textBlockHeight = measureLines(splitText(textLayers[0].text, '\n') , boxHeight, textLayers[0].fillPaint, true) + 56f;
            float boxWidth = boxWidthAnim.valueAt(currentFrame);
            boxRect.set(origin.x, origin.y-textBlockHeight/2f, boxWidth + origin.x, origin.y+textBlockHeight/2f);
            // One rect covers both the box and a 50-high strip below it, where the second bar
            // appears.
            underlineRect.set(boxRect.left, boxRect.top, boxRect.right, boxRect.bottom+50f);
            canvas.drawRect(underlineRect, shapePaints[0]);

        }
        canvas.restore();

        canvas.save();
        {
            canvas.clipRect(boxRect);
            float textOffsetX = textSlideAnim.valueAt(currentFrame);
            // skewAnim rises from -0.8 to 0 and is applied as letter spacing, so the title starts
            // tightly packed and opens to normal spacing as it slides.
            textLayers[0].setLetterSpacing(skewAnim.valueAt(currentFrame));
            // The 40 matches the left padding counted in firstTextWidth.
            drawLines(canvas, textLayers[0], '\n', origin.x + textOffsetX + 40, boxRect.centerY(),  20f);
        }
        canvas.restore();

        canvas.save();
        {
            canvas.clipRect(underlineRect);
            // The bar grows from zero to firstTextWidth, centred on the strip, while its offset
            // moves from 307 to 0; the clip hides any part outside the strip.
            float scale = scaleAnim.valueAt(currentFrame), w = firstTextWidth * scale, h = 50f;
            float shift = shiftAnim.valueAt(currentFrame);
            subtitleRect.set(underlineRect.centerX() + shift - w/2f, underlineRect.bottom - h, underlineRect.centerX() + shift + w/2f, underlineRect.bottom);
            canvas.drawRect(subtitleRect, shapePaints[1]);

        }
        canvas.restore();


        canvas.save();
        {
            canvas.clipRect(subtitleRect);

            float textOffsetX = subtitleSlideAnim.valueAt(currentFrame);

            // Spacing is set to zero before measuring, so the width used for centring is the width
            // at zero spacing.
            textLayers[1].fillPaint.setLetterSpacing(0);
            float textWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
            textLayers[1].setLetterSpacing(skewAnim.valueAt(currentFrame));
            // The subtitle is centred on the middle of the fully grown box and shifted by the
            // slide offset, which starts at -269.
            drawSplitText(canvas, textLayers[1], '\n', firstTextWidth / 2f + origin.x + textOffsetX - textWidth / 2f, subtitleRect.centerY(), null);
        }
        canvas.restore();
    }
}
