/*
 * Draws a callout with three parts: a square icon bitmap that scales and spins in at the left,
 * three rounded bars that wipe out from the left one after another, and a two-part handle line
 * uncovered by the top bar, all over 310 frames. The constructor fills five keyframe tracks and
 * sets up the paints, two text layers and the bitmap. notifyChanged lays out mainRect, iconRect,
 * the two text rects and fitRect around center from the measured text. onDraw samples every track
 * at currentFrame and draws from those rects, so notifyChanged must follow any text or center
 * change.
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
import app.textanim3.DelegatingMapper;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.EasingAdapter3;
import app.titles.SwitchEase;
import app.titles.SwitchInterpolator;
import keyframe.KeyframeTrack;

public class SocialHandleView2 extends TextAnimView {
    public SocialHandleView2(Context context) {
        super(context);

        // fadeAnim goes from 0 to 1 over frames 0 to 60 and back over 250 to 310; onDraw uses it
        // as the icon's scale factor.
        fadeAnim.addKeyframe(frameRangeA[0],frameRangeA[1],alphaRangeA[0],alphaRangeA[1],new DelegatingMapper(this,19));
        fadeAnim.addKeyframe(frameRangeA[2],frameRangeA[3],alphaRangeA[2],alphaRangeA[3],new MultiCurveMapper(this,15));

        // rotateAnim turns the icon from -77 degrees to 0 as it grows, and back to -77 as it
        // shrinks.
        rotateAnim.addKeyframe(frameRangeB[0],frameRangeB[1],offsetRangeB[0],offsetRangeB[1],new ViewCurveMapper(this,17));
        rotateAnim.addKeyframe(frameRangeB[2],frameRangeB[3],offsetRangeB[2],offsetRangeB[3],new SwitchCallback(this,18));

        // All three bar tracks rise from 0 to 1 and fall back, staggered. slideAnim starts at 43,
        // wipeAnim at 50 and scaleAnim at 55; on the way out scaleAnim leaves first (152), then
        // wipeAnim (164), then slideAnim (171). So the shapePaints[2] bar extends first and
        // retracts last.
        scaleAnim.addKeyframe(frameRangeC[0],frameRangeC[1],alphaRangeF[0],alphaRangeF[1],new EasingAdapter3(this,12));
        scaleAnim.addKeyframe(frameRangeC[2],frameRangeC[3],alphaRangeF[2],alphaRangeF[3],new FrameCallback(this,7));

        wipeAnim.addKeyframe(frameRangeD[0],frameRangeD[1],alphaRangeF[0],alphaRangeF[1],new SwitchEase(this,13));
        wipeAnim.addKeyframe(frameRangeD[2],frameRangeD[3],alphaRangeF[2],alphaRangeF[3],new EasingAdapter2(this,16));

        slideAnim.addKeyframe(frameRangeE[0],frameRangeE[1],alphaRangeF[0],alphaRangeF[1],new SwitchInterpolator(this,15));
        slideAnim.addKeyframe(frameRangeE[2],frameRangeE[3],alphaRangeF[2],alphaRangeF[3],new CurveAdapter(this,16));

        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        for (Paint paint:shapePaints) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#D48434"));
        shapePaints[2].setColor(Color.parseColor("#D43478"));

        textLayers = new TextLayer[2];
        textLayers[0] = new TextLayer(100);
        textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "instagram.com/";
        textLayers[1] = new TextLayer(100);
        textLayers[1].fillPaint.setColor(Color.parseColor("#D51F51"));
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "ExampleHandle";
        textLayers[1].fillPaint.setFakeBoldText(true);
        textLayers[1].strokePaint.setFakeBoldText(true);

        loadSocialBitmap();
    }

    @Override
    public int getTotalFrame() {
        return 310;
    }

    @Override
    public int getStillFrame() {
        // 151 is the frame where scaleAnim reaches 1, just before it starts retracting at 152.
        return 151;
    }

    public static final int[] frameRangeA = {0,60,250,310};
    public static final float[] alphaRangeA = {0,1,1f,0};
    public KeyframeTrack fadeAnim = new KeyframeTrack();

    public static final int[] frameRangeB = {0,60,250,310};
    public static final float[] offsetRangeB = {-77f,0,0,-77f};
    public KeyframeTrack rotateAnim = new KeyframeTrack();

    public static final int[] frameRangeC = {55,151,152,248};
    public static final int[] frameRangeD = {50,146,164,260};
    public static final int[] frameRangeE = {43,139,171,267};
    public static final float[] alphaRangeF = {0,1f,1f,0};
    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack wipeAnim = new KeyframeTrack();
    public KeyframeTrack slideAnim = new KeyframeTrack();

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint fill = new Paint();
        // fill is a scratch Paint; set copies the layer's fill paint into it, so measuring leaves
        // the layer untouched.
        fill.set(textLayers[0].fillPaint);
        String[] strings = splitText(textLayers[0].text, '\n');
        handleWidth = maxLineWidth(strings, fill);
        handleHeight = measureSplit(textLayers[0].text,'\n',20,fill,true);

        fill.set(textLayers[1].fillPaint);
        strings = splitText(textLayers[1].text, '\n');
        textWidthB = maxLineWidth(strings, fill);
        textHeightB = measureSplit(textLayers[1].text,'\n',20,fill,true);

        // The bar is 160 taller than the taller text layer. Its width is both texts plus 400, plus
        // half the bar height for the part that sits under the icon.
        float textHeigh = Math.max(handleHeight, textHeightB);
        float mainHeight = textHeigh + 160;
        float textWidth = handleWidth + textWidthB + 400;
        // the bar starts half an icon to the right of the icon's left edge
        float mainWidth = textWidth + mainHeight / 2;
        // The span from the icon's left edge to the bar's right end is mainWidth + mainHeight/2
        // and is centred on center.x. For example, text widths 600 and 650 with height 100 give
        // mainHeight 260, mainWidth 1780 and a span of 1910. The icon then covers center.x-955 to
        // center.x-695 and the bar covers center.x-825 to center.x+955.
        float mainLeft = center.x - (mainWidth + mainHeight / 2) / 2 + mainHeight / 2;
        mainRect.set(mainLeft, center.y - mainHeight / 2,
                mainLeft + mainWidth, center.y + mainHeight / 2);

        float iconLeft = center.x - (mainWidth + mainHeight / 2) / 2;
        iconRect.set(iconLeft, center.y - mainHeight / 2,
                iconLeft + mainHeight, center.y + mainHeight / 2);

        // The handle ends 200 before the bar's right end, and layer 0 sits directly in front of
        // it, so the two layers read as one line; in the example they cover center.x-495 to
        // center.x+755.
        textRectB.set(mainRect.right - 200 - textWidthB, center.y - textHeightB / 2,
                mainRect.right - 200, center.y + textHeightB / 2);

        float left = textRectB.left - handleWidth;
        handleRect.set(left, center.y - handleHeight / 2,
                textRectB.left, center.y + handleHeight / 2);

        // fitRect is the icon-to-bar box grown on each side by 5% of its width and height.
        float l = iconRect.left;
        float r = mainRect.right;
        float t = mainRect.top;
        float b = mainRect.bottom;
        float exW = 0.05f * (r - l);
        float exH = 0.05f * (b - t);
        fitRect.set(l - exW, t - exH, r + exW, b + exH);
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    public RectF fitRect = new RectF();

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    public RectF handleRect = new RectF();
    public float handleHeight = 0, handleWidth = 0;
    public RectF textRectB = new RectF();
    public float textHeightB = 0, textWidthB = 0;
    public Bitmap socialBitmap;
    public RectF mainRect = new RectF();
    public RectF iconRect = new RectF();
    public Rect bitmapSrc = new Rect();


    /**
     * Decodes only when there is no usable bitmap, so onDraw can call it on every frame. bitmapSrc
     * is set only after a successful decode. A failed decode leaves socialBitmap null, so drawing
     * skips the icon and the next call tries again.
     */
    public final void loadSocialBitmap() {
        if (socialBitmap == null || socialBitmap.isRecycled()) {
            socialBitmap = BitmapUtil.decodeAsset("/animExtraPicture/social_3.png");
            if (socialBitmap != null) {
                bitmapSrc.set(0,0,socialBitmap.getWidth(),socialBitmap.getHeight());
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float alpha = fadeAnim.valueAt(currentFrame);
        float angle = rotateAnim.valueAt(currentFrame);
        float scale = scaleAnim.valueAt(currentFrame);
        float scaleF = wipeAnim.valueAt(currentFrame);
        float scaleS = slideAnim.valueAt(currentFrame);

        // Corner radius shared by all three bars.
        float r = 45;

        // three coloured bars wipe across one after another, the white one on top
        if (scaleF < 1f && scaleS > 0) {
            canvas.drawRoundRect(mainRect.left, mainRect.top,
                    mainRect.left + mainRect.width() * scaleS, mainRect.bottom, r, r, shapePaints[2]);
        }
        if (scale < 1f && scaleF > 0) {
            canvas.drawRoundRect(mainRect.left, mainRect.top,
                    mainRect.left + mainRect.width() * scaleF, mainRect.bottom, r, r, shapePaints[1]);
        }
        if (scale > 0) {
            canvas.drawRoundRect(mainRect.left, mainRect.top,
                    mainRect.left + mainRect.width() * scale, mainRect.bottom, r, r, shapePaints[0]);
        }

        canvas.save();
        // Scale and rotate both pivot on the icon centre, and restore undoes them before the text.
        // Because the icon is drawn after the bars, it covers the bar's left end.
        canvas.scale(alpha, alpha, iconRect.centerX(), iconRect.centerY());
        canvas.rotate(angle, iconRect.centerX(), iconRect.centerY());
        loadSocialBitmap();
        if (socialBitmap != null) canvas.drawBitmap(socialBitmap, bitmapSrc, iconRect, shapePaints[0]);
        canvas.restore();

        scale = scaleAnim.valueAt(currentFrame);
        float r1 = 100;
        float space = mainRect.width() - r1;
        // The reveal edge starts 100 past mainRect.left at scale 0 and reaches mainRect.right at
        // scale 1. With the 1780-wide bar above, the handle starts 330 in, so it appears once
        // 1680·scale + 100 exceeds 330, at about scale 0.137.
        float right = mainRect.left + space * scale + r1;
        // Nothing is drawn until the edge reaches handleRect.left. After that, the clip cuts both
        // lines at the edge, so the text is uncovered left to right along with the shapePaints[0]
        // bar.
        if (right > handleRect.left) {
            canvas.save();
            canvas.clipRect(mainRect.left, mainRect.top, right, mainRect.bottom);
            drawLines(canvas, textLayers[0], '\n', handleRect.left, handleRect.centerY(), 20);
            drawLines(canvas, textLayers[1], '\n', textRectB.left, textRectB.centerY(), 20);
            canvas.restore();
        }
    }

}
