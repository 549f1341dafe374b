/*
 * Animates a yellow rounded "SHOP NOW" button in four phases. Over frames 0 to 50, the button
 * grows upward from its bottom edge. Over frames 30 to 60, the black label slides up into place
 * from below. Over frames 61 to 90, the label slides further up and out. Over frames 71 to 120,
 * the button shrinks toward its top edge. notifyChanged sizes the button from the measured text
 * and sets the slide distances of the label track, so it must run before drawing gives sensible
 * offsets.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.textanim3.SwitchCallback;

import app.titles.SwitchEase;
import app.titles.EasingAdapter3;

import anim.view.TextAnimView;

import ui.callout.InterpolatorAdapter;

import keyframe.KeyframeTrack;

public class ShopNowButtonAnim extends TextAnimView {

    /**
     * Start and end frames of the button's grow keyframe (0 to 50) and shrink keyframe (71 to
     * 120).
     */
    public static final int[] slideFrames = { 0,  50, 71, 120};
    /**
     * Start and end frames of the label's slide-in keyframe (30 to 60) and slide-out keyframe (61
     * to 90). onDraw also uses the outer two as the window in which the label is drawn.
     */
    public static final int[] fadeFrames = {30,   60, 61,  90};

    public float textWidth, textHeight;
    public KeyframeTrack slideAnimator = new KeyframeTrack();
    public KeyframeTrack fadeAnimator = new KeyframeTrack();
    public float maxWidth, maxHeight;
    public float buttonWidth, buttonHeight;

    public ShopNowButtonAnim(Context context) {
        super(context);
        shapePaints = new Paint [] {new Paint()};
        shapePaints[0].setColor(Color.parseColor("#F7D671"));
        textLayers = new TextLayer[]{new TextLayer(100f)};
        textLayers[0].text = "SHOP NOW";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#000000"));

        slideAnimator.addKeyframe(slideFrames[0], slideFrames[1], 0.0f, 1.0f, new SwitchCallback(this, 23));
        slideAnimator.addKeyframe(slideFrames[2], slideFrames[3], 1.0f, 0.0f, new EasingAdapter3(this, 17));
        // The zero values here are placeholders; notifyChanged overwrites the outer ends with the
        // text height.
        fadeAnimator.addKeyframe(fadeFrames[0], fadeFrames[1], 0.0f, 0.0f, new InterpolatorAdapter(this, 12));
        fadeAnimator.addKeyframe(fadeFrames[2], fadeFrames[3], 0.0f, 0.0f, new SwitchEase(this, 18));
    }

    @Override
    public void notifyChanged() {
        textWidth = measureLayerWidth(textLayers[0]);
        textHeight = measureSplit(textLayers[0].text, '\n', 33.333332F, textLayers[0].fillPaint, true);
        // The button pads the text by 200 in width and 160 in height; text of 400 by 100 gives a
        // button of 600 by 260.
        buttonWidth = textWidth + 200.0f;
        buttonHeight = textHeight + 160.0f;
        maxWidth = buttonWidth;
        maxHeight = buttonHeight;
        // The label moves from one text height below its rest position to 0, then from 0 to one
        // text height above.
        fadeAnimator.getKeyframe(0).startValue = textHeight;
        fadeAnimator.getKeyframe(1).endValue = -textHeight;
    }

    @Override
    public int getTotalFrame() {
        return 120;
    }

    @Override
    public int getStillFrame() {
        return 60;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight ;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // h is the visible part of the button's height.
        float h = slideAnimator.valueAt(currentFrame) * buttonHeight;
        // While growing, the rectangle's lower edge stays fixed at the button's bottom, and it
        // extends up by h.
        if (currentFrame <= slideFrames[1]) {
            float ts = center.y + buttonHeight / 2;
            float bottom = ts - h;
            float top = ts;
            float left = center.x - buttonWidth / 2;
            float right = center.x + buttonWidth / 2;
            canvas.drawRoundRect(left, bottom, right, top, 40, 40, shapePaints[0]);
        } else {
            // After frame 50, the rectangle's upper edge stays fixed at the button's top and it
            // extends down by h, so a falling value shrinks it toward the top.
            float bottom = center.y - buttonHeight / 2;
            float top = bottom + h;
            float left = center.x - buttonWidth / 2;
            float right = center.x + buttonWidth / 2;
            canvas.drawRoundRect(left, bottom, right, top, 40, 40, shapePaints[0]);
        }

        canvas.restore();

        canvas.save();
        if (fadeFrames[0] <= currentFrame && currentFrame <= fadeFrames[3]) {
            float cx = center.x;
            float cy = center.y;

            float left = cx - textWidth / 2 - 5;
            float top = cy - textHeight / 2 - 5;
            float right = cx + textWidth / 2 + 5;
            float bottom = cy + textHeight / 2 + 5;
            // Clipping to the text box plus 5 on each side hides the label while it is offset, so
            // it seems to slide through a window.
            canvas.clipRect(left, top, right, bottom);
            drawLines(canvas, textLayers[0], '\n', cx, cy + fadeAnimator.valueAt(currentFrame), 33.333332F);
        }
        canvas.restore();
    }

}
