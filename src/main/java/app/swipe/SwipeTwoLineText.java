/*
 * Draws the centred text "SWIPE\nUP" and bounces it up 25 px and back three times. Each bounce
 * takes 30 frames, starting at frames 5, 35 and 65. notifyChanged adds the 25 px bounce height to
 * the measured text height, and the fit rect shifts up by half of that so it covers both the
 * raised and the resting positions.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class SwipeTwoLineText extends TextAnimView {
    public float textWidth;
    public float textHeight;
    public KeyframeTrack offsetTrack = new KeyframeTrack();

    public SwipeTwoLineText(Context context) {
        super(context);
        textLayers = new TextLayer[]{new TextLayer(50)};
        textLayers[0].text = "SWIPE\nUP";
        textLayers[0].setAlign(Paint.Align.CENTER);
        // 上下跳动三次，每次 30 帧
        for (int i = 0; i < 3; i++) {
            // Bounce i rises over frames start to start + 15 and falls over start + 15 to start +
            // 30; the last one ends at 65 + 30 = 95.
            int start = 5 + i * 30;
            offsetTrack.addKeyframe(start, start + 15, 0, -25);
            offsetTrack.addKeyframe(start + 15, start + 30, -25, 0);
        }
    }

    @Override
    public void notifyChanged() {
        textWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        // Adds the 25 px bounce amplitude so the height covers the raised position.
        textHeight = measureSplit(textLayers[0].text, '\n',
                16.666666F, textLayers[0].fillPaint, true) + Math.abs(-25);
    }

    @Override
    public float getAnimateMaxWidth() {
        return textWidth * 2;
    }

    @Override
    public float getAnimateMaxHeight() {
        return textHeight * 2;
    }

    @Override
    public RectF getFitRect() {
        // Shifts the box up by 12.5 px so its extra 25 px of height lies above the text's resting
        // place.
        return new RectF(center.x - textWidth / 2, center.y - textHeight / 2 + (-25.0F) / 2,
                center.x + textWidth / 2, center.y + textHeight / 2 + (-25.0F) / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawLines(canvas, textLayers[0], '\n', center.x, center.y + offsetTrack.valueAt(currentFrame),
                16.666666F);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 95 is where the third bounce returns to 0.
        return 95;
    }

    @Override
    public int getTotalFrame() {
        return 96;
    }
}
