/*
 * Draws an animated banner: three rounded bars drawn in turn, a picture that scales and rotates
 * about its centre on top of them, and two text layers shown inside a clip whose right edge
 * follows a track. The constructor builds five KeyframeTracks from the static tables, sets up
 * three fill paints and two text layers, and loads the picture. notifyChanged measures the texts
 * and lays out iconRect, mainRect, the text boxes and fitRect, which onDraw then reads at
 * currentFrame.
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
import app.textanim3.DelegatingInterpolator;
import app.textanim3.EasingDelegate;
import app.textanim3.DelegatingMapper;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.FloatInterpolator;
import app.titles.SwitchInterpolator;
import keyframe.KeyframeTrack;

public class SocialScene extends TextAnimView {

    /**
     * scaleAnimator goes from 0 to 1 over frames 0 to 60 and from 1 back to 0 over 250 to 310;
     * onDraw uses it as the picture's scale, despite the alphaKeys name.
     */
    public static final int[] scaleFrames = {0, 60, 250, 310};
    public static final float[] alphaKeys = {0f, 1f, 1f, 0f};

    public static final int[] frameKeys = {0, 60, 250, 310};
    /**
     * rotateAnimator goes from -77 to 0 degrees over frames 0 to 60 and back to -77 over 250 to
     * 310, so the picture turns while it grows and shrinks.
     */
    public static final float[] offsetKeys = {-77f, 0f, 0f, -77f};
    /**
     * fadeInFrames drive wipeAnimator, slideFrames drive fadeInAnimator and glowFrames drive
     * fadeOutAnimator. The tracks start at 55, 50 and 43 and end at 248, 260 and 267, so the track
     * that starts last also finishes first.
     */
    public static final int[] fadeInFrames = {55, 151, 152, 248};
    public static final int[] slideFrames = {50, 146, 164, 260};
    public static final int[] glowFrames = {43, 139, 171, 267};
    /**
     * All three bar tracks use these values: 0 to 1 on the way in and 1 to 0 on the way out.
     */
    public static final float[] glowAlphaKeys = {0f, 1f, 1f, 0f};

    public KeyframeTrack fadeInAnimator;
    public KeyframeTrack fadeOutAnimator;
    public KeyframeTrack rotateAnimator;
    public KeyframeTrack scaleAnimator;
    public KeyframeTrack wipeAnimator;

    public RectF fitRect = new RectF();
    public RectF firstTextRect = new RectF();
    public float firstTextHeight = 0f;
    public float firstTextWidth = 0f;
    public RectF iconRect = new RectF();
    public RectF mainRect = new RectF();
    /**
     * loadPicture decodes this bitmap on first use; it stays null while decoding fails, and then
     * the icon is not drawn.
     */
    public Bitmap picture;
    /**
     * Holds the bounds of the whole bitmap and is reset on each successful decode.
     */
    public Rect pictureSrcRect = new Rect();
    public RectF secondTextRect = new RectF();
    public float secondTextHeight = 0f;
    public float secondTextWidth = 0f;

    public SocialScene(Context context) {
        super(context);

        scaleAnimator = new KeyframeTrack();
        scaleAnimator.addKeyframe(scaleFrames[0], scaleFrames[1], alphaKeys[0], alphaKeys[1], new EasingAdapter2(this, 12));
        scaleAnimator.addKeyframe(scaleFrames[2], scaleFrames[3], alphaKeys[2], alphaKeys[3], new SwitchInterpolator(this, 9));

        rotateAnimator = new KeyframeTrack();
        rotateAnimator.addKeyframe(frameKeys[0], frameKeys[1], offsetKeys[0], offsetKeys[1], new CurveAdapter(this, 12));
        rotateAnimator.addKeyframe(frameKeys[2], frameKeys[3], offsetKeys[2], offsetKeys[3], new DelegatingInterpolator(this, 14));

        wipeAnimator = new KeyframeTrack();
        wipeAnimator.addKeyframe(fadeInFrames[0], fadeInFrames[1], glowAlphaKeys[0], glowAlphaKeys[1], new EasingDelegate(this, 15));
        wipeAnimator.addKeyframe(fadeInFrames[2], fadeInFrames[3], glowAlphaKeys[2], glowAlphaKeys[3], new FloatInterpolator(this, 2));

        fadeInAnimator = new KeyframeTrack();
        fadeInAnimator.addKeyframe(slideFrames[0], slideFrames[1], glowAlphaKeys[0], glowAlphaKeys[1], new DelegatingMapper(this, 18));
        fadeInAnimator.addKeyframe(slideFrames[2], slideFrames[3], glowAlphaKeys[2], glowAlphaKeys[3], new MultiCurveMapper(this, 14));

        fadeOutAnimator = new KeyframeTrack();
        fadeOutAnimator.addKeyframe(glowFrames[0], glowFrames[1], glowAlphaKeys[0], glowAlphaKeys[1], new ViewCurveMapper(this, 14));
        fadeOutAnimator.addKeyframe(glowFrames[2], glowFrames[3], glowAlphaKeys[2], glowAlphaKeys[3], new SwitchCallback(this, 15));

        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        // configures each paint; the helper returns the next index
        for (int i = 0; i < 3; i = androidx.appcompat.widget.c_2.setStyleAndStep(shapePaints[i], Paint.Style.FILL, true, i, 1)) {}
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#2C5299"));
        shapePaints[2].setColor(Color.parseColor("#174292"));

        textLayers = new TextLayer[]{new TextLayer(100.0f), new TextLayer(100.0f)};
        textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "facebook.com/";
        textLayers[1].fillPaint.setColor(Color.parseColor("#3B5998"));
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "MyBrand";
        // Only the second layer is bold, and the setting is applied to both its fill paint and its
        // stroke paint.
        textLayers[1].fillPaint.setFakeBoldText(true);
        textLayers[1].strokePaint.setFakeBoldText(true);

        loadPicture();
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), paint);
        firstTextHeight = measureSplit(textLayers[0].text, '\n',
                20f, paint, true);

        paint.set(textLayers[1].fillPaint);
        secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), paint);
        secondTextHeight = measureSplit(textLayers[1].text, '\n',
                20f, paint, true);

        // The height is the taller text plus 160 and the width is both text widths plus 400; for
        // example, widths 600 and 400 with heights 120 give h = 280 and w = 1400.
        float h = Math.max(firstTextHeight, secondTextHeight);

        h += 160f;
        float w = firstTextWidth + secondTextWidth + 400f;

        // mainRect is w + h/2 wide, and adding the other half of the icon gives a total span of w
        // + h, so halfSpan = (w + h)/2 centres it. With the numbers above, halfSpan = 840 and
        // mainRect runs from cx-700 to cx+840.
        float wfell = w + h / 2f;
        float halfSpan = (wfell + h / 2f) / 2f;
        float left = center.x - halfSpan + h / 2f;
        float y0 = center.y - h / 2f;
        float y1 = center.y + h / 2f;
        mainRect.set(left, y0,
                wfell + left, y1);

        // iconRect is an h-by-h square at the left end of the span, so mainRect starts at the
        // icon's centre; in the example the icon runs from cx-840 to cx-560.
        left = center.x - halfSpan;
        iconRect.set(left, y0,
                h + left, y1);

        // The two texts are right-aligned as a pair, ending 200 before mainRect's right edge, with
        // the first text directly left of the second and both centred on center.y; in the example
        // the second text runs from cx+240 to cx+640 and the first from cx-360 to cx+240.
        float right = mainRect.right - 200f;
        secondTextRect.set(right - secondTextWidth, center.y - secondTextHeight / 2f,
                right, center.y + secondTextHeight / 2f);

        right = secondTextRect.left;
        firstTextRect.set(right - firstTextWidth, center.y - firstTextHeight / 2f,
                right, center.y + firstTextHeight / 2f);

        left = iconRect.left;
        right = mainRect.right;
        y0 = mainRect.top;
        y1 = mainRect.bottom;
        // Covers the icon and the bar padded by 5% on each side, so the example's 1680 by 280
        // becomes 1848 by 308.
        fitRect.set(left - 0.05f * (right - left), y0 - 0.05f * (y1 - y0),
                right + 0.05f * (right - left), y1 + 0.05f * (y1 - y0));
    }


    /**
     * Decodes only when no bitmap is held or the held one has been recycled, so calling it every
     * frame costs only that check; a null result leaves pictureSrcRect unchanged.
     */
    public final void loadPicture() {
        if (picture == null || picture.isRecycled()) {
            picture = BitmapUtil.decodeAsset("/animExtraPicture/social_2.png");
            if (picture != null) {
                pictureSrcRect.set(0, 0, picture.getWidth(), picture.getHeight());
            }
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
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
    public int getStillFrame() {
        // By frame 151 every in-keyframe has ended and no out-keyframe has begun yet, since the
        // earliest starts at 152.
        return 151;
    }

    @Override
    public int getTotalFrame() {
        // 310 is the end of the scale and rotate tracks, the last keyframes to finish.
        return 310;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = scaleAnimator.valueAt(currentFrame);
        float angle = rotateAnimator.valueAt(currentFrame);
        float t2 = wipeAnimator.valueAt(currentFrame);
        float t1 = fadeInAnimator.valueAt(currentFrame);
        float t0 = fadeOutAnimator.valueAt(currentFrame);
        // The back bar is drawn only while its own track is above 0 and the middle bar's track is
        // below 1. The middle bar follows the same rule against wipeAnimator, and the front bar
        // needs only t2 > 0.
        if (t1 < 1f && t0 > 0f) {
            canvas.drawRoundRect(mainRect.left, mainRect.top,
                    androidx.appcompat.widget.a_2.plusWidthFraction(mainRect, t0, mainRect.left), mainRect.bottom,
                    45f, 45f, shapePaints[2]);
        }
        if (t2 < 1f && t1 > 0f) {
            canvas.drawRoundRect(mainRect.left, mainRect.top,
                    androidx.appcompat.widget.a_2.plusWidthFraction(mainRect, t1, mainRect.left), mainRect.bottom,
                    45f, 45f, shapePaints[1]);
        }
        if (t2 > 0f) {
            canvas.drawRoundRect(mainRect.left, mainRect.top,
                    androidx.appcompat.widget.a_2.plusWidthFraction(mainRect, t2, mainRect.left), mainRect.bottom,
                    45f, 45f, shapePaints[0]);
        }

        // Scale and rotation both pivot on the icon's centre, and save and restore keep them from
        // affecting the text drawn afterwards.
        canvas.save();
        canvas.scale(scale, scale, iconRect.centerX(), iconRect.centerY());
        canvas.rotate(angle, iconRect.centerX(), iconRect.centerY());
        // Loading here brings the picture back if it was recycled between frames.
        loadPicture();
        if (picture != null) canvas.drawBitmap(picture, pictureSrcRect, iconRect, shapePaints[0]);
        canvas.restore();

        // wipeAnimator is read again at the same currentFrame, so this gives the value already
        // read above.
        t2 = wipeAnimator.valueAt(currentFrame);
        float clipRight = androidx.appcompat.widget.b_2.plusWidthFractionMinusGap(mainRect, t2, mainRect.left, 100f);
        // The texts are drawn only once the clip's right edge has passed the first text's left
        // side, and both layers share one clip whose right edge is derived from wipeAnimator.
        if (clipRight > firstTextRect.left) {
            canvas.save();
            canvas.clipRect(mainRect.left, mainRect.top, clipRight, mainRect.bottom);
            drawLines(canvas, textLayers[0], '\n',
                    firstTextRect.left, firstTextRect.centerY(), 20f);
            drawLines(canvas, textLayers[1], '\n',
                    secondTextRect.left, secondTextRect.centerY(), 20f);
            canvas.restore();
        }
    }
}
