/*
 * Draws a timed title card in which a red bar widens from the centre, a large title rises out from
 * behind it and a subtitle drops out from under it, and then everything fades and falls away. The
 * constructor builds one keyframe track per animated property from the frame tables. onDraw
 * samples each track at currentFrame to set canvas scale, the bar's matrix, alpha and letter
 * spacing. notifyChanged has to run after the text or its paint changes, because it measures both
 * text blocks and rewrites the vertical keyframes of the two line tracks; getFitRect also reads
 * those measured values.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Size;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;
import app.anim.effect.SwitchingCallback;
import app.callback2.DispatchCallbacks;
import app.callback2.MultiTypeListener;
import app.callback2.TextStyleCallback;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;

public class BeautifulPackView extends TextAnimView {
    /**
     * Each pair is the start and end frame of one keyframe segment; the four-entry tables below
     * hold an entry segment followed by an exit segment.
     */
    public static final int[] SCALE_FRAMES = {63, 111};
    public static final int[] SHIFT_FRAMES = {60, 108};
    public static final int[] CARD_FRAMES = {66, 114};
    public static final int[] TEXT_FRAMES = {1, 60, 118, 153};
    /**
     * Pixel size of the red bar before any scaling; its half-height plus a 5 px gap also sets
     * where the text clips start.
     */
    public static final Size BOX_SIZE = new Size(461, 22);
    public static final int[] FIRST_LINE_FRAMES = {3, 63, 121, 156};
    public static final int[] SECOND_LINE_FRAMES = {6, 66, 115, 150};
    /**
     * Set in notifyChanged from measureSplit of the title, and used only vertically (in getFitRect
     * and the title's y keyframes), so it acts as the block's vertical extent.
     */
    public float firstTextWidth;
    public float secondTextWidth;
    public KeyframeTrack scaleTrack;
    public KeyframeTrack boxScaleTrack;
    public KeyframeTrack textScaleTrack;
    public KeyframeTrack alphaTrack;
    public KeyframeTrack boxXTrack;
    public KeyframeTrack boxYTrack;
    public KeyframeTrack firstLineAlphaTrack;
    public KeyframeTrack firstLineSlideTrack;
    public KeyframeTrack firstLineYTrack;
    public KeyframeTrack secondLineAlphaTrack;
    public KeyframeTrack secondLineSlideTrack;
    public KeyframeTrack secondLineYTrack;
    public BezierEasing fadeInterpolator;
    public BezierEasing fadeOutInterpolator;
    public BezierEasing slideInterpolator;
    /**
     * Reused on every draw and reset first, so no matrix is allocated per frame.
     */
    public Matrix transformMatrix;
    public BezierEasing scaleInInterpolator;
    public BezierEasing alphaOutInterpolator;

    public BeautifulPackView(Context context) {
        super(context);
        this.scaleTrack = new KeyframeTrack();
        this.boxScaleTrack = new KeyframeTrack();
        this.textScaleTrack = new KeyframeTrack();
        this.alphaTrack = new KeyframeTrack();
        this.boxXTrack = new KeyframeTrack();
        this.boxYTrack = new KeyframeTrack();
        this.firstLineAlphaTrack = new KeyframeTrack();
        this.firstLineSlideTrack = new KeyframeTrack();
        this.firstLineYTrack = new KeyframeTrack();
        this.secondLineAlphaTrack = new KeyframeTrack();
        this.secondLineSlideTrack = new KeyframeTrack();
        this.secondLineYTrack = new KeyframeTrack();
        this.fadeInterpolator = new BezierEasing(0.3f, 0.0f, 0.4f, 1.0f, false);
        this.fadeOutInterpolator = new BezierEasing(0.6f, 1.0f, 0.7f, 0.0f, true);
        this.slideInterpolator = new BezierEasing(0.56f, 0.0f, 0.0f, 1.0f, false);
        this.transformMatrix = new Matrix();
        this.scaleInInterpolator = new BezierEasing(0.57f, 0.0f, 0.14f, 1.0f, false);
        this.alphaOutInterpolator = new BezierEasing(0.6f, 1.0f, 0.9f, 0.0f, true);
        this.shapePaints = new Paint[1];
        this.shapePaints[0] = new Paint();
        this.shapePaints[0].setColor(Color.RED);
        this.textLayers = new TextAnimView.TextLayer[2];
        this.textLayers[0] = new TextAnimView.TextLayer(300.0f);
        this.textLayers[0].text = "BEAUTIFUL";
        this.textLayers[0].setAlign(Paint.Align.CENTER);
        this.textLayers[1] = new TextAnimView.TextLayer(70.0f);
        this.textLayers[1].text = "A beautiful pack where anyone\ncan find something awesome in it.";
        this.textLayers[1].setAlign(Paint.Align.CENTER);
        // All three 1.3 to 1.0 tracks shrink a group to normal size: the bar from frame 63, the
        // title from 60 and the subtitle from 66, so the groups settle slightly apart; the same
        // 1.3 factor sizes getAnimateMaxWidth and getFitRect.
        this.scaleTrack.addKeyframe(SCALE_FRAMES[0], SCALE_FRAMES[1], 1.3f, 1.0f, new androidx.core.view.inputmethod.a_2(this, 6));
        this.boxScaleTrack.addKeyframe(SHIFT_FRAMES[0], SHIFT_FRAMES[1], 1.3f, 1.0f, new MultiTypeListener(this, 5));
        this.textScaleTrack.addKeyframe(CARD_FRAMES[0], CARD_FRAMES[1], 1.3f, 1.0f, new SwitchingCallback(this, 6));
        this.alphaTrack.addKeyframe(TEXT_FRAMES[2], TEXT_FRAMES[3], 255.0f, 0.0f, this.fadeOutInterpolator);
        // Horizontal scale factor for the bar: it grows from 0 to 1.2 while entering, then narrows
        // to 0.5 during the exit.
        this.boxXTrack.addKeyframe(TEXT_FRAMES[0], TEXT_FRAMES[1], 0.0f, 1.2f, this.scaleInInterpolator);
        this.boxXTrack.addKeyframe(TEXT_FRAMES[2], TEXT_FRAMES[3], 1.2f, 0.5f, this.alphaOutInterpolator);
        // Moves the bar 600 px down during the exit, in step with its fade on alphaTrack.
        this.boxYTrack.addKeyframe(TEXT_FRAMES[2], TEXT_FRAMES[3], 0.0f, 600.0f, new androidx.core.view.a_2(this, 6));
        this.firstLineAlphaTrack.addKeyframe(FIRST_LINE_FRAMES[0], FIRST_LINE_FRAMES[1], 0.0f, 255.0f, this.fadeInterpolator);
        this.firstLineAlphaTrack.addKeyframe(FIRST_LINE_FRAMES[2], FIRST_LINE_FRAMES[3], 255.0f, 0.0f, this.fadeOutInterpolator);
        // Letter spacing runs from -0.25 to 0, so the title's letters spread apart as it fades in.
        this.firstLineSlideTrack.addKeyframe(FIRST_LINE_FRAMES[0], FIRST_LINE_FRAMES[1], -0.25f, 0.0f, this.slideInterpolator);
        // Both segments are filled by notifyChanged from the measured title, so this track moves
        // nothing until that has run.
        this.firstLineYTrack.addKeyframe(FIRST_LINE_FRAMES[0], FIRST_LINE_FRAMES[1], 0.0f, 0.0f, new DispatchCallbacks(this, 4));
        this.firstLineYTrack.addKeyframe(FIRST_LINE_FRAMES[2], FIRST_LINE_FRAMES[3], 0.0f, 0.0f, new EditCallbacks(this, 3));
        this.secondLineAlphaTrack.addKeyframe(SECOND_LINE_FRAMES[0], SECOND_LINE_FRAMES[1], 0.0f, 255.0f, this.fadeInterpolator);
        this.secondLineAlphaTrack.addKeyframe(SECOND_LINE_FRAMES[2], SECOND_LINE_FRAMES[3], 255.0f, 0.0f, this.fadeOutInterpolator);
        this.secondLineSlideTrack.addKeyframe(SECOND_LINE_FRAMES[0], SECOND_LINE_FRAMES[1], -0.3f, 0.0f, this.slideInterpolator);
        this.secondLineYTrack.addKeyframe(SECOND_LINE_FRAMES[0], SECOND_LINE_FRAMES[1], 0.0f, 0.0f, new MultiCallback(this, 10));
        this.secondLineYTrack.addKeyframe(SECOND_LINE_FRAMES[2], SECOND_LINE_FRAMES[3], 0.0f, 0.0f, new TextStyleCallback(this, 6));
    }

    @Override
    public float getAnimateMaxHeight() {
        // Derived from getFitRect, which calls getAnimateMaxWidth twice, so each call measures the
        // text several times.
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    @Override
    public float getAnimateMaxWidth() {
        // Measured without letter spacing so the animated spacing does not change the size
        Paint firstLinePaint = new Paint(this.textLayers[0].fillPaint);
        // The paint is a copy, so clearing its letter spacing leaves the layer's own paint
        // untouched.
        firstLinePaint.setLetterSpacing(0f);
        float firstTextWidth1 = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[0].text, '\n'), firstLinePaint);
        // Taking the max with the default title keeps the size from collapsing when the text is
        // shortened.
        firstTextWidth1 = Math.max(firstTextWidth1, maxLineWidth(TextAnimView.splitText("BEAUTIFUL", '\n'), firstLinePaint));
        // The same copy is reloaded from the subtitle's paint instead of allocating a second one.
        firstLinePaint.set(this.textLayers[1].fillPaint);
        firstLinePaint.setLetterSpacing(0f);
        float secondTextWidth1 = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[1].text, '\n'), firstLinePaint);
        secondTextWidth1 = Math.max(secondTextWidth1, TextAnimView.maxLineWidth(TextAnimView.splitText("A beautiful pack where anyone\ncan find something awesome in it.", '\n'), firstLinePaint));
        // Scaled by 1.3 because groups are drawn at up to 1.3 times their size while entering; a
        // widest line of 1000 px returns 1300.
        return Math.max(firstTextWidth1, secondTextWidth1) * 1.3f;
    }

    @Override
    public RectF getFitRect() {
        float left = this.center.x - (getAnimateMaxWidth() / 2.0f);
        // With the bar's half-height 11, a 50 px gap and a title extent of 300, the top sits (11 +
        // 50 + 300) * 1.3 = 469.3 px above centre.
        float top = this.center.y - (((BOX_SIZE.getHeight() / 2.0f) + 50.0f + firstTextWidth) * 1.3f);
        float right = this.center.x + (getAnimateMaxWidth() / 2.0f);
        float bottom = this.center.y + (((BOX_SIZE.getHeight() / 2.0f) + 50.0f + secondTextWidth) * 1.3f);
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void notifyChanged() {
        // The 20 px line gap matches the one onDraw passes to drawLines, so the measured extent
        // fits what is drawn.
        this.firstTextWidth = measureSplit(this.textLayers[0].text, '\n', 20.0f, this.textLayers[0].fillPaint, true);
        // The title enters from half its extent below centre (behind the bar, hidden by the clip)
        // to half its extent plus 50 above it; with extent 300 that is 150 to -200, and the exit
        // carries it to 450.
        this.firstLineYTrack.getKeyframe(0).startValue = this.firstTextWidth / 2.0f;
        this.firstLineYTrack.getKeyframe(0).endValue = -((this.firstTextWidth / 2.0f) + 50.0f);
        this.firstLineYTrack.getKeyframe(1).startValue = this.firstLineYTrack.getKeyframe(0).endValue;
        this.firstLineYTrack.getKeyframe(1).endValue = this.firstLineYTrack.getKeyframe(1).startValue + 650.0f;
        this.secondTextWidth = measureSplit(this.textLayers[1].text, '\n', 20.0f, this.textLayers[1].fillPaint, true);
        // Mirror of the title: the subtitle enters from half its extent above centre to half its
        // extent plus 50 below, then drops a further 650 px.
        this.secondLineYTrack.getKeyframe(0).startValue = -(this.secondTextWidth / 2.0f);
        this.secondLineYTrack.getKeyframe(0).endValue = (this.secondTextWidth / 2.0f) + 50.0f;
        this.secondLineYTrack.getKeyframe(1).startValue = this.secondLineYTrack.getKeyframe(0).endValue;
        this.secondLineYTrack.getKeyframe(1).endValue = this.secondLineYTrack.getKeyframe(1).startValue + 650.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The bar goes through a global scale, then a matrix that scales it horizontally by
        // boxXTrack and vertically by a fixed 0.8 about the centre; postTranslate adds the drop
        // after scaling, so the offset is not scaled.
        float ratio = this.scaleTrack.valueAt(this.currentFrame);
        canvas.scale(ratio, ratio, this.center.x, this.center.y);
        float x = this.boxXTrack.valueAt(this.currentFrame);
        float y = this.boxYTrack.valueAt(this.currentFrame);
        this.transformMatrix.reset();
        this.transformMatrix.setScale(x, 0.8f, this.center.x, this.center.y);
        this.transformMatrix.postTranslate(0.0f, y);
        canvas.concat(this.transformMatrix);
        // The cast drops the fractional part of the interpolated alpha.
        this.shapePaints[0].setAlpha((int) this.alphaTrack.valueAt(this.currentFrame));
        canvas.drawRect(this.center.x - (BOX_SIZE.getWidth() / 2.0f), this.center.y - (BOX_SIZE.getHeight() / 2.0f), this.center.x + (BOX_SIZE.getWidth() / 2.0f), this.center.y + (BOX_SIZE.getHeight() / 2.0f), this.shapePaints[0]);
        // Restoring here keeps the bar's transforms off the text drawn below.
        canvas.restore();
        canvas.save();
        float boxScale = this.boxScaleTrack.valueAt(this.currentFrame);
        canvas.scale(boxScale, boxScale, this.center.x, this.center.y);
        // Until the title's entry ends at frame 63 it is clipped to the area ending 5 px above the
        // bar, so it appears to rise out from behind it; later frames drop the clip so the exit
        // can pass over the bar.
        if (this.currentFrame <= FIRST_LINE_FRAMES[1]) {
            canvas.clipRect(this.center.x - getAnimateMaxWidth(), this.center.y - canvas.getHeight(), this.center.x + getAnimateMaxWidth(), (this.center.y - (BOX_SIZE.getHeight() / 2.0f)) - 5.0f);
        }
        float firstLineY = this.firstLineYTrack.valueAt(this.currentFrame);
        this.textLayers[0].setAlpha((int) this.firstLineAlphaTrack.valueAt(this.currentFrame));
        this.textLayers[0].setLetterSpacing(this.firstLineSlideTrack.valueAt(this.currentFrame));
        // The title is drawn around its centre point shifted by the animated y offset, with the
        // same 20 px line gap used when measuring.
        drawLines(canvas, this.textLayers[0], '\n', this.center.x, this.center.y + firstLineY, 20.0f);
        canvas.restore();
        canvas.save();
        float cardRatio = this.textScaleTrack.valueAt(this.currentFrame);
        canvas.scale(cardRatio, cardRatio, this.center.x, this.center.y);
        // Until the subtitle's entry ends at frame 66, its clip reaches a canvas height below
        // centre, so it appears from under the bar as it slides down.
        if (this.currentFrame <= SECOND_LINE_FRAMES[1]) {
            canvas.clipRect(this.center.x - getAnimateMaxWidth(), androidx.appcompat.widget.d_2.centeredEndPlus(BOX_SIZE.getHeight(), 2.0f, this.center.y, 5.0f), this.center.x + getAnimateMaxWidth(), this.center.y + canvas.getHeight());
        }
        float secondLineY = this.secondLineYTrack.valueAt(this.currentFrame);
        this.textLayers[1].setAlpha((int) this.secondLineAlphaTrack.valueAt(this.currentFrame));
        this.textLayers[1].setLetterSpacing(this.secondLineSlideTrack.valueAt(this.currentFrame));
        drawLines(canvas, this.textLayers[1], '\n', this.center.x, this.center.y + secondLineY, 20.0f);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 114 is the last entry end (CARD_FRAMES) and comes before the first exit starts at
        // 115, so every group is at rest.
        return 114;
    }

    @Override
    public int getTotalFrame() {
        // Frame 156 is the latest end in the tables, the end of the title's exit.
        return 156;
    }
}
