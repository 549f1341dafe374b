/*
 * Draws an animated callout: a square icon bitmap grows and turns into place, three rounded pill
 * layers sweep across beside it, and two text runs are revealed through a clip that moves with the
 * front layer. The constructor builds five KeyframeTrack fields from the static frame and value
 * tables, and sets up the paints and text layers. notifyChanged measures the text and lays out the
 * pill, icon, text and overall rects around center. onDraw samples each track at currentFrame and
 * draws against those rects. notifyChanged must run before drawing or fitting, because until then
 * every rect is empty.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import keyframe.KeyframeTrack;

public class SocialHandleView extends TextAnimView {
    /**
     * Frame numbers come in pairs: the constructor adds one keyframe from index 0 to 1 and one
     * from index 2 to 3. Over frames 0 to 60 slideValues scales the icon from 0 up to 1, and over
     * 250 to 310 it scales it back down to 0.
     */
    public static final int[] slideFrameKeys;

    public static final float[] slideValues;

    public static final int[] rotateFrameKeys;

    /**
     * Degrees of icon rotation, from -77 to 0 and back again. The frames match the slide track, so
     * the icon turns while it scales.
     */
    public static final float[] rotateValues;

    public static final int[] fadeFrameKeys;

    /**
     * fade, wipe and wipeOut all use wipeValues. Going in, the layers start in the order wipeOut
     * (43), wipe (50), fade (55). Going out, the front fade layer retracts first (152), then wipe
     * (164), then wipeOut (171), so each layer uncovers the one beneath it.
     */
    public static final int[] wipeFrameKeys;

    public static final int[] wipeOutFrameKeys;

    public static final float[] wipeValues;

    /**
     * Filled lazily by loadSocialBitmap. It stays null when decoding fails, and onDraw then skips
     * the icon.
     */
    public Bitmap iconBitmap;

    public RectF bounds;

    public RectF prefixBounds;

    public float prefixHeight;

    public float prefixWidth;

    public RectF handleBounds;

    public float handleHeight;

    public float handleWidth;

    /**
     * The pill rectangle. All three wipe widths and the text clip are measured from its left edge.
     */
    public RectF clipBounds;

    public RectF iconBounds;

    /**
     * Source rect covering the whole bitmap, set whenever a bitmap is decoded.
     */
    public Rect iconSrcRect;

    public KeyframeTrack slideInAnimator;

    public KeyframeTrack rotateAnimator;

    public KeyframeTrack fadeAnimator;

    public KeyframeTrack wipeAnimator;

    public KeyframeTrack wipeOutAnimator;

    static {
        slideFrameKeys = new int[]{0, 60, 250, 310};
        slideValues = new float[]{0.0F, 1.0F, 1.0F, 0.0F};
        rotateFrameKeys = new int[]{0, 60, 250, 310};
        rotateValues = new float[]{-77.0F, 0.0F, 0.0F, -77.0F};
        fadeFrameKeys = new int[]{55, 151, 152, 248};
        wipeFrameKeys = new int[]{50, 146, 164, 260};
        wipeOutFrameKeys = new int[]{43, 139, 171, 267};
        wipeValues = new float[]{0.0F, 1.0F, 1.0F, 0.0F};
    }

    public SocialHandleView(Context context) {
        super(context);
        this.bounds = new RectF();
        this.prefixBounds = new RectF();
        this.prefixHeight = 0.0F;
        this.prefixWidth = 0.0F;
        this.handleBounds = new RectF();
        this.handleHeight = 0.0F;
        this.handleWidth = 0.0F;
        this.clipBounds = new RectF();
        this.iconBounds = new RectF();
        this.iconSrcRect = new Rect();
        this.slideInAnimator = new KeyframeTrack();
        this.rotateAnimator = new KeyframeTrack();
        this.fadeAnimator = new KeyframeTrack();
        this.wipeAnimator = new KeyframeTrack();
        this.wipeOutAnimator = new KeyframeTrack();
        // Each track eases out on the way in and eases in on the way out.
        this.slideInAnimator.addKeyframe(slideFrameKeys[0], slideFrameKeys[1], slideValues[0], slideValues[1], t -> easeOutCubic(t));
        this.slideInAnimator.addKeyframe(slideFrameKeys[2], slideFrameKeys[3], slideValues[2], slideValues[3], t -> easeInCubic(t));
        this.rotateAnimator.addKeyframe(rotateFrameKeys[0], rotateFrameKeys[1], rotateValues[0], rotateValues[1], t -> easeOutCubic(t));
        this.rotateAnimator.addKeyframe(rotateFrameKeys[2], rotateFrameKeys[3], rotateValues[2], rotateValues[3], t -> easeInCubic(t));
        this.fadeAnimator.addKeyframe(fadeFrameKeys[0], fadeFrameKeys[1], wipeValues[0], wipeValues[1], t -> easeOutCubic(t));
        this.fadeAnimator.addKeyframe(fadeFrameKeys[2], fadeFrameKeys[3], wipeValues[2], wipeValues[3], t -> easeInCubic(t));
        this.wipeAnimator.addKeyframe(wipeFrameKeys[0], wipeFrameKeys[1], wipeValues[0], wipeValues[1], t -> easeOutCubic(t));
        this.wipeAnimator.addKeyframe(wipeFrameKeys[2], wipeFrameKeys[3], wipeValues[2], wipeValues[3], t -> easeInCubic(t));
        this.wipeOutAnimator.addKeyframe(wipeOutFrameKeys[0], wipeOutFrameKeys[1], wipeValues[0], wipeValues[1], t -> easeOutCubic(t));
        this.wipeOutAnimator.addKeyframe(wipeOutFrameKeys[2], wipeOutFrameKeys[3], wipeValues[2], wipeValues[3], t -> easeInCubic(t));
        // Index 2 paints the back layer (wipeOut), index 1 the middle layer (wipe), and index 0
        // the front layer (fade). Index 0 is also the paint used for the icon bitmap.
        this.shapePaints = new Paint[3];
        for (int i = 0; i < this.shapePaints.length; i++)
            this.shapePaints[i] = new Paint();
        this.shapePaints[0].setStyle(Paint.Style.FILL);
        this.shapePaints[0].setAntiAlias(true);
        this.shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        this.shapePaints[1].setStyle(Paint.Style.FILL);
        this.shapePaints[1].setAntiAlias(true);
        this.shapePaints[1].setColor(Color.parseColor("#2193D2"));
        this.shapePaints[2].setStyle(Paint.Style.FILL);
        this.shapePaints[2].setAntiAlias(true);
        this.shapePaints[2].setColor(Color.parseColor("#046CE2"));
        // Layer 0 is the grey prefix drawn just left of layer 1. Both are left-aligned, so
        // drawLines receives a left x.
        this.textLayers = new TextLayer[2];
        this.textLayers[0] = new TextLayer(100.0F);
        this.textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        this.textLayers[0].setAlign(Paint.Align.LEFT);
        this.textLayers[0].text = "twitter.com/";
        this.textLayers[1] = new TextLayer(100.0F);
        this.textLayers[1].fillPaint.setColor(Color.parseColor("#41ABE1"));
        this.textLayers[1].setAlign(Paint.Align.LEFT);
        this.textLayers[1].text = "YourHandle";
        // Fake bold is set on both the fill and stroke paints so the two stay matched.
        this.textLayers[1].fillPaint.setFakeBoldText(true);
        this.textLayers[1].strokePaint.setFakeBoldText(true);
        // Loading here sets iconSrcRect before the first draw.
        loadSocialBitmap();
    }

    @Override
    public RectF getFitRect() {
        // Returns the live bounds object that notifyChanged fills. It is empty before the first
        // layout.
        return this.bounds;
    }

    @Override
    public int getStillFrame() {
        // 151 is where the fade track's first keyframe ends, with the front layer at full width.
        return 151;
    }

    @Override
    public int getTotalFrame() {
        // 310 is the last keyframe of the slide and rotate tracks, where the icon is back at scale
        // 0.
        return 310;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        // Measuring uses a copy made with Paint.set, so the layer paints themselves are not
        // modified.
        Paint measurePaint = new Paint();
        measurePaint.set((this.textLayers[0]).fillPaint);
        this.prefixWidth = maxLineWidth(splitText(this.textLayers[0].text, '\n'), measurePaint);
        // Passes the same 20.0F that onDraw later gives drawLines, so the measured height matches
        // the drawn lines.
        this.prefixHeight = measureSplit(this.textLayers[0].text, '\n', 20.0F, measurePaint, true);
        measurePaint.set(this.textLayers[1].fillPaint);
        this.handleWidth = maxLineWidth(splitText(this.textLayers[1].text, '\n'), measurePaint);
        this.handleHeight = measureSplit(this.textLayers[1].text, '\n', 20.0F, measurePaint, true);
        // Despite its name, totalW is the pill height and the side of the icon square: the taller
        // text plus 160. totalH is horizontal: both text widths plus 400.
        float totalW = Math.max(this.prefixHeight, this.handleHeight) + 160.0F;
        float totalH = this.prefixWidth + this.handleWidth + 400.0F;
        float halfW = totalW / 2.0F;
        // Example: heights of 120 give totalW 280 and halfW 140. Widths 600 and 500 give totalH
        // 1500, so pillWidth is 1640 and halfSpan is (1640 + 140) / 2 = 890.
        float pillWidth = totalH + halfW;
        // Icon and pill are centred as one group; the pill starts at the icon's centre.
        float halfSpan = (pillWidth + halfW) / 2.0F;
        // With center.x 1000, the pill runs from 250 to 1890 and the icon from 110 to 390. The
        // group spans 110 to 1890, which is centred on 1000.
        float left = this.center.x - halfSpan + halfW;
        float right = pillWidth + left;
        float top = this.center.y - halfW;
        float bottom = this.center.y + halfW;
        this.clipBounds.set(left, top, right, bottom);
        left = this.center.x - halfSpan;
        right = totalW + left;
        this.iconBounds.set(left, top, right, bottom);
        // The handle is right-aligned 200 in from the pill's right edge and vertically centred. In
        // the example it spans 1190 to 1690.
        left = this.clipBounds.right - 200.0F - this.handleWidth;
        right = this.clipBounds.right - 200.0F;
        top = this.center.y - this.handleHeight / 2.0F;
        bottom = this.center.y + this.handleHeight / 2.0F;
        this.handleBounds.set(left, top, right, bottom);
        // The prefix ends where the handle begins, 590 to 1190 in the example. That leaves 200
        // between the icon's right edge (390) and the text, matching the 200 on the right.
        left = this.handleBounds.left - this.prefixWidth;
        right = this.handleBounds.left;
        this.prefixBounds.set(left, this.center.y - this.prefixHeight / 2.0F, right, this.center.y + this.prefixHeight / 2.0F);
        // Overall bounds with a 5% margin on every side.
        left = this.iconBounds.left;
        // Example: 110 to 1890 is 1780 wide, so the margin is 89 and bounds run from 21 to 1979.
        right = this.clipBounds.right;
        top = this.clipBounds.top;
        bottom = this.clipBounds.bottom;
        this.bounds.set(left - (right - left) * 0.05F, top - (bottom - top) * 0.05F, right + (right - left) * 0.05F, bottom + (bottom - top) * 0.05F);
    }

    /**
     * Decodes only when there is no bitmap or it has been recycled. It is called from the
     * constructor and on every onDraw.
     */
    public final void loadSocialBitmap() {
        if (this.iconBitmap == null || this.iconBitmap.isRecycled()) {
            this.iconBitmap = BitmapUtil.decodeAsset("/animExtraPicture/social_6.png");
            if (this.iconBitmap != null)
                this.iconSrcRect.set(0, 0, this.iconBitmap.getWidth(), this.iconBitmap.getHeight());
        }
    }

    @Override
    public float getAnimateMaxWidth() {
        // Only meaningful after notifyChanged has filled bounds.
        return this.bounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Scale and rotation for the icon, plus the three layer widths as fractions of the pill
        // width.
        float scale = this.slideInAnimator.valueAt(this.currentFrame);
        float rotate = this.rotateAnimator.valueAt(this.currentFrame);
        float wipe = this.fadeAnimator.valueAt(this.currentFrame);
        float wipeIn = this.wipeAnimator.valueAt(this.currentFrame);
        float wipeOut = this.wipeOutAnimator.valueAt(this.currentFrame);
        // Layers are drawn back to front. A layer is skipped whenever the layer above it reads 1,
        // because that layer then covers the full pill width and hides it.
        if (wipeIn < 1.0F && wipeOut > 0.0F)
            canvas.drawRoundRect(this.clipBounds.left, this.clipBounds.top, this.clipBounds.left + this.clipBounds.width() * wipeOut, this.clipBounds.bottom, 45.0F, 45.0F, this.shapePaints[2]);
        if (wipe < 1.0F && wipeIn > 0.0F)
            canvas.drawRoundRect(this.clipBounds.left, this.clipBounds.top, this.clipBounds.left + this.clipBounds.width() * wipeIn, this.clipBounds.bottom, 45.0F, 45.0F, this.shapePaints[1]);
        if (wipe > 0.0F)
            canvas.drawRoundRect(this.clipBounds.left, this.clipBounds.top, this.clipBounds.left + this.clipBounds.width() * wipe, this.clipBounds.bottom, 45.0F, 45.0F, this.shapePaints[0]);
        // save and restore keep the scale and rotation to the icon only. Both use the icon's
        // centre as pivot, so it grows and turns in place.
        canvas.save();
        canvas.scale(scale, scale, this.iconBounds.centerX(), this.iconBounds.centerY());
        canvas.rotate(rotate, this.iconBounds.centerX(), this.iconBounds.centerY());
        // Reloading here replaces a recycled bitmap before it is drawn.
        loadSocialBitmap();
        if (this.iconBitmap != null)
            canvas.drawBitmap(this.iconBitmap, this.iconSrcRect, this.iconBounds, this.shapePaints[0]);
        canvas.restore();
        // Reads the same fade track as the front layer. The text reveal edge runs 100 ahead of
        // that layer's right edge.
        float slideIn = this.fadeAnimator.valueAt(this.currentFrame);
        float slideInRight = this.clipBounds.left + this.clipBounds.width() * slideIn + 100.0F;
        // Text is skipped until the reveal edge passes the prefix. Example: pill left 250 and
        // width 1640 with prefix left 590 need 250 + 1640 × v + 100 > 590, so v > about 0.146.
        if (slideInRight > this.prefixBounds.left) {
            canvas.save();
            // Clipping to the reveal edge exposes both text runs gradually from left to right.
            canvas.clipRect(this.clipBounds.left, this.clipBounds.top, slideInRight, this.clipBounds.bottom);
            drawLines(canvas, this.textLayers[0], '\n', this.prefixBounds.left, this.prefixBounds.centerY(), 20.0F);
            drawLines(canvas, this.textLayers[1], '\n', this.handleBounds.left, this.handleBounds.centerY(), 20.0F);
            canvas.restore();
        }
    }
}
