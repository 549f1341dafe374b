/*
 * Draws an animated name banner frame by frame: a card in the first shape paint and an accent card
 * in the second widen from the centre, thin bars sweep above and below, the name drops out from
 * under the card, a right-aligned subtitle slides out from the card's right edge behind a sweeping
 * bar, and two vertical pills fade. Each animated value is a KeyframeTrack sampled at currentFrame
 * in onDraw. notifyChanged must run after the texts or paints change, since it measures the text
 * and rewrites the text-dependent keyframe values set up in the constructor. getFitRect bounds the
 * whole banner from those measurements.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;

public class NameBannerView extends TextAnimView {

    /**
     * Each pair is a start and end frame passed to addKeyframe for the tracks below.
     */
    public static final int[] openRange = {0, 80};
    public static final int[] nameRange = {18, 92};
    public static final int[] lineRange = {60, 158};
    public static final int[] slideRange = {104, 206};
    public static final int[] moveRange = {112, 186};
    public static final int[] alphaRange = {112, 118};
    public static final int[] rotateRange = {74,140};
    /**
     * Three frames forming two back-to-back segments: pillStart uses both and switches easing at
     * frame 94, while pillEnd uses only the first.
     */
    public static final int[] pillRange = {64, 94, 124};

    public KeyframeTrack outerOffsetY = new KeyframeTrack();
    public KeyframeTrack innerOffsetY = new KeyframeTrack();
    public KeyframeTrack rotation = new KeyframeTrack();

    public KeyframeTrack cardWidth = new KeyframeTrack();
    public KeyframeTrack leftBarWidth = new KeyframeTrack();
    public KeyframeTrack rightBarWidth = new KeyframeTrack();
    public KeyframeTrack offsetX = new KeyframeTrack();
    public KeyframeTrack offsetY = new KeyframeTrack();

    public KeyframeTrack skewAngle = new KeyframeTrack();
    public KeyframeTrack secondOffsetX = new KeyframeTrack();
    public KeyframeTrack secondBarWidth = new KeyframeTrack();
    public KeyframeTrack secondUnderlineWidth = new KeyframeTrack();

    public KeyframeTrack alphaFirst = new KeyframeTrack();

    public KeyframeTrack pillStart = new KeyframeTrack();
    public KeyframeTrack pillEnd = new KeyframeTrack();
    /**
     * Sweep limits for the top and bottom bars: leftOffset is a tenth of the card width left of
     * centre and rightOffset three quarters of it to the right; both are recomputed in
     * notifyChanged.
     */
    public float leftOffset, rightOffset;

    public BezierEasing easeInOut = new BezierEasing(.3f, 0, 0, 1, false);
    public BezierEasing easeOut = new BezierEasing(1f, 0, .86f, 1, false);
    public BezierEasing easeIn = new BezierEasing(.14f, 1, 0, 0,true);

    /**
     * Card width: the widest text line plus 28 of padding, at least 100 once notifyChanged has
     * run, and 28 before that.
     */
    public float contentWidth3 = 28f;
    public float firstTextHeight;

    public float fitWidth = 28f;
    public RectF firstTextRect = new RectF();
    public float secondTextWidth;
    public RectF secondTextRect = new RectF();
    public float secondTextHeight;

    public NameBannerView(Context context) {
        super(context);
        leftOffset = -contentWidth3 * .1f;
        rightOffset = contentWidth3 * .75f;

        shapePaints = new Paint[]{
                new Paint(),
                new Paint()
        };
        shapePaints[0].setColor(Color.parseColor("#EEEEEE"));
        shapePaints[1].setColor(Color.parseColor("#FEB900"));

        textLayers = new TextLayer[]{
                new TextLayer(90),
                new TextLayer(40)
        };
        textLayers[0].text = "JAMIE CARTER";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "MOTION GRAPHIC ARTIST";
        textLayers[1].setAlign(Paint.Align.RIGHT);

        // initial keyframes; sizes depending on the text are updated in notifyChanged()
        outerOffsetY.addKeyframe(openRange[0], openRange[1], 390f, 0f, easeInOut);
        rotation.addKeyframe(openRange[0], openRange[1], 180f, 0f, easeInOut);
        innerOffsetY.addKeyframe(rotateRange[0], rotateRange[1], -80f, 0f, easeInOut);
        cardWidth.addKeyframe(openRange[0], openRange[1], 0f, contentWidth3, easeInOut);
        // The bars' right edge travels further than their left edge but is clamped to rightOffset
        // in onDraw, so each bar widens, then narrows to nothing at frame 92.
        leftBarWidth.addKeyframe(nameRange[0], nameRange[1], leftOffset, rightOffset, easeInOut);
        rightBarWidth.addKeyframe(nameRange[0], nameRange[1], leftOffset, rightOffset+ contentWidth3, easeInOut);
        offsetX.addKeyframe(lineRange[0], lineRange[1], -40f, 0f, easeInOut);
        // firstTextHeight is still zero here; notifyChanged replaces this start value once the
        // name has been measured.
        offsetY.addKeyframe(lineRange[0], lineRange[1], -214f-firstTextHeight, 0f, easeInOut);
        skewAngle.addKeyframe(lineRange[0], lineRange[1], -30f, 0f, easeInOut);
        secondOffsetX.addKeyframe(slideRange[0], slideRange[1], 537f, 0f, easeInOut);
        secondBarWidth.addKeyframe(moveRange[0], moveRange[1], 0f, -(957f+contentWidth3*.75f), easeInOut);
        secondUnderlineWidth.addKeyframe(moveRange[0], moveRange[1], 0f,  -contentWidth3*.75f, easeInOut);
        alphaFirst.addKeyframe(alphaRange[0], alphaRange[1], 255f, 0f);
        pillStart.addKeyframe(pillRange[0], pillRange[1], 0f, 107.5f, easeOut);
        pillStart.addKeyframe(pillRange[1], pillRange[2], 107.5f, 215f, easeIn);
        pillEnd.addKeyframe(pillRange[0], pillRange[1], 0f, 215f, easeOut);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        float firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        firstTextHeight = measureSplit(textLayers[0].text, '\n', 30, textLayers[0].fillPaint, true);

        secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        // Example: a name 300 wide and a subtitle 420 wide give 448; if both texts are under 72
        // wide the floor of 100 applies.
        if (firstTextWidth > secondTextWidth) {
            contentWidth3 = firstTextWidth + 28;
        } else {
            contentWidth3 = secondTextWidth + 28;
        }
        contentWidth3 = Math.max(100, contentWidth3);

        leftOffset = -contentWidth3 * .1f;
        rightOffset = contentWidth3 * .75f;

        fitWidth = Math.max(maxLineWidth(splitText("JAMIE CARTER", '\n'), textLayers[0].fillPaint) + 28,
                maxLineWidth(splitText("MOTION GRAPHIC ARTIST", '\n'), textLayers[1].fillPaint) + 28);

        // Only the keyframe at each given index is rewritten, so these indices must match the
        // order of the addKeyframe calls in the constructor; values that do not depend on the text
        // keep their constructor settings.
        cardWidth.getKeyframe(0).endValue = contentWidth3;
        leftBarWidth.getKeyframe(0).startValue = leftOffset;
        leftBarWidth.getKeyframe(0).endValue = rightOffset;
        rightBarWidth.getKeyframe(0).startValue = leftOffset;
        rightBarWidth.getKeyframe(0).endValue = rightOffset+contentWidth3;
        offsetY.getKeyframe(0).startValue = -214f-firstTextHeight;
        // Starting at its own width puts the right-aligned subtitle wholly right of the clip edge
        // used in onDraw, so it stays hidden until it slides left.
        secondOffsetX.getKeyframe(0).startValue = secondTextWidth;
        secondBarWidth.getKeyframe(0).endValue = -(secondTextWidth+contentWidth3);
        secondUnderlineWidth.getKeyframe(0).endValue = -secondTextWidth;

        // The pill top pauses half way along its travel. Example: with firstTextHeight 85 the top
        // reaches 150 at frame 94 and 300 at frame 124, while the bottom already reaches 300 at
        // frame 94.
        pillStart.getKeyframe(0).endValue = (215f+firstTextHeight)/2;
        pillStart.getKeyframe(1).startValue = (215f+firstTextHeight)/2;
        pillStart.getKeyframe(1).endValue = 215f+firstTextHeight;
        pillEnd.getKeyframe(0).endValue = 215f+firstTextHeight;
    }

    @Override
    public int getStillFrame() {
        // Frame 206 is the latest end frame among all the ranges above.
        return 206;
    }

    @Override
    public int getTotalFrame() {
        // Twice the still frame.
        return 412;
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.max(contentWidth3, fitWidth);
    }

    @Override
    public float getAnimateMaxHeight() {
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }

    /**
     * Shared by the card, name and subtitle blocks so they move as one: the outer drop settles by
     * frame 80, the inner one runs from 74 to 140, and the rotation pivots on the card's vertical
     * centre as last stored in firstTextRect.
     */
    public final void applyCanvasTransform(Canvas canvas) {
        canvas.translate(0, outerOffsetY.valueAt(currentFrame));
        canvas.translate(0, innerOffsetY.valueAt(currentFrame));
        canvas.rotate(rotation.valueAt(currentFrame), center.x, firstTextRect.centerY());
    }

    @Override
    public RectF getFitRect() {
        // Example: with center (540, 960), firstTextHeight 80 and secondTextHeight 40, top is
        // 960-40-17-13-20 = 870, the card top less a 20 margin, and bottom is 960+40+25+40+20 =
        // 1085, the subtitle's lower edge plus 20.
        RectF bound = new RectF();
        bound.left = center.x - getAnimateMaxWidth() / 2f - 20;
        bound.top = center.y - firstTextHeight/2f + -17 - 13f - 20;
        bound.right = center.x + getAnimateMaxWidth() / 2f + 20;
        bound.bottom = center.y + firstTextHeight/2f + 25 + secondTextHeight + 20;
        return bound;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        {
            applyCanvasTransform(canvas);

            float nameBarWidth = cardWidth.valueAt(currentFrame);
            // A 13-high strip whose bottom sits 17 above the centre less half the name height; its
            // width comes from cardWidth.
            firstTextRect.set(center.x - nameBarWidth / 2f, center.y + -17 - firstTextHeight / 2f - 13f, center.x + nameBarWidth / 2f, center.y + -17 -firstTextHeight/2f);
            canvas.drawRect(firstTextRect, shapePaints[0]);

            // Sampling the same track 12 frames earlier makes the accent card narrower while both
            // grow; it is drawn on top of the first card.
            float secondTextWidth = cardWidth.valueAt(currentFrame - 12);
            secondTextRect.set(firstTextRect.centerX() - secondTextWidth / 2f, firstTextRect.top, firstTextRect.centerX() + secondTextWidth / 2f, firstTextRect.bottom);
            canvas.drawRect(secondTextRect, shapePaints[1]);

            // Example with contentWidth3 100: leftOffset is -10 and rightOffset 75, and the right
            // edge would run to 175 but stops at 75, so the bar's left edge catches up and the
            // bar's width falls to zero by frame 92.
            float leftWidth = Math.min(rightBarWidth.valueAt(currentFrame), rightOffset);
            canvas.drawRect(firstTextRect.centerX() + leftBarWidth.valueAt(currentFrame), firstTextRect.top - 26f, firstTextRect.centerX() + leftWidth, firstTextRect.top - 13f, shapePaints[0]);
            // The lower bar mirrors the upper one through the card's centre, so it runs from the
            // right side towards the left.
            canvas.drawRect(firstTextRect.centerX() - leftWidth, firstTextRect.bottom + 13f, firstTextRect.centerX() - leftBarWidth.valueAt(currentFrame), firstTextRect.bottom + 26f, shapePaints[0]);
        }
        canvas.restore();

        canvas.save();
        {
            applyCanvasTransform(canvas);
            // Clipping to everything below the card's bottom edge hides the name until its
            // downward slide carries it out from under the card.
            canvas.clipRect(center.x - canvas.getWidth(), firstTextRect.bottom, center.x + canvas.getWidth(), center.y + canvas.getHeight());

            canvas.translate(offsetX.valueAt(currentFrame), offsetY.valueAt(currentFrame));
            canvas.rotate(skewAngle.valueAt(currentFrame), center.x, center.y);
            if (currentFrame >= lineRange[0]) {
                drawLines(canvas, textLayers[0], '\n', center.x, center.y, 30);
            }
        }
        canvas.restore();

        canvas.save();
        {
            applyCanvasTransform(canvas);

            // Measured on every draw and stored, because getFitRect reads secondTextHeight.
            secondTextHeight = measureSplit(textLayers[1].text, '\n', 30, textLayers[1].fillPaint, true);
            float secondTextOffsetX = secondOffsetX.valueAt(currentFrame);
            // The subtitle's right edge is anchored 14 inside the card's right edge, half of the
            // 28 padding.
            float centerX = this.firstTextRect.right- 14;
            // The subtitle's centre sits 25 below the lower edge of the name plus half the
            // subtitle's own height.
            float centerY = center.y + (firstTextHeight + secondTextHeight) / 2f + 25;
            float clipOffsetX = centerX;

            // Nothing right of the anchor is drawn, which hides the subtitle while it is still
            // offset to the right.
            canvas.clipRect(center.x - canvas.getWidth(), center.y - canvas.getHeight(), clipOffsetX, center.y + canvas.getHeight());
            if (currentFrame >= slideRange[0]) {
                drawLines(canvas, textLayers[1], '\n', centerX + secondTextOffsetX, centerY, 30);

                // A second clip narrows drawing to one subtitle width left of the anchor, which
                // keeps the bar within the text's span.
                canvas.clipRect(clipOffsetX - secondTextWidth, center.y - canvas.getHeight(), clipOffsetX, center.y + canvas.getHeight());
                // Both bounds are zero or negative, and the smaller one sets the bar's left edge.
                // The right edge moves from the anchor to one text width left of it, so by frame
                // 186 the whole bar lies outside the clip.
                float secondBarWidth = Math.min(this.secondBarWidth.valueAt(currentFrame), secondTextOffsetX - this.secondTextWidth);

                float h = measureSplit(textLayers[1].text, '\n', 30, textLayers[1].fillPaint, false);
                canvas.drawRect(clipOffsetX + secondBarWidth, centerY - secondTextHeight / 2f, clipOffsetX + secondUnderlineWidth.valueAt(currentFrame), centerY - secondTextHeight / 2f + h, shapePaints[0]);
            }
        }
        canvas.restore();


        canvas.save();
        {
            // The pills are drawn without the shared transform: each is 12 wide with corner radius
            // 6, a quarter card width either side of centre, with offsets measured from 80 above
            // the card's vertical centre.
            float x1 = firstTextRect.centerX() - contentWidth3 / 4f, y1 = firstTextRect.centerY() + -80 + pillStart.valueAt(currentFrame), y3 = firstTextRect.centerY() + -80 + pillEnd.valueAt(currentFrame);
            shapePaints[0].setAlpha((int) alphaFirst.valueAt(currentFrame));
            canvas.drawRoundRect(x1 - 6, y1, x1 + 6, y3, 6, 6, shapePaints[0]);
            // The right pill lags 12 frames behind the left one and sits 20 lower.
            float x2 = firstTextRect.centerX() + contentWidth3 / 4f, y2 = firstTextRect.centerY() + -80 + pillStart.valueAt(currentFrame - 12) + 20, y4 = firstTextRect.centerY() + -80 + pillEnd.valueAt(currentFrame - 12) + 20;
            shapePaints[0].setAlpha((int) alphaFirst.valueAt(currentFrame - 12));
            canvas.drawRoundRect(x2 - 6, y2, x2 + 6, y4, 6, 6, shapePaints[0]);
            // shapePaints[0] also draws the cards and bars, so its alpha must be restored or they
            // would be drawn faded on the next frame.
            shapePaints[0].setAlpha(255);
        }
        canvas.restore();
    }

}
