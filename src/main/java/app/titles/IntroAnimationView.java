/*
 * Draws an animated title card: a rounded envelope grows from the view's center, the title rises
 * into it, a pill with a label slides in from the left, and a subtitle box opens while its lines
 * fade in one after another. Eight keyframe tracks hold the motion. The constructor gives each
 * track one placeholder keyframe, notifyChanged measures the three text layers, derives the box
 * sizes and rewrites those keyframes, and onDraw samples every track at currentFrame, so
 * notifyChanged must run first.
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

public class IntroAnimationView extends TextAnimView
{
    public KeyframeTrack envelopeXAnim = new KeyframeTrack();
    public KeyframeTrack envelopeYAnim = new KeyframeTrack();
    public KeyframeTrack swipeXAnim = new KeyframeTrack();
    public KeyframeTrack subtitleXAnim = new KeyframeTrack();
    public KeyframeTrack subtitleYAnim = new KeyframeTrack();
    public KeyframeTrack titleAnim = new KeyframeTrack();
    public KeyframeTrack swipeTextAnim = new KeyframeTrack();
    public KeyframeTrack hintAnim = new KeyframeTrack();

    public BezierEasing easeCurve = new BezierEasing(0.75f, 0, 0.25f, 1f, false);

    public RectF envelopeRect = new RectF();
    public RectF swipeRect = new RectF();
    public Path swipePath = new Path();
    public RectF subtitleRect = new RectF();

    /**
     * These are frame windows [start, end]: swipeRange drives the subtitle box tracks, slideRange
     * the pill, subtitleRange the pill label and textRange the title, while hintRange is each
     * subtitle line's fade window, staggered later by lineSpacing.
     */
    public static final int[] envelopeRange = { 0, 90 };
    public static final int[] slideRange = { 20, 110 };
    public static final int[] swipeRange = { 20, 110};
    public static final int[] textRange = { 2, 92 };
    public static final int[] subtitleRange = { 44, 134 };
    public static final int[] hintRange = { 0, 70 };

    public float envelopeWidth;
    public float envelopeHeight;
    public float subtitleWidth;
    public float subtitleHeight;
    public float swipeOffset;
    public float swipeHeight;
    public float titleHeight;
    public float swipeTextHeight;
    public float hintTextHeight;
    public float subtitleTextHeight;

    public float animateMaxWidth;
    public float animateMaxHeight;

    public String[] subtitleLines;
    public int lineSpacing = 0;

    public IntroAnimationView(Context context)
    {
        super(context);
        new Path();
        shapePaints = new Paint[3];
        for (int i = 0; i < 3; i++)
        {
            shapePaints[i] = new Paint();
        }
        shapePaints[0].setColor(Color.parseColor("#181818"));
        shapePaints[1].setColor(Color.parseColor("#32FD83"));
        shapePaints[2].setColor(Color.WHITE);

        textLayers = new TextLayer[] {
                new TextLayer(60.0f),
                new TextLayer(35.0f),
                new TextLayer(33.0f)
        };
        //Title
        textLayers[0].text = "Olivia Grant";
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        //Swipe text
        textLayers[1].text = "Swipe Up";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#181818"));
        //Subtitle
        textLayers[2].text = "Join us at the very first Envato Worldwide" +
                "\ness to exclusive Envato" +
                "\nupdates.";
        textLayers[2].setAlign(Paint.Align.LEFT);
        textLayers[2].fillPaint.setColor(Color.parseColor("#181818"));

        // The size fields are still zero here, so these tracks begin as zero ranges until
        // notifyChanged overwrites keyframe 0 of each size-dependent track.
        envelopeXAnim.addKeyframe(envelopeRange[0], envelopeRange[1], envelopeWidth*0.5f, envelopeWidth, easeCurve);
        envelopeYAnim.addKeyframe(envelopeRange[0], envelopeRange[1], 0, envelopeHeight, easeCurve);

        swipeXAnim.addKeyframe(slideRange[0], slideRange[1], -(55), 0, easeCurve);

        subtitleXAnim.addKeyframe(swipeRange[0], swipeRange[1], subtitleWidth*0.5f, subtitleWidth, easeCurve);
        subtitleYAnim.addKeyframe(swipeRange[0], swipeRange[1], 0, subtitleHeight, easeCurve);

        titleAnim.addKeyframe(textRange[0], textRange[1], 0, 0, easeCurve);

        swipeTextAnim.addKeyframe(subtitleRange[0], subtitleRange[1], 0, 0, easeCurve);

        hintAnim.addKeyframe(hintRange[0], hintRange[1], 1, 0, easeCurve);

        mirror = true;
    }
    @Override
    public void notifyChanged()
    {
        maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        this.titleHeight = measureSplit(textLayers[0].text,'\n', 20, textLayers[0].fillPaint, true);
        this.swipeTextHeight = maxLineWidth(splitText(textLayers[1].text, '\n'), textLayers[1].fillPaint);
        this.hintTextHeight  = measureSplit(textLayers[1].text,'\n', 11.666667f, textLayers[1].fillPaint, true);
        this.subtitleLines = splitText(textLayers[2].text, '\n');
        this.subtitleTextHeight = maxLineWidth(subtitleLines, textLayers[2].fillPaint);
        this.subtitleHeight = measureSplit(textLayers[2].text, '\n', 16.5f, textLayers[2].fillPaint, true);

        // Integer division spreads the line starts over the 70-frame hint window: with the three
        // subtitle lines, 70 / 3 = 23, so the lines begin fading in at frames 0, 23 and 46.
        this.lineSpacing = (this.hintRange[1] - this.hintRange[0])/subtitleLines.length;

        // swipeTextHeight holds the maxLineWidth result for the label, so swipeOffset is the
        // pill's horizontal length, the label plus 60.
        this.swipeOffset = swipeTextHeight + 60;
        this.swipeHeight = hintTextHeight + 20;

        this.subtitleWidth = subtitleTextHeight + 60;
        // subtitleHeight was just reassigned from measureSplit, so calling notifyChanged again
        // adds the 60 of padding once instead of letting it accumulate.
        this.subtitleHeight = subtitleHeight + 60;

        // The envelope adds 30 on each side of the subtitle box; for example, a 400-wide subtitle
        // gives a 460 box and a 520 envelope.
        this.envelopeWidth = this.subtitleWidth + 60;
        this.envelopeHeight = this.subtitleHeight + this.titleHeight + 90;

        //Anchor
        this.animateMaxWidth = envelopeWidth;
        this.animateMaxHeight = envelopeHeight;

        // The envelope and subtitle box grow from half width and zero height to full size, the
        // pill and label start one pill length to the left (the pill 55 further), and the title
        // starts titleHeight lower.
        envelopeXAnim.getKeyframe(0).startValue = envelopeWidth*0.5f;
        envelopeXAnim.getKeyframe(0).endValue = envelopeWidth;
        envelopeYAnim.getKeyframe(0).endValue = envelopeHeight;
        swipeXAnim.getKeyframe(0).startValue =  -(55 + swipeOffset);
        subtitleXAnim.getKeyframe(0).startValue = subtitleWidth*0.5f;
        subtitleXAnim.getKeyframe(0).endValue = subtitleWidth;
        subtitleYAnim.getKeyframe(0).endValue = subtitleHeight;
        titleAnim.getKeyframe(0).startValue = titleHeight;
        swipeTextAnim.getKeyframe(0).startValue = -swipeOffset;
    }
    @Override
    public int getTotalFrame()
    {
        // This is twice the still frame, and 134 is where subtitleRange, the latest keyframe
        // window, ends.
        return 268;
    }
    @Override
    public int getStillFrame()
    {
        return 134;
    }
    @Override
    public float getAnimateMaxHeight()
    {
        return animateMaxHeight;
    }
    @Override
    public float getAnimateMaxWidth()
    {
        return animateMaxWidth;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //Draw Envelope
        canvas.save();

        float envelopeWidth = envelopeXAnim.valueAt(currentFrame);
        float envelopeHeight = envelopeYAnim.valueAt(currentFrame);

        // notifyChanged makes animateMaxWidth and animateMaxHeight equal the full envelope size,
        // so left reduces to center.x and top to center.y, and the envelope grows around the
        // center.
        float left = center.x + animateMaxWidth/2f - this.envelopeWidth/2f;
        float top = center.y - animateMaxHeight/2f;
        top += this.envelopeHeight/2f;

        envelopeRect.set(left - envelopeWidth/2f, top - envelopeHeight/2f, left + envelopeWidth/2f, top + envelopeHeight/2f);

        canvas.drawRoundRect(envelopeRect, 20, 20, shapePaints[0]);
        //Draw title
        float titleX = center.x - animateMaxWidth/2f;
        titleX += 30f;
        // subtitleHeight is still the field here, so this reduces to center.y - 15 -
        // subtitleHeight/2, the midpoint between the envelope top and the subtitle box top; the
        // pill uses the same row.
        float titleY = center.y + animateMaxHeight/2f - 30 - subtitleHeight + (center.y - animateMaxHeight/2f);
        titleY = titleY/2f;
        //Offset text
        float textOffset = titleAnim.valueAt(currentFrame);
        canvas.clipRect(envelopeRect);
        drawLines(canvas, textLayers[0], '\n', titleX, titleY+textOffset, 20);
        canvas.restore();

        //Draw Swipe Text
        canvas.save();
        //Position
        float swipeX = center.x + animateMaxWidth/2f - 30f;
        swipeX -= this.swipeOffset;
        float swipeY = center.y + animateMaxHeight/2f - 30 - subtitleHeight + (center.y - animateMaxHeight/2f);
        swipeY = swipeY/2f;

        swipeRect.set(swipeX, swipeY - this.swipeHeight/2f,
                      swipeX + swipeOffset, swipeY + this.swipeHeight/2f);
        //Clip
        this.swipePath.reset();
        this.swipePath.addRoundRect(this.swipeRect, 15, 15, Path.Direction.CW);
        canvas.clipPath(this.swipePath);
        //Offset
        float offX = this.swipeXAnim.valueAt(currentFrame);
        swipeRect.offset(offX, 0);
        //Draw
        canvas.drawRoundRect(swipeRect, 15, 15, shapePaints[1]);

        //Draw Text
        float swpTextX = center.x + animateMaxWidth/2f - 30f;
        // The label is centered in the resting pill and slides in on frames 44 to 134, later than
        // the pill's 20 to 110.
        swpTextX -= this.swipeOffset/2f;
        float swpTextOff = this.swipeTextAnim.valueAt(currentFrame);
        canvas.clipPath(swipePath);
        drawLines(canvas, textLayers[1], '\n', swpTextX + swpTextOff, swipeRect.centerY(), 11.666667f);

        canvas.restore();

        //Draw subtitle
        canvas.save();
        float subtitleWidth = subtitleXAnim.valueAt(currentFrame);
        float subtitleHeight = subtitleYAnim.valueAt(currentFrame);
        //Text appear depend on subtitle rect
        float txtY = center.y + animateMaxHeight/2f - 30f - this.subtitleHeight/2f;
        //"Subtitle clip rect"
        subtitleRect.set(center.x - subtitleWidth/2f, txtY - subtitleHeight/2f, center.x + subtitleWidth/2f, txtY + subtitleHeight/2f);
        canvas.drawRoundRect(subtitleRect, 20, 20, shapePaints[2]);

        //Text Y
        float textY = center.y + animateMaxHeight/2f - 30f - this.subtitleHeight/2f;
        float firstLineHeight = measureLineHeight(textLayers[2].fillPaint);
        // Using the full this.subtitleHeight fixes the first baseline one line height below a
        // point 30 inside the box's final top, and the growing clip then reveals the lines.
        textY += firstLineHeight - this.subtitleHeight/2f + 30;

        canvas.clipRect(subtitleRect);
        // subtitleLines is null until notifyChanged runs, so this loop needs that call first.
        for (int i = 0; i < subtitleLines.length; i++)
        {
            float offset = hintAnim.valueAt(currentFrame - i*lineSpacing);
            float drawY = textY + offset*firstLineHeight;
            //Alpha
            textLayers[2].setAlpha((int) (255*(1f -offset)));
            drawTextWithStroke(canvas, subtitleLines[i],
                    center.x - animateMaxWidth/2f + 60f,
                    drawY, textLayers[2].fillPaint,
                    textLayers[2].strokePaint);
            textY += firstLineHeight + 16.5f;
        }
        // This restores full opacity so the loop's last alpha does not carry over to later draws
        // of this layer.
        textLayers[2].setAlpha(255);
        canvas.restore();
    }
}
