/*
 * Draws an animated two-line title card. A grey and a yellow stroked outline trace around the
 * title box, grey then yellow fill the subtitle box, three horizontal lines and two falling lines
 * appear, and each text layer slides through its own clipped box. notifyChanged measures both text
 * layers and lays out titleRect, subtitleRect and fitRect around center. onDraw reads those rects
 * on every frame, so notifyChanged has to run first or every shape is placed on empty rects. Each
 * effect takes its progress from one KeyframeTrack sampled at currentFrame, and the instance
 * initializer fills every track once.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

import java.util.List;

public class SplashLogoView extends TextAnimView {
    /**
     * All three start empty and are set only in notifyChanged; titleRect sits above center and
     * subtitleRect below it.
     */
    public RectF fitRect, titleRect, subtitleRect;

    public float titleHeight = 0f, titleWidth = 0f;
    public float subtitleHeight = 0f, subtitleWidth = 0f;
    /**
     * Sum of both box heights plus 120, set in notifyChanged; onDraw divides it by 1.5 to get the
     * length of the falling lines.
     */
    public float totalHeight;

    /**
     * Scratch path that setRectPath rebuilds before every outline draw; in this class it is only
     * ever stroked.
     */
    public Path clipPath;

    public SplashLogoView(Context context) {
        super(context);

        fitRect = new RectF();
        titleRect = new RectF();
        subtitleRect = new RectF();

        clipPath = new Path();

        // Index 0 is the grey paint and index 1 the yellow one. onDraw switches them between
        // STROKE and FILL from step to step, so each step sets the style it needs before drawing.
        shapePaints = new Paint[]{
                new Paint(),
                new Paint(),
        };
        shapePaints[0].setStrokeWidth(40);
        shapePaints[0].setColor(Color.parseColor("#EEEEEE"));

        shapePaints[1].setStrokeWidth(40);
        shapePaints[1].setColor(Color.parseColor("#feb900"));

        // Layer 0 is the title and layer 1 the subtitle; both are centre-aligned because onDraw
        // draws them at center.x.
        textLayers = new TextLayer[]{
                new TextLayer(240),
                new TextLayer(130),
        };
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "JOHN DEO FX";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "GRAPHIC DESIGNER";
        textLayers[1].fillPaint.setColor(Color.WHITE);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        float cWidth = getWidth();
        float cHeight = getHeight();
        // This is the same 45 that onDraw passes to drawLines, so measuring and drawing use one
        // spacing value.
        float pSpacing = 45;

        {
            // Measures with a copy of the title's fill paint rather than with the layer's own
            // paint object.
            Paint paint = new Paint();
            paint.set(textLayers[0].fillPaint);

            String[] strings = splitText(textLayers[0].text, '\n');
            titleWidth = maxLineWidth(strings, paint);
            titleHeight = measureSplit(textLayers[0].text, '\n', pSpacing, paint, true);

        }

        {
            Paint paint = new Paint();
            paint.set(textLayers[1].fillPaint);

            String[] strings = splitText(textLayers[1].text, '\n');
            subtitleWidth = maxLineWidth(strings, paint);
            subtitleHeight = measureSplit(textLayers[1].text, '\n', pSpacing, paint, true);
        }

        {
            // With offY 40 and textWidth 1000, the title box spans center.x ± 660 and runs from
            // center.y − (titleHeight + 220) down to center.y − 60, so its height is titleHeight +
            // 160.
            float textWidth = Math.max(titleWidth, subtitleWidth);
            float offY = 40;

            float tl = center.x - (textWidth/2f) - (4 * offY);
            float tt = center.y - (titleHeight + ((3 * offY / 2f))  + (4 * offY));
            float tr = center.x + (textWidth/2f) + (4 * offY);
            float tb = center.y - ((3 * offY / 2f)) ;

            titleRect.set(tl, tt, tr, tb);

            // The subtitle box is 40 wider than the title box on each side. Its top at center.y +
            // 20 leaves an 80-pixel gap below the title box.
            tl =  tl - offY;
            tr = tr +  offY;
            tt =  center.y + (offY / 2f);
            tb =  androidx.appcompat.widget.d_2.sum4(subtitleHeight, 100f, 80f, center.y);

            subtitleRect.set(tl, tt, tr, tb);
        }

        // Adds 120 to the combined height of both boxes; only the drop step reads this value.
        totalHeight = titleRect.height() + subtitleRect.height() + 120;

        // Both sizes are divided by 0.95, so the boxes fill 95% of fitRect. The height is twice
        // the larger half-extent, which keeps fitRect symmetric about center. For example, a
        // subtitle box 1400 wide gives a srcW of about 1473.7.
        float srcW = subtitleRect.width() / 0.95f;
        float srcH = 2 * Math.max(subtitleRect.height() , 100 + titleRect.height()) / 0.95f;

        fitRect.set(center.x - srcW/2f, center.y - srcH/2f,center.x + srcW/2f, center.y + srcH/2f);


    }

    @Override
    public float getAnimateMaxHeight() {
        return fitRect.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public int getTotalFrame() {
        // The still frame is 262, the same frame on which ringAnim ends, so the subtitle has just
        // settled in that frame.
        return 524;
    }

    @Override
    public int getStillFrame() {
        return 524/2;
    }

    public KeyframeTrack primaryAnim = new KeyframeTrack();
    public static final int[] primaryFrames = new int[]{0, 600};
    public static final float[] primaryValues = new float[]{1f, 1f};


    public KeyframeTrack ringAnim = new KeyframeTrack();
    /**
     * Subtitle text offset in box heights: it starts one box height above its rest position and
     * slides down to rest.
     */
    public static final int[] ringFrames = new int[]{188, 262};
    public static final float[] ringValues = new float[]{-1f, 0f};


    public KeyframeTrack sweepAnim = new KeyframeTrack();
    /**
     * Title text offset in box heights. It goes from 1 to −1 over frames 74–164, holds at −1 until
     * 184, then eases back to 0 by 258.
     */
    public static final int[] sweepFrames = new int[]{74, 164, 184, 258};
    public static final float[] sweepValues = new float[]{1f, -1f, -1f, 0f};


    public KeyframeTrack fillAnim = new KeyframeTrack();
    /**
     * The grey subtitle fill runs 0→1; fadeAnim below drives the yellow fill with the same shape,
     * starting 4 frames later.
     */
    public static final int[] fillFrames = new int[]{94, 144};
    public static final float[] fillValues = new float[]{0f, 1f};


    public KeyframeTrack fadeAnim = new KeyframeTrack();
    public static final int[] fadeFrames = new int[]{98, 148};
    public static final float[] fadeValues = new float[]{0f, 1f};


    public KeyframeTrack stripeAnim = new KeyframeTrack();
    /**
     * Drives the grey outline through setRectPath, where each whole unit is one finished leg.
     * barAnim has the same values 10 frames later for the yellow outline. At frame 48 the grey
     * outline has finished two legs, while the yellow one is still partway through its second.
     */
    public static final int[] stripeFrames = new int[]{0, 22, 48, 58, 84, 96};
    public static final float[] stripeValues = new float[]{0f, 1f, 2f, 3f, 4f, 5f};


    public KeyframeTrack barAnim = new KeyframeTrack();
    public static final int[] barFrames = new int[]{10, 32, 58, 68, 94, 106};
    public static final float[] barValues = new float[]{0f, 1f, 2f, 3f, 4f, 5f};


    public KeyframeTrack textTopAnim = new KeyframeTrack();
    /**
     * Progress for the horizontal line above the title box.
     */
    public static final int[] textTopFrames = new int[]{34, 108};
    public static final float[] textTopValues = new float[]{0f, 1f};


    public KeyframeTrack lineLeftAnim = new KeyframeTrack();
    /**
     * Progress for the horizontal line near the bottom of the title box.
     */
    public static final int[] lineLeftFrames = new int[]{8, 82};
    public static final float[] lineLeftValues = new float[]{0f, 1f};


    public KeyframeTrack lineRightAnim = new KeyframeTrack();
    /**
     * Progress for the horizontal line below the subtitle box.
     */
    public static final int[] lineRightFrames = new int[]{94, 168};
    public static final float[] lineRightValues = new float[]{0f, 1f};


    public KeyframeTrack dropAnim = new KeyframeTrack();
    /**
     * Falling-line progress; alphaAnim fades those lines out over the last frames of this range.
     */
    public static final int[] dropFrames = new int[]{178, 238};
    public static final float[] dropValues = new float[]{0f, 1f};


    public KeyframeTrack alphaAnim = new KeyframeTrack();
    public static final int[] alphaFrames = new int[]{226, 232};
    public static final float[] alphaValues = new float[]{1f, 0f};




    {
        // This block has to stay below the track field declarations because it reads them, and
        // field and instance initializers run in textual order. All eased tracks share this one
        // easing curve.
        BezierEasing ease = new BezierEasing(0.38f, 0.f, 0.f, 0.89f, false);


        // primaryAnim and alphaAnim are the only tracks added without the easing argument.
        primaryAnim.addKeyframe(primaryFrames[0], primaryFrames[1],
                primaryValues[0], primaryValues[1]
        );

        ringAnim.addKeyframe(ringFrames[0], ringFrames[1],
                ringValues[0], ringValues[1], ease
        );

        sweepAnim.addKeyframe(sweepFrames[0], sweepFrames[1],
                sweepValues[0], sweepValues[1], ease
        );

        sweepAnim.addKeyframe(sweepFrames[2], sweepFrames[3],
                sweepValues[2], sweepValues[3], ease
        );

        fillAnim.addKeyframe(fillFrames[0], fillFrames[1],
                fillValues[0], fillValues[1], ease
        );

        fadeAnim.addKeyframe(fadeFrames[0], fadeFrames[1],
                fadeValues[0], fadeValues[1], ease
        );



        // Each leg ends where the next one starts, in both frame and value, so the progress never
        // jumps between legs.
        stripeAnim.addKeyframe(stripeFrames[0], stripeFrames[1],
                stripeValues[0], stripeValues[1], ease
        );
        stripeAnim.addKeyframe(stripeFrames[1], stripeFrames[2],
                stripeValues[1], stripeValues[2], ease
        );
        stripeAnim.addKeyframe(stripeFrames[2], stripeFrames[3],
                stripeValues[2], stripeValues[3], ease
        );
        stripeAnim.addKeyframe(stripeFrames[3], stripeFrames[4],
                stripeValues[3], stripeValues[4], ease
        );
        stripeAnim.addKeyframe(stripeFrames[4], stripeFrames[5],
                stripeValues[4], stripeValues[5], ease
        );

        barAnim.addKeyframe(barFrames[0], barFrames[1],
                barValues[0], barValues[1], ease
        );
        barAnim.addKeyframe(barFrames[1], barFrames[2],
                barValues[1], barValues[2], ease
        );
        barAnim.addKeyframe(barFrames[2], barFrames[3],
                barValues[2], barValues[3], ease
        );
        barAnim.addKeyframe(barFrames[3], barFrames[4],
                barValues[3], barValues[4], ease
        );
        barAnim.addKeyframe(barFrames[4], barFrames[5],
                barValues[4], barValues[5], ease
        );

        textTopAnim.addKeyframe(textTopFrames[0], textTopFrames[1],
                textTopValues[0], textTopValues[1], ease
        );

        lineLeftAnim.addKeyframe(lineLeftFrames[0], lineLeftFrames[1],
                lineLeftValues[0], lineLeftValues[1], ease
        );

        lineRightAnim.addKeyframe(lineRightFrames[0], lineRightFrames[1],
                lineRightValues[0], lineRightValues[1], ease
        );

        dropAnim.addKeyframe(dropFrames[0], dropFrames[1],
                dropValues[0], dropValues[1], ease
        );

        alphaAnim.addKeyframe(alphaFrames[0], alphaFrames[1],
                alphaValues[0], alphaValues[1]
        );
    }




    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float BAR_WIDTH = 40;

        {
            int frame  = currentFrame;

            float sweepP = stripeAnim.valueAt(frame);
            float fillP = barAnim.valueAt(frame);

            // The grey outline is stroked first, then the yellow outline over it, both using the
            // shared clipPath.
            setRectPath(sweepP);
            shapePaints[0].setStrokeWidth(BAR_WIDTH);
            shapePaints[0].setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, shapePaints[0]);

            setRectPath(fillP);
            shapePaints[1].setStrokeWidth(BAR_WIDTH);
            shapePaints[1].setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, shapePaints[1]);
        }

        {
            int frame  = currentFrame;

            float fillP = fillAnim.valueAt(frame);
            float innerFillP = fadeAnim.valueAt(frame);

            // Both paints have to be switched to FILL here because the outline step left them in
            // STROKE.
            shapePaints[0].setStyle(Paint.Style.FILL);
            shapePaints[1].setStyle(Paint.Style.FILL);

            // Only the left edge depends on the progress value; the top, right and bottom edges
            // stay fixed to subtitleRect. The yellow rect is drawn second, so it covers the grey
            // one wherever they overlap.
            canvas.drawRect(
                    androidx.appcompat.widget.a_2.minusWidthFraction(subtitleRect, fillP, subtitleRect.right), subtitleRect.top,
                    subtitleRect.right, subtitleRect.bottom,
                    shapePaints[0]
            );
            canvas.drawRect(
                    androidx.appcompat.widget.a_2.minusWidthFraction(subtitleRect, innerFillP, subtitleRect.right), subtitleRect.top,
                    subtitleRect.right, subtitleRect.bottom,
                    shapePaints[1]
            );
        }

        {
            int frame  = currentFrame;
            float txtTopP = textTopAnim.valueAt(frame);

            float rTopRight = androidx.appcompat.widget.a_2.minusWidthFraction(titleRect, txtTopP, titleRect.right);
            // Clamping to titleRect.left keeps the top line from extending past the title box on
            // the left.
            float rTopLeft = Math.max(androidx.appcompat.widget.a_2.minusWidthFraction(titleRect, txtTopP, rTopRight), titleRect.left);;
            float rTopY = titleRect.top - 120f;
            canvas.drawLine(rTopLeft, rTopY, rTopRight, rTopY, shapePaints[0]);

            float rLeftP = lineLeftAnim.valueAt(frame);
            float rLeftLeft = androidx.appcompat.widget.a_2.plusWidthFraction(titleRect, rLeftP, titleRect.left);
            // Clamping to titleRect.right keeps this line within the title box on the right.
            float rLeftRight =  Math.min(androidx.appcompat.widget.a_2.plusWidthFraction(titleRect, rLeftP, rLeftLeft),  titleRect.right);;
            float rLeftY = titleRect.bottom - 80;
            canvas.drawLine(rLeftLeft, rLeftY, rLeftRight, rLeftY, shapePaints[0]);

            float rRightP = lineRightAnim.valueAt(frame);
            float rRightLeft =  androidx.appcompat.widget.a_2.plusWidthFraction(titleRect, rRightP, titleRect.left);
            float rRightRight = Math.min(androidx.appcompat.widget.a_2.plusWidthFraction(titleRect, rRightP, rRightLeft),  titleRect.right);
            // This line sits below the subtitle box but takes its horizontal extent from
            // titleRect. The grey paint still carries the BAR_WIDTH stroke width, which sets the
            // line thickness.
            float rRightY = subtitleRect.bottom + 80;
            canvas.drawLine(rRightLeft, rRightY, rRightRight, rRightY, shapePaints[0]);

        }

        {
            int frame  = currentFrame;

            float dropP = dropAnim.valueAt(frame);
            float alphaP = alphaAnim.valueAt(frame);

            // For totalHeight 900, MAX_DROP_HEIGHT is 600. At dropP 0.25 the lines run from 150 to
            // 300 below the subtitle box. At dropP 0.5 they run from 300 down to the 600 cap. At
            // dropP 1 both ends sit at 600, so the lines have zero length.
            float MAX_DROP_HEIGHT = (totalHeight/1.5f);

            float x1 = (titleRect.left + center.x)/2f;
            float x2 = (titleRect.right + center.x)/2f;
            float startY = subtitleRect.bottom;
            float y1 = startY + (dropP * MAX_DROP_HEIGHT);
            float y2 = y1 + (dropP * MAX_DROP_HEIGHT);
            float ey = subtitleRect.bottom + (MAX_DROP_HEIGHT) ;
            y2 = Math.min(y2, ey);
            shapePaints[0].setAlpha((int) (alphaP * 255));
            canvas.drawLine(x1, y1, x1, y2 , shapePaints[0]);
            canvas.drawLine(x2, y1, x2, y2 , shapePaints[0]);
            // The grey paint is shared with the next step and the next frame, so its full alpha is
            // restored here.
            shapePaints[0].setAlpha(255);
        }


        {
            int frame  = currentFrame;

            float sweepP = sweepAnim.valueAt(frame);
            // The title is drawn twice, one box height apart, and clipped to titleRect. At sweep 1
            // both copies are below the box and hidden. At −1 the second copy is centred. Going
            // back to 0, the first copy slides down into the centre while the second slides out
            // below.
            float yOffset = titleRect.height() * sweepP;
            canvas.save();
            canvas.clipRect(titleRect);
            drawLines(canvas, textLayers[0], '\n', center.x, titleRect.centerY() + yOffset, 45);
            drawLines(canvas, textLayers[0], '\n', center.x, titleRect.centerY() + titleRect.height() + yOffset, 45);
            canvas.restore();


            float ringP = ringAnim.valueAt(frame);
            // At ringP −1 the subtitle sits one box height above its box and is clipped away; at 0
            // it is centred.
            yOffset = subtitleRect.height() * ringP;
            canvas.save();
            canvas.clipRect(subtitleRect);
            drawLines(canvas, textLayers[1], '\n', center.x, subtitleRect.centerY() + yOffset, 45);
            canvas.restore();

        }
    }

    // Traces the frame around the title; each whole unit of progress completes one side.
    public void setRectPath(float p) {
        clipPath.reset();

        // The path starts at the right edge, level with the bottom of the subtitle box; the first
        // leg rises from there to just below the title box.
        clipPath.moveTo(titleRect.right + 20, subtitleRect.bottom);

        float titleLeft = titleRect.left - 20;

        float fullRight = titleRect.right + 20;

        float titleTop = titleRect.top - 20;

        float fullBottom = (titleRect.bottom + 20) ;

        // Each whole unit that p exceeds adds one finished leg, in the order right side, bottom,
        // left side, top.
        if (p > 1) {
            clipPath.lineTo(fullRight, fullBottom);
        }

        if (p > 2) {
            clipPath.lineTo(titleLeft, fullBottom);
        }

        if (p > 3) {
            clipPath.lineTo(titleLeft, titleTop);
        }

        if (p > 4) {
            clipPath.lineTo(fullRight, titleTop);
        }

        // Only one partial leg is added, scaled by the fractional part of p. At p 2.5 the path
        // finishes the first two legs, then climbs halfway up the left side.
        if (p <= 1) {
            float bottom = subtitleRect.bottom - (subtitleRect.bottom - fullBottom) * p;
            clipPath.lineTo(fullRight, bottom);
        } else if (p <= 2) {
            float right = fullRight - (fullRight - titleLeft) * (p -1);
            clipPath.lineTo(right, fullBottom);
        } else if (p <= 3) {
            float top = fullBottom - (fullBottom - titleTop) * (p -2);
            clipPath.lineTo(titleLeft, top);
        } else if (p <= 4) {
            float right = (fullRight - titleLeft) * (p -3) + titleLeft;
            clipPath.lineTo(right, titleTop);
        } else if (p <= 5) {
            // At p 5 this leg comes back down to fullBottom, which closes the loop. For p above 5
            // no partial leg is added, and the path stops at the top-right corner.
            float bottom = (fullBottom - titleTop) * (p -4) + titleTop;
            clipPath.lineTo(fullRight, bottom);
        }
    }
}
