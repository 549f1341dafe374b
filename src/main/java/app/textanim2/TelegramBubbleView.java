/*
 * Draws a looping bubble animation: a bitmap icon that scales and rotates in, three rounded bands
 * (dark, middle, white) that sweep out to the right behind it, and two text layers revealed by a
 * moving clip. The constructor fills five keyframe tracks from the static frame and value arrays
 * and sets up the paints and text. notifyChanged must run before drawing, because it computes
 * every bounds rectangle from the measured text and the inherited center. onDraw then reads each
 * track at currentFrame and uses those values to size the bands, transform the icon and clip the
 * text.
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
import app.callback2.DispatchCallbacks;
import app.callback2.MultiTypeListener;
import app.callback2.PanelCallbacks;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;
import app.edit.listeners.SbtEditCallback;

public class TelegramBubbleView extends TextAnimView {
    /**
     * Each frame array is used as two spans: entries 0–1 for the entry span and entries 2–3 for
     * the exit span. The matching value array supplies the start and end of each span, so the icon
     * goes from scale 0 to 1 and back to 0 by frame 310, the same as getTotalFrame.
     */
    public static final int[] bubbleScaleFrames = {0, 60, 250, 310};
    public static final float[] bubbleScaleValues = {0, 1.0f, 1.0f, 0};
    public static final int[] bubbleRotateFrames = {0, 60, 250, 310};
    public static final float[] bubbleRotateValues = {-77, 0, 0, -77};
    /**
     * The fade spans are staggered so the bands lead in the order tail (43), label (50), icon (55)
     * and trail out in the reverse order icon (152), label (164), tail (171). All three share
     * fadeValues.
     */
    public static final int[] iconFadeFrames = {55, 151, 152, 248};
    public static final int[] labelFadeFrames = {50, 146, 164, 260};
    public static final int[] tailFadeFrames = {43, 139, 171, 267};
    public static final float[] fadeValues = {0f, 1.0f, 1.f, 0f};
    /**
     * Read once per frame in onDraw; the three fade tracks give the fraction of the bubble width
     * that each band covers.
     */
    public KeyframeTrack scaleTrack = new KeyframeTrack();
    public KeyframeTrack rotateTrack = new KeyframeTrack();
    public KeyframeTrack iconFadeTrack = new KeyframeTrack();
    public KeyframeTrack labelFadeTrack = new KeyframeTrack();
    public KeyframeTrack tailFadeTrack = new KeyframeTrack();
    public Bitmap extraPicture;
    /**
     * Stays empty until notifyChanged runs, so getAnimateMaxWidth and getFitRect report zero size
     * before then.
     */
    public RectF fitBounds = new RectF();
    public RectF nameBounds = new RectF();
    public float nameHeight = 0f;
    public float nameWidth = 0f;
    public RectF handleBounds = new RectF();
    public float handleHeight = 0f;
    public float handleWidth = 0f;
    public RectF bubbleBounds = new RectF();
    public RectF iconBounds = new RectF();
    /**
     * Source rectangle covering the whole bitmap, set only when a decode succeeds.
     */
    public Rect pictureBounds4 = new Rect();

    public TelegramBubbleView(Context context) {
        super(context);
        //静止界面帧数151帧相反方向
        //缩放
        scaleTrack.addKeyframe(bubbleScaleFrames[0], bubbleScaleFrames[1], bubbleScaleValues[0], bubbleScaleValues[1], new PanelCallbacks(this, 18));
        // Every addKeyframe call also gets a callback object built from this view and an integer;
        // what the callbacks do is defined in their own classes.
        scaleTrack.addKeyframe(bubbleScaleFrames[2], bubbleScaleFrames[3], bubbleScaleValues[2], bubbleScaleValues[3], new SbtEditCallback(this, 13));
        //旋转
        rotateTrack.addKeyframe(bubbleRotateFrames[0], bubbleRotateFrames[1], bubbleRotateValues[0], bubbleRotateValues[1], new CallbackAdapter(this, 19));
        rotateTrack.addKeyframe(bubbleRotateFrames[2], bubbleRotateFrames[3], bubbleRotateValues[2], bubbleRotateValues[3], new androidx.core.view.inputmethod.a_2(this, 20));
        //白色底条展开及文字显示
        iconFadeTrack.addKeyframe(iconFadeFrames[0], iconFadeFrames[1], fadeValues[0], fadeValues[1], new MultiTypeListener(this, 19));
        iconFadeTrack.addKeyframe(iconFadeFrames[2], iconFadeFrames[3], fadeValues[2], fadeValues[3], new SwitchingCallback(this, 20));
        //中层底条
        labelFadeTrack.addKeyframe(labelFadeFrames[0], labelFadeFrames[1], fadeValues[0], fadeValues[1], new androidx.core.view.a_2(this, 20));
        labelFadeTrack.addKeyframe(labelFadeFrames[2], labelFadeFrames[3], fadeValues[2], fadeValues[3], new DispatchCallbacks(this, 21));
        //外层底条
        tailFadeTrack.addKeyframe(tailFadeFrames[0], tailFadeFrames[1], fadeValues[0], fadeValues[1], new EditCallbacks(this, 19));
        tailFadeTrack.addKeyframe(tailFadeFrames[2], tailFadeFrames[3], fadeValues[2], fadeValues[3], new MultiCallback(this, 24));


        // Paint 0 (white) fills the front band and also draws the icon bitmap. Paint 1 fills the
        // middle band and paint 2 the back band, so the index order matches the drawing order in
        // onDraw reversed.
        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        for (int i = 0; i < 3; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#1E86B7"));
        shapePaints[2].setColor(Color.parseColor("#1A729D"));


        // Layer 0 is the grey prefix and layer 1 the bold handle. Both are left-aligned, so the x
        // passed to drawLines in onDraw is each text's left edge.
        textLayers = new TextLayer[]{new TextLayer(100), new TextLayer(100)};
        textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "Telegram: ";
        textLayers[1].fillPaint.setColor(Color.parseColor("#1E96C8"));
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "MyHandle";
        // Fake bold is set on both the fill and stroke paints so the layer's two paints stay in
        // step.
        textLayers[1].fillPaint.setFakeBoldText(true);
        textLayers[1].strokePaint.setFakeBoldText(true);

        // Loaded here so the first frame can draw the icon; onDraw calls it again in case the
        // bitmap was recycled.
        loadExtraPicture();
    }

    @Override
    public void notifyChanged() {
        int canvasWidth = getWidth(), canvasHeight = getHeight();
        // The size 20 here must match the 20 passed to drawLines in onDraw, or the measured bounds
        // would not fit the drawn text.
        final float textSize = 20;
        final char breakCh = '\n';

        Paint p = new Paint();
        //name
        p.set(textLayers[0].fillPaint);
        String[] lines = splitText(textLayers[0].text, breakCh);
        nameWidth = maxLineWidth(lines, p);
        // Width is the widest line of the split text; height covers all lines at the given text
        // size.
        nameHeight = measureSplit(textLayers[0].text, breakCh, textSize, p, true);
        //handle
        p.set(textLayers[1].fillPaint);
        lines = splitText(textLayers[1].text, breakCh);
        handleWidth = maxLineWidth(lines, p);
        handleHeight = measureSplit(textLayers[1].text, breakCh, textSize, p, true);
        //icon and label boundes
        float diameter = Math.max(nameHeight, handleHeight) + 40 * 4;//直径
        float length = nameWidth + handleWidth + 200 * 2 + diameter / 2;//线长度
        float height = diameter;//线宽度
        // The icon and bubble together span length + diameter/2, centred on center.x. With
        // center.x = 500 this gives leftX = 500 − 405 + 95 = 190 and rightX = 905.
        float leftX = center.x - (length + height / 2) / 2 + height / 2;
        float rightX = leftX + length;
        float topY = center.y - height / 2;
        float bottomY = center.y + height / 2;
        bubbleBounds.set(leftX, topY, rightX, bottomY);
        // The icon starts half a diameter left of the bubble, so it overlaps the bubble's rounded
        // left end. In the example the icon runs from 95 to 285.
        float x = center.x - (length + height / 2) / 2;
        iconBounds.set(x, topY, x + diameter, bottomY);
        //handle
        leftX = bubbleBounds.right - 200 - handleWidth;
        // The handle is right-aligned 200 px inside the bubble's right edge. In the example it
        // runs from 585 to 705.
        handleBounds.set(leftX, center.y - handleHeight / 2f, bubbleBounds.right - 200, center.y + handleHeight / 2);
        //name
        leftX = handleBounds.left - nameWidth;
        // The name sits directly left of the handle. In the example it runs from 485 to 585.
        nameBounds.set(leftX, center.y - nameHeight / 2, handleBounds.left, center.y + nameHeight / 2);
        //动画花费的矩形 fitrect
        float fitLeft = iconBounds.left;
        float fitTop = bubbleBounds.top;
        float fitRight = bubbleBounds.right;
        float fitBottom = bubbleBounds.bottom;
        //最小的边距外扩5%
        float mindist = 0.05f;
        // The fit rectangle spans the icon's left edge to the bubble's right edge, widened by 5%
        // per side. In the example the width is 810, so dx = 40.5 and the range becomes
        // 54.5–945.5; dy = 9.5.
        float dx = (fitRight - fitLeft) * mindist;
        float dy = (fitBottom - fitTop) * mindist;
        fitLeft -= dx;
        fitRight += dx;
        fitTop -= dy;
        fitBottom += dy;
        fitBounds.set(fitLeft, fitTop, fitRight, fitBottom);
    }

    //加载额外图片
    public final void loadExtraPicture() {
        //加载额外素材（图标）
        if (extraPicture == null || extraPicture.isRecycled()) {
            // Decodes only when there is no bitmap or it was recycled. On a failed decode the
            // field stays null and drawing skips the icon.
            extraPicture = BitmapUtil.decodeAsset("/animExtraPicture/social_9.png");
            if (extraPicture != null) {
                pictureBounds4.set(0, 0, extraPicture.getWidth(), extraPicture.getHeight());
            }
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Width of the padded fit rectangle, not the view width.
        return fitBounds.width();
    }

    @Override
    public RectF getFitRect() {
        return fitBounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every track is sampled at the same currentFrame, so the icon motion, bands and text stay
        // synchronised.
        float curScale = scaleTrack.valueAt(currentFrame);
        float curAngle = rotateTrack.valueAt(currentFrame);
        float iconAlpha = iconFadeTrack.valueAt(currentFrame);
        float lightAlpha1 = labelFadeTrack.valueAt(currentFrame);
        float lightAlpha2 = tailFadeTrack.valueAt(currentFrame);
        // background
        if (lightAlpha1 < 1 && lightAlpha2 > 0) {
            // The back band is drawn only while the middle band has not reached full width; once
            // lightAlpha1 is 1 the middle band hides it completely. Its right edge is at the
            // fraction lightAlpha2 of the bubble width.
            float bmidx = bubbleBounds.left + bubbleBounds.width() * lightAlpha2;
            canvas.drawRoundRect(bubbleBounds.left, bubbleBounds.top,
                    bmidx, bubbleBounds.bottom,
                    45, 45, shapePaints[2]);
        }
        if (iconAlpha < 1 && lightAlpha1 > 0) {
            // Drawn over the back band, and skipped once the white band (iconAlpha) is full width.
            float bmidx = bubbleBounds.left + bubbleBounds.width() * lightAlpha1;
            canvas.drawRoundRect(bubbleBounds.left, bubbleBounds.top,
                    bmidx, bubbleBounds.bottom,
                    45, 45, shapePaints[1]);
        }
        if (iconAlpha > 0) {
            // The white band is drawn last, on top; the text is later clipped to follow this same
            // iconAlpha fraction.
            float bmidx = bubbleBounds.left + bubbleBounds.width() * iconAlpha;
            canvas.drawRoundRect(bubbleBounds.left, bubbleBounds.top,
                    bmidx, bubbleBounds.bottom,
                    45, 45, shapePaints[0]);
        }
        // draw icon
        canvas.save();
        // Scale then rotate, both about the icon centre, so the icon spins in place. save/restore
        // keeps these transforms off the text drawn below.
        canvas.scale(curScale, curScale, iconBounds.centerX(), iconBounds.centerY());
        canvas.rotate(curAngle, iconBounds.centerX(), iconBounds.centerY());
        loadExtraPicture();
        if (extraPicture != null) canvas.drawBitmap(extraPicture, pictureBounds4, iconBounds, shapePaints[0]);
        canvas.restore();
        // draw text
        float alphaText0 = iconFadeTrack.valueAt(currentFrame);
        float inPos = bubbleBounds.left + bubbleBounds.width() * alphaText0;
        float rightPos = bubbleBounds.left + 100;
        // The clip edge never sits less than 100 px from the bubble's left edge. In the example,
        // iconAlpha 0.5 gives inPos = 190 + 357.5 = 547.5, so the name shows from 485 to 547.5.
        float showPos = Math.max(inPos, rightPos);

        // Nothing of the name can show until the clip edge passes its left edge, so drawing is
        // skipped before then.
        if (showPos > nameBounds.left) {
            canvas.save();
            canvas.clipRect(bubbleBounds.left, bubbleBounds.top, showPos, bubbleBounds.bottom);
            drawLines(canvas, textLayers[0], '\n', nameBounds.left, nameBounds.centerY(), 20);
            drawLines(canvas, textLayers[1], '\n', handleBounds.left, handleBounds.centerY(), 20);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // Frame 151 is where the icon fade's entry span ends at full value, so all three bands are
        // fully extended.
        return 151;
    }

    @Override
    public int getTotalFrame() {
        // Matches the last frame of the scale and rotate arrays, where the icon is back to scale
        // 0.
        return 310;
    }
}
