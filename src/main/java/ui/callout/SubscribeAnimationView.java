/*
 * Animates a subscribe prompt over frames 0 to 318: a white card slides up, a pointer image moves
 * onto a red button, and a grey button replaces it while its label slides in. Bell images then
 * pop, the pointer moves on, and the card slides away. The constructor builds one keyframe track
 * per moving quantity from the paired static frame and value arrays, then sets up the paints and
 * four text layers. notifyChanged measures the text and lays out every rectangle around the view
 * center; onDraw samples each track at currentFrame and turns the values into offsets, widths and
 * scales. loadBitmaps runs in both the constructor and onDraw, so the bitmap rectangles it sets
 * follow the layout from the latest notifyChanged.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import keyframe.KeyframeTrack;

public class SubscribeAnimationView extends TextAnimView {
    /**
     * Each frames array pairs index by index with the values array below it, and the constructor
     * reads them in consecutive pairs. Both arrays must keep the same length and order. A card
     * value of 1 puts the card 1.6 card heights below its place; 0 puts it in place.
     */
    public static final int[] cardKeyFrames = {0, 48, 270, 318};
    public static final float[] cardKeyValues = {1, 0, 0, 1};
    /**
     * Scale applied to the second and third bell images around the ctaRect center: grows from 0,
     * overshoots to 1.2 at frame 251, then settles to 1.
     */
    public static final int[] titleKeyFrames = {217, 251, 294};
    public static final float[] titleKeyValues = {0, 1.2f, 1};
    /**
     * Fraction of the button width covered by the grey SUBSCRIBED button, which grows from the
     * button center.
     */
    public static final int[] fadeKeyFrames = {126, 138};
    public static final float[] fadeKeyValues = {0, 1};
    /**
     * Vertical offset of the SUBSCRIBED label in button heights: 1 starts it one button height
     * low, clipped out of the button.
     */
    public static final int[] pressKeyFrames = {133, 181};
    public static final float[] pressKeyValues = {1, 0};
    /**
     * Multiplies the horizontal distance from the button center to the ctaRect center. At -2 the
     * pointer is two such distances left of the button, at 0 on the button, at 1 on ctaRect, and
     * at 1.2 slightly past it.
     */
    public static final int[] ctaKeyFrames = {49, 109, 157, 205, 253, 301};
    public static final float[] ctaKeyValues = {-2, 0, 0, 1, 1, 1.2f};
    /**
     * Multiplied by 1.5 card heights for the pointer's downward offset, so 1 puts it 1.5 card
     * heights low and the final 1.5 puts it 2.25 card heights low.
     */
    public static final int[] buttonKeyFrames = {49, 109, 253, 301};
    public static final float[] buttonKeyValues = {1, 0, 0, 1.5f};
    /**
     * Two press pulses, one at 109–124–138 and one at 208–222–237, each 0 to 1 and back. onDraw
     * turns them into a squash of the pointer.
     */
    public static final int[] bellsKeyFrames = {109, 124, 138, 208, 222, 237};
    public static final float[] bellsKeyValues = {0, 1, 0, 0, 1, 0};
    /**
     * The card rectangle grown by 5% of its size on every side, returned by getFitRect and used
     * for getAnimateMaxWidth.
     */
    public RectF fitRect = new RectF();
    public RectF titleRect = new RectF();
    public float titleTextHeight = 0;
    public float titleTextWidth = 0;
    public RectF viewsRect = new RectF();
    public float viewsTextHeight = 0;
    public float viewsTextWidth = 0;
    public RectF subscribeRect = new RectF();
    public float subscribeTextHeight = 0;
    public float subscribeTextWidth = 0;
    public RectF subscribedRect = new RectF();
    public float subscribedTextHeight = 0;
    public float subscribedTextWidth = 0;
    public RectF cardRect = new RectF();
    public RectF buttonRect = new RectF();
    public RectF ctaRect = new RectF();
    public Bitmap fingerBitmap;
    public Matrix matrix = new Matrix();
    public Rect fingerSrcRect = new Rect();
    /**
     * Overwritten by loadBitmaps and then translated in place by onDraw, so it holds the
     * translated rectangle only until the next loadBitmaps call.
     */
    public RectF fingerDstRect = new RectF();
    public Bitmap bellBitmap1;
    public Rect bell1SrcRect = new Rect();
    public RectF bell1DstRect = new RectF();
    public Bitmap bellBitmap2;
    public Rect bell2SrcRect = new Rect();
    public RectF bell2DstRect = new RectF();
    public Bitmap bellBitmap3;
    public Rect bell3SrcRect = new Rect();
    public RectF bell3DstRect = new RectF();
    public KeyframeTrack cardTrack = new KeyframeTrack();
    public KeyframeTrack titleTrack = new KeyframeTrack();
    public KeyframeTrack fadeTrack = new KeyframeTrack();
    public KeyframeTrack pressTrack = new KeyframeTrack();
    public KeyframeTrack ctaTrack = new KeyframeTrack();
    public KeyframeTrack buttonTrack = new KeyframeTrack();
    public KeyframeTrack bellsTrack = new KeyframeTrack();

    public SubscribeAnimationView(Context context) {
        super(context);
        // Two cubic Bezier curves shared by several segments below; the other segments use the
        // private ease methods or no easing argument.
        BezierEasing easing1 = new BezierEasing(0.510f, 0, 0.120f, 1.000f, false);
        BezierEasing easing2 = new BezierEasing(0.655f, 0.730f, 0.210f, 1.000f, false);
        this.cardTrack.addKeyframe(cardKeyFrames[0], cardKeyFrames[1], cardKeyValues[0], cardKeyValues[1], this::easeCardIn);
        this.cardTrack.addKeyframe(cardKeyFrames[2], cardKeyFrames[3], cardKeyValues[2], cardKeyValues[3], this::easeCardOut);
        // The two title segments chain at frame 251 with value 1.2, so the scale overshoots before
        // easing back to 1.
        this.titleTrack.addKeyframe(titleKeyFrames[0], titleKeyFrames[1], titleKeyValues[0], titleKeyValues[1], this::easeTitleIn);
        this.titleTrack.addKeyframe(titleKeyFrames[1], titleKeyFrames[2], titleKeyValues[1], titleKeyValues[2], easing1);
        // No easing argument is passed here or for the last cta segment, so those use whatever
        // KeyframeTrack applies by default.
        this.fadeTrack.addKeyframe(fadeKeyFrames[0], fadeKeyFrames[1], fadeKeyValues[0], fadeKeyValues[1]);
        this.pressTrack.addKeyframe(pressKeyFrames[0], pressKeyFrames[1], pressKeyValues[0], pressKeyValues[1], easing2);
        this.ctaTrack.addKeyframe(ctaKeyFrames[0], ctaKeyFrames[1], ctaKeyValues[0], ctaKeyValues[1], easing1);
        this.ctaTrack.addKeyframe(ctaKeyFrames[2], ctaKeyFrames[3], ctaKeyValues[2], ctaKeyValues[3], easing1);
        this.ctaTrack.addKeyframe(ctaKeyFrames[4], ctaKeyFrames[5], ctaKeyValues[4], ctaKeyValues[5]);
        this.buttonTrack.addKeyframe(buttonKeyFrames[0], buttonKeyFrames[1], buttonKeyValues[0], buttonKeyValues[1], easing1);
        this.buttonTrack.addKeyframe(buttonKeyFrames[2], buttonKeyFrames[3], buttonKeyValues[2], buttonKeyValues[3], this::easeButtonOut);
        // The four bell segments chain in two pairs sharing frames 124 and 222; each ease method
        // pins exact values at specific frames.
        this.bellsTrack.addKeyframe(bellsKeyFrames[0], bellsKeyFrames[1], bellsKeyValues[0], bellsKeyValues[1], this::easeBellsSwingOut);
        this.bellsTrack.addKeyframe(bellsKeyFrames[1], bellsKeyFrames[2], bellsKeyValues[1], bellsKeyValues[2], this::easeBellsSwingBack);
        this.bellsTrack.addKeyframe(bellsKeyFrames[3], bellsKeyFrames[4], bellsKeyValues[3], bellsKeyValues[4], this::easeBellsSwingAgain);
        this.bellsTrack.addKeyframe(bellsKeyFrames[4], bellsKeyFrames[5], bellsKeyValues[4], bellsKeyValues[5], this::easeBellsSettle);
        // Index 0 white fills the card and is the bitmap paint, 1 red is the SUBSCRIBE button, 2
        // light grey is the SUBSCRIBED button; index 3 is not used by onDraw.
        shapePaints = new Paint[]{
                new Paint(),
                new Paint(),
                new Paint(),
                new Paint()
        };
        for (int i = 0; i < shapePaints.length; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#FF0000"));
        shapePaints[2].setColor(Color.parseColor("#EEEEEE"));
        shapePaints[3].setColor(Color.parseColor("#888888"));
        // Layer 0 is the title, 1 the view count, 2 the SUBSCRIBE label and 3 the SUBSCRIBED
        // label; notifyChanged and onDraw address them by these indexes.
        this.textLayers = new TextLayer[]{
                new TextLayer(60),
                new TextLayer(60),
                new TextLayer(60),
                new TextLayer(60),
        };
        this.textLayers[0].fillPaint.setColor(Color.parseColor("#727272"));
        this.textLayers[0].setAlign(Paint.Align.LEFT);
        this.textLayers[0].text = "Video title in this line";
        this.textLayers[1].fillPaint.setColor(Color.parseColor("#727272"));
        this.textLayers[1].setAlign(Paint.Align.LEFT);
        this.textLayers[1].text = "514,532 views";
        this.textLayers[2].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        this.textLayers[2].setAlign(Paint.Align.LEFT);
        this.textLayers[2].text = "SUBSCRIBE";
        this.textLayers[3].fillPaint.setColor(Color.parseColor("#888888"));
        this.textLayers[3].setAlign(Paint.Align.LEFT);
        this.textLayers[3].text = "SUBSCRIBED";
        // At construction the layout rectangles are still empty, so the pointer and first bell
        // destinations stay zero-sized until onDraw calls loadBitmaps again after layout.
        loadBitmaps();
    }

    @Override
    public int getStillFrame() {
        // Frame 48 ends the card's entrance, where the card offset reaches 0 and the card sits in
        // place.
        return 48;
    }

    @Override
    public void notifyChanged() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // A scratch paint receives a copy of each layer's fill paint, so measuring never changes
        // the paints the layers draw with.
        Paint tempPaint = new Paint();
        tempPaint.set(textLayers[0].fillPaint);
        titleTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text, '\n'), tempPaint);
        titleTextHeight = measureSplit(textLayers[0].text, '\n', 40, tempPaint, true);
        tempPaint.set(textLayers[1].fillPaint);
        viewsTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text, '\n'), tempPaint);
        viewsTextHeight = measureSplit(textLayers[1].text, '\n', 40, tempPaint, true);
        tempPaint.set(textLayers[2].fillPaint);
        subscribeTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[2].text, '\n'), tempPaint);
        subscribeTextHeight = measureSplit(textLayers[2].text, '\n', 40, tempPaint, true);
        tempPaint.set(textLayers[3].fillPaint);
        subscribedTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[3].text, '\n'), tempPaint);
        subscribedTextHeight = measureSplit(textLayers[3].text, '\n', 40, tempPaint, true);
        // Buttons get 100 of padding on the widest and tallest label. For example, labels 240 wide
        // and 50 tall give a 340 by 150 button.
        float buttonHeight = Math.max(subscribeTextHeight, subscribedTextHeight) + 100;
        float buttonWidth = Math.max(subscribeTextWidth, subscribedTextWidth) + 100;
        float cardHeight = Math.max(buttonHeight, titleTextHeight + viewsTextHeight + 40) + 160;
        // Card width covers the wider text line, the button, the square ctaRect (side
        // buttonHeight) and 760 of margins. Text 500 wide with that button gives
        // 500+340+150+160+600 = 1750.
        float cardWidth = Math.max(titleTextWidth, viewsTextWidth) + buttonWidth + buttonHeight + 160 + 600;
        {
            // The card is centered on center, which this layout treats as the anchor for every
            // other rectangle.
            float centerX = center.x;
            float centerY = center.y;
            float left = centerX - cardWidth / 2;
            float right = centerX + cardWidth / 2;
            float top = centerY - cardHeight / 2;
            float bottom = centerY + cardHeight / 2;
            cardRect.set(left, top, right, bottom);
        }
        float left3;
        float right3;
        {
            float centerY = center.y;
            float top = centerY - buttonHeight / 2;
            float bottom = centerY + buttonHeight / 2;
            // ctaRect is a square of side buttonHeight whose right edge sits 200 inside the card's
            // right edge, centered vertically.
            float left2 = cardRect.right - buttonHeight - 200;
            float right2 = cardRect.right - 200;
            ctaRect.set(left2, top, right2, bottom);
            // The button ends 80 left of ctaRect; its horizontal edges are kept here and applied
            // once its vertical extent is set below.
            left3 = ctaRect.left - 80 - buttonWidth;
            right3 = ctaRect.left - 80;
        }
        {
            float bellWidth = ctaRect.width();
            // The second and third bell images fill the upper-left and upper-right quarters of
            // ctaRect, each pushed outward by a sixth of its width. A 150-wide ctaRect shifts them
            // 25.
            bell2DstRect.set(ctaRect.left - bellWidth / 6, ctaRect.top, ctaRect.centerX() - bellWidth / 6, ctaRect.centerY());
            bell3DstRect.set(ctaRect.centerX() + bellWidth / 6, ctaRect.top, ctaRect.right + bellWidth / 6, ctaRect.centerY());
        }
        {
            float centerY = center.y;
            float top = centerY - buttonHeight / 2;
            float bottom = centerY + buttonHeight / 2;
            buttonRect.set(left3, top, right3, bottom);
        }
        float titleGap = 40;
        {
            // Title and views are stacked with a 40 gap, the pair centered vertically on center
            // and indented 80 from the card's left edge.
            float totalTextHeight = viewsTextHeight + titleTextHeight + titleGap;
            float top = center.y - totalTextHeight / 2;
            float bottom = top + titleTextHeight;
            float left = cardRect.left + 80;
            float right = left + titleTextWidth;
            titleRect.set(left, top, right, bottom);
        }
        {
            float top = titleRect.bottom + titleGap;
            float bottom = top + viewsTextHeight;
            float left = cardRect.left + 80;
            float right = left + viewsTextWidth;
            viewsRect.set(left, top, right, bottom);
        }
        {
            // Both labels are centered in the button, so the button width from the wider label
            // keeps either one inside it.
            float left = buttonRect.centerX() - subscribeTextWidth / 2;
            float top = buttonRect.centerY() - subscribeTextHeight / 2;
            float right = buttonRect.centerX() + subscribeTextWidth / 2;
            float bottom = buttonRect.centerY() + subscribeTextHeight / 2;
            subscribeRect.set(left, top, right, bottom);
        }
        {
            float left = buttonRect.centerX() - subscribedTextWidth / 2;
            float top = buttonRect.centerY() - subscribedTextHeight / 2;
            float right = buttonRect.centerX() + subscribedTextWidth / 2;
            float bottom = buttonRect.centerY() + subscribedTextHeight / 2;
            subscribedRect.set(left, top, right, bottom);
        }
        {
            float left = cardRect.left;
            float top = cardRect.top;
            float right = cardRect.right;
            float bottom = cardRect.bottom;
            float offsetX = (right - left) * 0.050f;
            float offsetY = (bottom - top) * 0.050f;
            fitRect.set(left - offsetX, top - offsetY, right + offsetX, bottom + offsetY);
        }
    }

    public final void loadBitmaps() {
        // Decodes only when missing or recycled; onDraw calls this every frame, so decoding
        // happens once unless the bitmap is released.
        if (this.fingerBitmap == null || this.fingerBitmap.isRecycled()) {
            this.fingerBitmap = BitmapUtil.decodeAsset("/animExtraPicture/finger_pointer.png");
        }
        if (fingerBitmap != null) {
            fingerSrcRect.set(0, 0, fingerBitmap.getWidth(), this.fingerBitmap.getHeight());
            // The pointer box starts at the button center and reaches 0.8 card heights right and
            // down, left-aligned. Recomputing it on each call undoes the in-place translation
            // onDraw applied on the previous frame.
            fitBitmap(fingerSrcRect, fingerDstRect, buttonRect.centerX(), buttonRect.centerY(), buttonRect.centerX() + cardRect.height() * 0.800f, buttonRect.centerY() + cardRect.height() * 0.800f, Paint.Align.LEFT);
        }
        if (this.bellBitmap1 == null || this.bellBitmap1.isRecycled()) {
            this.bellBitmap1 = BitmapUtil.decodeAsset("/animExtraPicture/bells_1.png");
        }
        if (this.bellBitmap1 != null) {
            this.bell1SrcRect.set(0, 0, bellBitmap1.getWidth(), this.bellBitmap1.getHeight());
            // The first bell image is fitted inside ctaRect and centered horizontally.
            fitBitmap(this.bell1SrcRect, this.bell1DstRect, this.ctaRect.left, this.ctaRect.top, this.ctaRect.right, this.ctaRect.bottom, Paint.Align.CENTER);
        }
        if (this.bellBitmap2 == null || this.bellBitmap2.isRecycled()) {
            this.bellBitmap2 = BitmapUtil.decodeAsset("/animExtraPicture/bells_2.png");
            // Second and third bell source rects are set only on decode, because their
            // destinations come from notifyChanged rather than from here.
            if (this.bellBitmap2 != null) {
                this.bell2SrcRect.set(0, 0, bellBitmap2.getWidth(), this.bellBitmap2.getHeight());
            }
        }
        if (this.bellBitmap3 == null || this.bellBitmap3.isRecycled()) {
            this.bellBitmap3 = BitmapUtil.decodeAsset("/animExtraPicture/bells_3.png");
            if (this.bellBitmap3 != null) {
                this.bell3SrcRect.set(0, 0, bellBitmap3.getWidth(), this.bellBitmap3.getHeight());
            }
        }
    }

    // Fits the source rect's aspect ratio into the given box; align picks the horizontal placement.
    public void fitBitmap(Rect srcRect, RectF dstRect, float left, float top, float right, float bottom, Paint.Align align) {
        // If the source is wider than the box, it fills the box width and sits at the top, with
        // align ignored. A 100×50 source in a 300×300 box gives a 300×150 destination.
        float aspect = srcRect.width() / (float)srcRect.height();
        float width = right - left;
        float height = bottom - top;
        float viewAspect = width / height;
        if (aspect > viewAspect) {
            float newHeight = width / aspect;
            dstRect.set(left, top, right, newHeight + top);
        } else {
            // Otherwise it fills the box height, and align places the narrower result at the left,
            // right or center.
            if (align == Paint.Align.LEFT) {
                float newWidth = height * aspect;
                dstRect.set(left, top, newWidth + left, bottom);
            } else if (align == Paint.Align.RIGHT) {
                float newWidth = height * aspect;
                dstRect.set(right - newWidth, top, right, bottom);
            } else {
                float newWidth = height * aspect;
                float centerX = (left + right) / 2f;
                dstRect.set(centerX - newWidth / 2f, top, centerX + newWidth / 2f, bottom);
            }
        }
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Equals 1.1 times the card width because fitRect adds 5% per side.
        float width = fitRect.width();
        return width;
    }

    @Override
    public int getTotalFrame() {
        // Matches the last card keyframe, where the card has fully slid back out.
        return 318;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        loadBitmaps();
        // With a card value of 1, the card moves down 1.6 card heights.
        float cardOffsetY = cardRect.height() * cardTrack.valueAt(currentFrame) * 1.600f;
        float fadeProgress = fadeTrack.valueAt(currentFrame);
        // The grey button spans buttonWidth × fadeProgress around the button center: half width at
        // fadeProgress 0.5.
        float subButtonLeft = buttonRect.centerX() - buttonRect.width() * fadeProgress / 2;
        float subButtonRight = buttonRect.centerX() + buttonRect.width() * fadeProgress / 2;
        float titleOffsetY = buttonRect.height() * pressTrack.valueAt(currentFrame);
        float titleScaleXY = titleTrack.valueAt(currentFrame);
        // Offsets are taken relative to fingerDstRect, whose box starts at the button center.
        float fingerOffsetX = (ctaRect.centerX() - buttonRect.centerX()) * ctaTrack.valueAt(currentFrame);
        float fingerOffsetY = cardRect.height() * buttonTrack.valueAt(currentFrame) * 1.500f;
        float bellsScaleXY = bellsTrack.valueAt(currentFrame);
        canvas.save();
        // The clip is set before the translation, so it stays fixed: the card bottom plus half a
        // card height. A card moved 1.6 heights down starts below the clip's 1.5-height limit and
        // is fully hidden.
        canvas.clipRect(cardRect.left, cardRect.top, cardRect.right, cardRect.bottom + cardRect.height() * 0.500f);
        canvas.translate(0, cardOffsetY);
        canvas.drawRoundRect(cardRect, 10, 10, shapePaints[0]);
        // 1. SUBSCRIBE.
        if (fadeProgress < 1) {
            canvas.drawRoundRect(buttonRect, 5, 5, shapePaints[1]);
            this.drawLines(canvas, textLayers[2], '\n', subscribeRect.left, subscribeRect.centerY(), 40);
        }
        // 2. SUBSCRIBED.
        if (fadeProgress > 0) {
            canvas.drawRoundRect(subButtonLeft, buttonRect.top, subButtonRight, buttonRect.bottom, 10, 10, shapePaints[2]);
            canvas.save();
            // Clipping to the button hides the SUBSCRIBED label while its offset puts it below the
            // button.
            canvas.clipRect(buttonRect);
            this.drawLines(canvas, textLayers[3], '\n', subscribedRect.left, subscribedRect.centerY() + titleOffsetY, 40);
            canvas.restore();
        }
        // 3. BELLS.
        if (titleScaleXY > 0) {
            canvas.save();
            canvas.scale(titleScaleXY, titleScaleXY, ctaRect.centerX(), ctaRect.centerY());
            if (bellBitmap2 != null && !bellBitmap2.isRecycled()) {
                canvas.drawBitmap(bellBitmap2, bell2SrcRect, bell2DstRect, shapePaints[0]);
            }
            if (bellBitmap3 != null && !bellBitmap3.isRecycled()) {
                canvas.drawBitmap(bellBitmap3, bell3SrcRect, bell3DstRect, shapePaints[0]);
            }
            canvas.restore();
        }
        // The first bell image is drawn unscaled whenever it is loaded.
        if (bellBitmap1 != null && !bellBitmap1.isRecycled()) {
            canvas.drawBitmap(bellBitmap1, bell1SrcRect, bell1DstRect, shapePaints[0]);
        }
        // 4. FINGER.
        matrix.reset();
        // mapRect writes the translated rectangle back into fingerDstRect. This is why loadBitmaps
        // must run first each frame.
        matrix.setTranslate(fingerOffsetX, fingerOffsetY);
        matrix.mapRect(fingerDstRect);
        canvas.save();
        // Squashes the pointer about its bottom-right corner: at a bells value of 1 the scale is
        // 0.95 across and 0.88 down.
        canvas.scale(1 - 0.050f * bellsScaleXY, 1 - bellsScaleXY * 0.120f, fingerDstRect.right, fingerDstRect.bottom);
        if (fingerBitmap != null) canvas.drawBitmap(fingerBitmap, fingerSrcRect, fingerDstRect, shapePaints[0]);
        canvas.restore();
        // 5. TITLE LAYER.
        this.drawLines(canvas, textLayers[0], '\n', titleRect.left, titleRect.centerY(), 40);
        this.drawLines(canvas, textLayers[1], '\n', viewsRect.left, viewsRect.centerY(), 40);
        // Pairs with the save before the clip, removing both the clip and the card translation.
        canvas.restore();
    }

    /**
     * Pins exact 0 at frame 0 and exact 1 at frame 48 when progress hits those ends; other
     * progress goes through CalloutView2.swap.
     */
    private float easeCardIn(float progress) {
        if (currentFrame == 0 && progress == 0) {
            return 0;
        } else if (currentFrame == cardKeyFrames[1] && progress == 1) {
            return 1;
        } else {
            return CalloutView2.swap(progress, 1, 0);
        }
    }

    private float easeCardOut(float progress) {
        return progress;
    }

    /**
     * Returns 0.5·p³, so p = 0.5 gives 0.0625. The formula only reaches 0.5 at p = 1, so frame 301
     * is forced to 1.
     */
    private float easeButtonOut(float progress) {
        if (currentFrame == buttonKeyFrames[2] && progress == 0) {
            return 0;
        } else if (currentFrame == buttonKeyFrames[3]) {
            return 1;
        } else {
            float squared = progress * progress;
            return 0.500f * progress * squared;
        }
    }

    /**
     * Since 0.5·(p/0.5) equals p, the general case returns 1 − p, so p = 0.4 gives 0.6. Frame 109
     * at p = 0 is pinned to 0, frame 122 to 1 and frame 237 to 0.
     */
    private float easeBellsSwingOut(float progress) {
        if (currentFrame == bellsKeyFrames[0] && progress == 0) {
            return 0;
        } else if (currentFrame == 122) {
            return 1;
        } else if (currentFrame == bellsKeyFrames[5]) {
            return 0;
        } else {
            return 1 - 0.500f * (progress / 0.500f);
        }
    }
    /**
     * General case returns p unchanged; frame 122 is pinned to 1, and frames 138 and 208 to 0.
     */
    private float easeBellsSwingBack(float progress) {
        if (currentFrame == 122) {
            return 1;
        } else if (currentFrame == bellsKeyFrames[2]) {
            return 0;
        } else if (currentFrame == bellsKeyFrames[3]) {
            return 0;
        } else {
            float value = 0.500f * (progress / 0.500f);
            return value;
        }
    }
    /**
     * General case returns p; frames 208 and 237 are pinned to 0 and frame 222 to 1.
     */
    private float easeBellsSwingAgain(float progress) {
        if (currentFrame == bellsKeyFrames[3]) {
            return 0;
        } else if (currentFrame == bellsKeyFrames[4]) {
            return 1;
        } else if (currentFrame == bellsKeyFrames[5]) {
            return 0;
        } else {
            float value = 0.500f * (progress / 0.500f);
            return value;
        }
    }
    /**
     * Returns 0.5·p⁴, so p = 0.5 gives 0.03125; frame 251 is pinned to 1.
     */
    private float easeTitleIn(float progress) {
        if (currentFrame == titleKeyFrames[0] && progress == 0) {
            return 0;
        } else if (currentFrame == titleKeyFrames[1]) {
            return 1;
        } else {
            float squared = progress * progress;
            float cubed = squared * progress;
            return 0.500f * (cubed * progress);
        }
    }
    /**
     * Ignores progress except at frame 222, deriving its value from currentFrame within the
     * 222–237 segment. Frame 229 gives half = 0.5·7/15 ≈ 0.233 and a result of about 0.027; frame
     * 237 gives 0.125.
     */
    private float easeBellsSettle(float progress) {
        if (currentFrame == bellsKeyFrames[4] && progress == 1) {
            return 0;
        }
        else {
            int segmentLength = bellsKeyFrames[5] - bellsKeyFrames[4];
            int elapsed = currentFrame - bellsKeyFrames[4];
            float half = 0.500f * (elapsed / (float)segmentLength);
            return 0.500f * (half * half);
        }
    }
}
