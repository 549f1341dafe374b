/*
 * Draws an animated name title: a green card and a dark name box of equal size, set 8 px apart
 * diagonally, grow from two-thirds width and zero height to full size while the name text rises
 * into the dark box. notifyChanged measures the text and writes the box sizes and keyframe
 * endpoints. onDraw samples every track at currentFrame, so notifyChanged has to run after any
 * text change and before drawing.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class NameCardView2 extends TextAnimView {
    /**
     * Each pair is the {start, end} frame of a tween: card 0–90, name box 10–100, text 12–102, so
     * the card leads the box by 10 frames.
     */
    public static final int[] nameFrames = {10, 100};
    public static final int[] cardFrames = {0, 90};
    public static final int[] textFrames = {12, 102};

    public float maxWidth, maxHeight;
    public float nameBoxWidth, nameBoxHeight;
    public float cardBoxWidth, cardBoxHeight;
    public float nameTextWidth, cardTextWidth;
    public KeyframeTrack nameWidthTween = new KeyframeTrack();
    public KeyframeTrack nameHeightTween = new KeyframeTrack();
    public KeyframeTrack cardWidthTween = new KeyframeTrack();
    public KeyframeTrack cardHeightTween = new KeyframeTrack();
    public KeyframeTrack textOffsetTween = new KeyframeTrack();
    public BezierEasing easeInterpolator = new BezierEasing(0.75f, 0f, 0.25f, 1f, false);
    public RectF nameBounds = new RectF(), cardBounds = new RectF();

    public NameCardView2(Context ctx) {
        super(ctx);
        shapePaints = new Paint[]{
                new Paint(), new Paint()
        };
        shapePaints[0].setColor(Color.parseColor("#181818"));
        shapePaints[1].setColor(Color.parseColor("#32FD83"));
        textLayers = new TextLayer[]{
                new TextLayer(60)
        };
        textLayers[0].text = "Jordan Ellis";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);

        // The box sizes are still zero here, so these keyframes begin with zero endpoints;
        // notifyChanged rewrites the values of keyframe 0 from the measured text.
        nameWidthTween.addKeyframe(nameFrames[0], nameFrames[1], 0.67f * nameBoxWidth, nameBoxWidth, easeInterpolator);
        nameHeightTween.addKeyframe(nameFrames[0], nameFrames[1], 0, nameBoxHeight, easeInterpolator);
        cardWidthTween.addKeyframe(cardFrames[0], cardFrames[1], 0.67f * cardBoxWidth, cardBoxWidth, easeInterpolator);
        cardHeightTween.addKeyframe(cardFrames[0], cardFrames[1], 0, cardBoxHeight, easeInterpolator);
        textOffsetTween.addKeyframe(textFrames[0], textFrames[1], 0, 0, easeInterpolator);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        nameTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        cardTextWidth = measureSplit(textLayers[0].text, '\n', 20, textLayers[0].fillPaint, true);
        nameBoxWidth = nameTextWidth + 60;
        // The box height is the measureSplit result held in cardTextWidth plus 40 px of padding;
        // the card copies both box dimensions.
        nameBoxHeight = cardTextWidth + 40;
        cardBoxWidth = nameBoxWidth;
        cardBoxHeight = nameBoxHeight;
        // The 8 px of slack places the two equal boxes: with nameTextWidth 200 both are 260 wide
        // and maxWidth is 268, so the name box centre lands at center.x - 4 and the card centre at
        // center.x + 4.
        maxWidth = nameBoxWidth + 8;
        maxHeight = cardBoxHeight + 8;
        nameWidthTween.getKeyframe(0).startValue = 0.67f * nameBoxWidth;
        nameWidthTween.getKeyframe(0).endValue = nameBoxWidth;
        nameHeightTween.getKeyframe(0).endValue = nameBoxHeight;
        cardWidthTween.getKeyframe(0).startValue = 0.67f * cardBoxWidth;
        cardWidthTween.getKeyframe(0).endValue = cardBoxWidth;
        cardHeightTween.getKeyframe(0).endValue = cardBoxHeight;
        // The text starts one box height below its rest position (cardTextWidth + 40 equals
        // nameBoxHeight) and eases to 0, so it rises into view through the clip in onDraw.
        textOffsetTween.getKeyframe(0).startValue = cardTextWidth + 40;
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

        // card
        canvas.save();

        float w = cardWidthTween.valueAt(currentFrame);
        float h = cardHeightTween.valueAt(currentFrame);
        float cardCenterX = center.x - cardBoxWidth / 2 + maxWidth / 2;
        float cardCenterY = maxHeight / 2 + center.y - cardBoxHeight / 2;
        cardBounds.set(cardCenterX - w / 2, cardCenterY - h / 2, cardCenterX + w / 2, cardCenterY + h / 2);
        canvas.drawRoundRect(cardBounds, 20, 20, shapePaints[1]);
        canvas.restore();

        // name box
        canvas.save();

        float nw = nameWidthTween.valueAt(currentFrame);
        float nh = nameHeightTween.valueAt(currentFrame);
        float nameCenterX = center.x - maxWidth / 2 + nameBoxWidth / 2;
        float nameCenterY = center.y - maxHeight / 2 + nameBoxHeight / 2;
        nameBounds.set(nameCenterX - nw / 2, nameCenterY - nh / 2, nameCenterX + nw / 2, nameCenterY + nh / 2);
        canvas.drawRoundRect(nameBounds, 20, 20, shapePaints[0]);
        canvas.restore();

        canvas.save();

        float tx = textOffsetTween.valueAt(currentFrame);
        // Clipping to the current name box hides the text outside it, both while it rises and
        // while the box is still growing.
        canvas.clipRect(nameBounds);
        drawLines(canvas, textLayers[0], '\n', nameBounds.centerX(), nameBounds.centerY() + tx, 20);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 102 ends the text tween, the last one to finish; the total is twice that.
        return 102;
    }

    @Override
    public int getTotalFrame() {
        return 204;
    }
}
