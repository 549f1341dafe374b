/*
 * Draws an animated title card frame by frame: a stretched outline bubble with a headline masked
 * inside it, two coloured pill labels, and seven bars and dots that slide in and out. The
 * constructor fills every KeyframeTrack with fixed frame ranges taken from the static tables.
 * notifyChanged measures the three text layers and derives the bubble, pill and decoration
 * positions from them; those fields stay zero until it runs. onDraw samples each track at
 * currentFrame and paints from back to front. The bubble and headline are composed in an offscreen
 * bitmap kept across frames so the headline can be clipped to the bubble's pixels.
 */
package app.titles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import app.edit.listeners.SbtEditCallback;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

/**
 * 标题卡片动画：三段拼接的描边气泡图片、两个色块标签，以及装饰条和圆点的入场与退场。
 */
public class CurveEvaluator extends TextAnimView {

    /**
     * Set on the headline paints only while the headline is drawn into frameBitmap, so glyph
     * pixels survive only where the bubble has already painted.
     */
    public PorterDuffXfermode srcInXfermode;
    /**
     * Both rects are rebuilt on every onDraw; getFitRect reads pill1Rect.top, so the fit rect
     * follows the last drawn frame.
     */
    public RectF pill1Rect;
    public RectF pill2Rect;
    public float bubbleWidth;
    /**
     * Resting centres of the seven decorations: indices 0 to 4 are rounded bars and 5 and 6 are
     * circles. onDraw adds the matching dotAnims value to the x.
     */
    public float[] dotXs;
    public float[] dotYs;

    /**
     * line1, line2 and line4 come from maxLineWidth; line3 and line5 hold measureSplit results
     * that notifyChanged turns into the pill heights.
     */
    public float line1Width;
    public float line2Width;
    public float line3Width;
    public float line4Width;
    public float line5Width;

    public float pill1Width;
    public float pill1Height;
    public float pill1X;
    public float pill1Y;
    public float pill2Width;
    public float pill2Height;
    public float pill2X;
    public float pill2Y;

    /**
     * Offscreen target matching the view size. It is cleared every frame and holds the bubble plus
     * the masked headline before being copied onto the view canvas.
     */
    public Bitmap frameBitmap;
    public Canvas frameCanvas;

    /**
     * Decoded lazily and decoded again if recycled. The three source rects are recomputed only
     * when a new bitmap is decoded.
     */
    public Bitmap outlineBitmap;
    public Rect leftSliceRect;
    public Rect middleSliceRect;
    public Rect rightSliceRect;
    public RectF leftSliceDest;
    public RectF middleSliceDest;
    public RectF rightSliceDest;

    /**
     * barAnims gives a width multiplier for each bar; dotAnims gives a horizontal offset in px for
     * every decoration.
     */
    public KeyframeTrack[] barAnims;
    public KeyframeTrack[] dotAnims;
    public KeyframeTrack outlineAlphaAnim;
    public KeyframeTrack outlineScaleAnim;
    public KeyframeTrack slideAnim;
    public KeyframeTrack fadeAnim;
    public KeyframeTrack pill1ScaleAnim;
    public KeyframeTrack pill1SlideAnim;
    public KeyframeTrack pill2ScaleAnim;
    public KeyframeTrack pill2SlideAnim;
    public KeyframeTrack textSlideAnim;
    public KeyframeTrack textAlphaAnim;
    public KeyframeTrack text2SlideAnim;
    public KeyframeTrack text2AlphaAnim;

    public BezierEasing interpolator;

    /**
     * For bars this is the base width, multiplied by the barAnims value; for circles it is the
     * diameter.
     */
    public static final float[] dotSizes = {142.0f, 116.0f, 218.0f, 218.0f, 116.0f, 64.0f, 118.0f};
    /**
     * Frame numbers: indices 0 to 3 bound the entry, 4 to 7 the exit, and 1 to 2 and 5 to 6 the
     * fades. Index 2 (frame 54) also turns on the slice overlap and the headline.
     */
    public static final int[] bubbleKeyframes = {36, 46, 54, 82, 120, 154, 163, 180};
    public static final int[] line1Keyframes = {58, 102, 132, 182};
    public static final int[] line2Keyframes = {50, 110, 130, 189};
    /**
     * A bar's frame ranges are barBaseOffsets[k] + barStepOffsets[i]; for example, bar 2 (step 38)
     * grows over frames 38 to 62 and shrinks away over 182 to 206.
     */
    public static final int[] barBaseOffsets = {0, 24, 48, 120, 144, 168};
    public static final int[] barStepOffsets = {30, 10, 38, 22, 10};
    public static final int[] outlineKeyframes = {52, 54, 56, 98, 127, 157, 159, 166};
    /**
     * Peak width multipliers per bar, reached at the end of the first and third ranges; bar 0
     * peaks at 142 * 7.5 = 1065 px.
     */
    public static final float[] barRadii = {7.5f, 4.5f, 1.56f, 1.73f, 6.09f};
    public static final float[] startXOffsets = {-1959.0f, -1047.0f, -1047.0f, -1047.0f, -1702.0f, -350.0f, -350.0f};
    public static final float[] endXOffsets = {865.0f, 1297.0f, 1113.0f, 1417.0f, 1066.0f, 1834.0f, 1834.0f};
    public static final int[] translateKeyframes = {44, 62, 68, 104, 135, 179, 184, 194};
    public static final int[] fadeKeyframes = {74, 86, 88, 116, 117, 149, 152, 159};

    public CurveEvaluator(Context context) {
        super(context);
        barAnims = new KeyframeTrack[]{new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack()};
        this.dotAnims = new KeyframeTrack[]{new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack(), new KeyframeTrack()};
        this.outlineAlphaAnim = new KeyframeTrack();
        this.outlineScaleAnim = new KeyframeTrack();
        this.slideAnim = new KeyframeTrack();
        this.fadeAnim = new KeyframeTrack();
        this.pill1ScaleAnim = new KeyframeTrack();
        this.pill1SlideAnim = new KeyframeTrack();
        this.pill2ScaleAnim = new KeyframeTrack();
        this.pill2SlideAnim = new KeyframeTrack();
        this.textSlideAnim = new KeyframeTrack();
        this.textAlphaAnim = new KeyframeTrack();
        this.text2SlideAnim = new KeyframeTrack();
        this.text2AlphaAnim = new KeyframeTrack();
        // Shared easing used for every entry range and for the ranges that take no separate easing
        // object.
        this.interpolator = new BezierEasing(0.45f, 0.0f, 0.25f, 1.0f, false);
        this.srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        this.pill1Rect = new RectF();
        this.pill2Rect = new RectF();
        this.dotXs = new float[7];
        this.dotYs = new float[7];
        // Index 0 tints the bubble, bars 3 and 4 and the circles; index 1 fills bars 0 to 2 and
        // both pills.
        this.shapePaints = new Paint[]{new Paint(), new Paint()};
        this.shapePaints[0].setColor(Color.parseColor("#4F2465"));
        this.shapePaints[1].setColor(Color.parseColor("#ED264B"));
        // Layer 0 is the headline masked into the bubble, layer 1 sits on pill 1 and layer 2 on
        // pill 2.
        TextLayer[] layers = new TextLayer[3];
        this.textLayers = layers;
        layers[0] = new TextLayer(280.0f);
        this.textLayers[0].text = "COLOR";
        this.textLayers[0].setAlign(Paint.Align.CENTER);
        this.textLayers[0].fillPaint.setColor(-1);
        this.textLayers[1] = new TextLayer(110.0f);
        this.textLayers[1].text = "CHANGE";
        this.textLayers[1].setAlign(Paint.Align.CENTER);
        this.textLayers[1].fillPaint.setColor(-1);
        this.textLayers[2] = new TextLayer(106.0f);
        this.textLayers[2].text = "VERY EASY";
        this.textLayers[2].setAlign(Paint.Align.CENTER);
        this.textLayers[2].fillPaint.setColor(-1);
        for (int i = 0; i < 5; i++) {
            // Bar 0 (step 30): width factor 0 to 7.5 over frames 30 to 54, down to 1 over 54 to
            // 78, back up to 7.5 over 150 to 174, then 0 over 174 to 198.
            barAnims[i].addKeyframe(barBaseOffsets[0] + barStepOffsets[i], barBaseOffsets[1] + barStepOffsets[i], 0.0f, barRadii[i], interpolator);
            barAnims[i].addKeyframe(barBaseOffsets[1] + barStepOffsets[i], barBaseOffsets[2] + barStepOffsets[i], barRadii[i], 1.0f, new ViewCurveMapper(this, 5));
            barAnims[i].addKeyframe(barBaseOffsets[3] + barStepOffsets[i], barBaseOffsets[4] + barStepOffsets[i], 1.0f, barRadii[i], interpolator);
            barAnims[i].addKeyframe(barBaseOffsets[4] + barStepOffsets[i], barBaseOffsets[5] + barStepOffsets[i], barRadii[i], 0.0f, new SwitchCallback(this, 6));
            // Each bar slides in from startXOffsets[i] px to its resting x and out to
            // endXOffsets[i] px.
            dotAnims[i].addKeyframe(barBaseOffsets[0] + barStepOffsets[i], barBaseOffsets[2] + barStepOffsets[i], startXOffsets[i], 0.0f, interpolator);
            dotAnims[i].addKeyframe(barBaseOffsets[3] + barStepOffsets[i], barBaseOffsets[5] + barStepOffsets[i], 0.0f, endXOffsets[i], interpolator);
        }
        // Circles enter over frames 52 to 98 from startXOffsets. Circle 5 leaves over 127 to 166
        // and circle 6, delayed by 8, over 135 to 174.
        for (int j = 5; j < 7; j++) {
            int exitDelay = 0;
            if (j == 6) {
                exitDelay = 8;
            }
            dotAnims[j].addKeyframe(outlineKeyframes[0], outlineKeyframes[3], startXOffsets[j], 0.0f, interpolator);
            dotAnims[j].addKeyframe(outlineKeyframes[4] + exitDelay, outlineKeyframes[7] + exitDelay, 0.0f, endXOffsets[j], interpolator);
        }
        // Circle alpha: 0 to 255 over frames 54 to 56 and back to 0 over 157 to 159; onDraw shifts
        // circle 6 by 8 frames.
        this.outlineAlphaAnim.addKeyframe(outlineKeyframes[1], outlineKeyframes[2], 0.0f, 255.0f);
        this.outlineAlphaAnim.addKeyframe(outlineKeyframes[5], outlineKeyframes[6], 255.0f, 0.0f);
        // Scale starts at -0.2 and reaches 1 at frame 82; onDraw keeps the left slice at least
        // half width, while the middle and right slices scale directly.
        this.outlineScaleAnim.addKeyframe(bubbleKeyframes[0], bubbleKeyframes[3], -0.2f, 1.0f, interpolator);
        this.outlineScaleAnim.addKeyframe(bubbleKeyframes[4], bubbleKeyframes[7], 1.0f, 0.0f, interpolator);
        this.slideAnim.addKeyframe(bubbleKeyframes[0], bubbleKeyframes[3], -977.0f, 0.0f, interpolator);
        this.slideAnim.addKeyframe(bubbleKeyframes[4], bubbleKeyframes[7], 0.0f, 2144.0f, interpolator);
        this.fadeAnim.addKeyframe(bubbleKeyframes[1], bubbleKeyframes[2], 0.0f, 255.0f, interpolator);
        this.fadeAnim.addKeyframe(bubbleKeyframes[5], bubbleKeyframes[6], 255.0f, 0.0f, interpolator);
        this.pill1ScaleAnim.addKeyframe(line1Keyframes[0], line1Keyframes[1], 0.0f, 1.0f, interpolator);
        // Each exit range gets its own easing object instead of the shared interpolator.
        this.pill1ScaleAnim.addKeyframe(line1Keyframes[2], line1Keyframes[3], 1.0f, 0.0f, new RotateListener(this, 2));
        this.pill1SlideAnim.addKeyframe(line1Keyframes[0], line1Keyframes[1], -1548.0f, 0.0f, interpolator);
        this.pill1SlideAnim.addKeyframe(line1Keyframes[2], line1Keyframes[3], 0.0f, 992.0f, new SbtEditCallback(this, 27));
        this.pill2ScaleAnim.addKeyframe(line2Keyframes[0], line2Keyframes[1], 0.0f, 1.0f, interpolator);
        this.pill2ScaleAnim.addKeyframe(line2Keyframes[2], line2Keyframes[3], 1.0f, 0.0f, new ColumnSlideListener(this, 3));
        this.pill2SlideAnim.addKeyframe(line2Keyframes[0], line2Keyframes[1], -1391.0f, 0.0f, interpolator);
        this.pill2SlideAnim.addKeyframe(line2Keyframes[2], line2Keyframes[3], 0.0f, 1488.0f, new AuthorFadeListener(this, 4));
        this.textSlideAnim.addKeyframe(translateKeyframes[0], translateKeyframes[3], -1788.0f, 0.0f, interpolator);
        this.textSlideAnim.addKeyframe(translateKeyframes[4], translateKeyframes[7], 0.0f, 1788.0f, new AuthorSlideListener(this, 1));
        this.textAlphaAnim.addKeyframe(translateKeyframes[1], translateKeyframes[2], 0.0f, 255.0f);
        this.textAlphaAnim.addKeyframe(translateKeyframes[5], translateKeyframes[6], 255.0f, 0.0f);
        this.text2SlideAnim.addKeyframe(fadeKeyframes[0], fadeKeyframes[3], -892.0f, 0.0f, interpolator);
        this.text2SlideAnim.addKeyframe(fadeKeyframes[4], fadeKeyframes[7], 0.0f, 892.0f, new CurveAdapter(this, 4));
        this.text2AlphaAnim.addKeyframe(fadeKeyframes[1], fadeKeyframes[2], 0.0f, 255.0f);
        this.text2AlphaAnim.addKeyframe(fadeKeyframes[5], fadeKeyframes[6], 255.0f, 0.0f);
        // The bitmap must be decoded here because notifyChanged and onDraw read its height without
        // checking it.
        ensureOutlineBitmap();
        updateColorFilter();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void notifyChanged() {
        // The headline width sets the bubble width; the two labels get both a max line width and a
        // measureSplit value, using the same line spacing that onDraw passes to drawLines.
        this.line1Width = maxLineWidth(splitText(this.textLayers[0].text, '\n'), this.textLayers[0].fillPaint);
        TextLayer[] textLayerArr = this.textLayers;
        measureSplit(textLayerArr[0].text, '\n', 93.333336f, textLayerArr[0].fillPaint, true);
        this.line2Width = maxLineWidth(splitText(this.textLayers[1].text, '\n'), this.textLayers[1].fillPaint);
        this.line3Width = measureSplit(this.textLayers[1].text, '\n', 36.666668f, this.textLayers[1].fillPaint, true);
        this.line4Width = maxLineWidth(splitText(this.textLayers[2].text, '\n'), this.textLayers[2].fillPaint);
        this.line5Width = measureSplit(this.textLayers[2].text, '\n', 35.333332f, this.textLayers[2].fillPaint, true);
        // With a 1000 px headline the bubble is 1800 px wide, so at scale 1 the stretched middle
        // slice is 1800 - 400 - 300 = 1100 px.
        this.bubbleWidth = this.line1Width + 800.0f;
        float bubbleHeight = (float) outlineBitmap.getHeight();
        this.pill1Width = this.line2Width + 220.0f;
        this.pill1Height = this.line3Width + 100.0f;
        this.pill2Width = this.line4Width + 140.0f;
        this.pill2Height = this.line5Width + 70.0f;
        float halfBubble = this.bubbleWidth / 2.0f;
        float halfPill1Width = this.pill1Width / 2.0f;
        // Aligns pill 1's right edge with the bubble's right edge: bubble 1800 and pill 500 give a
        // centre at center.x + 650, spanning +400 to +900.
        this.pill1X = (halfBubble + center.x) - halfPill1Width;
        float halfBubbleHeight = bubbleHeight / 2.0f;
        float bubbleTop = center.y - halfBubbleHeight;
        float halfPill1Height = this.pill1Height / 2.0f;
        // Pill 1's bottom lands 76 px below the bubble's top edge, so it overlaps the bubble.
        this.pill1Y = (bubbleTop - halfPill1Height) + 76.0f;
        // Pill 2 is centred horizontally, and its top sits 40 px above the bubble's bottom edge.
        this.pill2X = center.x;
        float bubbleBottom = halfBubbleHeight + center.y;
        float halfPill2Height = this.pill2Height / 2.0f;
        this.pill2Y = (halfPill2Height + bubbleBottom) - 40.0f;
        // Decorations 0 to 4 are anchored to the pill edges: 0 and 3 around pill 1, and 1, 2 and 4
        // around pill 2 on a shared lower baseline.
        this.dotXs[0] = androidx.appcompat.widget.d_2.centeredEndPlus(dotSizes[0], 2.0f, halfPill1Width + this.pill1X, 20.0f);
        this.dotYs[0] = androidx.appcompat.widget.d_2.sum4(halfPill1Height, this.pill1Y, 30.0f, 10.0f);
        float halfPill2Width = this.pill2Width / 2.0f;
        float pill2Left = center.x - halfPill2Width;
        this.dotXs[1] = ((pill2Left - (dotSizes[1] / 2.0f)) - dotSizes[2]) - 132.0f;
        float lowerDotY = (halfPill2Height + this.pill2Y) - 30.0f;
        this.dotYs[1] = lowerDotY + 20.0f;
        this.dotXs[2] = (pill2Left - (dotSizes[2] / 2.0f)) - 120.0f;
        this.dotYs[2] = 24.0f + lowerDotY;
        this.dotXs[3] = ((this.pill1X - halfPill1Width) - (dotSizes[3] / 2.0f)) - 102.0f;
        this.dotYs[3] = ((this.pill1Y - halfPill1Height) + 30.0f) + 4.0f;
        this.dotXs[4] = androidx.appcompat.widget.d_2.centeredEndPlus(dotSizes[4], 2.0f, halfPill2Width + center.x, 118.0f);
        this.dotYs[4] = lowerDotY - 10.0f;
        // The two circles hang off the bubble's left edge, one near its top and one near its
        // bottom.
        float bubbleLeft = center.x - halfBubble;
        this.dotXs[5] = androidx.appcompat.widget.d_2.centeredEndPlus(dotSizes[5], 2.0f, bubbleLeft, 20.0f);
        this.dotYs[5] = androidx.appcompat.widget.d_2.centeredEndPlus(dotSizes[5], 2.0f, bubbleTop, 70.0f);
        this.dotXs[6] = (bubbleLeft - (dotSizes[6] / 2.0f)) - 40.0f;
        this.dotYs[6] = androidx.appcompat.widget.b_2.centeredStartPlus(dotSizes[6], 2.0f, bubbleBottom, 10.0f);
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int textType, int resetType, int totalFrames, boolean resetLayout, int stillFrame) {
        super.applyAnimItem(animItem, textType, resetType, totalFrames, resetLayout, stillFrame);
        // The super call may change paint colours, so the tint filter is rebuilt from
        // shapePaints[0]'s current colour.
        updateColorFilter();
    }

    /**
     * Only index 0 maps to a bitmap; any other index returns null.
     */
    public final Bitmap getSliceBitmap(int index) {
        ensureOutlineBitmap();
        return index != 0 ? null : outlineBitmap;
    }

    /**
     * Left 400 px and right 300 px are source slices drawn at a fixed size at scale 1; the columns
     * between them form the stretchable middle.
     */
    public final void ensureOutlineBitmap() {
        if ((outlineBitmap == null || outlineBitmap.isRecycled())
                && (outlineBitmap = BitmapUtil.decodeSampled("/animExtraPicture/shopnow_textview_outlines.png", 1756)) != null) {
            // 左 400px、右 300px 固定，中间部分按宽度拉伸
            leftSliceRect = new Rect(0, 0, 400, outlineBitmap.getHeight());
            middleSliceRect = new Rect(400, 0, outlineBitmap.getWidth() - 300, outlineBitmap.getHeight());
            rightSliceRect = new Rect(outlineBitmap.getWidth() - 300, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
        }
    }

    /**
     * SRC_ATOP with the paint's own colour keeps the bubble bitmap's alpha but replaces its
     * colour, tinting the outline image.
     */
    public final void updateColorFilter() {
        PorterDuffColorFilter filter = new PorterDuffColorFilter(shapePaints[0].getColor(), PorterDuff.Mode.SRC_ATOP);
        shapePaints[0].setColorFilter(filter);
    }

    @Override
    public float getAnimateMaxHeight() {
        RectF rect = getFitRect();
        return Math.abs(rect.bottom - rect.top);
    }

    @Override
    public float getAnimateMaxWidth() {
        RectF rect = getFitRect();
        return Math.abs(rect.right - rect.left);
    }

    @Override
    public RectF getFitRect() {
        // Horizontally covers the bubble plus the outermost circle on the left and bar 0 on the
        // right; vertically runs from pill 1's top to the bottom of bar 2.
        return new RectF(center.x - (bubbleWidth / 2.0f) - dotSizes[6] - 40.0f, pill1Rect.top, center.x + (bubbleWidth / 2.0f) + dotSizes[0] + 20.0f, dotYs[2] + 30.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paint order: bars and circles, then the bubble (drawn directly and mirrored into
        // frameBitmap), then the masked headline composited from frameBitmap, then the pills and
        // their labels.
        super.onDraw(canvas);
        // A size change forces a new bitmap. Math.max keeps both dimensions at least 1, since
        // Bitmap.createBitmap rejects a zero size.
        if (frameBitmap != null && (frameBitmap.getWidth() != getWidth() || frameBitmap.getHeight() != getHeight())) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (frameBitmap == null) {
            frameBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frameBitmap);
        }
        // Clears the previous frame so the SRC_IN mask sees only this frame's bubble.
        frameBitmap.eraseColor(0);
        if (leftSliceDest == null) {
            leftSliceDest = new RectF();
        }
        if (middleSliceDest == null) {
            middleSliceDest = new RectF();
        }
        if (rightSliceDest == null) {
            rightSliceDest = new RectF();
        }
        // The bubble is vertically centred on center.y at the outline bitmap's native height.
        float left = center.x - (bubbleWidth / 2.0f);
        float top = center.y - (((float) outlineBitmap.getHeight()) / 2.0f);
        float bottom = center.y + (((float) outlineBitmap.getHeight()) / 2.0f);
        float outlineScale = outlineScaleAnim.valueAt(currentFrame);
        // The left slice never drops below 0.5 scale, i.e. 200 px, even while outlineScale is
        // smaller or negative.
        leftSliceDest.set(left, top, left + (Math.max(0.5f, outlineScale) * 400.0f), bottom);
        float middleStart = leftSliceDest.right;
        // 拼接处各重叠 1px，避免出现缝隙
        if (currentFrame >= bubbleKeyframes[2]) {
            leftSliceDest.right = 1.0f + middleStart;
            middleStart -= 1.0f;
        }
        middleSliceDest.set(middleStart, top, ((bubbleWidth - 400.0f) - 300.0f) * outlineScale + middleStart, bottom);
        float rightStart = middleSliceDest.right;
        if (currentFrame >= bubbleKeyframes[2]) {
            middleSliceDest.right = 1.0f + rightStart;
            rightStart -= 1.0f;
        }
        rightSliceDest.set(rightStart, top, 300.0f * outlineScale + rightStart, bottom);
        canvas.save();
        // Each bar is 60 px tall with 10 px corner radius, centred at its rest x plus its slide
        // offset; a width factor of 0 draws nothing visible.
        for (int i = 0; i < 5; i++) {
            float restX = dotXs[i];
            float barX = dotAnims[i].valueAt(currentFrame) + restX;
            float barWidth = dotSizes[i] * barAnims[i].valueAt(currentFrame);
            float barY = dotYs[i];
            // Bars 0 to 2 use the red paint and bars 3 and 4 the purple one.
            canvas.drawRoundRect(barX - (barWidth / 2.0f), barY - 30.0f, (barWidth / 2.0f) + barX, barY + 30.0f, 10.0f, 10.0f, shapePaints[i < 3 ? 1 : 0]);
        }
        for (int j = 5; j < 7; j++) {
            float restX = dotXs[j];
            float dotX = dotAnims[j].valueAt(currentFrame) + restX;
            // Circle 6 samples the alpha track 8 frames late, matching its delayed exit; the alpha
            // is reset afterwards because the same paint tints the bubble.
            shapePaints[0].setAlpha((int) outlineAlphaAnim.valueAt(currentFrame - (j == 6 ? 8 : 0)));
            canvas.drawCircle(dotX, dotYs[j], dotSizes[j] / 2.0f, shapePaints[0]);
            shapePaints[0].setAlpha(255);
        }
        canvas.restore();
        canvas.save();
        // fadeAnim sets the bubble alpha, and slideAnim moves the whole bubble horizontally.
        shapePaints[0].setAlpha((int) fadeAnim.valueAt(currentFrame));
        canvas.translate(slideAnim.valueAt(currentFrame), 0.0f);
        canvas.drawBitmap(getSliceBitmap(0), leftSliceRect, leftSliceDest, shapePaints[0]);
        canvas.drawBitmap(getSliceBitmap(0), middleSliceRect, middleSliceDest, shapePaints[0]);
        canvas.drawBitmap(getSliceBitmap(0), rightSliceRect, rightSliceDest, shapePaints[0]);
        // The same slices are drawn into frameBitmap with the view canvas's current matrix, so the
        // mask lines up with what was just drawn on screen.
        frameCanvas.setMatrix(canvas.getMatrix());
        frameCanvas.drawBitmap(getSliceBitmap(0), leftSliceRect, leftSliceDest, shapePaints[0]);
        frameCanvas.drawBitmap(getSliceBitmap(0), middleSliceRect, middleSliceDest, shapePaints[0]);
        frameCanvas.drawBitmap(getSliceBitmap(0), rightSliceRect, rightSliceDest, shapePaints[0]);
        frameCanvas.setMatrix(null);
        shapePaints[0].setAlpha(255);
        canvas.restore();
        // The headline appears only from frame 54, when the bubble has faded in.
        if (currentFrame >= bubbleKeyframes[2]) {
            canvas.save();
            textLayers[0].setAlpha((int) textAlphaAnim.valueAt(currentFrame));
            // The rest x comes from the bubble width and centre, shifted left by half the headline
            // width; textSlideAnim then moves it horizontally.
            float textRestX = androidx.fragment.app.a_2.centeredEndMinus(bubbleWidth, 2.0f, center.x, 300.0f) - (line1Width / 2.0f);
            float textX = textSlideAnim.valueAt(currentFrame) + textRestX;
            frameCanvas.setMatrix(canvas.getMatrix());
            // SRC_IN：文字只显示在已绘制的描边图片区域内
            textLayers[0].fillPaint.setXfermode(srcInXfermode);
            textLayers[0].strokePaint.setXfermode(srcInXfermode);
            drawLines(frameCanvas, textLayers[0], '\n', textX, center.y, 93.333336f);
            frameCanvas.setMatrix(null);
            // The xfermodes and alpha are cleared right away because the same text paints are
            // reused elsewhere.
            textLayers[0].fillPaint.setXfermode(null);
            textLayers[0].strokePaint.setXfermode(null);
            textLayers[0].setAlpha(255);
            canvas.restore();
        }
        int saveCount = canvas.save();
        // frameBitmap already has the canvas transform baked in, so it is drawn with an identity
        // matrix at the origin.
        canvas.setMatrix(null);
        canvas.drawBitmap(frameBitmap, 0.0f, 0.0f, (Paint) null);
        canvas.restoreToCount(saveCount);
        canvas.save();
        // Each pill grows horizontally about its centre as its scale track rises from 0, then the
        // slide track shifts it.
        float pill1ScaledWidth = pill1Width * pill1ScaleAnim.valueAt(currentFrame);
        pill1Rect.set(pill1X - (pill1ScaledWidth / 2.0f), pill1Y - (pill1Height / 2.0f), (pill1ScaledWidth / 2.0f) + pill1X, (pill1Height / 2.0f) + pill1Y);
        pill1Rect.offset(pill1SlideAnim.valueAt(currentFrame), 0.0f);
        androidx.appcompat.widget.b_2.drawRoundRect(canvas, pill1Rect, 10.0f, 10.0f, shapePaints[1]);
        float pill2ScaledWidth = pill2Width * pill2ScaleAnim.valueAt(currentFrame);
        pill2Rect.set(pill2X - (pill2ScaledWidth / 2.0f), pill2Y - (pill2Height / 2.0f), (pill2ScaledWidth / 2.0f) + pill2X, (pill2Height / 2.0f) + pill2Y);
        pill2Rect.offset(pill2SlideAnim.valueAt(currentFrame), 0.0f);
        androidx.appcompat.widget.b_2.drawRoundRect(canvas, pill2Rect, 10.0f, 10.0f, shapePaints[1]);
        // Pill 1's label is clipped to the pill, so it is revealed and hidden as the pill's width
        // changes.
        canvas.clipRect(pill1Rect);
        drawLines(canvas, textLayers[1], '\n', pill1Rect.centerX(), pill1Rect.centerY(), 36.666668f);
        canvas.restore();
        canvas.save();
        // Pill 2's label fades and slides on its own tracks, but is still clipped to the pill's
        // current rect.
        textLayers[2].setAlpha((int) text2AlphaAnim.valueAt(currentFrame));
        canvas.clipRect(pill2Rect);
        drawLines(canvas, textLayers[2], '\n', pill2X + text2SlideAnim.valueAt(currentFrame), pill2Y, 35.333332f);
        textLayers[2].setAlpha(255);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 116 sits after every entry range has finished and before the first exit range,
        // which starts at 117.
        return 116;
    }

    @Override
    public int getTotalFrame() {
        // Frame 206 is the last frame any track reaches, at bar 2's final shrink.
        return 206;
    }
}
