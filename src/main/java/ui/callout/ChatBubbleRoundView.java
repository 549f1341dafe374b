/*
 * Draws an animated message callout: one white rounded card containing a red pill-shaped title
 * panel with a small triangle, followed by time, name and body text. The constructor turns the
 * frame/value tables into KeyframeTrack segments and sets up the paints and text layers.
 * notifyChanged measures the text, lays out every rectangle and builds the triangle path around
 * center. onDraw samples the tracks at currentFrame, applies one shared alpha to everything and
 * slides the whole card horizontally, while the triangle slides and fades on its own.
 * notifyChanged must run before onDraw so the rectangles and path are not empty.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;

public class ChatBubbleRoundView extends TextAnimView {

    /**
     * Card slide factor: -1→0 over frames 0–50, then 0→1 over 57–97. onDraw multiplies it by 40%
     * of cardWidth, so the card enters from the left and leaves to the right. The last entry, 97,
     * is the total frame count.
     */
    public static final int[] cardFrames = {
            0, 50,
            57, 97
    };
    public static final float[] cardValues = {
            -1f, 0f,
            0f, 1f
    };
    /**
     * Shared opacity of all paints: it fades in over 0–48, holds, then fades out over 57–97.
     */
    public static final int[] innerFrames = {
            0, 48,
            57, 97
    };
    public static final float[] innerValues = {
            0f, 1f,
            1f, 0f
    };

    /**
     * These frames feed triangleAnimator, whose offset factor runs -1→0 over frames 10–56.
     */
    public static final int[] timeFrames = {
            10, 56
    };
    public static final float[] timeValues = {
            -1f, 0f
    };
    /**
     * Triangle opacity factor. Frame 56 (index 1) is also returned as the still frame.
     */
    public static final int[] triangleFrames = {
            10, 56,
            57, 97
    };
    public static final float[] triangleValues = {
            0f, 1f,
            1f, 0f
    };

    public RectF fitBounds = new RectF();

    public RectF titleBounds = new RectF();
    public float titleHeight = 0;
    public float titleWidth = 0;
    public RectF timeBounds = new RectF();
    public float timeHeight = 0;
    public float timeWidth = 0;
    public RectF nameBounds = new RectF();
    public float nameHeight = 0;
    public float nameWidth = 0;
    public RectF bodyBounds = new RectF();
    public float bodyHeight = 0;
    public float bodyWidth = 0;

    /**
     * Card size is kept in fields because onDraw needs cardWidth to compute the slide distance.
     */
    public float cardHeight = 0;
    public float cardWidth = 0;

    public RectF cardBounds = new RectF();
    public RectF innerBounds = new RectF();
    /**
     * Built in notifyChanged at its resting place; onDraw shifts it only temporarily.
     */
    public Path trianglePath = new Path();
    /**
     * Reused matrix for the per-frame shift and for undoing it.
     */
    public Matrix translateMatrix = new Matrix();

    public KeyframeTrack cardAnimator = new KeyframeTrack();
    public KeyframeTrack innerAnimator = new KeyframeTrack();
    public KeyframeTrack triangleAnimator = new KeyframeTrack();
    public KeyframeTrack triangleAlphaAnimator = new KeyframeTrack();

    public ChatBubbleRoundView(Context context) {
        super(context);
        // easeOut is used by every entry segment, and easeIn by every exit segment starting at
        // frame 57.
        BezierEasing easeOut = new BezierEasing(0.51f, 0f, 0.12f, 0.99f, false);
        BezierEasing easeIn = new BezierEasing(0.91f, 0f, 0.53f, 1f, false);
        cardAnimator.addKeyframe(cardFrames[0], cardFrames[1],
                cardValues[0], cardValues[1], easeOut);
        cardAnimator.addKeyframe(cardFrames[2], cardFrames[3],
                cardValues[2], cardValues[3], easeIn);
        innerAnimator.addKeyframe(innerFrames[0], innerFrames[1],
                innerValues[0], innerValues[1], easeOut);
        innerAnimator.addKeyframe(innerFrames[2], innerFrames[3],
                innerValues[2], innerValues[3], easeIn);
        triangleAnimator.addKeyframe(timeFrames[0], timeFrames[1],
                timeValues[0], timeValues[1], easeOut);
        triangleAlphaAnimator.addKeyframe(triangleFrames[0], triangleFrames[1],
                triangleValues[0], triangleValues[1], easeOut);
        triangleAlphaAnimator.addKeyframe(triangleFrames[2], triangleFrames[3],
                triangleValues[2], triangleValues[3], easeIn);

        // Paint 0 fills the card, paint 1 the red pill and paint 2 the triangle.
        this.shapePaints = new Paint[]{
                new Paint(), new Paint(), new Paint()
        };
        for (int i = 0; i < shapePaints.length; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#FF2951"));
        shapePaints[2].setColor(Color.parseColor("#FFFFFF"));

        // Layer order is relied on throughout: 0 title, 1 time, 2 name, 3 body.
        this.textLayers = new TextLayer[]{
                new TextLayer(100),
                new TextLayer(40),
                new TextLayer(70),
                new TextLayer(60)
        };
        for (int i = 0; i < textLayers.length; i++) {
            textLayers[i].setAlign(Paint.Align.LEFT);
        }
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        textLayers[0].text = "1 New message";
        textLayers[1].fillPaint.setColor(Color.parseColor("#4A4A4A"));
        textLayers[1].text = "11.15Pm, Sunday";
        textLayers[2].fillPaint.setColor(Color.parseColor("#4A4A4A"));
        textLayers[2].text = "Jordan Blake";
        textLayers[3].fillPaint.setColor(Color.parseColor("#434343"));
        textLayers[3].text = "Hi, How things are going now. Hope you are doing well. \n" +
                "I have noting to write, So I am writting random stuff. You \n" +
                "can resize the shapes depending on your texts sizes. Its \n" +
                "totally easy to customize. ";
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Width of the 5%-padded card; it is only meaningful after notifyChanged has run.
        return fitBounds.width();
    }

    @Override
    public RectF getFitRect() {
        return fitBounds;
    }

    @Override
    public int getTotalFrame() {
        return cardFrames[cardFrames.length - 1];
    }

    @Override
    public int getStillFrame() {
        // Frame 56: the triangle's slide and fade-in end here, after the card has settled at 50
        // and the opacity at 48.
        return triangleFrames[1];
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint textPaint = new Paint();
        float textSize = 45f;

        // Each layer is measured with a copy of its own fill paint. The 45f line height matches
        // the spacing drawLines uses in onDraw.
        textPaint.set(textLayers[0].fillPaint);
        titleWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textPaint);
        titleHeight = measureSplit(textLayers[0].text, '\n', textSize, textPaint, true);
        textPaint.set(textLayers[1].fillPaint);
        timeWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), textPaint);
        timeHeight = measureSplit(textLayers[1].text, '\n', textSize, textPaint, true);
        textPaint.set(textLayers[2].fillPaint);
        nameWidth = maxLineWidth(splitText(textLayers[2].text, '\n'), textPaint);
        nameHeight = measureSplit(textLayers[2].text, '\n', textSize, textPaint, true);
        textPaint.set(textLayers[3].fillPaint);
        bodyWidth = maxLineWidth(splitText(textLayers[3].text, '\n'), textPaint);
        bodyHeight = measureSplit(textLayers[3].text, '\n', textSize, textPaint, true);

        // The pill leaves 100 of margin above, below and left of the title, plus 300 to the right
        // for the triangle. Card height stacks an 80 top margin, the pill, 80, the name, 80, the
        // body and an 80 bottom margin: 320 of margins in total.
        float innerHeight = 200f + titleHeight;
        float innerWidth = 100f + titleWidth + 300f;
        cardHeight = nameHeight + innerHeight + bodyHeight + 320f;
        // Card width is the wider of the pill row or the text column with 140 margins. The first
        // term keeps time's left edge, at card right − time − 140, at least 140 to the right of
        // the pill's right edge.
        cardWidth = Math.max(timeWidth + innerWidth + 280f + 80f, Math.max(nameWidth, bodyWidth) + 140 * 2);

        cardBounds.set(center.x - cardWidth / 2, center.y - cardHeight / 2,
                center.x + cardWidth / 2, center.y + cardHeight / 2);
        // The pill is inset 80 from the card's top-left corner.
        innerBounds.set(cardBounds.left + 80,
                cardBounds.top + 80,
                cardBounds.left + 80 + innerWidth,
                cardBounds.top + 80 + innerHeight);
        // Right-pointing triangle 34 deep and 40 tall, with its tip 100 in from the pill's right
        // edge and centred vertically on the pill.
        PointF tipPoint = new PointF(innerBounds.right - 100, innerBounds.centerY());
        PointF upperPoint = new PointF(innerBounds.right - 100 - 34, innerBounds.centerY() - 20);
        PointF lowerPoint = new PointF(innerBounds.right - 100 - 34, innerBounds.centerY() + 20);
        trianglePath.reset();
        trianglePath.moveTo(tipPoint.x, tipPoint.y);
        trianglePath.lineTo(upperPoint.x, upperPoint.y);
        trianglePath.lineTo(lowerPoint.x, lowerPoint.y);
        trianglePath.lineTo(tipPoint.x, tipPoint.y);

        titleBounds.set(innerBounds.left + 100,
                innerBounds.top + 100,
                innerBounds.left + 100 + titleWidth,
                innerBounds.top + 100 + titleHeight);
        // Time is right-aligned 140 in from the card edge and centred vertically on the pill.
        timeBounds.set(cardBounds.right - timeWidth - 140,
                innerBounds.centerY() - timeHeight / 2,
                cardBounds.right - 140,
                innerBounds.centerY() + timeHeight / 2);
        // Name and body stack under the pill with 80 gaps, both 140 in from the card's left edge.
        nameBounds.set(cardBounds.left + 140,
                innerBounds.bottom + 80,
                cardBounds.left + 140 + nameWidth,
                innerBounds.bottom + 80 + nameHeight);
        bodyBounds.set(cardBounds.left + 140,
                nameBounds.bottom + 80,
                cardBounds.left + 140 + bodyWidth,
                nameBounds.bottom + 80 + bodyHeight);

        float totalLeft = center.x - cardWidth / 2;
        float totalRight = cardWidth / 2 + center.x;
        float totalTop = center.y - cardHeight / 2;
        float totalBottom = cardHeight / 2 + center.y;

        float scaleFactor = 0.05f;
        // Each side is padded by 5%, so a 1000 × 600 card gives an 1100 × 660 fit rect.
        fitBounds.set(totalLeft - (totalRight - totalLeft) * scaleFactor,
                totalTop - (totalBottom - totalTop) * scaleFactor,
                totalRight + (totalRight - totalLeft) * scaleFactor,
                totalBottom + (totalBottom - totalTop) * scaleFactor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int frame = currentFrame;
        // Card offset with cardWidth 1000: −400 at frame 0, 0 from 50 to 57, +400 at frame 97.
        float cardTransX = cardAnimator.valueAt(frame) * cardWidth * 0.4f;
        float innerAlphaValue = innerAnimator.valueAt(frame);
        // The triangle starts 100 left of its resting spot at frame 10.
        float triangleTransX = triangleAnimator.valueAt(frame) * 100;
        float triangleAlphaValue = triangleAlphaAnimator.valueAt(frame);

        // One alpha is applied to all shapes and texts; the triangle paint's alpha is overridden
        // below.
        setPaintAlpha((int) (innerAlphaValue * 255));
        canvas.save();
        canvas.translate(cardTransX, 0);
        canvas.drawRoundRect(cardBounds, 20f, 20f, shapePaints[0]);
        // Both corner radii equal the pill's height.
        canvas.drawRoundRect(innerBounds, innerBounds.height(), innerBounds.height(), shapePaints[1]);
        if (triangleAlphaValue > 0) {
            // While drawn, the triangle's alpha stays at or above 20%: a factor of 0.5 gives (0.2
            // + 0.4) · 255 = 153.
            shapePaints[2].setAlpha((int) ((0.2f + 0.8f * triangleAlphaValue) * 255f));
            // The path is shifted in place, drawn, then shifted back by the same amount, so its
            // stored position stays at the layout position. Without the reverse transform, the
            // offsets would pile up frame after frame.
            translateMatrix.setTranslate(triangleTransX, 0f);
            trianglePath.transform(translateMatrix);
            canvas.drawPath(trianglePath, shapePaints[2]);
            translateMatrix.setTranslate(-triangleTransX, 0f);
            trianglePath.transform(translateMatrix);
        }
        // The text is drawn inside the same translate, so it slides with the card.
        drawLines(canvas, textLayers[0], '\n',
                titleBounds.left, titleBounds.centerY(), 45f);
        drawLines(canvas, textLayers[1], '\n',
                timeBounds.left, timeBounds.centerY(), 45f);
        drawLines(canvas, textLayers[2], '\n',
                nameBounds.left, nameBounds.centerY(), 45f);
        drawLines(canvas, textLayers[3], '\n',
                bodyBounds.left, bodyBounds.centerY(), 45f);


        canvas.restore();

        // Returns every paint to full opacity once the frame is drawn.
        setPaintAlpha(255);
    }

    /**
     * Applies the alpha to every shape paint and to both paints of each text layer.
     */
    public void setPaintAlpha(int alpha) {
        for (Paint paint : shapePaints) {
            paint.setAlpha(alpha);
        }
        for (TextLayer text : textLayers) {
            text.fillPaint.setAlpha(alpha);
            text.strokePaint.setAlpha(alpha);
        }
    }
}
