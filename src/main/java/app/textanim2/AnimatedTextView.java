/*
 * Draws an animated text title on a 250-frame timeline: a white pill holding the first text, green
 * dashes along its outline, a green box holding the second text, a picture, a circle arc, eight
 * small rings and three Lottie views. Each shape's size, offset, alpha or stroke comes from a
 * KeyframeTrack read with valueAt(currentFrame). The constructor sets up paints, layers and
 * keyframes. onDraw calls notifyChanged on every frame to re-measure the text and rebuild the
 * geometry, then draws the layers. notifyChanged also writes text-dependent values into the bounce
 * and gradient keyframes, so those tracks are only correct after it has run.
 */
package app.textanim2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anim.view.TextAnimView;

import app.anim.effect.SwitchingCallback;
import keyframe.Easing;
import keyframe.KeyframeTrack;
import app.anim.reveal.CallbackAdapter;
import app.callback2.DispatchCallbacks;
import app.callback2.MultiTypeListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

public class AnimatedTextView extends TextAnimView {

    public AnimatedTextView(Context context) {
        super(context);

        // shapePaints[0] (white) fills the pill. shapePaints[1] (green) draws the outline dashes,
        // the box behind the second text and the circle arc, so onDraw sets its style before each
        // use. applyAnimItem reads both colors to tint the Lottie views.
        this.shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setColor(0xFFFFFFFF);
        shapePaints[1].setColor(Color.parseColor("#0CDB65"));

        this.textLayers = new TextAnimView.TextLayer[]{new TextLayer(109.0F), new TextLayer(67.0F)};

        // Layer 0 is drawn inside the pill, clipped to fillRect, and layer 1 inside the box,
        // clipped to glowRect. -16777216 is 0xFF000000, opaque black.
        this.textLayers[0].text = "Type your text here";
        this.textLayers[0].setAlign(Paint.Align.CENTER);
        this.textLayers[0].fillPaint.setColor(-16777216);

        this.textLayers[1].text = "Text here";
        this.textLayers[1].setAlign(Paint.Align.CENTER);
        this.textLayers[1].fillPaint.setColor(-16777216);

        this.ringPaint = new Paint();
        this.ringPaint.setStyle(Paint.Style.STROKE);

        // ringTrack is the drawn fraction of the circle outline, rising from 0 to 1 over frames 0
        // to 42.
        this.ringTrack.addKeyframe(introFrames[0], introFrames[1], 0.0F, 1.0F, new InverseStartEasing(this, 0));
        // pulseTrack is the circle's stroke width: 9 to 6 over frames 22 to 74, then 6 to 0 over
        // frames 194 to 236. onDraw skips the circle unless this width is above 0.
        this.pulseTrack.addKeyframe(pulseFrames[1], pulseFrames[2], pulseScales[0], pulseScales[1], new androidx.core.view.a_2(this, 16));
        this.pulseTrack.addKeyframe(pulseFrames[3], pulseFrames[4], pulseScales[1], pulseScales[2], new DispatchCallbacks(this, 17));
        // sparkTrack scales the circle about its center: 8 to 7 over frames 12 to 74, and back to
        // 8 over frames 194 to 242.
        this.sparkTrack.addKeyframe(pulseFrames[0], pulseFrames[2], pulseOffsets[0], pulseOffsets[1], new InverseStartEasing(this, 1));
        this.sparkTrack.addKeyframe(pulseFrames[3], pulseFrames[5], pulseOffsets[1], pulseOffsets[0], new EndEasing(this, 1));
        // fadeInTrack and fadeOutTrack are the pill's width and height as fractions of baseRect.
        // Width goes 0.37 to 1 and height 0 to 1 over frames 22 to 88, then both reverse over
        // frames 206 to 236, so the pill opens out of a flat line.
        this.fadeInTrack.addKeyframe(fadeInOutFrames[0], fadeInOutFrames[1], 0.37F, 1.0F, new EndEasing(this, 1));
        this.fadeInTrack.addKeyframe(fadeInOutFrames[2], fadeInOutFrames[3], 1.0F, 0.37F, new EndEasing(this, 1));
        this.fadeOutTrack.addKeyframe(fadeInOutFrames[0], fadeInOutFrames[1], 0.0F, 1.0F, new EndEasing(this, 1));
        this.fadeOutTrack.addKeyframe(fadeInOutFrames[2], fadeInOutFrames[3], 1.0F, 0.0F, new EndEasing(this, 1));
        // glowTrack scales glowRect from textRect: 0 to 1 over frames 60 to 108, then 1 to 0 over
        // frames 166 to 206.
        this.glowTrack.addKeyframe(alphaFrames[0], alphaFrames[1], 0.0F, 1.0F, new StartEasing(this, 1));
        this.glowTrack.addKeyframe(alphaFrames[2], alphaFrames[3], 1.0F, 0.0F, new EndEasing(this, 0));
        // arcTrack and dotTrack each hold one keyframe, whose frames and values onDraw overwrites
        // for every ring. getKeyframe(0) needs that keyframe to exist.
        this.arcTrack.addKeyframe(0, 0, 0.0F, 0.0F, new EndEasing(this, 0));
        this.dotTrack.addKeyframe(0, 0, 0.0F, 0.0F);
        // strokeTrack scales the length of the outline dashes: 0 to 1 over frames 60 to 114, back
        // to 0 over frames 178 to 210.
        this.strokeTrack.addKeyframe(glowFrames[0], glowFrames[1], 0.0F, 1.0F, new EndEasing(this, 0));
        this.strokeTrack.addKeyframe(glowFrames[2], glowFrames[3], 1.0F, 0.0F, new EndEasing(this, 0));
        // shrinkTrack is the vertical offset of the clip circle's center, moving from -447 to -360
        // over frames 22 to 78.
        this.shrinkTrack.addKeyframe(arcFrames[0], arcFrames[1], arcAngles[0], arcAngles[1], new EndEasing(this, 0));
        // These zero values are placeholders. notifyChanged sets keyframe 0's start and keyframe
        // 1's end to an x offset beyond the pill, so text A slides in over frames 48 to 124 and
        // out over frames 180 to 230.
        this.bounceTrack.addKeyframe(bounceFrames[0], bounceFrames[1], 0.0F, 0.0F, new StartEasing(this, 0));
        this.bounceTrack.addKeyframe(bounceFrames[2], bounceFrames[3], 0.0F, 0.0F, new CallbackAdapter(this, 15));
        // These zeros are placeholders too: notifyChanged puts 2 * textWidthB at keyframe 0's end
        // and at keyframe 1's start.
        this.gradientTrack.addKeyframe(gradientFrames[0], gradientFrames[1], 0.0F, 0.0F);
        this.gradientTrack.addKeyframe(gradientFrames[2], gradientFrames[3], 0.0F, 0.0F);
        // alphaTrack is the picture's alpha: 0 to 255 over frames 0 to 42, then 255 to 0 over
        // frames 194 to 242. bitmapScaleTrack scales the picture from 8 to 7 over frames 12 to 74.
        this.alphaTrack.addKeyframe(introFrames[0], introFrames[1], 0.0F, 255.0F, new androidx.core.view.inputmethod.a_2(this, 16));
        this.alphaTrack.addKeyframe(pulseFrames[3], pulseFrames[5], 255.0F, 0.0F, new MultiTypeListener(this, 15));
        this.bitmapScaleTrack.addKeyframe(pulseFrames[0], pulseFrames[2], pulseOffsets[0], pulseOffsets[1], new SwitchingCallback(this, 16));

        loadPictures();
        post(new androidx.activity.g_2(this, 13));
    }


    @Override
    public void notifyChanged() {
        // The same values, 36.333332 and 22.333334, are passed to drawLines in onDraw for the same
        // layers, so change each pair together.
        this.textWidthA = TextAnimView.measureLayerWidth(this.textLayers[0]);
        this.textHeightA = measureSplit(this.textLayers[0].text, '\n', 36.333332F, this.textLayers[0].fillPaint, true);
        this.textWidthB = TextAnimView.measureLayerWidth(this.textLayers[1]);
        this.textHeightB = measureSplit(this.textLayers[1].text, '\n', 22.333334F, this.textLayers[1].fillPaint, true);
        // The gradient offset sweeps up to two text widths: textWidthB 200 gives an offset rising
        // from 0 to 400 and then falling back.
        gradientTrack.getKeyframe(0).endValue = textWidthB * 2.0F;
        gradientTrack.getKeyframe(1).startValue = textWidthB * 2.0F;
        // The pill is 512 wider and 296 taller than text A; for example, textWidthA 400 gives a
        // frameWidth of 912.
        this.frameWidth = 512.0F + this.textWidthA;
        float frameHeight = 296.0F + this.textHeightA;
        this.baseRect.set(this.center.x - this.frameWidth / 2.0F, this.center.y - frameHeight / 2.0F, this.center.x + this.frameWidth / 2.0F, this.center.y + frameHeight / 2.0F);
        // After centering on center, the pill moves down by its height minus 266, which puts its
        // top at center.y + height / 2 - 266. For example, a height of 396 gives an offset of 130
        // and a top at center.y - 68.
        this.baseRect.offset(0.0F, -266.0F + this.baseRect.height());
        // With frameWidth 912 and textWidthA 400 the text starts 1112 to the right. Its left edge
        // is then 912 right of the pill's center, past the pill's right edge at 456, so the
        // fillRect clip hides it until it slides in.
        this.bounceTrack.getKeyframe(0).startValue = this.frameWidth + this.textWidthA / 2.0F;
        this.bounceTrack.getKeyframe(1).endValue = this.frameWidth + this.textWidthA / 2.0F;
        if (this.arcPath == null) {
            this.arcPath = new Path();
        }
        this.arcPath.reset();
        // A corner radius of half the height makes the ends semicircles. The outline is rebuilt on
        // every call because onDraw overwrites arcPath with the dash segments.
        this.arcPath.addRoundRect(this.baseRect, this.baseRect.height() / 2.0F, this.baseRect.height() / 2.0F, Path.Direction.CW);
        this.strokeMeasure = new PathMeasure();
        this.strokeMeasure.setPath(this.arcPath, true);
        // The box is 328 wider and 96 taller than text B. textRect is centered on the pill's
        // horizontal center and on its bottom edge, so the box straddles that edge.
        this.ringWidth = 328.0F + this.textWidthB;
        this.ringHeight = 96.0F + this.textHeightB;
        this.textRect.set(this.baseRect.centerX() - this.ringWidth / 2.0F, this.baseRect.bottom - this.ringHeight / 2.0F, this.baseRect.centerX() + this.ringWidth / 2.0F, this.baseRect.bottom + this.ringHeight / 2.0F);
        this.centerX = this.center.x;
        // At sparkTrack's resting scale of 7 and pulseTrack's stroke of 6, the circle reaches 7 *
        // (50 + 6 / 2) = 371 from its center. Placing the center 371 above center.y therefore puts
        // the scaled circle's lowest point on center.y.
        this.centerY = this.center.y - (50.0F + pulseScales[1] / 2.0F) * pulseOffsets[1];
        if (this.circleMeasure == null) {
            this.circleMeasure = new PathMeasure();
        }
        Path circlePath = new Path();
        // Radius 50 matches the half-size of bitmapRect; onDraw scales both about centerX and
        // centerY.
        circlePath.addCircle(this.centerX, this.centerY, 50.0F, Path.Direction.CW);
        this.circleMeasure.setPath(circlePath, true);
        this.bitmapRect.set(this.centerX - 50.0F, this.centerY - 50.0F, this.centerX + 50.0F, this.centerY + 50.0F);
        // Resizes each Lottie view that exists to this view's current size; null views are
        // skipped.
        matchSize(this.primaryAnimation);
        matchSize(this.secondaryAnimation);
        matchSize(this.tertiaryAnimation);
        // maxWidth adds 30 to the pill's width. maxHeight runs from textRect's bottom up to
        // centerY - 371, the top of the circle at scale 7, which is center.y - 742.
        this.maxWidth = 30.0F + this.baseRect.width();
        this.maxHeight = Math.abs(this.textRect.bottom - (this.centerY - (50.0F + pulseScales[1] / 2.0F) * pulseOffsets[1]));
    }


    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int screenWidth, int screenHeight, int totalFrames, boolean showAll, int scaleFactor) {
        super.applyAnimItem(animItem, screenWidth, screenHeight, totalFrames, showAll, scaleFactor);
        // Runs after the base setup. Primary is tinted with shapePaints[1], the other two with
        // shapePaints[0], and null views are skipped inside applyColorFilter.
        applyColorFilter(this.primaryAnimation, this.shapePaints[1].getColor());
        applyColorFilter(this.secondaryAnimation, this.shapePaints[0].getColor());
        applyColorFilter(this.tertiaryAnimation, this.shapePaints[0].getColor());
    }


    /**
     * Returns animationView unchanged when it already exists. Otherwise it creates a view and adds
     * it to this view's parent. With no parent, the new view is returned before any asset, size or
     * visibility is set. Adding the view to the parent first gives it the layout params that
     * matchSize edits.
     */
    public final LottieAnimationView createAnimation(LottieAnimationView animationView, String assetPath) {
        if (animationView == null) {
            animationView = new LottieAnimationView(this.getContext());

            ViewGroup parentView = (ViewGroup) this.getParent();
            if (parentView == null) {
                return animationView;
            }
            parentView.addView(animationView);

            matchSize(animationView);
            animationView.setAnimation(assetPath);
            // The view stays invisible: onDraw draws the frames itself through draw(canvas).
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.setVisibility(View.INVISIBLE);
            animationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        return animationView;
    }


    /**
     * Key path "**" matches every content element of the composition, so the whole animation is
     * filled with the single color in place of its own colors.
     */
    public final void applyColorFilter(LottieAnimationView animationView, int colorValue) {
        if (animationView != null) {
            com.airbnb.lottie.SimpleColorFilter colorFilter = new com.airbnb.lottie.SimpleColorFilter(colorValue);
            com.airbnb.lottie.model.KeyPath keyPath = new com.airbnb.lottie.model.KeyPath("**");
            com.airbnb.lottie.value.LottieValueCallback<ColorFilter> lottieValueCallback = new com.airbnb.lottie.value.LottieValueCallback<>(colorFilter);
            animationView.addValueCallback(keyPath, com.airbnb.lottie.LottieProperty.COLOR_FILTER, lottieValueCallback);
        }
    }


    /**
     * The view must already have layout params, for example from being added to a parent. getWidth
     * and getHeight stay 0 until this view has been laid out.
     */
    public final void matchSize(LottieAnimationView animationView) {
        if (animationView != null) {
            ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
            layoutParams.width = this.getWidth();
            layoutParams.height = this.getHeight();
            animationView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public float getAnimateMaxHeight() {
        return this.maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return this.maxWidth;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is recomputed from the current text and center on every frame, before anything
        // is drawn.
        notifyChanged();
        // Shifts all later drawing so that textRect's bottom lands on the bottom of the fit rect.
        canvas.translate(0.0F, getFitRect().bottom - this.textRect.bottom);
        canvas.save();
        // The pill is drawn only outside a circle of radius 375.5 whose center moves with
        // shrinkTrack. At frame 78 that center is at center.y - 360, so the cut reaches down to
        // center.y + 15.5.
        this.clipPath.reset();
        this.clipPath.addCircle(this.center.x, this.center.y + shrinkTrack.valueAt(this.currentFrame), 375.5F, Path.Direction.CW);
        canvas.clipPath(this.clipPath, Region.Op.DIFFERENCE);
        // fillRect grows from baseRect's center. With a 912-wide pill it is about 337 wide and 0
        // tall at frame 22, so nothing shows; at frame 88 it equals baseRect.
        float fillWidth = fadeInTrack.valueAt(this.currentFrame) * this.baseRect.width();
        float fillHeight = fadeOutTrack.valueAt(this.currentFrame) * this.baseRect.height();
        this.fillRect.set(this.baseRect.centerX() - fillWidth / 2.0F, this.baseRect.centerY() - fillHeight / 2.0F, this.baseRect.centerX() + fillWidth / 2.0F, this.baseRect.centerY() + fillHeight / 2.0F);
        canvas.drawRoundRect(this.fillRect, this.fillRect.height() / 2.0F, this.fillRect.height() / 2.0F, this.shapePaints[0]);
        canvas.restore();
        canvas.save();
        // Text A is clipped to the current pill and shifted right by bounceTrack, so it shows only
        // inside the pill.
        canvas.clipRect(this.fillRect);
        this.drawLines(canvas, this.textLayers[0], '\n', this.baseRect.centerX() + bounceTrack.valueAt(this.currentFrame), this.baseRect.centerY(), 36.333332F);
        canvas.restore();
        canvas.save();
        float strokeProgress = strokeTrack.valueAt(this.currentFrame);
        if (strokeProgress > 0.0F) {
            // three growing dashes along the rounded outline: from the start, towards the end, and around the middle
            this.arcPath.reset();
            // With outline length L and progress 1, the dashes cover 0 to 0.14L, 0.92L to L and
            // 0.45L to 0.67L. The first two meet at the start of the closed outline.
            this.strokeMeasure.getSegment(0.0F, this.strokeMeasure.getLength() * dashStarts[0] * strokeProgress, this.arcPath, true);
            this.strokeMeasure.getSegment((1.0F - dashStarts[1] * strokeProgress) * this.strokeMeasure.getLength(), this.strokeMeasure.getLength(), this.arcPath, true);
            this.strokeMeasure.getSegment((0.5F - dashEnds[0] * strokeProgress) * this.strokeMeasure.getLength(), (0.5F + dashEnds[1] * strokeProgress) * this.strokeMeasure.getLength(), this.arcPath, true);
            // One paint serves both stroke and fill shapes, so its style and width are set right
            // before each draw.
            this.shapePaints[1].setStyle(Paint.Style.STROKE);
            this.shapePaints[1].setStrokeWidth(15.0F);
            canvas.drawPath(this.arcPath, this.shapePaints[1]);
        }
        canvas.restore();
        canvas.save();
        // glowRect scales textRect about its center by glowTrack; it also clips text B further
        // down.
        float glowWidth = this.textRect.width() * glowTrack.valueAt(this.currentFrame);
        float glowHeight = this.textRect.height() * glowTrack.valueAt(this.currentFrame);
        this.glowRect.set(this.textRect.centerX() - glowWidth / 2.0F, this.textRect.centerY() - glowHeight / 2.0F, this.textRect.centerX() + glowWidth / 2.0F, this.textRect.centerY() + glowHeight / 2.0F);
        this.shapePaints[1].setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(this.glowRect, 25.0F, 25.0F, this.shapePaints[1]);
        canvas.restore();
        // Skips the picture while pictures[0] is null or recycled.
        if (this.pictures[0] != null && !this.pictures[0].isRecycled()) {
            canvas.save();
            float bitmapScale = bitmapScaleTrack.valueAt(this.currentFrame);
            // The cast drops the fractional part of the alpha.
            this.bitmapPaint.setAlpha((int) alphaTrack.valueAt(this.currentFrame));
            // Scaling about the circle's center by 8 to 7 makes the 100-unit-wide bitmapRect cover
            // 800 to 700 units.
            canvas.scale(bitmapScale, bitmapScale, this.centerX, this.centerY);
            canvas.drawBitmap(this.pictures[0], this.pictureBounds[0], this.bitmapRect, this.bitmapPaint);
            canvas.restore();
        }
        canvas.save();
        float progress = pulseTrack.valueAt(this.currentFrame);
        // The arc is drawn only while pulseTrack's width is positive. Its length follows ringTrack
        // and its scale follows sparkTrack, and the -90 degree rotation moves the point where the
        // segment starts.
        if (progress > 0.0F) {
            float spark = sparkTrack.valueAt(this.currentFrame);
            if (this.strokePath == null) {
                this.strokePath = new Path();
            }
            this.strokePath.reset();
            this.circleMeasure.getSegment(0.0F, this.circleMeasure.getLength() * ringTrack.valueAt(this.currentFrame), this.strokePath, true);
            this.shapePaints[1].setStyle(Paint.Style.STROKE);
            this.shapePaints[1].setStrokeWidth(progress);
            canvas.scale(spark, spark, this.centerX, this.centerY);
            canvas.rotate(-90.0F, this.centerX, this.centerY);
            canvas.drawPath(this.strokePath, this.shapePaints[1]);
        }
        canvas.restore();
        canvas.save();
        // Text B shows only inside the growing box.
        canvas.clipRect(this.glowRect);
        float centerX = this.textRect.centerX();
        float centerY = this.textRect.centerY();
        float gradientOffset = gradientTrack.valueAt(this.currentFrame);
        int color = this.textLayers[1].fillPaint.getColor();
        // The shader runs from the layer color made opaque to the same color with alpha 0, over
        // one text width ending at the text's left edge, and is clamped beyond. With textWidthB
        // 200 and centerX 0: at offset 0 it spans -300 to -100, so the text from -100 to 100 is
        // fully transparent. At offset 400 it spans 100 to 300, so the text is fully opaque. A new
        // shader is set on every frame.
        this.textLayers[1].fillPaint.setShader(new LinearGradient(centerX - this.textWidthB / 2.0F - this.textWidthB * 1.0F + gradientOffset, centerY, centerX - this.textWidthB / 2.0F + gradientOffset, centerY, new int[]{0xff000000 | color, 16777215 & color}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        this.drawLines(canvas, this.textLayers[1], '\n', centerX, centerY, 22.333334F);
        canvas.restore();
        canvas.save();
        // the single keyframe of arcTrack is reused for every ring: first for the stroke width, then for the scale
        Easing easing = arcTrack.getKeyframe(0);
        // Rings 0 to 3 run within frames 40 to 118 and rings 4 to 7 within frames 192 to 250; both
        // ends of each range are inclusive.
        for (int i = 0; i < 8; ++i) {
            int startFrame = ringFrameRanges[i * 2];
            int endFrame = ringFrameRanges[i * 2 + 1];
            if (this.currentFrame >= startFrame && endFrame >= this.currentFrame) {
                easing.startFrame = startFrame;
                easing.endFrame = endFrame;
                // First pass on the shared keyframe: the stroke width falls from ringSizes[i]
                // toward 0, and a ring is skipped once its width reaches 0.
                easing.startValue = ringSizes[i];
                easing.endValue = 0.0F;
                float progressValue = arcTrack.valueAt(this.currentFrame);
                if (!(progressValue <= 0.0F)) {
                    float translateX;
                    float translateY;
                    float scaleValue;
                    this.ringPaint.setStrokeWidth(progressValue);
                    this.ringPaint.setColor(Color.parseColor(ringColors[i]));
                    // Rings 0 to 3 sit at a fixed offset from center. Rings 4 to 7 move through
                    // dotTrack, with k = i - 4: x goes from dotXs[2k] to dotYs[2k] and y from
                    // dotXs[2k+1] to dotYs[2k+1]. For example, ring 4 moves from (394, -375) to
                    // (430, -381) over frames 200 to 250.
                    if (i < 4) {
                        translateX = ringPositions[i * 2];
                        translateY = ringPositions[i * 2 + 1];
                    } else {
                        Easing dotRange = dotTrack.getKeyframe(0);
                        dotRange.startFrame = startFrame;
                        dotRange.endFrame = endFrame;
                        Easing dotEasing = dotTrack.getKeyframe(0);
                        dotEasing.startValue = dotXs[(i - 4) * 2];
                        dotEasing.endValue = dotYs[(i - 4) * 2];
                        translateX = dotTrack.valueAt(this.currentFrame);
                        dotEasing = dotTrack.getKeyframe(0);
                        dotEasing.startValue = dotXs[(i - 4) * 2 + 1];
                        dotEasing.endValue = dotYs[(i - 4) * 2 + 1];
                        translateY = dotTrack.valueAt(this.currentFrame);
                    }
                    float posX = this.center.x + translateX;
                    float posY = this.center.y + translateY;
                    // Second pass on the same keyframe: the scale grows from 0 to ringStrokes[i],
                    // so the 50-radius circle and its stroke grow together; ring 3, for example,
                    // ends at radius 87.5.
                    easing.startValue = 0.0F;
                    easing.endValue = ringStrokes[i];
                    scaleValue = arcTrack.valueAt(this.currentFrame);
                    canvas.save();
                    canvas.scale(scaleValue, scaleValue, posX, posY);
                    canvas.drawCircle(posX, posY, 50.0F, this.ringPaint);
                    canvas.restore();
                }
            }
        }
        canvas.restore();
        canvas.save();
        // The Lottie views are drawn under the inverse of fitScale, taken about center.
        canvas.scale(1.0F / this.fitScale, 1.0F / this.fitScale, this.center.x, this.center.y);
        // Each animation plays from its entry in lottieStartFrames (40, 206 and 194). It is drawn
        // only while its local frame lies between 0 and its max frame, and the secondary one stops
        // 5 frames early.
        int primaryFrame = this.currentFrame - lottieStartFrames[0];
        if (this.primaryAnimation != null && primaryFrame >= 0 && primaryFrame <= this.primaryAnimation.getMaxFrame()) {
            canvas.save();
            this.primaryAnimation.setFrame(primaryFrame);
            this.primaryAnimation.draw(canvas);
            canvas.restore();
        }
        int secondaryFrame = this.currentFrame - lottieStartFrames[1];
        if (this.secondaryAnimation != null && secondaryFrame >= 0 && secondaryFrame <= this.secondaryAnimation.getMaxFrame() - 5.0F) {
            canvas.save();
            // Scales the secondary animation so that its view width maps to 1000 units, then
            // shrinks it to 80% and shifts it by (-160, -80).
            float scaleX = 1000.0F / this.secondaryAnimation.getWidth();
            canvas.scale(scaleX, scaleX, this.center.x, this.center.y);
            canvas.scale(0.8F, 0.8F, this.center.x, this.center.y);
            canvas.translate(-160.0F, -80.0F);
            this.secondaryAnimation.setFrame(secondaryFrame);
            this.secondaryAnimation.draw(canvas);
            canvas.restore();
        }
        int tertiaryFrame = this.currentFrame - lottieStartFrames[2];
        if (this.tertiaryAnimation != null && tertiaryFrame >= 0 && tertiaryFrame <= this.tertiaryAnimation.getMaxFrame()) {
            canvas.save();
            float scaleX = 1000.0F / this.tertiaryAnimation.getWidth();
            canvas.scale(scaleX, scaleX, this.center.x, this.center.y);
            // The tertiary animation is scaled to 1000 units wide, then halved, and moved right by
            // half the pill's width less 30 and down by half its height.
            float translateX = this.baseRect.width() / 2.0F - 30.0F;
            canvas.scale(0.5F, 0.5F, this.center.x, this.center.y);
            canvas.translate(translateX, this.baseRect.height() / 2.0F);
            this.tertiaryAnimation.setFrame(tertiaryFrame);
            this.tertiaryAnimation.draw(canvas);
            // draw the same frame again, mirrored horizontally
            canvas.translate(-translateX, 0.0F);
            // Undoing the x shift, mirroring about center.x and shifting again makes the second
            // draw the mirror image of the first about center.x.
            canvas.scale(-1.0F, 1.0F, this.center.x, this.center.y);
            canvas.translate(translateX, 0.0F);
            this.tertiaryAnimation.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 139 ends the first gradient keyframe, when text B is fully opaque.
        return 139;
    }

    @Override
    public int getTotalFrame() {
        // Frame 250 is the last ring frame in ringFrameRanges.
        return 250;
    }


    /**
     * Each track is read with valueAt(currentFrame) in onDraw. Keyframes are added in the
     * constructor, and some of their values are rewritten by notifyChanged or onDraw.
     */
    public KeyframeTrack ringTrack = new KeyframeTrack();
    public KeyframeTrack pulseTrack = new KeyframeTrack();
    public KeyframeTrack sparkTrack = new KeyframeTrack();
    public KeyframeTrack fadeInTrack = new KeyframeTrack();
    public KeyframeTrack fadeOutTrack = new KeyframeTrack();
    public KeyframeTrack glowTrack = new KeyframeTrack();
    public KeyframeTrack arcTrack = new KeyframeTrack();
    public KeyframeTrack dotTrack = new KeyframeTrack();
    public KeyframeTrack strokeTrack = new KeyframeTrack();
    public KeyframeTrack shrinkTrack = new KeyframeTrack();
    public KeyframeTrack bounceTrack = new KeyframeTrack();
    public KeyframeTrack gradientTrack = new KeyframeTrack();
    public KeyframeTrack alphaTrack = new KeyframeTrack();
    public KeyframeTrack bitmapScaleTrack = new KeyframeTrack();
    public float textWidthA;
    public float textHeightA;
    public float textWidthB;
    public float textHeightB;
    public float frameWidth;
    public RectF baseRect = new RectF();
    public RectF fillRect = new RectF();
    public RectF textRect = new RectF();
    public Path arcPath = new Path();
    public PathMeasure strokeMeasure;
    public float ringWidth;
    public float ringHeight;
    public Path clipPath = new Path();
    public LottieAnimationView primaryAnimation;
    public LottieAnimationView secondaryAnimation;
    public LottieAnimationView tertiaryAnimation;
    /**
     * Center of the circle arc and of bitmapRect, set by notifyChanged.
     */
    public float centerX;
    public float centerY;
    public PathMeasure circleMeasure;
    public Path strokePath = new Path();
    public RectF glowRect = new RectF();
    public RectF bitmapRect = new RectF();
    public Paint bitmapPaint = new Paint();
    public Paint ringPaint;
    public float maxWidth;
    public float maxHeight;
    /**
     * One pair of start and end frames per ring, at indexes 2i and 2i+1.
     */
    public static final int[] ringFrameRanges = new int[]{40, 104, 46, 102, 62, 118, 54, 110, 200, 250, 192, 238, 208, 250, 200, 242};
    /**
     * ringSizes holds each ring's starting stroke width, and ringStrokes its final scale.
     */
    public static final float[] ringSizes = new float[]{17.0F, 17.0F, 17.0F, 25.0F, 17.0F, 17.0F, 17.0F, 25.0F};
    public static final float[] ringStrokes = new float[]{1.0F, 1.0F, 1.5F, 1.75F, 1.0F, 1.0F, 1.5F, 1.75F};
    /**
     * (x, y) offsets from center for rings 0 to 3.
     */
    public static final float[] ringPositions = new float[]{398.0F, -609.0F, 420.0F, -122.0F, -467.0F, -160.0F, -336.0F, -718.0F};
    public static final float[] dotXs = new float[]{394.0F, -375.0F, 290.0F, -764.0F, -307.0F, -52.0F, -336.0F, -718.0F};
    public static final float[] dotYs = new float[]{430.0F, -381.0F, 311.0F, -785.0F, -331.0F, -28.0F, -360.0F, -742.0F};
    public static final String[] ringColors = new String[]{"#FFFFFF", "#DC4DFF", "#0CDB65", "#FFFFFF", "#FFFFFF", "#DC4DFF", "#0CDB65", "#FFFFFF"};
    public static final int[] lottieStartFrames = new int[]{40, 206, 194};
    public static final int[] introFrames = new int[]{0, 42};
    public static final int[] fadeInOutFrames = new int[]{22, 88, 206, 236};
    public static final int[] arcFrames = new int[]{22, 78};
    public static final float[] arcAngles = new float[]{-447.0F, -360.0F};
    /**
     * Frame points shared by pulseTrack, sparkTrack, alphaTrack and bitmapScaleTrack.
     */
    public static final int[] pulseFrames = new int[]{12, 22, 74, 194, 236, 242};
    /**
     * pulseScales are circle stroke widths and pulseOffsets are circle scales; index 1 of each
     * also sets centerY.
     */
    public static final float[] pulseScales = new float[]{9.0F, 6.0F, 0.0F};
    public static final float[] pulseOffsets = new float[]{8.0F, 7.0F};
    public static final int[] glowFrames = new int[]{60, 114, 178, 210};
    public static final float[] dashStarts = new float[]{0.14F, 0.08F};
    public static final float[] dashEnds = new float[]{0.05F, 0.17F};
    public static final int[] alphaFrames = new int[]{60, 108, 166, 206};
    public static final int[] bounceFrames = new int[]{48, 124, 180, 230};
    public static final int[] gradientFrames = new int[]{79, 139, 140, 190};

}
