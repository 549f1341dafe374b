/*
 * Draws an animated card with a title, an optional icon, a button that cross-fades from a red
 * SUBSCRIBE label to a grey SUBSCRIBED label, three bell bitmaps beside the button and a shop
 * bitmap moving across it. The constructor builds paints, text layers and keyframe tracks.
 * notifyChanged measures the three texts, derives the button, card and canvas sizes, and rewrites
 * the ring offset path from them. onDraw samples each track at currentFrame and draws the layers
 * in a fixed order. The sizes onDraw reads stay zero until notifyChanged has run.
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
import app.assets.BitmapUtil;
import curves.EntryInterpolator;
import effects.EffectInterpolator;
import keyframe.Easing;
import keyframe.KeyframeTrack;
import motion.RiseInterpolator;
import motion.RollInterpolator;
import anim.view.TextAnimView;
import transitions.PressInterpolator;
import transitions.ShiftInterpolator;
import transitions.TravelInterpolator;

public class SubscribeButtonView extends TextAnimView {
    
    /**
     * Each array holds the frame numbers that bound the keyframes built in the constructor.
     * Adjacent entries are shared: an entry that ends one keyframe also starts the next, so the
     * segments join with no gap.
     */
    public static final int[] slideFrames = new int[]{0, 118, 337, 466};
    public static final int[] fadeFrames = new int[]{40, 50};
    public static final int[] sizeFrames = new int[]{50, 117, 325, 337};
    public static final int[] titleOffsetFrames = new int[]{50, 118};
    public static final int[] glowFrames = new int[]{165, 177, 189};
    public static final int[] overlayFrames = new int[]{173, 226};
    public static final int[] subtitleOffsetFrames = new int[]{185, 226};
    public static final int[] subtitleGapFrames = new int[]{185, 226};
    public static final int[] bellScaleFrames = new int[]{230, 240, 250};
    public static final int[] bellSwingFrames = new int[]{238, 290};
    public static final int[] ringFrames = new int[]{110, 170, 202, 233, 324};
    public static final int[] ringScaleFrames = new int[]{166, 170, 175, 228, 233, 238};

    
    /**
     * One track per animated value, each sampled with valueAt(currentFrame) in onDraw. Keyframes
     * are added only in the constructor, and notifyChanged later edits some of their start and end
     * values.
     */
    public KeyframeTrack slideTrack = new KeyframeTrack();
    public KeyframeTrack fadeTrack = new KeyframeTrack();
    public KeyframeTrack sizeTrack = new KeyframeTrack();
    public KeyframeTrack titleOffsetTrack = new KeyframeTrack();
    public KeyframeTrack glowTrack = new KeyframeTrack();
    public KeyframeTrack overlayAlphaTrack = new KeyframeTrack();
    public KeyframeTrack subtitleOffsetTrack = new KeyframeTrack();
    public KeyframeTrack subtitleGapTrack = new KeyframeTrack();
    public KeyframeTrack bellDistanceTrack = new KeyframeTrack();
    public KeyframeTrack bellScaleTrack = new KeyframeTrack();
    public KeyframeTrack bellSwingTrack = new KeyframeTrack();
    public KeyframeTrack ringTrack = new KeyframeTrack();
    public KeyframeTrack ringOffsetTrack = new KeyframeTrack();
    public KeyframeTrack ringScaleTrack = new KeyframeTrack();

    
    /**
     * Layout sizes derived in notifyChanged from the measured text. They stay zero until it runs.
     */
    public float canvasWidth;
    public float canvasHeight;
    public float channelNameWidth;
    public float channelNameHeight;
    public float subscribeWidth;
    public float subscribeHeight;
    public float subscribedWidth;
    public float subscribedHeight;
    public float cardWidth;
    public float cardHeight;
    public float buttonWidth;
    public float buttonHeight;
    public RectF cardRect;
    public RectF buttonRect;
    public RectF iconRect;
    public PointF iconCenter;

    
    public Bitmap shopBitmap;
    public Bitmap bellBitmap1;
    public Bitmap bellBitmap2;
    public Bitmap bellBitmap3;

    
    public Paint bitmapPaint;
    public Matrix bell1Matrix;
    public Matrix bell2Matrix;
    public Matrix bell3Matrix;
    public Matrix shopMatrix;
    public Matrix buttonMatrix;

    public SubscribeButtonView(Context context) {
        super(context);
        bitmapPaint = new Paint();
        bell1Matrix = new Matrix();
        bell2Matrix = new Matrix();
        bell3Matrix = new Matrix();
        shopMatrix = new Matrix();
        iconRect = new RectF();

        // Index 0 is white and paints the card, bells and shop bitmap. Index 1 is the red button
        // fill and index 2 the grey fill, and onDraw changes the alpha of both on every frame.
        shapePaints = new Paint[]{
            new Paint(),
            new Paint(),
            new Paint()
        };
        
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.WHITE);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FF0030"));
        shapePaints[2].setAntiAlias(true);
        shapePaints[2].setColor(Color.parseColor("#D6D6D6"));
        // Layer 0 is the title, 1 is the SUBSCRIBE label and 2 is the SUBSCRIBED label. onDraw and
        // notifyChanged address them by these indexes.
        textLayers = new TextAnimView.TextLayer[]{
            new TextAnimView.TextLayer(71.0f),
            new TextAnimView.TextLayer(34.0f),
            new TextAnimView.TextLayer(34.0f)
        };
        
        textLayers[0].text = "Your channel name";
        textLayers[0].fillPaint.setColor(Color.BLACK);
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "SUBSCRIBE";
        textLayers[1].fillPaint.setColor(Color.WHITE);
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[2].text = "SUBSCRIBED";
        textLayers[2].fillPaint.setColor(Color.parseColor("#7C7C7C"));
        textLayers[2].setAlign(Paint.Align.CENTER);
        loadBitmaps();
        loadPictures();

        cardRect = new RectF();
        buttonRect = new RectF();
        iconCenter = new PointF();
        buttonMatrix = new Matrix();

        // The card enters from y value 1347.77 down to 341 over frames 0–118 and holds there. From
        // frame 337 to 466 it leaves toward 1221.10. onDraw subtracts 341, so the card is centred
        // at the rest value.
        slideTrack.addKeyframe(
            slideFrames[0], slideFrames[1], 1347.7747f, 341.0f,
            new SlideInterpolator(this, 0));
        slideTrack.addKeyframe(
            slideFrames[2], slideFrames[3], 341.0f, 1221.1025f,
            new EffectInterpolator(this, 24));
        // Over frames 40–50 this value goes from 0 to 1. onDraw uses it as the fraction of the
        // button height left unclipped, which reveals the button from its top edge down.
        fadeTrack.addKeyframe(
            fadeFrames[0], fadeFrames[1], 0.0f, 1.0f);
        sizeTrack.addKeyframe(
            sizeFrames[0], sizeFrames[1], 0.0f, 1.0f);
        // Over frames 325–337 the button's bottom margin shrinks from 1 to 0.914 of its 35 px.
        sizeTrack.addKeyframe(
            sizeFrames[2], sizeFrames[3], 1.0f, 0.914f);
        titleOffsetTrack.addKeyframe(
            titleOffsetFrames[0], titleOffsetFrames[1], 17.0f, 35.0f);
        // Over frames 165–189 the button scales to 96% of its size and back to full size.
        glowTrack.addKeyframe(
            glowFrames[0], glowFrames[1], 1.0f, 0.96f);
        glowTrack.addKeyframe(
            glowFrames[1], glowFrames[2], 0.96f, 1.0f);
        overlayAlphaTrack.addKeyframe(
            overlayFrames[0], overlayFrames[1], 0.0f, 1.0f,
            new androidx.core.view.a_2(this, 26));
        subtitleOffsetTrack.addKeyframe(
            subtitleOffsetFrames[0], subtitleOffsetFrames[1], 0.0f, 38.0f,
            new ShiftInterpolator(this, 27));
        subtitleGapTrack.addKeyframe(
            overlayFrames[0], overlayFrames[1], 0.0f, 89.0f,
            new RollInterpolator(this, 25));
        bellDistanceTrack.addKeyframe(
            subtitleGapFrames[0], subtitleGapFrames[1], 0.0f, 60.0f,
            new DistanceInterpolator(this, 0));
        bellScaleTrack.addKeyframe(
            bellScaleFrames[0], bellScaleFrames[1], 1.0f, 0.8f,
            new PressInterpolator(this, 26));
        bellScaleTrack.addKeyframe(
            bellScaleFrames[1], bellScaleFrames[2], 0.8f, 1.0f,
            new SlideInterpolator(this, 1));
        bellSwingTrack.addKeyframe(
            bellSwingFrames[0], bellSwingFrames[1], 0.0f, 15.0f,
            new SwingInterpolator(this, 1));
        // This is the vertical offset of the shop bitmap from the button centre. It goes
        // 410→13→0→17→410 across frames 110–324.
        ringTrack.addKeyframe(
            ringFrames[0], ringFrames[1], 410.0f, 13.0f,
            new DropInterpolator(this, 1));
        ringTrack.addKeyframe(
            ringFrames[1], ringFrames[2], 13.0f, 0.0f,
            new SwingInterpolator(this, 0));
        ringTrack.addKeyframe(
            ringFrames[2], ringFrames[3], 0.0f, 17.0f,
            new DropInterpolator(this, 0));
        ringTrack.addKeyframe(
            ringFrames[3], ringFrames[4], 17.0f, 410.0f,
            new RiseInterpolator(this, 19));
        // These start and end values are placeholders. notifyChanged overwrites them, except the
        // last end value of 316, from the measured widths.
        ringOffsetTrack.addKeyframe(
            ringFrames[0], ringFrames[1], -177.0f, -35.0f,
            new EntryInterpolator(this, 25));
        ringOffsetTrack.addKeyframe(
            ringFrames[1], ringFrames[3], -35.0f, 170.0f,
            new androidx.core.view.inputmethod.a_2(this, 26));
        ringOffsetTrack.addKeyframe(
            ringFrames[3], ringFrames[4], 170.0f, 316.0f,
            new TravelInterpolator(this, 23));
        // There is no keyframe between frames 175 and 228.
        ringScaleTrack.addKeyframe(
            ringScaleFrames[0], ringScaleFrames[1], 1.0f, 0.8125f);
        ringScaleTrack.addKeyframe(
            ringScaleFrames[1], ringScaleFrames[2], 0.8125f, 1.0f);
        ringScaleTrack.addKeyframe(
            ringScaleFrames[3], ringScaleFrames[4], 1.0f, 0.8125f);
        ringScaleTrack.addKeyframe(
            ringScaleFrames[4], ringScaleFrames[5], 0.8125f, 1.0f);
    }

    @Override
    public void notifyChanged() {
        // Each height is measured with the same constant that onDraw later passes to drawLines for
        // that layer, so the measured and drawn text agree.
        channelNameWidth = 
            TextAnimView.measureLayerWidth(
                textLayers[0]);
        channelNameHeight = measureSplit(
            textLayers[0].text, '\n', 23.666666f, textLayers[0].fillPaint, true);
        subscribeWidth = 
            TextAnimView.measureLayerWidth(
                textLayers[1]);
        subscribeHeight = measureSplit(
            textLayers[1].text, '\n', 11.333333f, textLayers[1].fillPaint, true);
        subscribedWidth = 
            TextAnimView.measureLayerWidth(
                textLayers[2]);
        subscribedHeight = measureSplit(
            textLayers[2].text, '\n', 11.333333f, textLayers[2].fillPaint, true);
        // Worked example: labels 180 and 200 wide with a title 400 wide give buttonWidth 298,
        // cardWidth 544 and canvasWidth 744. The fixed height terms add up to 355, so cardHeight
        // is buttonHeight + channelNameHeight + 355 and canvasHeight is that plus 170.
        buttonWidth = Math.max(subscribeWidth, subscribedWidth) + 98.0f;
        buttonHeight = Math.max(subscribeHeight, subscribedHeight) + 44.0f;
        cardWidth = Math.max(channelNameWidth, buttonWidth) + 144.0f;
        cardHeight = buttonHeight + 35.0f + 35.0f + channelNameHeight + 44.0f + 216.0f + 25.0f;
        canvasWidth = cardWidth + 200.0f;
        canvasHeight = cardHeight + 20.0f + 150.0f;
        
        // The ring path follows the measured button and bell positions.
        Easing firstSegment = 
            ringOffsetTrack.getKeyframe(0);
        // With buttonWidth 298, the first segment runs from −185 to −32.24, which is −298 ×
        // 0.1082. The second segment ends at the bell distance end value plus half the wider label
        // width, for example 60 + 100 = 160. The third segment ends at 0.75 × cardWidth, for
        // example 408. Each start value is copied from the previous end value so the path stays
        // continuous. ringOffsetTrack needs the three keyframes added in the constructor, and
        // bellDistanceTrack needs its keyframe.
        firstSegment.startValue = 0.0f - (72.0f + buttonWidth) / 2.0f;
        float offset = 0.0f - buttonWidth * 0.2164f * 0.5f;
        ringOffsetTrack.getKeyframe(0).endValue = offset;
        ringOffsetTrack.getKeyframe(1).startValue = offset;
        float bellOffset = 
            bellDistanceTrack.getKeyframe(0).endValue;
        offset = bellOffset + Math.max(subscribeWidth, subscribedWidth) / 2.0f;
        ringOffsetTrack.getKeyframe(1).endValue = offset;
        
        ringOffsetTrack.getKeyframe(2).startValue = offset;
        ringOffsetTrack.getKeyframe(2).endValue = cardWidth * 0.5f * 1.5f;
    }

/**
 * Each bitmap is decoded only when it is null or has been recycled. It is called from the
 * constructor and again at the start of every onDraw, so a recycled bitmap is reloaded before it
 * is drawn.
 */
public final void loadBitmaps() {
        if (shopBitmap == null || shopBitmap.isRecycled()) {
            shopBitmap = BitmapUtil.decodeAsset(
                "/animExtraPicture/shop_107.png");
        }

        if (bellBitmap1 == null || bellBitmap1.isRecycled()) {
            bellBitmap1 = BitmapUtil.decodeAsset(
                "/animExtraPicture/bells_1.png");
        }

        if (bellBitmap2 == null || bellBitmap2.isRecycled()) {
            bellBitmap2 = BitmapUtil.decodeAsset(
                "/animExtraPicture/bells_2.png");
        }
if (bellBitmap3 == null || bellBitmap3.isRecycled()) {
            bellBitmap3 = BitmapUtil.decodeAsset(
                "/animExtraPicture/bells_3.png");
        }
}

    @Override
    public float getAnimateMaxWidth() {
        return canvasWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return canvasHeight;
    }

    /**
     * The still frame 324 is the last ring frame. It comes just before the button shrink at 325
     * and the slide-out at 337.
     */
    @Override
    public int getTotalFrame() {
        return 463;
    }

    @Override
    public int getStillFrame() {
        return 324;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        RectF drawRect = getFitRect();
        // The clip extends 150 px below the fit rect, which matches the 150 px added to
        // canvasHeight in notifyChanged.
        canvas.clipRect(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom + 150.0f);
        loadBitmaps();

        float centerY;
        float centerX;

        canvas.save();
        // The card's centre y is slideValue − 341 + center.y. At the rest value of 341 the card is
        // centred on the view. At frame 0 it sits 1006.77 px lower.
        centerX = 341.0f - center.y;
        centerY = slideTrack.valueAt(currentFrame) - centerX;
        float centerX2 = center.x;
        centerX = cardWidth / 2.0f;
        float centerY2 = cardHeight / 2.0f;
        cardRect.set(centerX2 - centerX, centerY - centerY2, centerX2 + centerX, centerY + centerY2);
        canvas.drawRoundRect(cardRect, 30.0f, 30.0f, shapePaints[0]);
        canvas.restore();
        
        Bitmap pictureBitmap = pictures[0];
        // The icon is skipped when no picture is loaded or the picture has been recycled. It is
        // drawn as a 216 px square, the same size reserved in cardHeight.
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            canvas.save();
            centerX = cardRect.centerY() + 70.0f;
            // titleOffsetTrack goes from 17 to 35, so the term 35 − offset falls from 18 to 0.
            // This moves the icon and the title up together by 18 px over frames 50–118.
            centerY = 35.0f - titleOffsetTrack.valueAt(currentFrame) + (centerX - channelNameHeight / 2.0f - 44.0f - 108.0f);
            iconCenter.set(center.x, centerY);
            centerX = iconCenter.x;
            centerY = iconCenter.y;
            iconRect.set(centerX - 108.0f, centerY - 108.0f, centerX + 108.0f, centerY + 108.0f);
            canvas.drawBitmap(pictureBitmap, pictureBounds[0], iconRect, bitmapPaint);
            canvas.restore();
        }
        
        canvas.save();
        centerX = cardRect.centerY() + 70.0f;
        centerY = 35.0f - titleOffsetTrack.valueAt(currentFrame) + centerX;
        TextAnimView.TextLayer layer = textLayers[0];
        char splitChar = '\n';
        drawLines(canvas, layer, splitChar, center.x, centerY, 23.666666f);
        canvas.restore();
        
        canvas.save();
        float fadeAlpha = fadeTrack.valueAt(currentFrame);
        
        float buttonHeightScale = sizeTrack.valueAt(currentFrame);
        float subtitleOffset = subtitleOffsetTrack.valueAt(currentFrame);
        centerX = center.x - subtitleOffset;
        // At size scale 0 the button's bottom edge sits on the card's bottom edge. At scale 1 it
        // sits 35 px above it. subtitleOffset moves the button up to 38 px left.
        float bottomY = cardRect.bottom - 35.0f * buttonHeightScale;
        float halfButtonHeight = buttonHeight / 2.0f;
        centerY = bottomY - halfButtonHeight;
        float halfButtonWidth = buttonWidth / 2.0f;
        buttonRect.set(centerX - halfButtonWidth, centerY - halfButtonHeight, centerX + halfButtonWidth, centerY + halfButtonHeight);
        
        bell1Matrix.reset();
        float bellDistance = bellDistanceTrack.valueAt(currentFrame);
        // The bells follow the view centre plus half the wider label, not the shifted button
        // centre, so they move only with bellDistance.
        float bell1CenterX = center.x + Math.max(subscribeWidth, subscribedWidth) / 2.0f + bellDistance;
        float bellCenterY = buttonRect.centerY();
        bell1Matrix.preTranslate(bell1CenterX - 
            bellBitmap1.getWidth() / 2.0f, bellCenterY - 
            bellBitmap1.getHeight() / 2.0f);
        // The bitmap is centred on (bell1CenterX, bellCenterY), scaled to 50×50 px about that
        // point and then scaled by the bell scale, 1→0.8→1.
        float bell1ScaleX = 50.0f / bellBitmap1.getWidth();
        float bell1ScaleY = 50.0f / bellBitmap1.getHeight();
        bell1Matrix.postScale(bell1ScaleX, bell1ScaleY, bell1CenterX, bellCenterY);
        float bellScale = bellScaleTrack.valueAt(currentFrame);
        bell1Matrix.postScale(bellScale, bellScale, bell1CenterX, bellCenterY);
        canvas.drawBitmap(bellBitmap1, bell1Matrix, shapePaints[0]);
        
        bell2Matrix.reset();
        float bellSwing = bellSwingTrack.valueAt(currentFrame);
        // The swing value moves bell 2 left and bell 3 right by 3 + swing px. Both rise by 5 +
        // swing px, because bell 3 reuses bell2CenterY. They are tilted ±16°.
        float bell2CenterX = bell1CenterX - 3.0f - bellSwing;
        float bell2CenterY = bellCenterY - 5.0f - bellSwing;
        bell2Matrix.preTranslate(bell2CenterX - bellBitmap2.getWidth() / 2.0f, bell2CenterY - bellBitmap2.getHeight() / 2.0f);
        bell2Matrix.postRotate(16.0f, bell2CenterX, bell2CenterY);
        canvas.drawBitmap(bellBitmap2, bell2Matrix, shapePaints[0]);
        
        bell3Matrix.reset();
        float bell3CenterX = bell1CenterX + 3.0f + bellSwing;
        bell3Matrix.preTranslate(bell3CenterX - 
            bellBitmap3.getWidth() / 2.0f, bell2CenterY - 
            bellBitmap3.getHeight() / 2.0f);
        bell3Matrix.postRotate(-16.0f, bell3CenterX, bell2CenterY);
        canvas.drawBitmap(bellBitmap3, bell3Matrix, shapePaints[0]);
        
        // The bells are drawn before this clip, so the reveal does not hide them. With fadeAlpha
        // 0.5 and a 100 px button, only the top 50 px shows.
        canvas.clipRect(buttonRect.left, buttonRect.top, buttonRect.right, buttonRect.top + buttonHeight * fadeAlpha);
        buttonMatrix.reset();
        float glowScale = glowTrack.valueAt(currentFrame);
        buttonMatrix.postScale(glowScale, glowScale, centerX, centerY);
        // mapRect changes buttonRect in place, so every later use of it sees the glow-scaled rect,
        // scaled about the button's unscaled centre.
        buttonMatrix.mapRect(buttonRect);
        
        float overlayAlpha = overlayAlphaTrack.valueAt(currentFrame);
        // The two fills cross-fade. At overlayAlpha 0.4 the red alpha is 153 and the grey alpha is
        // 102.
        shapePaints[1].setAlpha(255 - (int) (overlayAlpha * 255.0f));
        canvas.drawRoundRect(buttonRect, 10.0f, 10.0f, shapePaints[1]);
        shapePaints[2].setAlpha((int) (overlayAlpha * 255.0f));
        androidx.appcompat.widget.b_2.drawRoundRect(canvas, buttonRect, 10.0f, 10.0f, shapePaints[2]);
        
        glowScale = glowTrack.valueAt(currentFrame);
        centerX = buttonRect.centerX();
        centerY = buttonRect.centerY();
        float subtitleGap = subtitleGapTrack.valueAt(currentFrame);
        canvas.scale(glowScale, glowScale, centerX, centerY);
        // The clip band is the label height plus 8 px on each side, so only one label fits in it.
        // SUBSCRIBED is drawn 89 px below SUBSCRIBE. As the gap goes from 0 to 89, it rises into
        // the band and SUBSCRIBE leaves through the top.
        canvas.clipRect(buttonRect.left, centerY - subscribeHeight / 2.0f - 8.0f, buttonRect.right, centerY + subscribeHeight / 2.0f + 8.0f);
        float y = centerY - subtitleGap;
        drawLines(canvas, textLayers[1], '\n', centerX, y, 11.333333f);
        drawLines(canvas, textLayers[2], '\n', centerX, y + 89.0f, 11.333333f);
        canvas.restore();
        
        canvas.save();
        shopMatrix.reset();
        // Tracing (0,0): the first translate gives (w/2,h/2), the scale gives (16.5,25), and the
        // second translate gives (shopCenterX, shopTop). So the bitmap's top-left corner lands on
        // that point and the bitmap spans 33×50 px. The ring scale is then applied about that same
        // corner.
        shopMatrix.postTranslate(shopBitmap.getWidth() / 2.0f, shopBitmap.getHeight() / 2.0f);
        float shopScaleX = 33.0f / shopBitmap.getWidth();
        float shopScaleY = 50.0f / shopBitmap.getHeight();
        shopMatrix.postScale(shopScaleX, shopScaleY, 0.0f, 0.0f);
        float ringOffset = ringOffsetTrack.valueAt(currentFrame);
        float ringY = ringTrack.valueAt(currentFrame);
        float shopCenterX = center.x + ringOffset + -3.0f;
        float shopTop = buttonRect.centerY() + ringY + -16.0f;
        shopMatrix.postTranslate(shopCenterX - 16.5f, shopTop - 25.0f);
        float shopScale = ringScaleTrack.valueAt(currentFrame);
        shopMatrix.postScale(shopScale, shopScale, shopCenterX, shopTop);
        canvas.drawBitmap(shopBitmap, shopMatrix, shapePaints[0]);
        canvas.restore();
    }
}
