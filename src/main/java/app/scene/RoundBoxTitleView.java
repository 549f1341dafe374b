/*
 * Animated title with one text layer inside a filled rounded box and picture 0 beside it.
 * notifyChanged measures the text and rewrites the first keyframe of each track from that size, so
 * it must run before frames are drawn. onDraw then grows the box, slides the clipped text up into
 * it, and slides and fades the picture in.
 */
package app.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;

import keyframe.KeyframeTrack;

public class RoundBoxTitleView extends TextAnimView {
    public float totalWidth;
    public float maxHeight;
    public float textLineWidth;
    public float textWidth;
    public float textHeight;
    public float boxSize;
    public RectF boxRect = new RectF();
    public Path clipPath = new Path();
    public RectF bitmapRect = new RectF();
    public Paint bitmapPaint = new Paint();
    public KeyframeTrack slideAnimator = new KeyframeTrack();
    public static final int[] TITLE_SLIDE_RANGE = {2, 92};
    public KeyframeTrack heightAnimator = new KeyframeTrack();
    public static final int[] TITLE_Y_RANGE = {4, 94};
    public KeyframeTrack textAnimator = new KeyframeTrack();
    public KeyframeTrack offsetAnimator = new KeyframeTrack();
    public static final int[] TITLE_ALPHA_RANGE = {0, 90};
    public KeyframeTrack alphaAnimator = new KeyframeTrack();
    public static final int[] TITLE_SCALE_RANGE = {10, 100};
    public BezierEasing easing = new BezierEasing(0.75f, 0.0f, 0.25f, 1.0f, false);

    public RoundBoxTitleView(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        shapePaints[0].setColor(Color.parseColor("#181818"));
        textLayers = new TextLayer[]{new TextLayer(60f)};
        textLayers[0].text = "Jamie Carter";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        // textWidth and textHeight are still 0 here, so these keyframes carry only frame spans and
        // easing until notifyChanged fills in the values.
        slideAnimator.addKeyframe(TITLE_SLIDE_RANGE[0], TITLE_SLIDE_RANGE[1], textWidth*0.67f ,textWidth, easing);
        heightAnimator.addKeyframe(TITLE_SLIDE_RANGE[0], TITLE_SLIDE_RANGE[1], 0, textHeight, easing);
        textAnimator.addKeyframe(TITLE_Y_RANGE[0], TITLE_Y_RANGE[1], 0, 0, easing);
        offsetAnimator.addKeyframe(TITLE_ALPHA_RANGE[0], TITLE_ALPHA_RANGE[1], -55f,0, easing);
        alphaAnimator.addKeyframe(TITLE_SCALE_RANGE[0], TITLE_SCALE_RANGE[1], 0, 255f, easing);
        loadPictures();
        mirror = true;
    }

    @Override
    public void notifyChanged() {
        textLineWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        float textH00 = measureSplit(textLayers[0].text, '\n', 20f, textLayers[0].fillPaint, true);
        // Example: a 300 px text line with 60 px of text height gives a 360 by 124 box, so
        // totalWidth is 360 + 124 + 7 = 491.
        float boxWidth = textLineWidth+60;
        textWidth = boxWidth;
        float boxHeight = textH00+64;
        textHeight = boxHeight;
        totalWidth = textWidth + boxHeight+7;
        maxHeight = textHeight;
        // For that box, the slide starts 241.2 px wide and the picture starts 179 px left of its
        // resting place.
        slideAnimator.getKeyframe(0).startValue = textWidth*0.67f;
        slideAnimator.getKeyframe(0).endValue = textWidth;
        heightAnimator.getKeyframe(0).endValue = textHeight;
        offsetAnimator.getKeyframe(0).startValue = -(textHeight+55f);
        // The chained assignment also makes the text start one box height below its resting line.
        // boxSize ends at 1.8 times that height, 223.2 px in the example.
        boxSize = textAnimator.getKeyframe(0).startValue = textHeight;
        boxSize *= 1.8f;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return totalWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float animateWidth = slideAnimator.valueAt(currentFrame);
        float animateHeight = heightAnimator.valueAt(currentFrame);
        // The box is centred on the middle of the rightmost textWidth of the layout; because
        // maxHeight equals textHeight, bTop is center.y.
        float bLeft = center.x+totalWidth/2 -textWidth/2;
        float bTop = center.y -maxHeight/2 + textHeight/2;
        boxRect.set(bLeft-animateWidth/2,bTop-animateHeight/2,bLeft+animateWidth/2,bTop+animateHeight/2);
        clipPath.reset();
        clipPath.addRoundRect(boxRect, 20f, 20f, Path.Direction.CW);
        androidx.appcompat.widget.b_2.drawRoundRect(canvas, boxRect, 20f, 20f, shapePaints[0]);
        float startY = center.y -maxHeight/2 + textHeight/2;
        float animateY = textAnimator.valueAt(currentFrame);
        // Clipping is applied after the box is drawn, so only the text is cut to the rounded shape
        // while it slides up.
        canvas.clipPath(clipPath);
        drawLines(canvas, textLayers[0], '\n', boxRect.centerX(),startY+animateY,20f);
        canvas.restore();
        if (hasPicture(0)) {
            canvas.save();
            float imageX = androidx.appcompat.widget.c_2.subtractDividedDiff(totalWidth, textHeight, 2.0f, center.x);
            float imageY = androidx.appcompat.widget.c_2.subtractDividedDiff(maxHeight, textHeight, 2.0f, center.y);
            bitmapRect.set(imageX - boxSize / 2, imageY - boxSize / 2,
                    imageX + boxSize / 2, imageY + boxSize / 2);
            // The picture shifts horizontally by offsetAnimator over frames 0–90 and fades in over
            // frames 10–100.
            bitmapRect.offset(offsetAnimator.valueAt(currentFrame), 0);
            bitmapPaint.setAlpha((int) alphaAnimator.valueAt(currentFrame));
            canvas.drawBitmap(pictures[0], pictureBounds[0], bitmapRect, bitmapPaint);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // Frame 100 is the end of the last keyframe span, the alpha fade.
        return 100;
    }

    @Override
    public int getTotalFrame() {
        return 200;
    }
}
