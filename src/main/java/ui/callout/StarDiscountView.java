/*
 * Draws an animated badge: a dark trapezoid panel fills downward, three stars pop in and turn, a
 * ribbon with darker side strips sweeps across beneath, two text lines slide within the ribbon,
 * and a title shrinks into place. notifyChanged measures the three text layers and builds every
 * rect and the star path around center. onDraw samples seven tracks at currentFrame and rebuilds
 * the panel, ribbon and shadow paths from those rects on each frame, so notifyChanged must run
 * first. A single slide track, read with three offsets, drives the left strip, the ribbon and the
 * right strip one after another.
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

public class StarDiscountView extends TextAnimView {
    /**
     * The fraction of the panel height filled, rising from 0 to 1 over frames 0 to 31.
     */
    public static final int[] fadeFrameKeys;

    public static final float[] fadeValues;

    /**
     * One track carries three successive phases, with values 0 to 3. The middle keyframe uses
     * easing1, and the outer two are added without an easing argument.
     */
    public static final int[] slideFrameKeys;

    public static final float[] slideValues;

    /**
     * Scale of the stars, from 0 to 1 over frames 37 to 76.
     */
    public static final int[] popFrameKeys;

    public static final float[] popValues;

    /**
     * Star rotation in degrees. The 360 value is set at frame 599, beyond the 208 total frames.
     */
    public static final int[] rotateFrameKeys;

    public static final float[] rotateValues;

    /**
     * Title scale, from 6 down to 1 over frames 16 to 36.
     */
    public static final int[] bounceFrameKeys;

    public static final float[] bounceValues;

    /**
     * These values multiply half the subtitle width to give its horizontal offset. shrinkValues
     * does the same for the discount line over a longer span, 54 to 104.
     */
    public static final int[] fadeOutFrameKeys;

    public static final float[] fadeOutValues;

    public static final int[] shrinkFrameKeys;

    public static final float[] shrinkValues;

    public RectF bounds;

    public RectF titleBounds;

    public float titleHeight;

    public float titleWidth;

    public RectF subtitleBounds;

    public float subtitleHeight;

    public float subtitleWidth;

    public RectF discountBounds;

    public float discountHeight;

    public float discountWidth;

    /**
     * Despite its name, titleRect is the whole panel. titleOuterRect widens its top edge by 100 on
     * each side for the trapezoid.
     */
    public RectF titleRect;

    public RectF titleOuterRect;

    /**
     * badgeRect gives the ribbon's bottom edge. badgeOuterRect is the same height, 50 wider on
     * each side, and gives the slanted top edge.
     */
    public RectF badgeRect;

    public RectF badgeOuterRect;

    public RectF starIconRect;

    /**
     * Built once in notifyChanged and reused for all three stars.
     */
    public Path starPath;

    public Path titleFillPath;

    public Path ribbonPath;

    public Path leftShadowPath;

    public Path rightShadowPath;

    public KeyframeTrack fadeAnimator;

    public KeyframeTrack slideAnimator;

    public KeyframeTrack popAnimator;

    public KeyframeTrack rotateAnimator;

    public KeyframeTrack bounceAnimator;

    public KeyframeTrack fadeOutAnimator;

    public KeyframeTrack shrinkAnimator;

    static {
        fadeFrameKeys = new int[]{0, 31};
        fadeValues = new float[]{0.0F, 1.0F};
        slideFrameKeys = new int[]{45, 54, 83, 93};
        slideValues = new float[]{0.0F, 1.0F, 2.0F, 3.0F};
        popFrameKeys = new int[]{37, 76};
        popValues = new float[]{0.0F, 1.0F};
        rotateFrameKeys = new int[]{37, 599};
        rotateValues = new float[]{0.0F, 360.0F};
        bounceFrameKeys = new int[]{16, 36};
        bounceValues = new float[]{6.0F, 1.0F};
        fadeOutFrameKeys = new int[]{54, 85};
        fadeOutValues = new float[]{1.0F, 0.0F};
        shrinkFrameKeys = new int[]{54, 104};
        shrinkValues = new float[]{1.0F, 0.0F};
    }

    public StarDiscountView(Context context) {
        super(context);
        this.bounds = new RectF();
        this.titleBounds = new RectF();
        this.titleHeight = 0.0F;
        this.titleWidth = 0.0F;
        this.subtitleBounds = new RectF();
        this.subtitleHeight = 0.0F;
        this.subtitleWidth = 0.0F;
        this.discountBounds = new RectF();
        this.discountHeight = 0.0F;
        this.discountWidth = 0.0F;
        this.titleRect = new RectF();
        this.titleOuterRect = new RectF();
        this.badgeRect = new RectF();
        this.badgeOuterRect = new RectF();
        this.starIconRect = new RectF();
        this.starPath = new Path();
        this.titleFillPath = new Path();
        this.ribbonPath = new Path();
        this.leftShadowPath = new Path();
        this.rightShadowPath = new Path();
        this.fadeAnimator = new KeyframeTrack();
        this.slideAnimator = new KeyframeTrack();
        this.popAnimator = new KeyframeTrack();
        this.rotateAnimator = new KeyframeTrack();
        this.bounceAnimator = new KeyframeTrack();
        this.fadeOutAnimator = new KeyframeTrack();
        this.shrinkAnimator = new KeyframeTrack();
        // easing1 drives the fade, middle slide, fadeOut and shrink tracks. easing3 drives pop,
        // and easing2 drives bounce.
        BezierEasing easing1 = new BezierEasing(0.53F, 0.0F, 0.08F, 0.9F, false);
        BezierEasing easing3 = new BezierEasing(0.71F, 0.71F, 0.39F, 1.95F, false);
        BezierEasing easing2 = new BezierEasing(0.28F, 0.0F, 0.05F, 1.0F, false);
        this.fadeAnimator.addKeyframe(fadeFrameKeys[0], fadeFrameKeys[1], fadeValues[0], fadeValues[1], easing1);
        // The slide keyframes are chained end to start, so the value rises 0, 1, 2, 3 with no gaps
        // between them.
        this.slideAnimator.addKeyframe(slideFrameKeys[0], slideFrameKeys[1], slideValues[0], slideValues[1]);
        this.slideAnimator.addKeyframe(slideFrameKeys[1], slideFrameKeys[2], slideValues[1], slideValues[2], easing1);
        this.slideAnimator.addKeyframe(slideFrameKeys[2], slideFrameKeys[3], slideValues[2], slideValues[3]);
        this.popAnimator.addKeyframe(popFrameKeys[0], popFrameKeys[1], popValues[0], popValues[1], easing3);
        this.rotateAnimator.addKeyframe(rotateFrameKeys[0], rotateFrameKeys[1], rotateValues[0], rotateValues[1]);
        this.bounceAnimator.addKeyframe(bounceFrameKeys[0], bounceFrameKeys[1], bounceValues[0], bounceValues[1], easing2);
        this.fadeOutAnimator.addKeyframe(fadeOutFrameKeys[0], fadeOutFrameKeys[1], fadeOutValues[0], fadeOutValues[1], easing1);
        this.shrinkAnimator.addKeyframe(shrinkFrameKeys[0], shrinkFrameKeys[1], shrinkValues[0], shrinkValues[1], easing1);
        // Index 0 paints the panel, index 1 the ribbon and its darkened strips, and index 2 the
        // stars.
        this.shapePaints = new Paint[3];
        for (int i = 0; i < this.shapePaints.length; i++)
            this.shapePaints[i] = new Paint();
        this.shapePaints[0].setStyle(Paint.Style.FILL);
        this.shapePaints[0].setAntiAlias(true);
        this.shapePaints[0].setColor(Color.parseColor("#404041"));
        this.shapePaints[1].setStyle(Paint.Style.FILL);
        this.shapePaints[1].setAntiAlias(true);
        this.shapePaints[1].setColor(Color.parseColor("#C7242E"));
        this.shapePaints[2].setStyle(Paint.Style.FILL);
        this.shapePaints[2].setAntiAlias(true);
        this.shapePaints[2].setColor(Color.parseColor("#FFFFFF"));
        // Layer 0 is the two-line title, layer 1 the larger badge line, and layer 2 the small line
        // beneath it. All are centre-aligned, so drawLines receives a centre x.
        this.textLayers = new TextLayer[3];
        this.textLayers[0] = new TextLayer(110.0F);
        this.textLayers[1] = new TextLayer(90.0F);
        this.textLayers[2] = new TextLayer(35.0F);
        for (TextLayer layer : this.textLayers) {
            layer.setAlign(Paint.Align.CENTER);
            layer.fillPaint.setColor(-1);
            layer.fillPaint.setFakeBoldText(true);
            layer.strokePaint.setFakeBoldText(true);
        }
        this.textLayers[0].text = "BLACK\nTITLES";
        this.textLayers[1].text = "50%";
        this.textLayers[2].text = "DISCOUNT";
        this.mirror = true;
    }

    @Override
    public int getStillFrame() {
        // 104 is the last keyframe of the shrink track. Only the rotation track extends past it.
        return 104;
    }

    @Override
    public int getTotalFrame() {
        return 208;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        // The same 15 goes to measureSplit here and to drawLines in onDraw.
        float fontSize = 15.0F;
        Paint measurePaint = new Paint();
        measurePaint.set((this.textLayers[0]).fillPaint);
        this.titleWidth = maxLineWidth(splitText(this.textLayers[0].text, '\n'), measurePaint);
        this.titleHeight = measureSplit(this.textLayers[0].text, '\n', fontSize, measurePaint, true);
        measurePaint.set(this.textLayers[1].fillPaint);
        this.subtitleWidth = maxLineWidth(splitText(this.textLayers[1].text, '\n'), measurePaint);
        this.subtitleHeight = measureSplit(this.textLayers[1].text, '\n', fontSize, measurePaint, true);
        measurePaint.set(this.textLayers[2].fillPaint);
        this.discountWidth = maxLineWidth(splitText(this.textLayers[2].text, '\n'), measurePaint);
        this.discountHeight = measureSplit(this.textLayers[2].text, '\n', fontSize, measurePaint, true);
        // The badge adds 50 horizontally. The 45 is 15 above the subtitle, 15 between the lines
        // and 15 below the discount line.
        float badgeWidth = Math.max(this.subtitleWidth, this.discountWidth) + 50.0F;
        float badgeHeight = this.subtitleHeight + this.discountHeight + 45.0F;
        float totalWidth = Math.max(this.titleWidth, badgeWidth);
        // The 180 extra is 80 above the title, 50 between the title and the badge, and 50 below
        // the badge.
        float totalHeight = this.titleHeight + 30.0F + badgeHeight + 150.0F;
        float left = this.center.x - totalWidth / 2.0F;
        float right = this.center.x + totalWidth / 2.0F;
        float top = this.center.y - totalHeight / 2.0F;
        float bottom = this.center.y + totalHeight / 2.0F;
        // Example: title 400×250, subtitle 200×100 and discount 180×40 give a badge of 250×185 and
        // a panel of 400×615. With center (500, 500), the panel spans 300 to 700 and 192.5 to
        // 807.5.
        this.titleRect.set(left, top, right, bottom);
        this.titleOuterRect.set(left - 100.0F, top, right + 100.0F, bottom);
        // A 30-unit square whose top is 25 below the panel top. Its centre is the pivot for
        // scaling and rotating the stars.
        this.starIconRect.set(this.center.x - 15.0F, this.titleRect.top + 25.0F, this.center.x + 15.0F, this.titleRect.top + 25.0F + 30.0F);
        // Five-pointed star traced as one continuous outline through its vertices.
        Path p = this.starPath;
        float starCx = this.center.x;
        float starCy = this.titleRect.top + 25.0F;
        float outerRadius = 30.0F;
        // With radius 30 the offset is about 9.27, so the lower points sit at starCx ± 9.27, about
        // 28.53 below the apex.
        double innerRadius = Math.sin(Math.toRadians(18.0D)) * outerRadius;
        float leftX = (float) (starCx - innerRadius);
        float rightX = (float) (starCx + innerRadius);
        float topY = (float) (Math.cos(Math.toRadians(18.0D)) * outerRadius + starCy);
        // The side points are sqrt(18.54² − 15²), about 10.9 below the apex, at starCx ± 15.
        float sideY = (float) (Math.sqrt(Math.pow(rightX - leftX, 2.0D) - Math.pow(outerRadius / 2.0F, 2.0D)) + starCy);
        p.reset();
        // The outline runs apex, lower left, right arm, left arm, lower right, and back to the
        // apex, drawing the five chords of the star.
        p.moveTo(starCx, starCy);
        p.lineTo(leftX, topY);
        p.lineTo(starCx + outerRadius / 2.0F, sideY);
        p.lineTo(starCx - outerRadius / 2.0F, sideY);
        p.lineTo(rightX, topY);
        p.lineTo(starCx, starCy);
        // In the example the badge spans 250 to 750 horizontally and 572.5 to 757.5 vertically,
        // and the outer rect spans 200 to 800.
        left = this.center.x - totalWidth / 2.0F - 50.0F;
        right = this.center.x + totalWidth / 2.0F + 50.0F;
        top = this.center.y + totalHeight / 2.0F - badgeHeight - 50.0F;
        bottom = this.center.y + totalHeight / 2.0F - 50.0F;
        this.badgeRect.set(left, top, right, bottom);
        this.badgeOuterRect.set(left - 50.0F, top, right + 50.0F, bottom);
        // left and right hold y values here. The title starts 80 below the panel top, at 272.5 to
        // 522.5 in the example.
        left = this.center.y - totalHeight / 2.0F + 30.0F + 50.0F;
        right = left + this.titleHeight;
        this.titleBounds.set(this.center.x - this.titleWidth / 2.0F, left, this.center.x + this.titleWidth / 2.0F, right);
        this.subtitleBounds.set(this.center.x - this.subtitleWidth / 2.0F, this.badgeRect.top + 15.0F, this.center.x + this.subtitleWidth / 2.0F, this.badgeRect.top + this.subtitleHeight + 15.0F);
        this.discountBounds.set(this.center.x - this.discountWidth / 2.0F, this.subtitleBounds.bottom + 15.0F, this.center.x + this.discountWidth / 2.0F, this.subtitleBounds.bottom + this.discountHeight + 15.0F);
        // Overall bounds with a 5% margin on every side.
        left = Math.min(this.titleRect.left - 100.0F, this.badgeRect.left - 50.0F);
        right = Math.max(this.titleRect.right + 100.0F, this.badgeRect.right + 50.0F);
        top = this.titleRect.top;
        bottom = this.titleRect.bottom;
        this.bounds.set(left - (right - left) * 0.05F, top - (bottom - top) * 0.05F, right + (right - left) * 0.05F, bottom + (bottom - top) * 0.05F);
    }

    @Override
    public float getAnimateMaxWidth() {
        return this.bounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return this.bounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fade = this.fadeAnimator.valueAt(this.currentFrame);
        // Example: a slide value of 1.5 gives slide2 = 1 (left strip done), slide1 = 0.5 (ribbon
        // half across) and slide3 = −0.5 (right strip not started).
        float slide1 = Math.min(this.slideAnimator.valueAt(this.currentFrame) - 1.0F, 1.0F);
        float slide2 = Math.min(this.slideAnimator.valueAt(this.currentFrame), 1.0F);
        float slide3 = Math.min(this.slideAnimator.valueAt(this.currentFrame) - 2.0F, 1.0F);
        float pop = this.popAnimator.valueAt(this.currentFrame);
        float rotate = this.rotateAnimator.valueAt(this.currentFrame);
        // The path is rebuilt only when fade > 0, and it is drawn under the same test, so a stale
        // path is never shown.
        if (fade > 0.0F) {
            float titleFillHeight = this.titleRect.height() * fade;
            this.titleFillPath.reset();
            this.titleFillPath.moveTo(this.titleOuterRect.left, this.titleOuterRect.top);
            this.titleFillPath.lineTo(this.titleOuterRect.right, this.titleOuterRect.top);
            // The bottom edge drops by titleRect.height() × fade. In the example, fade 0.5 puts it
            // 307.5 below the top.
            this.titleFillPath.lineTo(this.titleRect.right, this.titleRect.top + titleFillHeight);
            this.titleFillPath.lineTo(this.titleRect.left, this.titleRect.top + titleFillHeight);
            this.titleFillPath.lineTo(this.titleOuterRect.left, this.titleOuterRect.top);
        }
        // The ribbon grows rightward from its left slant. At slide1 = 1 it is the full trapezoid,
        // 600 wide on top and 500 on the bottom in the example.
        if (slide1 > 0.0F) {
            this.ribbonPath.reset();
            this.ribbonPath.moveTo(this.badgeRect.left, this.badgeRect.bottom);
            this.ribbonPath.lineTo(this.badgeOuterRect.left, this.badgeOuterRect.top);
            this.ribbonPath.lineTo(this.badgeOuterRect.left + this.badgeOuterRect.width() * slide1, this.badgeOuterRect.top);
            this.ribbonPath.lineTo(this.badgeRect.left + this.badgeRect.width() * slide1, this.badgeRect.bottom);
            this.ribbonPath.lineTo(this.badgeRect.left, this.badgeRect.bottom);
        }
        // The layout always makes this 100, because badgeOuterRect.left sits 50 + 50 left of
        // titleRect.left.
        float shadowOffset = Math.abs(this.titleRect.left - this.badgeOuterRect.left);
        // A strip along the ribbon's left slant, offset up and right by shadowOffset. Its far edge
        // moves toward the slant as slide2 goes from 0 to 1.
        if (slide2 > 0.0F) {
            this.leftShadowPath.reset();
            this.leftShadowPath.moveTo(this.badgeRect.left + shadowOffset, this.badgeRect.bottom - shadowOffset);
            this.leftShadowPath.lineTo(this.badgeOuterRect.left + shadowOffset, this.badgeOuterRect.top - shadowOffset);
            this.leftShadowPath.lineTo(this.badgeOuterRect.left + (1.0F - slide2) * shadowOffset, this.badgeOuterRect.top - (1.0F - slide2) * shadowOffset);
            this.leftShadowPath.lineTo(this.badgeRect.left + (1.0F - slide2) * shadowOffset, this.badgeRect.bottom - (1.0F - slide2) * shadowOffset);
            this.leftShadowPath.lineTo(this.badgeRect.left + shadowOffset, this.badgeRect.bottom - shadowOffset);
        }
        // The same strip on the right slant, offset up and left. It grows out from the slant by
        // shadowOffset × slide3.
        if (slide3 > 0.0F) {
            this.rightShadowPath.reset();
            this.rightShadowPath.moveTo(this.badgeRect.right, this.badgeRect.bottom);
            this.rightShadowPath.lineTo(this.badgeOuterRect.right, this.badgeOuterRect.top);
            this.rightShadowPath.lineTo(this.badgeOuterRect.right - shadowOffset * slide3, this.badgeOuterRect.top - shadowOffset * slide3);
            this.rightShadowPath.lineTo(this.badgeRect.right - shadowOffset * slide3, this.badgeRect.bottom - shadowOffset * slide3);
            this.rightShadowPath.lineTo(this.badgeRect.right, this.badgeRect.bottom);
        }
        // Shadows use a darker shade of the ribbon colour.
        int originalColor = this.shapePaints[1].getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(originalColor, hsv);
        // Value is cut to 75%, with hue and saturation kept.
        hsv[2] = hsv[2] * 0.75F;
        int darkerColor = Color.HSVToColor(hsv);
        // shapePaints[1] is shared, so the darker colour is set only for the strips. It is
        // restored before the ribbon is drawn.
        this.shapePaints[1].setColor(darkerColor);
        if (slide2 > 0.0F)
            canvas.drawPath(this.leftShadowPath, this.shapePaints[1]);
        if (slide3 > 0.0F)
            canvas.drawPath(this.rightShadowPath, this.shapePaints[1]);
        this.shapePaints[1].setColor(originalColor);
        // Draw order is strips, panel, stars, ribbon with its text, and title last on top.
        if (fade > 0.0F)
            canvas.drawPath(this.titleFillPath, this.shapePaints[0]);
        // Three copies of the star are drawn: one centred, and one each side offset by ±1.5 × 30 =
        // 45.
        if (pop > 0.0F) {
            canvas.save();
            canvas.scale(pop, pop, this.starIconRect.centerX(), this.starIconRect.centerY());
            canvas.rotate(rotate, this.starIconRect.centerX(), this.starIconRect.centerY());
            canvas.drawPath(this.starPath, this.shapePaints[2]);
            canvas.restore();
            canvas.save();
            // The translate comes before the scale and rotate about the same pivot, so each copy
            // spins about its own centre.
            canvas.translate(this.starIconRect.width() * 1.5F, 0.0F);
            canvas.scale(pop, pop, this.starIconRect.centerX(), this.starIconRect.centerY());
            canvas.rotate(rotate, this.starIconRect.centerX(), this.starIconRect.centerY());
            canvas.drawPath(this.starPath, this.shapePaints[2]);
            canvas.restore();
            canvas.save();
            canvas.translate(-this.starIconRect.width() * 1.5F, 0.0F);
            canvas.scale(pop, pop, this.starIconRect.centerX(), this.starIconRect.centerY());
            canvas.rotate(rotate, this.starIconRect.centerX(), this.starIconRect.centerY());
            canvas.drawPath(this.starPath, this.shapePaints[2]);
            canvas.restore();
        }
        // This matches slide1, so ribbonPath is drawn only on frames where it was rebuilt.
        float slideIn = Math.min(this.slideAnimator.valueAt(this.currentFrame) - 1.0F, 1.0F);
        float bounce = this.bounceAnimator.valueAt(this.currentFrame);
        // Example: a subtitle width of 200 gives a rightward offset of 100 at frame 54, easing to
        // 0 by frame 85.
        float slideOut1 = this.fadeOutAnimator.valueAt(this.currentFrame) * this.subtitleWidth * 0.5F;
        float slideOut2 = this.shrinkAnimator.valueAt(this.currentFrame) * this.discountWidth * 0.5F;
        if (slideIn > 0.0F) {
            canvas.drawPath(this.ribbonPath, this.shapePaints[1]);
            canvas.save();
            // Clipping to the ribbon hides text that lies outside its current sweep.
            canvas.clipPath(this.ribbonPath);
            drawLines(canvas, this.textLayers[1], '\n', this.subtitleBounds.centerX() + slideOut1, this.subtitleBounds.centerY(), 15.0F);
            drawLines(canvas, this.textLayers[2], '\n', this.discountBounds.centerX() + slideOut2, this.discountBounds.centerY(), 15.0F);
            canvas.restore();
        }
        if (bounce > 0.0F) {
            canvas.save();
            // Scaling about the title centre shrinks the title in place from 6× to 1×.
            canvas.scale(bounce, bounce, this.titleBounds.centerX(), this.titleBounds.centerY());
            drawLines(canvas, this.textLayers[0], '\n', this.titleBounds.centerX(), this.titleBounds.centerY(), 15.0F);
            canvas.restore();
        }
    }
}
