/*
 * Draws an animated callout of two stacked rounded cards, each swept in by a staggered series of
 * coloured bars and then filled with text. notifyChanged measures the three text layers and lays
 * out card1Rect, card2Rect, the three text rects and fitRect around the inherited center, so it
 * must run before onDraw, which reads only those rects. Each frame, onDraw samples barAnimator1 at
 * currentFrame minus a per-layer delay to get staggered progress values, and samples barAnimator2
 * to slide textLayers[1] upward. textLayers[0] and textLayers[2] first appear as the same bar
 * sweep clipped to their glyph outlines, then switch to plain text once that sweep completes.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class LabelBarView extends TextAnimView {

    /**
     * barAnimator1 runs from frame 0 to 60 with progress 0 to 1; every bar layer reuses it,
     * shifted later by one of the delay arrays below.
     */
    public static final int[] firstBarRange = {0, 60};
    public static final float[] firstBarProgress = {0f, 1f};
    /**
     * barAnimator2 falls from 1 to 0 between frames 34 and 78 and drives only the vertical slide
     * of textLayers[1].
     */
    public static final int[] secondBarRange = {34, 78};
    public static final float[] secondBarProgress = {1f, 0f};
    /**
     * Start delays, in frames, for the five bar layers on card1 and card2; with the 60-frame
     * track, card1's resting layer finishes at frame 28 + 60 = 88.
     */
    public static final int[] firstBarOffsets = {10, 14, 18, 26, 28};
    public static final int[] secondBarOffsets = {10, 14, 18, 28, 30};

    /**
     * Delays for the bars clipped to the glyphs of textLayers[2] and textLayers[0]; the last entry
     * plus 60 gives the frame, 114 or 104, at which each switches to plain text.
     */
    public static final int[] thirdBarOffsets = {38, 42, 46, 54};
    public static final int[] fourthBarOffsets = {26, 30, 34, 44};

    /**
     * Card bounds grown by 5% of their width and height on each side; it is returned as the fit
     * rect, and its width as the animation's max width.
     */
    public RectF fitRect = new RectF();
    /**
     * text1Rect sits in card2 for textLayers[0], text3Rect lies below it in card2 for
     * textLayers[1], and text2Rect sits in card1 for textLayers[2]; text1, text2 and text3 sizes
     * hold the measured size of textLayers[0], [1] and [2] respectively.
     */
    public RectF text1Rect = new RectF();
    public float text1Height = 0;
    public float text1Width = 0;
    public RectF text3Rect = new RectF();
    public float text2Height = 0;
    public float text2Width = 0;
    public RectF text2Rect = new RectF();
    public float text3Height = 0;
    public float text3Width = 0;

    public RectF card1Rect = new RectF();
    public RectF card2Rect = new RectF();
    /**
     * Reused outline of the current text, rebuilt by getTextPath before each clip.
     */
    public Path textPath = new Path();

    public KeyframeTrack barAnimator1 = new KeyframeTrack();
    public KeyframeTrack barAnimator2 = new KeyframeTrack();

    public LabelBarView(Context context) {
        super(context);

        // bezierEase2, used for the slide, starts slower than bezierEase, used for the bars,
        // because its first control x is 0.58 instead of 0.315; both share the same second control
        // point.
        BezierEasing bezierEase2 = new BezierEasing(0.58f, 0.0f, 0.115f, 0.96f, false);
        BezierEasing bezierEase = new BezierEasing(0.315f, 0.0f, 0.115f, 0.96f, false);
        barAnimator1.addKeyframe(firstBarRange[0], firstBarRange[1], firstBarProgress[0], firstBarProgress[1], bezierEase);
        barAnimator2.addKeyframe(secondBarRange[0], secondBarRange[1], secondBarProgress[0], secondBarProgress[1], bezierEase2);

        // Indices 5, 4 and 3 are the sweeping accent colours, 2 is the layer that stays under the
        // resting colour, 1 rests on card1 and 0 rests on card2.
        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint(), new Paint(), new Paint(), new Paint()};
        for (int i = 0; i < shapePaints.length; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }

        shapePaints[0].setColor(Color.parseColor("#202020"));
        shapePaints[1].setColor(Color.parseColor("#830FF9"));
        shapePaints[2].setColor(Color.parseColor("#313432"));
        shapePaints[3].setColor(Color.parseColor("#00F1AA"));
        shapePaints[4].setColor(Color.parseColor("#FCB700"));
        shapePaints[5].setColor(Color.parseColor("#FF3296"));


        // Layers 0 and 2 are white and revealed through bar sweeps; layer 1 uses the same colour
        // as shapePaints[1] and slides into card2.
        textLayers = new TextLayer[]{new TextLayer(100f),
                new TextLayer(80f), new TextLayer(80f)};
        textLayers[0].setAlign(Paint.Align.LEFT);
        // 设置第一个文本
        textLayers[0].text = "Mark Allen Rivers";
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        textLayers[0].fillPaint.setFakeBoldText(true);
        textLayers[0].strokePaint.setFakeBoldText(true);
        textLayers[1].setAlign(Paint.Align.LEFT);
        
        // 添加第三个文本
        textLayers[1].text = "Your Third Text Here";
        textLayers[1].fillPaint.setColor(Color.parseColor("#830FF9"));
        textLayers[2].setAlign(Paint.Align.LEFT);
        textLayers[2].text = "Thursday,15.00";
        textLayers[2].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint paint = new Paint();
        // 计算第一个文本的宽高
        paint.set(textLayers[0].fillPaint);
        String text1 = textLayers[0].text;
        // Width is the widest newline-separated line, measured with a copy of this layer's fill
        // paint so each layer's own text settings apply.
        text1Width = maxLineWidth(splitText(text1, '\n'), paint);
        text1Height = measureSplit(text1, '\n', 20f, paint, true);
        paint.set(textLayers[1].fillPaint);
        String text2 = textLayers[1].text;
        text2Width = maxLineWidth(splitText(text2, '\n'), paint);
        text2Height = measureSplit(text2, '\n', 20f, paint, true);
        // 计算第三个文本 (Thursday,15.00) 的宽高
        paint.set(textLayers[2].fillPaint);
        String text3 = textLayers[2].text;
        text3Width = maxLineWidth(splitText(text3, '\n'), paint);
        text3Height = measureSplit(text3, '\n', 20f, paint, true);

        // card1 is sized only by textLayers[2]: a 200-wide, 50-high line gives 200 + 30 + 50 = 280
        // wide and 50 + 60 = 110 high.
        float textWidth = text3Width;
        float card1Padding = 30f;
        float textSpaceX = 50f;
        float card1Width = textWidth + card1Padding + textSpaceX;
        float textSpaceY = 60f;
        float card1Height = text3Height + textSpaceY;
        // card2 fits the wider of textLayers[0] and [1] plus 130 horizontally and stacks both
        // heights plus 120; for widths 300 and 250 it is 430 wide.
        float card2Width = Math.max(text1Width, text2Width) + textSpaceX * 2 + card1Padding;
        float cardSpace = 20f;
        float card2Height = text1Height + text2Height + cardSpace + 100f;
        float cardWidth = Math.max(card1Width, card2Width);
        float cardHeight = card1Height + card2Height + cardSpace;

        // Both cards share the left edge cardX; card1, a 20 gap and card2 are centred as one
        // block, so card2's bottom equals card1.bottom + 20 + card2Height.
        float cardX = center.x - cardWidth / 2f;
        float cardY = center.y - cardHeight / 2f;
        card1Rect.set(cardX, cardY, cardX + card1Width, cardY + card1Height);

        card2Rect.set(cardX, card1Rect.bottom + cardSpace, cardX + card2Width, center.y + cardHeight / 2f);

        // text1Rect starts 30 in and 50 down inside card2; text3Rect follows 20 below it and takes
        // textLayers[1]'s size.
        text1Rect.set(card2Rect.left + card1Padding, card2Rect.top + 50,
                card2Rect.left + card1Padding + text1Width, card2Rect.top + 50 + text1Height);
        text3Rect.set(text1Rect.left, text1Rect.bottom + cardSpace,
                text1Rect.left + text2Width, text1Rect.bottom + cardSpace + text2Height);
        text2Rect.set(card1Rect.left + card1Padding,
                card1Rect.top + card1Padding,
                card1Rect.left + card1Padding + textWidth,
                card1Rect.top + card1Padding + text3Height);

        // The right edge takes the wider card because each card keeps its own width; a 430 by 400
        // block becomes 473 by 440 after the 5% margins.
        float left = card1Rect.left, top = card1Rect.top,
                right = Math.max(card1Rect.right, card2Rect.right),
                bottom = card2Rect.bottom;
        fitRect.set(left - (right - left) * 0.05f,
                top - (bottom - top) * 0.05f,
                right + (right - left) * 0.05f,
                bottom + (bottom - top) * 0.05f);
    }

    @Override
    public int getStillFrame() {
        // The still frame is the midpoint of the 264-frame timeline, after every bar and text
        // track has reached its end value.
        return 132;
    }

    @Override
    public int getTotalFrame() {
        return 264;
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each pNk is barAnimator1 sampled at currentFrame minus a delay; at currentFrame 40,
        // card1's layers read the track at frames 30, 26, 22, 14 and 12.
        float p00 = barAnimator1.valueAt(currentFrame - firstBarOffsets[0]);
        float p01 = barAnimator1.valueAt(currentFrame - firstBarOffsets[1]);
        float p02 = barAnimator1.valueAt(currentFrame - firstBarOffsets[2]);
        float p03 = barAnimator1.valueAt(currentFrame - firstBarOffsets[3]);
        float p04 = barAnimator1.valueAt(currentFrame - firstBarOffsets[4]);
        float p10 = barAnimator1.valueAt(currentFrame - secondBarOffsets[0]);
        float p11 = barAnimator1.valueAt(currentFrame - secondBarOffsets[1]);
        float p12 = barAnimator1.valueAt(currentFrame - secondBarOffsets[2]);
        float p13 = barAnimator1.valueAt(currentFrame - secondBarOffsets[3]);
        float p14 = barAnimator1.valueAt(currentFrame - secondBarOffsets[4]);
        float padding = 10f;
        
        // Sweeping layers reach the card width plus padding at full progress, while the resting
        // layer at p04 scales the bare card width.
        float barWidth = card1Rect.width() + padding;
         // An accent layer is drawn only once its own track has begun and until the next layer's
         // track reaches 1, when the next layer, drawn later and as wide, fully covers it.
         if (p01 < 1.f && p00 > 0.f) {
             canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + barWidth * p00, card1Rect.bottom, 30f, 30f, shapePaints[5]);
        }
        if (p02 < 1.f && p01 > 0.f) {
            canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + barWidth * p01, card1Rect.bottom, 30f, 30f, shapePaints[4]);
        }
        if (p03 < 1.f && p02 > 0.f) {
            canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + barWidth * p02, card1Rect.bottom, 30f, 30f, shapePaints[3]);
        }
        // The shapePaints[2] layer has no upper bound, so it stays beneath the resting layer for
        // the rest of the timeline.
        if (p03 > 0.f) {
            canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + barWidth * p03, card1Rect.bottom, 30f, 30f, shapePaints[2]);
        }
        if (p04 > 0.f) {
            canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + card1Rect.width() * p04, card1Rect.bottom, 30f, 30f, shapePaints[1]);
        }

        // card2 repeats the sequence with a 15 overshoot and the secondBarOffsets delays, resting
        // on shapePaints[0].
        barWidth = card2Rect.width() + 15f;
        if (p11 < 1.f && p10 > 0.f) {
            canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + barWidth * p10, card2Rect.bottom, 30f, 30f, shapePaints[5]);
        }
        if (p12 < 1.f && p11 > 0.f) {
            canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + barWidth * p11, card2Rect.bottom, 30f, 30f, shapePaints[4]);
        }
        if (p13 < 1.f && p12 > 0.f) {
            canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + barWidth * p12, card2Rect.bottom, 30f, 30f, shapePaints[3]);
        }
        if (p13 > 0.f) {
            canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + barWidth * p13, card2Rect.bottom, 30f, 30f, shapePaints[2]);
        }
        if (p14 > 0.f) {
            canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + card2Rect.width() * p14, card2Rect.bottom, 30f, 30f, shapePaints[0]);
        }


        // offsetY moves textLayers[1] below its slot by text2Height + 100 while barAnimator2 is 1
        // and brings it to rest as it falls to 0; at 0.5 with an 80-high line it is 90.
        float offsetP = barAnimator2.valueAt(currentFrame);
        float offsetY = (text2Height + 100) * offsetP;

        float p20 = barAnimator1.valueAt(currentFrame - thirdBarOffsets[0]);
        float p21 = barAnimator1.valueAt(currentFrame - thirdBarOffsets[1]);
        float p22 = barAnimator1.valueAt(currentFrame - thirdBarOffsets[2]);
        float p23 = barAnimator1.valueAt(currentFrame - thirdBarOffsets[3]);
        float p30 = barAnimator1.valueAt(currentFrame - fourthBarOffsets[0]);
        float p31 = barAnimator1.valueAt(currentFrame - fourthBarOffsets[1]);
        float p32 = barAnimator1.valueAt(currentFrame - fourthBarOffsets[2]);
        float p33 = barAnimator1.valueAt(currentFrame - fourthBarOffsets[3]);

        // Draw third text
        canvas.save();
        // Clipping to card2Rect hides the line while it is still displaced below the card.
        canvas.clipRect(card2Rect);
        TextLayer textLayer = textLayers[1];
        drawLines(canvas, textLayer, '\n', text3Rect.left, text3Rect.centerY() + offsetY, 20);
        canvas.restore();

        // Until the last glyph bar completes, textLayers[2] appears only as bars clipped to its
        // outline; afterwards it is drawn as normal text.
        if (p23 < 1.f) {
            barWidth = card1Rect.width() + padding;
            textLayer = textLayers[2];
            textLayer.fillPaint.getTextPath(textLayer.text, 0, textLayer.text.length(), text2Rect.left, text2Rect.bottom, textPath);
            canvas.save();
            canvas.clipPath(textPath);
            if (p21 < 1.f && p20 > 0.f) {
                canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + barWidth * p20, card1Rect.bottom, 30f, 30f, shapePaints[5]);
            }
            if (p22 < 1.f && p21 > 0.f) {
                canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + barWidth * p21, card1Rect.bottom, 30f, 30f, shapePaints[4]);
            }
            if (p23 < 1.f && p22 > 0.f) {
                canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + barWidth * p22, card1Rect.bottom, 30f, 30f, shapePaints[3]);
            }
            if (p23 > 0.f) {
                // The final bar takes the text's own fill colour so the revealed glyphs match the
                // plain text drawn once p23 reaches 1; shapePaints[2] is shared with the card
                // layers, so its colour is put back.
                int c = shapePaints[2].getColor();
                shapePaints[2].setColor(textLayers[2].fillPaint.getColor());
                canvas.drawRoundRect(card1Rect.left, card1Rect.top, card1Rect.left + barWidth * p23, card1Rect.bottom, 30f, 30f, shapePaints[2]);
                shapePaints[2].setColor(c);
            }
            canvas.restore();
        } else {
            textLayer = textLayers[2];
            drawLines(canvas, textLayer, '\n', text2Rect.left, text2Rect.centerY(), 20);
        }
        // Same reveal for textLayers[0] inside card2, finishing at frame 104, ten frames before
        // card1's text.
        if (p33 < 1.f) {
            barWidth = card2Rect.width() + 15f;
            textLayer = textLayers[0];
            textLayer.fillPaint.getTextPath(textLayer.text, 0, textLayer.text.length(), text1Rect.left, text1Rect.bottom, textPath);
            canvas.save();
            canvas.clipPath(textPath);
            if (p31 < 1.f && p30 > 0.f) {
                canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + barWidth * p30, card2Rect.bottom, 30f, 30f, shapePaints[5]);
            }
            if (p32 < 1.f && p31 > 0.f) {
                canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + barWidth * p31, card2Rect.bottom, 30f, 30f, shapePaints[4]);
            }
            if (p33 < 1.f && p32 > 0.f) {
                canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + barWidth * p32, card2Rect.bottom, 30f, 30f, shapePaints[3]);
            }
            if (p33 > 0.f) {
                int c = shapePaints[2].getColor();
                shapePaints[2].setColor(textLayers[0].fillPaint.getColor());
                canvas.drawRoundRect(card2Rect.left, card2Rect.top, card2Rect.left + barWidth * p33, card2Rect.bottom, 30f, 30f, shapePaints[2]);
                shapePaints[2].setColor(c);
            }
            canvas.restore();
        } else {
            textLayer = textLayers[0];
            drawLines(canvas, textLayer, '\n', text1Rect.left, text1Rect.centerY(), 20);
        }

    }
}
