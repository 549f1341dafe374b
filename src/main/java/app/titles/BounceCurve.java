/*
 * Draws an animated quote title: a purple speech-bubble box holding a tinted quote-mark bitmap, a
 * panel to its right swept first white then purple, the multi-line quote sliding in inside that
 * panel, and an attribution above whose words rise in one at a time. The constructor fills seven
 * keyframe tracks on a 261-frame timeline and sets the default paints and text. notifyChanged must
 * run before drawing, because it derives every rectangle and the bubble path from the measured
 * text and the bitmap's aspect ratio. onDraw samples each track at currentFrame and draws inside
 * canvas saves that scale and rotate about the bubble's tail tip. clipRect is written in the first
 * drawing pass and read in the second, so the quote text stays inside the purple sweep.
 */
package app.titles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import keyframe.KeyframeTrack;
import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import app.edit.listeners.SbtEditCallback;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.DelegatingMapper;
import app.textanim3.EasingDelegate;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

public class BounceCurve extends TextAnimView
{
    /**
     * Each FRAMES/VALUES pair reads as two segments: indices 0 and 1 are the entrance, and indices
     * 2 and 3 are the exit, which ends at frame 261, the value getTotalFrame returns.
     */
    public static final int[] SCALE_FRAMES = new int[] { 0, 72, 193, 261 };
    public static final float[] SCALE_VALUES = new float[] { 0.f, 1.f, 1.f, 0.f };

    public static final int[] ROTATE_FRAMES = new int[] { 0, 72, 193, 261 };
    public static final float[] ROTATE_VALUES = new float[] { -180.f, 0.f, 0.f, -180.f };

    public static final int[] BUBBLE_FRAMES = new int[] { 56, 120, 165, 229 };
    public static final float[] BUBBLE_VALUES = new float[] { 0.f, 1.f, 1.f, 0.f };

    public static final int[] CLIP_FRAMES = new int[] { 52, 116, 167, 231 };
    public static final float[] CLIP_VALUES = new float[] { 0.f, 1.f, 1.f, 0.f };

    public static final int[] SLIDE_FRAMES = new int[] { 56, 120, 165, 229 };
    public static final float[] SLIDE_VALUES = new float[] { 1.f, 0.f, 0.f, 1.f };

    /**
     * This pair has only an entrance segment, taking the value from 300 to 0 between frames 60 and
     * 120; the value feeds textScale in onDraw.
     */
    public static final int[] FADE_FRAMES = new int[] { 60, 120 };
    public static final float[] FADE_VALUES = new float[] { 300.f, 0.f };

    /**
     * The entrance segment ends at 132 and the exit segment starts at 133, so the attribution is
     * fully shown at 132, the still frame.
     */
    public static final int[] TEXT_FRAMES = new int[] { 72, 132, 133, 193 };
    public static final float[] TEXT_VALUES = new float[] { 0.f, 1.f, 1.f, 0.f };

    /**
     * Decoded lazily by loadQuoteBitmap and decoded again if it has been recycled; it stays null
     * when decoding fails.
     */
    public Bitmap quoteBitmap;
    public RectF fitRect = new RectF();
    public RectF clipRect = new RectF();
    public float widthOfFirstBlock = 0.f;
    public float widthOfFirstLine = 0.f;
    public float widthOfSecondBlock = 0.f;
    public float heightOfSecondBlock = 0.f;
    public RectF bubbleRect = new RectF();
    public RectF textRect = new RectF();
    public Path bubblePath = new Path();
    public Rect bitmapSrcRect = new Rect();
    public RectF bitmapDstRect = new RectF();
    /**
     * Stays 1 until a bitmap decodes, so layout still works without the image.
     */
    public float bitmapRatio = 1.f;
    public KeyframeTrack bubbleScaleAnim = new KeyframeTrack();
    public KeyframeTrack bubbleRotateAnim = new KeyframeTrack();
    public KeyframeTrack bubbleAlphaAnim = new KeyframeTrack();
    public KeyframeTrack bubbleFillAnim = new KeyframeTrack();
    public KeyframeTrack textSlideAnim = new KeyframeTrack();
    public KeyframeTrack textScaleAnim = new KeyframeTrack();
    public KeyframeTrack lineFadeAnim = new KeyframeTrack();

    public BounceCurve(Context context)
    {
        super(context);

        bubbleScaleAnim.addKeyframe(SCALE_FRAMES[0], SCALE_FRAMES[1], SCALE_VALUES[0], SCALE_VALUES[1], new FrameInterpolator(this, 2));
        bubbleScaleAnim.addKeyframe(SCALE_FRAMES[2], SCALE_FRAMES[3], SCALE_VALUES[2], SCALE_VALUES[3], new DelegatingMapper(this, 8));
        bubbleRotateAnim.addKeyframe(ROTATE_FRAMES[0], ROTATE_FRAMES[1], ROTATE_VALUES[0], ROTATE_VALUES[1], new MultiCurveMapper(this, 4));
        bubbleRotateAnim.addKeyframe(ROTATE_FRAMES[2], ROTATE_FRAMES[3], ROTATE_VALUES[2], ROTATE_VALUES[3], new ViewCurveMapper(this, 4));
        bubbleAlphaAnim.addKeyframe(BUBBLE_FRAMES[0], BUBBLE_FRAMES[1], BUBBLE_VALUES[0], BUBBLE_VALUES[1], new SwitchCallback(this, 5));
        bubbleAlphaAnim.addKeyframe(BUBBLE_FRAMES[2], BUBBLE_FRAMES[3], BUBBLE_VALUES[2], BUBBLE_VALUES[3], new CurveSelector(this, 1));
        bubbleFillAnim.addKeyframe(CLIP_FRAMES[0], CLIP_FRAMES[1], CLIP_VALUES[0], CLIP_VALUES[1], new SbtEditCallback(this, 26));
        bubbleFillAnim.addKeyframe(CLIP_FRAMES[2], CLIP_FRAMES[3], CLIP_VALUES[2], CLIP_VALUES[3], new TimingCurve(this, 2));
        textSlideAnim.addKeyframe(SLIDE_FRAMES[0], SLIDE_FRAMES[1], SLIDE_VALUES[0], SLIDE_VALUES[1], new EaseMapper(this, 3));
        textSlideAnim.addKeyframe(SLIDE_FRAMES[2], SLIDE_FRAMES[3], SLIDE_VALUES[2], SLIDE_VALUES[3], new SegmentEasing(this, 0));
        textScaleAnim.addKeyframe(FADE_FRAMES[0], FADE_FRAMES[1], FADE_VALUES[0], FADE_VALUES[1], new DelegatingInterpolator(this, 4));
        lineFadeAnim.addKeyframe(TEXT_FRAMES[0], TEXT_FRAMES[1], TEXT_VALUES[0], TEXT_VALUES[1], new EasingDelegate(this, 5));
        lineFadeAnim.addKeyframe(TEXT_FRAMES[2], TEXT_FRAMES[3], TEXT_VALUES[2], TEXT_VALUES[3], new ProgressCurve(this, 3));

        // Index 0 is the purple bubble and sweep fill, index 1 is the white sweep, and index 2
        // tints the quote bitmap through the filter set in updateColorFilter.
        shapePaints = new Paint[] {new Paint(), new Paint(), new Paint()};
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#b667fe"));
        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#ffffff"));
        shapePaints[2].setColor(Color.WHITE);
        updateColorFilter();

        textLayers = new TextLayer[] {new TextLayer(80.f), new TextLayer(60.f)};
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "If you tell the truth \nyou don’t have \nto remember anything.";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "- Mark Twain -";
        textLayers[1].fillPaint.setColor(Color.WHITE);
        // Loaded here so bitmapRatio is already known when notifyChanged first lays out the quote
        // box.
        loadQuoteBitmap();
    }

    @Override
    public void notifyChanged() 
    {
        getWidth();
        getHeight();

        float firstLineHeight = 35.f;
        float secondLineHeight = 35.f;
        Paint tmpPaint = new Paint();
        tmpPaint.set(textLayers[0].fillPaint);
        widthOfFirstBlock = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text , '\n') , tmpPaint);
        widthOfFirstLine = measureSplit(textLayers[0].text , '\n' , firstLineHeight , tmpPaint , true);
        tmpPaint.set(textLayers[1].fillPaint);
        widthOfSecondBlock = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text , '\n') , tmpPaint);
        heightOfSecondBlock = measureSplit(textLayers[1].text , '\n' , secondLineHeight , tmpPaint , true);
        // The bubble is at least 230 tall; for example, a measured value of 200 gives 320.
        float bubbleHeight = Math. max (widthOfFirstLine + 120.f , 230.f );
        float quoteRightWidth = widthOfFirstBlock + 60.f ;
        // the quote box on the left grows with the bitmap's aspect ratio
        float quoteWidth = (bubbleHeight - 180.f) * bitmapRatio + 120.f;
        // Centres the quote box and the panel together on center.x, with the quote box on the left
        // (textRect) and the panel on the right (bubbleRect).
        float halfWidth = (quoteRightWidth + quoteWidth) / 2;
        bubbleRect.set(center.x - halfWidth + quoteWidth, center.y - bubbleHeight / 2, center.x + halfWidth, center.y + bubbleHeight / 2);
        textRect.set(bubbleRect.left - quoteWidth, bubbleRect.top, bubbleRect.left, bubbleRect.bottom);

        bitmapDstRect.set(textRect.left + 60.f , textRect.top + 90.f , textRect.right - 60.f , textRect.bottom - 90.f );

        // Outline of the quote box with a tail: the bottom edge runs only to its midpoint, then
        // slants to a tip a quarter of the box height below the bottom-left corner, and that tip
        // is the pivot in onDraw.
        bubblePath.reset();
        bubblePath.moveTo(textRect.left, textRect.top);
        bubblePath.lineTo(textRect.right, textRect.top);
        bubblePath.lineTo(textRect.right, textRect.bottom);
        bubblePath.lineTo((textRect.right + textRect.left) / 2, textRect.bottom);
        bubblePath.lineTo(textRect.left, textRect.bottom + textRect.height() * 0.25f);
        bubblePath.lineTo(textRect.left, textRect.top);

        // Bounds of the whole title, from the quote box's left edge to the panel's right edge, and
        // from above the attribution block down to the tail tip; getAnimateMaxWidth and getFitRect
        // report it.
        fitRect.set(textRect.left, bubbleRect.top - (heightOfSecondBlock + secondLineHeight), bubbleRect.right, textRect.bottom + textRect.height() * 0.25f);
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int duration, int slideLen, int textColor, boolean slideEnable, int padding)
    {
        super.applyAnimItem(item, duration, slideLen, textColor, slideEnable, padding);
        // Rebuilt after the superclass call so the tint follows whatever colour shapePaints[2]
        // holds at that point.
        updateColorFilter();
    }

    public final void loadQuoteBitmap()
    {
        if (quoteBitmap == null || quoteBitmap.isRecycled()) {
            quoteBitmap = BitmapUtil.decodeAsset("/animExtraPicture/quotes_outline_hollow.png");
            if (quoteBitmap != null) {
                // Set only when decoding succeeds; otherwise the previous ratio and source
                // rectangle are kept.
                bitmapRatio = (float)quoteBitmap.getWidth()/quoteBitmap.getHeight();
                bitmapSrcRect.set(0, 0, quoteBitmap.getWidth(), quoteBitmap.getHeight());
            }
        }
    }

    public final void updateColorFilter()
    {
        // A new filter is needed whenever the paint colour changes, because the filter holds the
        // colour it was built with; SRC_ATOP recolours the bitmap's opaque pixels.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(shapePaints[2].getColor(), PorterDuff.Mode.SRC_ATOP);
        shapePaints[2].setColorFilter(filter);
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Holds meaningful values only after notifyChanged has filled fitRect.
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float bubbleScale = bubbleScaleAnim.valueAt(currentFrame);
        float bubbleRotate = bubbleRotateAnim.valueAt(currentFrame);
        float bubbleAlpha = bubbleAlphaAnim.valueAt(currentFrame);
        float clipAlpha = bubbleFillAnim.valueAt(currentFrame);
        PointF pivot = new PointF(textRect.left, textRect.bottom + textRect.height() * 0.25f);

        canvas.save();
        // Scaling and rotating about the tail tip make the bubble grow and swing out from that
        // point.
        canvas.scale(bubbleScale, bubbleScale, pivot.x, pivot.y);
        canvas.rotate(bubbleRotate, pivot.x, pivot.y);
        canvas.drawPath(bubblePath, shapePaints[0]);
        // Called on every frame so a recycled bitmap is decoded again instead of being drawn.
        loadQuoteBitmap();
        if (quoteBitmap != null) {
            canvas.drawBitmap(quoteBitmap, bitmapSrcRect, bitmapDstRect, shapePaints[2]);
        }
        // The right edge is a lerp, right*a + left*(1-a): with a left of 100, a right of 500 and
        // a=0.25 it comes to 200, so a=0 draws nothing and a=1 covers the full panel; the white
        // sweep leads and the purple one follows over it.
        canvas.drawRect(bubbleRect.left, bubbleRect.top, bubbleRect.right * clipAlpha + bubbleRect.left * (1.f - clipAlpha), bubbleRect.bottom, shapePaints[1]);
        // Starting one pixel left of the panel overlaps the bubble's edge so no seam shows between
        // them.
        canvas.drawRect(bubbleRect.left - 1, bubbleRect.top, bubbleRect.right * bubbleAlpha + bubbleRect.left * (1.f - bubbleAlpha), bubbleRect.bottom, shapePaints[0]);
        // Recorded while this transform is in effect and applied later under the same scale and
        // rotation, so the text clip matches the purple sweep on screen.
        clipRect.set(bubbleRect.left, bubbleRect.top, bubbleRect.right * bubbleAlpha + bubbleRect.left * (1.f - bubbleAlpha), bubbleRect.bottom);
        canvas.restore();

        float scale = bubbleScaleAnim.valueAt(currentFrame);
        float rotate = bubbleRotateAnim.valueAt(currentFrame);
        // The slide value runs from 1 to 0, so the quote starts one block-width to the right,
        // hidden by the clip, and moves to the panel's left edge.
        float slide = textSlideAnim.valueAt(currentFrame) * widthOfFirstBlock;
        float textScale = textScaleAnim.valueAt(currentFrame);
        PointF center = new PointF(textRect.left, textRect.bottom + textRect.height() * 0.25f);

        canvas.save();
        canvas.scale(scale, scale, center.x, center.y);
        canvas.rotate(rotate, center.x, center.y);

        canvas.save();
        canvas.clipRect(clipRect);
        TextLayer textLayer = textLayers[0];
        float x = clipRect.left + slide;
        float y = clipRect.centerY();
        if (textLayer != null) {
            String[] text = TextAnimView.splitText(textLayer.text, '\n');
            TextPaint fillPaint = textLayer.fillPaint;
            Paint strokePaint = textLayer.strokePaint;
            float totalHeight = measureLines(text, 35.0F, fillPaint, true);
            float lineHeight = TextAnimView.measureLineHeight(fillPaint);
            // Centres the block vertically in the panel; each baseline sits one lineHeight below
            // startY, and lines are spaced lineHeight plus 35.
            float startY = y - totalHeight / 2.0F;

            for(int i = 0; i < text.length; ++i) {
                strokePaint.setColor(-16776961);
                drawTextWithStroke(canvas, text[i], (float)i * textScale + x, startY + lineHeight, fillPaint, strokePaint);
                startY = lineHeight + 35.0F + startY;
            }
        }
        canvas.restore();
        canvas.save();
        // The attribution is clipped to a band of height 35 plus heightOfSecondBlock sitting just
        // above the quote box, so words pushed below textRect.top stay hidden.
        canvas.clipRect(textRect.left, textRect.top - 35.f - heightOfSecondBlock, textRect.left + widthOfSecondBlock, textRect.top);


        float alpha = lineFadeAnim.valueAt(currentFrame);
        textLayer = textLayers[1];
        x = textRect.left;
        y = textRect.top - 35.f;
        float lineHeight = 35.f + heightOfSecondBlock;
        if (textLayer != null) {
            // With the default text, splitting on spaces gives four words: "-", "Mark", "Twain"
            // and "-".
            String[] text = TextAnimView.splitText(textLayer.text, ' ');
            TextPaint fillPaint = textLayer.fillPaint;
            Paint strokePaint = textLayer.strokePaint;

            // Word i owns the slice from i/n to (i+1)/n of the fade value. With alpha 0.6 and four
            // words, words 0 and 1 are drawn in place. Word 2 is drawn dy = 0.15*4*lineHeight =
            // 0.6*lineHeight lower, with alpha 212. Word 3 hits the break, so neither it nor any
            // later word is drawn.
            for(int i = 0; i < text.length; ++i) {
                float lowRatio = (float)i / (float)text.length;
                float highRatio = (float)(i + 1) / (float)text.length;
                if (alpha >= highRatio) {
                    drawTextWithStroke(canvas, text[i], x, y, fillPaint, strokePaint);
                } else {
                    if (!(alpha > lowRatio)) {
                        break;
                    }
                    float originAlpha = fillPaint.getAlpha();
                    // dy shrinks from a full lineHeight, just as the word's slice begins, to zero
                    // when it ends, so each word rises into the band from below.
                    float dy = (highRatio - alpha) * (float)text.length * lineHeight;
                    textLayer.setAlpha((int)(205.0F + 50.0F * (highRatio - alpha)));
                    drawTextWithStroke(canvas, text[i], x, y + dy, fillPaint, strokePaint);
                    // The saved alpha is restored so the next word, and later frames, start from
                    // the layer's own alpha.
                    textLayer.setAlpha((int)originAlpha);
                }

                // Measuring one character past the word includes the trailing space in the
                // advance.
                x = x + fillPaint.measureText(text[i] + " ", 0, text[i].length() + 1);
            }
        }
        canvas.restore();
        canvas.restore();
    }

    @Override
    public int getStillFrame()
    {
        // Frame 132 ends the attribution's entrance and falls between the entrance and exit
        // segments of every other track, so the whole title is shown.
        return 132;
    }

    @Override
    public int getTotalFrame()
    {
        return 261;
    }
}
