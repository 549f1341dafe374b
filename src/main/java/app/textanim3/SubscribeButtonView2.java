/*
 * Draws an animated subscribe card. A white rounded card slides in from below and shows an image,
 * a title and a subtitle. A button reveals from the top, presses, crossfades its fill and slides
 * its label from SUBSCRIBE to SUBSCRIBED. Bell bitmaps move out beside the button, and a small
 * icon swings up from below to land by them. The constructor builds paints, text layers, bitmaps
 * and keyframe tracks. notifyChanged measures the text to size the card and button and rewrites
 * the bellPivotTimeline endpoints. onDraw samples every track at currentFrame. The sizes stay 0
 * until notifyChanged runs.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.TextAnimView;
import app.anim.effect.SwitchingCallback;
import app.assets.BitmapUtil;
import app.callback2.DispatchCallbacks;
import app.callback2.EditorItemCallbacks;
import app.callback2.MultiTypeListener;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.EditCallbacks;
import keyframe.Easing;
import keyframe.KeyframeTrack;

public class SubscribeButtonView2 extends TextAnimView {
    public float animateMaxHeight;
    public float animateMaxWidth;
    public float cardHeight;
    public float cardWidth;
    /**
     * contentWidth5 and contentHeight3 hold the button's width and height, which notifyChanged
     * sets to the wider label plus 98 and the taller label plus 44.
     */
    public float contentHeight3;
    public float contentWidth5;
    public float subscribeLabelHeight;
    public float subtitleTextHeight;
    public float titleWidth;
    public float subscribeLabelWidth;
    public float titleTextHeight;

    public float subscribedLabelHeight;
    public float subscribedLabelWidth;
    /**
     * Values on this track are the card's center y in a frame where 341 is the resting position.
     * onDraw subtracts 341 - center.y, so a value of 341 puts the card center on center.y, and
     * 1347.7747 puts it 1006.7747 px lower.
     */
    public KeyframeTrack cardCenterYTimeline = new KeyframeTrack();

    public KeyframeTrack revealTimeline = new KeyframeTrack();
    public KeyframeTrack floatTimeline = new KeyframeTrack();
    public KeyframeTrack titleOffsetTimeline = new KeyframeTrack();
    public KeyframeTrack pressScaleTimeline = new KeyframeTrack();
    public KeyframeTrack crossfadeTimeline = new KeyframeTrack();
    public KeyframeTrack sheenOffsetTimeline = new KeyframeTrack();
    public KeyframeTrack subtitleOffsetTimeline = new KeyframeTrack();

    public KeyframeTrack titleShiftTimeline = new KeyframeTrack();
    public KeyframeTrack countScaleTimeline = new KeyframeTrack();
    public KeyframeTrack rippleTimeline = new KeyframeTrack();
    public KeyframeTrack bellSwingTimeline = new KeyframeTrack();
    public KeyframeTrack bellPivotTimeline = new KeyframeTrack();
    public KeyframeTrack iconScaleTimeline = new KeyframeTrack();
    /**
     * loadBitmaps fills these four bitmaps. pictures[0], which is inherited, is a separate image
     * that onDraw draws into shopRect.
     */
    public Bitmap shopBitmap, bellBitmap, bellLeftBitmap, bellRightBitmap;
    public RectF cardRect, buttonRect;
    public RectF shopRect = new RectF();
    public PointF imagePoint;

    public Matrix pressMatrix;


    public Paint bellPaint = new Paint();
    public Matrix bellMatrix = new Matrix();
    public Matrix bellLeftMatrix = new Matrix();
    public Matrix bellRightMatrix = new Matrix();
    public Matrix shopMatrix = new Matrix();

    /**
     * In each array, consecutive entries bound one keyframe segment, and several tracks share one
     * array.
     */
    public static final int[] TITLE_FRAMES = {50, 118};
    public static final int[] CARD_FRAMES = {0, 118, 337, 466};
    public static final int[] SHADOW_FRAMES = {40, 50};
    public static final int[] FLOAT_FRAMES = {50, 117, 325, 337};
    public static final int[] BELL_FRAMES = {165, 177, 189};
    public static final int[] PRESS_FRAMES = {173, 226};
    public static final int[] SHEEN_FRAMES = {185, 226};
    public static final int[] GLOW_FRAMES = {185, 226};

    public static final int[] COUNT_FRAMES = {230, 240, 250};
    public static final int[] RIPPLE_FRAMES = {238, 290};
    public static final int[] BELL_SWING_FRAMES = {110, 170, 202, 233, 324};
    public static final int[] ICON_FRAMES = {166, 170, 175, 228, 233, 238};



    @Override
    public float getAnimateMaxWidth() {
        return animateMaxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateMaxHeight;
    }

    public SubscribeButtonView2(Context context) {
        super(context);

        // Paint 0 draws the card and the bitmaps, paint 1 is the button fill before the crossfade,
        // and paint 2 is the fill after it. Text layers 0 to 3 are the title, the subtitle and the
        // two button labels.
        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.WHITE);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FF0030"));
        shapePaints[2].setAntiAlias(true);
        shapePaints[2].setColor(Color.parseColor("#D6D6D6"));
        textLayers = new TextAnimView.TextLayer[4];
        textLayers[0] = new TextAnimView.TextLayer(71);
        textLayers[1] = new TextAnimView.TextLayer(57);
        textLayers[2] = new TextAnimView.TextLayer(34);
        textLayers[3] = new TextAnimView.TextLayer(34);
        textLayers[0].text = "Your channel name";
        textLayers[0].fillPaint.setColor(Color.BLACK);
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "Your channel name";
        textLayers[1].fillPaint.setColor(Color.parseColor("#666666"));
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[2].text = "SUBSCRIBE";
        textLayers[2].fillPaint.setColor(Color.WHITE);
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[3].text = "SUBSCRIBED";
        textLayers[3].fillPaint.setColor(Color.parseColor("#7C7C7C"));
        textLayers[3].setAlign(Paint.Align.CENTER);

        // Loading here means the bitmaps exist before the first draw. onDraw calls loadBitmaps
        // again so that recycled bitmaps are reloaded.
        loadBitmaps();
        loadPictures();
        cardRect = new RectF();
        buttonRect = new RectF();
        imagePoint = new PointF();
        pressMatrix = new Matrix();
        KeyframeTrack cardCenterYTrack = this.cardCenterYTimeline;
        int[] cardFrames = CARD_FRAMES;
        // The card rises from 1347.7747 to 341 over frames 0 to 118 and rests until 337. It then
        // falls to 1221.1025 by frame 466.
        cardCenterYTrack.addKeyframe(cardFrames[0], cardFrames[1], 1347.7747f, 341.0f, new FrameValueForwarder(this, 0));
        cardCenterYTrack.addKeyframe(cardFrames[2], cardFrames[3], 341.0f, 1221.1025f, new EditCallbacks(this, 28));
        this.revealTimeline.addKeyframe(SHADOW_FRAMES[0], SHADOW_FRAMES[1], 0.0f, 1.0f);
        this.floatTimeline.addKeyframe(FLOAT_FRAMES[0], FLOAT_FRAMES[1], 0.0f, 1.0f);
        // onDraw multiplies this track by 35. The button lifts 35 px over frames 50 to 117, then
        // drops back 35 × 0.086 ≈ 3 px over frames 325 to 337.
        this.floatTimeline.addKeyframe(FLOAT_FRAMES[2], FLOAT_FRAMES[3], 1.0f, 0.914f);
        // Going from 17 to 35 moves the image, the title and the subtitle up together by 18 px.
        this.titleOffsetTimeline.addKeyframe(TITLE_FRAMES[0], TITLE_FRAMES[1], 17.0f, 35.0f);
        // pressScaleTimeline runs on BELL_FRAMES, crossfade and subtitle on PRESS_FRAMES, and
        // titleShift on GLOW_FRAMES. Editing one array moves every track that uses it.
        int[] bellFrames = BELL_FRAMES;
        this.pressScaleTimeline.addKeyframe(bellFrames[0], bellFrames[1], 1.0f, 0.96f);
        this.pressScaleTimeline.addKeyframe(bellFrames[1], bellFrames[2], 0.96f, 1.0f);
        KeyframeTrack keyframeTrack3 = this.crossfadeTimeline;
        int[] pressFrames = PRESS_FRAMES;
        // The 0 to 1 crossfade sets the alphas of paints 1 and 2. The sheen offset of 0 to 38
        // slides the button 38 px left. The 0 to 89 label offset equals the 89 px gap between the
        // two labels in onDraw, so SUBSCRIBED ends exactly where SUBSCRIBE started.
        keyframeTrack3.addKeyframe(pressFrames[0], pressFrames[1], 0.0f, 1.0f, new DelegatingMapper(this, 1));
        this.sheenOffsetTimeline.addKeyframe(SHEEN_FRAMES[0], SHEEN_FRAMES[1], 0.0f, 38.0f, new TextStyleCallback(this, 27));
        this.subtitleOffsetTimeline.addKeyframe(pressFrames[0], pressFrames[1], 0.0f, 89.0f, new EditorItemCallbacks(this, 27));

        // This track moves the bell group right by up to 60 px. notifyChanged also reads its end
        // value to place the icon.
        this.titleShiftTimeline.addKeyframe(GLOW_FRAMES[0], GLOW_FRAMES[1], 0.0f, 60.0f, new CallbackDispatcher(this, 28));
        KeyframeTrack keyframeTrack6 = this.countScaleTimeline;
        int[] countFrames = COUNT_FRAMES;
        // This dips the bell bitmap to 0.8 scale and back, about the bell's own center.
        keyframeTrack6.addKeyframe(countFrames[0], countFrames[1], 1.0f, 0.8f, new PanelCallbacks(this, 24));
        this.countScaleTimeline.addKeyframe(countFrames[1], countFrames[2], 0.8f, 1.0f, new FrameValueForwarder(this, 1));

        // Ripple pushes each side bell up to 15 px outward and 15 px up.
        this.rippleTimeline.addKeyframe(RIPPLE_FRAMES[0], RIPPLE_FRAMES[1], 0.0f, 15.0f, new ScaleValueForwarder(this, 1));
        KeyframeTrack keyframeTrack8 = this.bellSwingTimeline;
        int[] swingFrames = BELL_SWING_FRAMES;
        // This is the icon's y offset below the button center. It goes 410 to 13, then to 0,
        // overshoots to 17 and returns to 410.
        keyframeTrack8.addKeyframe(swingFrames[0], swingFrames[1], 410.0f, 13.0f, new AlphaValueForwarder(this, 1));
        this.bellSwingTimeline.addKeyframe(swingFrames[1], swingFrames[2], 13.0f, 0.0f, new ScaleValueForwarder(this, 0));
        this.bellSwingTimeline.addKeyframe(swingFrames[2], swingFrames[3], 0.0f, 17.0f, new AlphaValueForwarder(this, 0));
        this.bellSwingTimeline.addKeyframe(swingFrames[3], swingFrames[4], 17.0f, 410.0f, new MultiTypeListener(this, 24));
        // These are the icon's x offsets from center.x. notifyChanged overwrites all six endpoint
        // values, so these literals only hold until it first runs.
        this.bellPivotTimeline.addKeyframe(swingFrames[0], swingFrames[1], -177.0f, -35.0f, new SwitchingCallback(this, 25));
        this.bellPivotTimeline.addKeyframe(swingFrames[1], swingFrames[3], -35.0f, 170.0f, new androidx.core.view.a_2(this, 27));
        this.bellPivotTimeline.addKeyframe(swingFrames[3], swingFrames[4], 170.0f, 316.0f, new DispatchCallbacks(this, 28));
        KeyframeTrack keyframeTrack9 = this.iconScaleTimeline;
        int[] iconFrames = ICON_FRAMES;
        // The icon shrinks to 0.8125 and recovers twice: over frames 166 to 175 and over frames
        // 228 to 238.
        keyframeTrack9.addKeyframe(iconFrames[0], iconFrames[1], 1.0f, 0.8125f);
        this.iconScaleTimeline.addKeyframe(iconFrames[1], iconFrames[2], 0.8125f, 1.0f);
        this.iconScaleTimeline.addKeyframe(iconFrames[3], iconFrames[4], 1.0f, 0.8125f);
        this.iconScaleTimeline.addKeyframe(iconFrames[4], iconFrames[5], 0.8125f, 1.0f);

        

    }

    @Override
    public void notifyChanged() {


        
        // Each field holds measureLayerWidth or measureSplit of the layer at the index shown.
        this.titleWidth = measureLayerWidth(this.textLayers[0]);
        TextAnimView.TextLayer[] layers = this.textLayers;
        this.titleTextHeight = measureSplit(layers[0].text, '\n', 23.666666f, layers[0].fillPaint, true);
        measureLayerWidth(this.textLayers[1]);
        TextAnimView.TextLayer[] layers2 = this.textLayers;
        this.subtitleTextHeight = measureSplit(layers2[1].text, '\n', 19.0f, layers2[1].fillPaint, true);
        this.subscribeLabelWidth = measureLayerWidth(this.textLayers[2]);
        TextAnimView.TextLayer[] layers3 = this.textLayers;
        this.subscribeLabelHeight = measureSplit(layers3[2].text, '\n', 11.333333f, layers3[2].fillPaint, true);
        this.subscribedLabelWidth = measureLayerWidth(this.textLayers[3]);
        TextAnimView.TextLayer[] layers4 = this.textLayers;
        this.subscribedLabelHeight = measureSplit(layers4[3].text, '\n', 11.333333f, layers4[3].fillPaint, true);
        // For example, labels 150 and 170 wide give a button 268 wide. A title 300 wide then gives
        // a card max(300, 268) + 144 = 444 wide.
        float buttonWidth = Math.max(this.subscribeLabelWidth, this.subscribedLabelWidth) + 98.0f;
        this.contentWidth5 = buttonWidth;
        float buttonHeight = Math.max(this.subscribeLabelHeight, this.subscribedLabelHeight) + 44.0f;
        this.contentHeight3 = buttonHeight;
        float cardWidth = Math.max(this.titleWidth, buttonWidth) + 144.0f;
        this.cardWidth = cardWidth;
        // The constants sum to 386, so the card height is the button height plus both text heights
        // plus 386. The 216 equals the height of the square that onDraw gives the image.
        float cardHeight = buttonHeight + 35.0f + 20.0f + this.subtitleTextHeight + 50.0f + this.titleTextHeight + 40.0f + 216.0f + 25.0f;
        this.cardHeight = cardHeight;
        this.animateMaxWidth = cardWidth + 200.0f;
        // The extra 150 in height matches the 150 px that onDraw adds below fitRect in its clip.
        this.animateMaxHeight = cardHeight + 20.0f + 150.0f;
        Easing firstPivot = this.bellPivotTimeline.getKeyframe(0);
        float contentWidth = this.contentWidth5;
        // With contentWidth5 = 268, the icon starts -(72 + 268) / 2 = -170 px from center.x. The
        // midpoint is -(0.2164 × 268 × 0.5) ≈ -29.0.
        firstPivot.startValue = 0.0f - (72.0f + contentWidth) / 2.0f;
        float pivotMidX = 0.0f - (0.2164f * contentWidth * 0.5f);
        this.bellPivotTimeline.getKeyframe(0).endValue = pivotMidX;
        this.bellPivotTimeline.getKeyframe(1).startValue = pivotMidX;
        float titleShift = this.titleShiftTimeline.getKeyframe(0).endValue;
        float halfLabelWidth = Math.max(this.subscribeLabelWidth, this.subscribedLabelWidth) / 2.0f;
        // This equals the bell's x offset once titleShift reaches its end, so the icon lands 3 px
        // left of bellX. With labels 170 wide, that is 60 + 85 = 145.
        this.bellPivotTimeline.getKeyframe(1).endValue = titleShift + halfLabelWidth;
        this.bellPivotTimeline.getKeyframe(2).startValue = titleShift + halfLabelWidth;
        // With cardWidth 444, the icon exits at 333, past the card's right edge at 222.
        this.bellPivotTimeline.getKeyframe(2).endValue = this.cardWidth * 0.5f * 1.5f;
    }

   

    public final void loadBitmaps() {
        // Each bitmap is decoded only when it is missing or recycled, so repeat calls do no
        // decoding while all four are live.
        if (this.shopBitmap == null || this.shopBitmap.isRecycled()) {
            this.shopBitmap = BitmapUtil.decodeAsset("/animExtraPicture/shop_107.png");
        }
        if (this.bellBitmap == null || this.bellBitmap.isRecycled()) {
            this.bellBitmap = BitmapUtil.decodeAsset("/animExtraPicture/bells_1.png");
        }
        if (this.bellLeftBitmap == null || this.bellLeftBitmap.isRecycled()) {
            this.bellLeftBitmap = BitmapUtil.decodeAsset("/animExtraPicture/bells_2.png");
        }
        if (this.bellRightBitmap == null || this.bellRightBitmap.isRecycled()) {
            this.bellRightBitmap = BitmapUtil.decodeAsset("/animExtraPicture/bells_3.png");
        }
    }

    @Override
    public int getTotalFrame() {
        return 463;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF fitRect = getFitRect();
        // The clip runs 150 px below fitRect, so the rising card and the icon can draw there.
        canvas.clipRect(fitRect.left, fitRect.top, fitRect.right, fitRect.bottom + 150.0f);
        loadBitmaps();
        canvas.save();
        // This shifts the track's fixed 341 rest value onto the view's current center.y.
        float cardCenterY = this.cardCenterYTimeline.valueAt(this.currentFrame) - (341.0f - center.y);
        this.cardRect.set(center.x - (cardWidth / 2.0f), cardCenterY - (cardHeight / 2.0f), center.x + (cardWidth / 2.0f), cardCenterY + (cardHeight / 2.0f));
        canvas.drawRoundRect(this.cardRect, 30.0f, 30.0f, this.shapePaints[0]);
        canvas.restore();
        Bitmap[] pictures = this.pictures;
        if (pictures[0] != null && !pictures[0].isRecycled()) {
            canvas.save();
            // The image center sits titleTextHeight / 2 + 148 above the title's y. With its 216 px
            // height, its lower edge is titleTextHeight / 2 + 40 above that y.
            float centerY = 50.0f - this.titleOffsetTimeline.valueAt(this.currentFrame) + (this.cardRect.centerY() + 60.0f - this.titleTextHeight / 2.0f - 40.0f - 108.0f) - 30.0f;
            this.imagePoint.set(center.x, centerY);
            this.shopRect.set(this.imagePoint.x - 108.0f, this.imagePoint.y - 108.0f, this.imagePoint.x + 108.0f, this.imagePoint.y + 108.0f);
            canvas.drawBitmap(this.pictures[0], this.pictureBounds[0], this.shopRect, this.bellPaint);
            canvas.restore();
        }
        canvas.save();
        // At rest, where titleOffset = 35, this gives the card center y + 45.
        float centerY2 = ((50.0f - this.titleOffsetTimeline.valueAt(this.currentFrame)) + (this.cardRect.centerY() + 60.0f)) - 30.0f;
        drawLines(canvas, this.textLayers[0], '\n', center.x, centerY2, 23.666666f);
        // The subtitle goes half the title height plus 52 px below the title's y.
        drawLines(canvas, this.textLayers[1], '\n', center.x, centerY2 + (this.titleTextHeight / 2.0f) + 50.0f + 2.0f, 19.0f);
        canvas.restore();
        canvas.save();
        float revealFraction = this.revealTimeline.valueAt(this.currentFrame);
        float floatFraction = this.floatTimeline.valueAt(this.currentFrame);
        float sheenOffset = this.sheenOffsetTimeline.valueAt(this.currentFrame);
        float centerX = center.x - sheenOffset;
        // Despite its name, bottom is the button's center y. When floatFraction = 1, the button's
        // lower edge sits 25 px above the card's bottom.
        float bottom = (this.cardRect.bottom - (35.0f * floatFraction)) - (this.contentHeight3 / 2.0f) + 20.0f - 10.0f;
        this.buttonRect.set(centerX - (contentWidth5 / 2.0f), bottom - (contentHeight3 / 2.0f), (contentWidth5 / 2.0f) + centerX, (contentHeight3 / 2.0f) + bottom);
        this.bellMatrix.reset();
        float titleShift = this.titleShiftTimeline.valueAt(this.currentFrame);
        // Bells are drawn before the button, so the button covers them at first. At the end, with
        // sheen 38 and shift 60, the button's right edge is center.x + halfLabel + 11 while the
        // bell is centered at center.x + halfLabel + 60, so the bell's 25 px half-width clears the
        // button by 24 px.
        float bellX = center.x + (Math.max(this.subscribeLabelWidth, this.subscribedLabelWidth) / 2.0f) + titleShift;
        float bellY = this.buttonRect.centerY();
        Matrix matrix = this.bellMatrix;
        Bitmap bitmap = this.bellBitmap;
        androidx.appcompat.view.a_2.translateCenteredOnY(bitmap.getHeight(), 2.0f, bellY, matrix, bellX - (bitmap.getWidth() / 2.0f));
        // This scales the bell to 50 by 50 px. A 100 px bitmap, for example, gets a factor of 0.5.
        float bellScaleX = 50.0f / this.bellBitmap.getWidth();
        float bellScaleY = 50.0f / this.bellBitmap.getHeight();
        this.bellMatrix.postScale(bellScaleX, bellScaleY, bellX, bellY);
        float countScale = this.countScaleTimeline.valueAt(this.currentFrame);
        // This second scale uses the same pivot, so the count dip shrinks the bell about its
        // center without moving it.
        this.bellMatrix.postScale(countScale, countScale, bellX, bellY);
        canvas.drawBitmap(this.bellBitmap, this.bellMatrix, this.shapePaints[0]);
        this.bellLeftMatrix.reset();
        float ripple = this.rippleTimeline.valueAt(this.currentFrame);
        float leftBellX = (bellX - 3.0f) - ripple;
        float sideBellY = (bellY - 5.0f) - ripple;
        Matrix matrix2 = this.bellLeftMatrix;
        Bitmap bitmap2 = this.bellLeftBitmap;
        androidx.appcompat.view.a_2.translateCenteredOnY(bitmap2.getHeight(), 2.0f, sideBellY, matrix2, leftBellX - (bitmap2.getWidth() / 2.0f));
        // The side bells tilt ±16° about their own centers.
        this.bellLeftMatrix.postRotate(16.0f, leftBellX, sideBellY);
        canvas.drawBitmap(this.bellLeftBitmap, this.bellLeftMatrix, this.shapePaints[0]);
        this.bellRightMatrix.reset();
        float rightBellX = bellX + 3.0f + ripple;
        Matrix matrix3 = this.bellRightMatrix;
        Bitmap bitmap3 = this.bellRightBitmap;
        androidx.appcompat.view.a_2.translateCenteredOnY(bitmap3.getHeight(), 2.0f, sideBellY, matrix3, rightBellX - (bitmap3.getWidth() / 2.0f));
        this.bellRightMatrix.postRotate(-16.0f, rightBellX, sideBellY);
        canvas.drawBitmap(this.bellRightBitmap, this.bellRightMatrix, this.shapePaints[0]);
        RectF buttonRect = this.buttonRect;
        // This reveals the button top-down: the clip height grows from 0 to contentHeight3 as
        // revealTimeline goes 0 to 1 over frames 40 to 50.
        canvas.clipRect(buttonRect.left, buttonRect.top, buttonRect.right, buttonRect.top + (this.contentHeight3 * revealFraction));
        this.pressMatrix.reset();
        // The reveal clip above uses the unscaled rect, so the 0.96 press shrinks the fill inside
        // an unchanged clip.
        float pressScale = this.pressScaleTimeline.valueAt(this.currentFrame);
        this.pressMatrix.postScale(pressScale, pressScale, centerX, bottom);
        // mapRect rewrites buttonRect in place. The pivot is the rect's center, so centerY(),
        // which the icon reads later, does not change.
        this.pressMatrix.mapRect(this.buttonRect);
        float crossfade = this.crossfadeTimeline.valueAt(this.currentFrame);
        // Red and grey crossfade: at crossfade = 0.5 the alphas are 128 and 127, because the cast
        // truncates.
        this.shapePaints[1].setAlpha(255 - (int) (crossfade * 255.0f));
        canvas.drawRoundRect(this.buttonRect, 10.0f, 10.0f, this.shapePaints[1]);
        this.shapePaints[2].setAlpha((int) (crossfade * 255.0f));
        androidx.appcompat.widget.b_2.drawRoundRect(canvas, this.buttonRect, 10.0f, 10.0f, this.shapePaints[2]);
        // This reads the press track again, so the labels shrink together with the button.
        float labelScale = this.pressScaleTimeline.valueAt(this.currentFrame);
        float centerX2 = this.buttonRect.centerX();
        float centerY4 = this.buttonRect.centerY();
        float labelOffset = this.subtitleOffsetTimeline.valueAt(this.currentFrame);
        canvas.scale(labelScale, labelScale, centerX2, centerY4);
        RectF pressedRect = this.buttonRect;
        // This band is the label height plus 8 px above and below. It hides SUBSCRIBED while it is
        // 89 px down, and hides SUBSCRIBE once that label has slid up.
        canvas.clipRect(pressedRect.left, (centerY4 - (this.subscribeLabelHeight / 2.0f)) - 8.0f, pressedRect.right, centerY4 + (this.subscribeLabelHeight / 2.0f) + 8.0f);
        float labelY = centerY4 - labelOffset;
        drawLines(canvas, this.textLayers[2], '\n', centerX2, labelY, 11.333333f);
        drawLines(canvas, this.textLayers[3], '\n', centerX2, labelY + 89.0f, 11.333333f);
        // This restore pops the save made before the bells, removing the reveal clip, the label
        // clip and the label scale.
        canvas.restore();
        canvas.save();
        this.shopMatrix.reset();
        // This translation and the scale below size the icon to 33 by 50 px regardless of the
        // bitmap's own size.
        this.shopMatrix.postTranslate(this.shopBitmap.getWidth() / 2.0f, this.shopBitmap.getHeight() / 2.0f);
        float shopScaleX = 33.0f / this.shopBitmap.getWidth();
        float shopScaleY = 50.0f / this.shopBitmap.getHeight();
        this.shopMatrix.postScale(shopScaleX, shopScaleY, 0.0f, 0.0f);
        float pivotOffset = this.bellPivotTimeline.valueAt(this.currentFrame);
        float swingOffset = this.bellSwingTimeline.valueAt(this.currentFrame);
        float iconX = pivotOffset + center.x + (-3.0f);
        float iconY = swingOffset + this.buttonRect.centerY() + (-16.0f);
        // The first translate followed by the scale puts the top-left at (16.5, 25) for a 33 by 50
        // icon. This translate then moves the top-left to (iconX, iconY).
        this.shopMatrix.postTranslate(iconX - 16.5f, iconY - 25.0f);
        float iconScale = this.iconScaleTimeline.valueAt(this.currentFrame);
        // The icon scales about (iconX, iconY), which is its top-left corner, so it shrinks toward
        // that corner.
        this.shopMatrix.postScale(iconScale, iconScale, iconX, iconY);
        canvas.drawBitmap(this.shopBitmap, this.shopMatrix, this.shapePaints[0]);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // 324 is the last frame of BELL_SWING_FRAMES and comes before the floatTimeline segment at
        // 325 and the card exit at 337.
        return 324;
    }
}
