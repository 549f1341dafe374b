/*
 * Draws a looping bubble animation: a bitmap icon that scales and rotates about its centre, three
 * rounded colour bands growing rightward behind it, and two text layers uncovered by a clip that
 * moves with the front band. The constructor loads five keyframe tracks from the static arrays and
 * configures the paints and text. notifyChanged derives all rectangles from measured text and the
 * inherited center, and has to run before onDraw. onDraw samples every track at currentFrame and
 * turns those values into band widths, the icon transform and the text clip edge.
 */
package app.textanim2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import anim.view.TextAnimView;
import keyframe.KeyframeTrack;
import app.anim.effect.SwitchingCallback;
import app.anim.reveal.CallbackAdapter;
import app.assets.BitmapUtil;
import app.callback2.MultiTypeListener;
import app.callback2.PanelCallbacks;
import app.callback2.EditorItemCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.SbtEditCallback;

public class TikTokBubbleView extends TextAnimView {
    /**
     * Indices 0–1 form the entry span and 2–3 the exit span. The paired value array takes the icon
     * from scale 0 up to 1 by frame 60 and back to 0 at frame 310, equal to getTotalFrame.
     */
    public static final int[] tiktokScaleFrames = {0, 60, 250, 310};
    public static final float[] tiktokScaleValues = {0, 1.0f, 1.0f, 0};
    public static final int[] tiktokRotateFrames = {0, 60, 250, 310};
    /**
     * The rotation runs from −77 degrees to 0 on entry and back to −77 on exit, over the same
     * frames as the scale.
     */
    public static final float[] tiktokRotateValues = {-77, 0, 0, -77};
    /**
     * The fade arrays stagger the bands: on entry tail starts at 43, label at 50 and icon at 55;
     * on exit icon starts first at 152, then label at 164 and tail at 171. All three use
     * tiktokFadeValues.
     */
    public static final int[] tiktokIconFadeFrames = {55, 151, 152, 248};
    public static final int[] tiktokLabelFadeFrames = {50, 146, 164, 260};
    public static final int[] tiktokTailFadeFrames = {43, 139, 171, 267};
    public static final float[] tiktokFadeValues = {0f, 1.0f, 1.f, 0f};
    /**
     * Sampled in onDraw; the three fade tracks give each band's width as a fraction of the bubble
     * width.
     */
    public KeyframeTrack tiktokScaleTrack = new KeyframeTrack();
    public KeyframeTrack tiktokRotateTrack = new KeyframeTrack();
    public KeyframeTrack tiktokIconFadeTrack = new KeyframeTrack();
    public KeyframeTrack tiktokLabelFadeTrack = new KeyframeTrack();
    public KeyframeTrack tiktokTailFadeTrack = new KeyframeTrack();
    public Bitmap tiktokExtraPicture;
    /**
     * Zero-sized until notifyChanged fills it, which getAnimateMaxWidth and getFitRect then
     * report.
     */
    public RectF tiktokFitBounds = new RectF();
    public RectF tiktokNameBounds = new RectF();
    public float tiktokNameHeight = 0f;
    public float tiktokNameWidth = 0f;
    public RectF tiktokHandleBounds = new RectF();
    public float tiktokHandleHeight = 0f;
    public float tiktokHandleWidth = 0f;
    public RectF tiktokBubbleBounds = new RectF();
    public RectF tiktokIconBounds = new RectF();
    /**
     * Covers the full bitmap and is set only after a successful decode.
     */
    public Rect tiktokPictureBounds = new Rect();
    public TikTokBubbleView(Context context) {
        super(context);
        //静止界面帧数151帧相反方向
        //缩放
        tiktokScaleTrack.addKeyframe(tiktokScaleFrames[0], tiktokScaleFrames[1], tiktokScaleValues[0], tiktokScaleValues[1], new TextStyleCallback(this, 20));
        // Each span is also given a callback object constructed with this view and an integer; its
        // behaviour lives in that callback's class.
        tiktokScaleTrack.addKeyframe(tiktokScaleFrames[2], tiktokScaleFrames[3], tiktokScaleValues[2], tiktokScaleValues[3], new EditorItemCallbacks(this, 20));
        //旋转
        tiktokRotateTrack.addKeyframe(tiktokRotateFrames[0], tiktokRotateFrames[1], tiktokRotateValues[0], tiktokRotateValues[1], new CallbackDispatcher(this, 22));
        tiktokRotateTrack.addKeyframe(tiktokRotateFrames[2], tiktokRotateFrames[3], tiktokRotateValues[2], tiktokRotateValues[3], new PanelCallbacks(this, 19));
        //白色底条展开及文字显示
        tiktokIconFadeTrack.addKeyframe(tiktokIconFadeFrames[0], tiktokIconFadeFrames[1], tiktokFadeValues[0], tiktokFadeValues[1], new SbtEditCallback(this, 14));
        tiktokIconFadeTrack.addKeyframe(tiktokIconFadeFrames[2], tiktokIconFadeFrames[3], tiktokFadeValues[2], tiktokFadeValues[3], new CallbackAdapter(this, 20));
        //中层底条
        tiktokLabelFadeTrack.addKeyframe(tiktokLabelFadeFrames[0], tiktokLabelFadeFrames[1], tiktokFadeValues[0], tiktokFadeValues[1], new androidx.core.view.inputmethod.a_2(this, 21));
        tiktokLabelFadeTrack.addKeyframe(tiktokLabelFadeFrames[2], tiktokLabelFadeFrames[3], tiktokFadeValues[2], tiktokFadeValues[3], new MultiTypeListener(this, 20));
        //外层底条
        tiktokTailFadeTrack.addKeyframe(tiktokTailFadeFrames[0], tiktokTailFadeFrames[1], tiktokFadeValues[0], tiktokFadeValues[1], new SwitchingCallback(this, 21));
        tiktokTailFadeTrack.addKeyframe(tiktokTailFadeFrames[2], tiktokTailFadeFrames[3], tiktokFadeValues[2], tiktokFadeValues[3], new androidx.core.view.a_2(this, 21));


        // Index 0 (white) fills the front band and also paints the icon bitmap; index 1 fills the
        // middle band and index 2 the back band.
        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        for (int i = 0; i < 3; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        // The middle band and back band colours are two purple shades; the back band (index 2) is
        // the darker one.
        shapePaints[1].setColor(Color.parseColor("#73155E"));
        shapePaints[2].setColor(Color.parseColor("#551045"));


        // Layer 0 holds the grey prefix and layer 1 the bold handle. With left alignment,
        // drawLines receives each text's left edge.
        textLayers = new TextLayer[]{new TextLayer(100), new TextLayer(100)};
        textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "TikTok: ";
        textLayers[1].fillPaint.setColor(Color.parseColor("#2C0C20"));
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "MyHandle";
        // Fake bold is applied to both the fill and stroke paints so they stay consistent.
        textLayers[1].fillPaint.setFakeBoldText(true);
        textLayers[1].strokePaint.setFakeBoldText(true);

        // Loaded up front so the icon is available on the first draw.
        loadExtraPicture();
    }

    @Override
    public void notifyChanged() {
        int canvasWidth = getWidth(), canvasHeight = getHeight();
        // Must stay equal to the 20 used by drawLines in onDraw, or the text would not fit its
        // computed bounds.
        final float textSize = 20;
        final char breakCh = '\n';

        Paint p = new Paint();
        //name
        p.set(textLayers[0].fillPaint);
        String[] lines = splitText(textLayers[0].text, breakCh);
        tiktokNameWidth = maxLineWidth(lines, p);
        // Width is the widest split line; height spans all lines at textSize.
        tiktokNameHeight = measureSplit(textLayers[0].text, breakCh, textSize, p, true);
        //handle
        p.set(textLayers[1].fillPaint);
        lines = splitText(textLayers[1].text, breakCh);
        tiktokHandleWidth = maxLineWidth(lines, p);
        tiktokHandleHeight = measureSplit(textLayers[1].text, breakCh, textSize, p, true);
        //icon and label boundes
        float diameter = Math.max(tiktokNameHeight, tiktokHandleHeight) + 40 * 4;//直径
        // Both texts, 200 px margins on each side and half the diameter. With widths 100 and 120
        // and diameter 190: length = 100 + 120 + 400 + 95 = 715.
        float length = tiktokNameWidth + tiktokHandleWidth + 200 * 2 + diameter / 2;//线长度
        float height = diameter;//线宽度
        // The combined icon-plus-bubble width (length + diameter/2 = 810) is centred on center.x.
        // With center.x = 500, leftX = 190 and rightX = 905.
        float leftX = center.x - (length + height / 2) / 2 + height / 2;
        float rightX = leftX + length;
        float topY = center.y - height / 2;
        float bottomY = center.y + height / 2;
        tiktokBubbleBounds.set(leftX, topY, rightX, bottomY);
        // The icon's left edge is half a diameter before the bubble's left edge, so the icon
        // overlaps the bubble's rounded left end; here 95 to 285.
        float x = center.x - (length + height / 2) / 2;
        tiktokIconBounds.set(x, topY, x + diameter, bottomY);
        //handle
        leftX = tiktokBubbleBounds.right - 200 - tiktokHandleWidth;
        // The handle is placed against the bubble's right edge minus 200, giving 585 to 705 in the
        // example, and is vertically centred.
        tiktokHandleBounds.set(leftX, center.y - tiktokHandleHeight / 2f, tiktokBubbleBounds.right - 200, center.y + tiktokHandleHeight / 2);
        //name
        leftX = tiktokHandleBounds.left - tiktokNameWidth;
        // The name ends where the handle begins; in the example it runs from 485 to 585.
        tiktokNameBounds.set(leftX, center.y - tiktokNameHeight / 2, tiktokHandleBounds.left, center.y + tiktokNameHeight / 2);
        //动画花费的矩形 fitrect
        float fitLeft = tiktokIconBounds.left;
        float fitTop = tiktokBubbleBounds.top;
        float fitRight = tiktokBubbleBounds.right;
        float fitBottom = tiktokBubbleBounds.bottom;
        //最小的边距外扩5%
        float mindist = 0.05f;
        // A 5% margin is added on each side: width 810 gives dx = 40.5, height 190 gives dy = 9.5.
        float dx = (fitRight - fitLeft) * mindist;
        float dy = (fitBottom - fitTop) * mindist;
        fitLeft -= dx;
        fitRight += dx;
        fitTop -= dy;
        fitBottom += dy;
        tiktokFitBounds.set(fitLeft, fitTop, fitRight, fitBottom);
    }

    //加载额外图片
    public final void loadExtraPicture() {
        //加载额外素材（图标）
        if (tiktokExtraPicture == null || tiktokExtraPicture.isRecycled()) {
            // Runs only when there is no bitmap or it has been recycled, so repeated calls from
            // onDraw cost nothing once it has loaded.
            tiktokExtraPicture = BitmapUtil.decodeAsset("/animExtraPicture/social_11.png");
            if (tiktokExtraPicture != null) {
                tiktokPictureBounds.set(0, 0, tiktokExtraPicture.getWidth(), tiktokExtraPicture.getHeight());
            }
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // The padded fit width, which depends on the current text.
        return tiktokFitBounds.width();
    }

    @Override
    public RectF getFitRect() {
        return tiktokFitBounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All five tracks read the same frame, keeping every layer in sync.
        float curScale = tiktokScaleTrack.valueAt(currentFrame);
        float curAngle = tiktokRotateTrack.valueAt(currentFrame);
        float iconAlpha = tiktokIconFadeTrack.valueAt(currentFrame);
        float lightAlpha1 = tiktokLabelFadeTrack.valueAt(currentFrame);
        float lightAlpha2 = tiktokTailFadeTrack.valueAt(currentFrame);
        // background
        if (lightAlpha1 < 1 && lightAlpha2 > 0) {
            // The back band is hidden once the middle band reaches full width, so it is drawn only
            // while lightAlpha1 < 1. Its width follows the tail track.
            float bmidx = tiktokBubbleBounds.left + tiktokBubbleBounds.width() * lightAlpha2;
            canvas.drawRoundRect(tiktokBubbleBounds.left, tiktokBubbleBounds.top,
                    bmidx, tiktokBubbleBounds.bottom,
                    45, 45, shapePaints[2]);
        }
        if (iconAlpha < 1 && lightAlpha1 > 0) {
            // Painted over the back band while the white band is still partial.
            float bmidx = tiktokBubbleBounds.left + tiktokBubbleBounds.width() * lightAlpha1;
            canvas.drawRoundRect(tiktokBubbleBounds.left, tiktokBubbleBounds.top,
                    bmidx, tiktokBubbleBounds.bottom,
                    45, 45, shapePaints[1]);
        }
        if (iconAlpha > 0) {
            // The front band is drawn last, and its right edge is also what the text clip follows.
            float bmidx = tiktokBubbleBounds.left + tiktokBubbleBounds.width() * iconAlpha;
            canvas.drawRoundRect(tiktokBubbleBounds.left, tiktokBubbleBounds.top,
                    bmidx, tiktokBubbleBounds.bottom,
                    45, 45, shapePaints[0]);
        }
        // draw icon
        canvas.save();
        // Scale and rotate share the icon centre as pivot. The save/restore pair limits them to
        // the bitmap.
        canvas.scale(curScale, curScale, tiktokIconBounds.centerX(), tiktokIconBounds.centerY());
        canvas.rotate(curAngle, tiktokIconBounds.centerX(), tiktokIconBounds.centerY());
        // Reloads the bitmap if it was recycled since the last frame; if that fails, the icon is
        // skipped.
        loadExtraPicture();
        if (tiktokExtraPicture != null) canvas.drawBitmap(tiktokExtraPicture, tiktokPictureBounds, tiktokIconBounds, shapePaints[0]);
        canvas.restore();
        // draw text
        float alphaText0 = tiktokIconFadeTrack.valueAt(currentFrame);
        // Same value as iconAlpha: the reveal edge tracks the front band's right edge.
        float inPos = tiktokBubbleBounds.left + tiktokBubbleBounds.width() * alphaText0;
        float rightPos = tiktokBubbleBounds.left + 100;
        // The clip edge is held at least 100 px past the bubble's left edge. With iconAlpha 0.5,
        // inPos = 190 + 357.5 = 547.5.
        float showPos = Math.max(inPos, rightPos);

        // Skipped until the clip edge passes the name's left edge, since nothing of the text could
        // show before then.
        if (showPos > tiktokNameBounds.left) {
            canvas.save();
            // Only text left of showPos is drawn, so the name and handle appear from left to right
            // as the front band grows.
            canvas.clipRect(tiktokBubbleBounds.left, tiktokBubbleBounds.top, showPos, tiktokBubbleBounds.bottom);
            drawLines(canvas, textLayers[0], '\n', tiktokNameBounds.left, tiktokNameBounds.centerY(), 20);
            drawLines(canvas, textLayers[1], '\n', tiktokHandleBounds.left, tiktokHandleBounds.centerY(), 20);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // At frame 151 the icon fade's entry span ends, so every band is at full width.
        return 151;
    }

    @Override
    public int getTotalFrame() {
        // Equal to the last scale and rotate keyframe, where the icon has shrunk back to 0.
        return 310;
    }
}
