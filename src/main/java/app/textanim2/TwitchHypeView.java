/*
 * Animates a rounded banner with an icon at its left end and two text layers set end to end. Five
 * keyframe tracks built in the constructor drive the icon's scale and rotation and the widths of
 * three stacked background bars, and the animation runs to frame 310. notifyChanged lays out the
 * icon, banner and text rectangles around the inherited center point from the measured text sizes.
 * onDraw samples every track at the current frame and paints into those rectangles, so
 * notifyChanged has to run after a text or center change before a draw is correct. The icon bitmap
 * is decoded from an asset on demand and decoded again if it was recycled.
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

import app.assets.BitmapUtil;
import app.callback2.DispatchCallbacks;
import app.callback2.EditorItemCallbacks;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;
import app.anim.reveal.CallbackAdapter;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;
import app.edit.listeners.SbtEditCallback;

import keyframe.KeyframeTrack;

public class TwitchHypeView extends TextAnimView {
    /**
     * Icon scale goes from 0 at frame 0 to 1 at frame 60, and from 1 at frame 250 back to 0 at
     * frame 310; that last frame is also returned by getTotalFrame.
     */
    public final static int[] scaleFrames = new int[]{0, 60, 250, 310};
    public final static float[] scaleValues = new float[]{0f, 1f, 1f, 0f};
    /**
     * Rotation in degrees for canvas.rotate: -77 at frame 0 to 0 at frame 60, then 0 at frame 250
     * back to -77 at frame 310.
     */
    public final static int[] rotateFrames = new int[]{0, 60, 250, 310};
    public final static float[] rotateValues = new float[]{-77f, 0f, 0f, -77f};

    /**
     * The three bar tracks each rise over 96 frames, starting staggered in the order clip (43),
     * fadeOut (50), fadeIn (55), and fall in the reverse order fadeIn (152), fadeOut (164), clip
     * (171), so the top bar is the last to extend and the first to retract.
     */
    public final static int[] fadeInFrames = new int[]{55, 151, 152, 248};
    public final static int[] fadeOutFrames = new int[]{50, 146, 164, 260};
    public final static int[] clipFrames = new int[]{43, 139, 171, 267};
    /**
     * onDraw uses these values as the fraction of mainRect's width a bar covers, not as paint
     * alpha.
     */
    public final static float[] alphaValues = new float[]{0f, 1f, 1f, 0f};

    /**
     * Runs from the icon's left edge to the banner's right edge, padded by 5% on every side;
     * getFitRect returns it and getAnimateMaxWidth returns its width.
     */
    public RectF fitRect = new RectF();

    public RectF leftTextRect = new RectF(); //左边的文字的横向区域

    public float leftTextHeight = 0f; //左边文字总高度
    public float leftTextWidth = 0f; //左边文字总宽度

    public RectF rightTextRect = new RectF(); //右边的文字的横向区域
    public float rightTextHeight = 0f; //右边文字总高度
    public float rightTextWidth = 0f; //右边文字总宽度

    /**
     * mainRect starts at the icon's center and extends to the right past the text; iconRect is a
     * square whose side equals the banner height.
     */
    public RectF mainRect = new RectF();
    public RectF iconRect = new RectF();

    public Bitmap bitmap;
    /**
     * Covers the whole bitmap and is set only after a successful decode.
     */
    public Rect bitmapSrcRect = new Rect();

    public KeyframeTrack scaleAnim = new KeyframeTrack();
    public KeyframeTrack rotateAnim = new KeyframeTrack();

    public KeyframeTrack fadeInAnim = new KeyframeTrack();
    public KeyframeTrack fadeOutAnim = new KeyframeTrack();
    public KeyframeTrack clipAnim = new KeyframeTrack();


    public TwitchHypeView(Context context) {
        super(context);

        // Each addKeyframe call passes start frame, end frame, start value, end value and a
        // callback object built from this view and an integer.
        scaleAnim.addKeyframe(
                scaleFrames[0], scaleFrames[1],
                scaleValues[0], scaleValues[1],
                new DispatchCallbacks(this, 22)
        );
        scaleAnim.addKeyframe(
                scaleFrames[2], scaleFrames[3],
                scaleValues[2], scaleValues[3],
                new EditCallbacks(this, 20)
        );

        rotateAnim.addKeyframe(
                rotateFrames[0], rotateFrames[1],
                rotateValues[0], rotateValues[1],
                new MultiCallback(this, 25)
        );
        rotateAnim.addKeyframe(
                rotateFrames[2], rotateFrames[3],
                rotateValues[2], rotateValues[3],
                new TextStyleCallback(this, 21)
        );

        fadeInAnim.addKeyframe(
                fadeInFrames[0], fadeInFrames[1],
                alphaValues[0], alphaValues[1],
                new EditorItemCallbacks(this, 21)
        );
        fadeInAnim.addKeyframe(
                fadeInFrames[2], fadeInFrames[3],
                alphaValues[2], alphaValues[3],
                new CallbackDispatcher(this, 23)
        );

        fadeOutAnim.addKeyframe(
                fadeOutFrames[0], fadeOutFrames[1],
                alphaValues[0], alphaValues[1],
                new PanelCallbacks(this, 20)
        );
        fadeOutAnim.addKeyframe(
                fadeOutFrames[2], fadeOutFrames[3],
                alphaValues[2], alphaValues[3],
                new SbtEditCallback(this, 15)
        );

        clipAnim.addKeyframe(
                clipFrames[0], clipFrames[1],
                alphaValues[0], alphaValues[1],
                new CallbackAdapter(this, 21)
        );
        clipAnim.addKeyframe(
                clipFrames[2], clipFrames[3],
                alphaValues[2], alphaValues[3],
                new androidx.core.view.inputmethod.a_2(this, 22)
        );


        // Fill paints indexed to match onDraw: 0 for the white bar and also for drawing the
        // bitmap, 1 for the purple bar, 2 for the dark purple bar, drawn in the order 2, 1, 0.
        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        for (int i = 0; i < shapePaints.length; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#5A3D97"));
        shapePaints[2].setColor(Color.parseColor("#463076"));


        // Both layers are left-aligned because onDraw places each one at its rectangle's left
        // edge; layer 1 gets fake bold on both fill and stroke, so it is measured and drawn with
        // the same width.
        textLayers = new TextLayer[]{new TextLayer(100f), new TextLayer(100f)};
        textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "twitch.com/";

        textLayers[1].fillPaint.setColor(Color.parseColor("#6441A5"));
        textLayers[1].setAlign(Paint.Align.LEFT);
        textLayers[1].text = "HypeText";
        textLayers[1].fillPaint.setFakeBoldText(true);
        textLayers[1].strokePaint.setFakeBoldText(true);

        // Decoding here means the first draw already has the icon when the asset loads.
        loadBitmap();
    }

    @Override
    public void notifyChanged() {
        int width = getWidth();
        int height = getHeight();

        // Copying the fill paint into a scratch paint lets measurement use each layer's font
        // settings, including layer 1's fake bold, without changing the layer's own paint.
        Paint tempPaint = new Paint();
        tempPaint.set(textLayers[0].fillPaint);
        leftTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), tempPaint);
        leftTextHeight = measureSplit(textLayers[0].text, '\n', 20, tempPaint, true);

        tempPaint.set(textLayers[1].fillPaint);
        rightTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), tempPaint);
        rightTextHeight = measureSplit(textLayers[1].text, '\n', 20, tempPaint, true);

        // The banner height and the icon side both follow the taller of the two text blocks.
        float textHeightMax = Math.max(leftTextHeight, rightTextHeight);

        float paddingH = 80;

        // Adds 80 above and below the text; a 100-tall text block gives an icon side of 260.
        float iconWidth = textHeightMax + 2 * paddingH;

        float textSpace = 200;
        // Leaves 200 between the icon and the left text and 200 after the right text.
        float textWidth = leftTextWidth + rightTextWidth + 2 * textSpace;

        // With center.x 0, text widths 300 and 400 and a height of 100, iconWidth is 260,
        // textWidth 1100 and totalWidth 1360. mainRect runs from -550 to 680, iconRect from -680
        // to -420, the left text from -220 to 80, the right text from 80 to 480, and fitRect from
        // -748 to 748.
        float totalWidth = textWidth + iconWidth;

        //背景从图标中心开始，向右延伸
        float totalLeft = center.x - totalWidth / 2 + iconWidth / 2;
        float totalTop = center.y - iconWidth / 2;
        float totalRight = totalLeft + textWidth + iconWidth / 2;
        float totalBottom = center.y + iconWidth / 2;

        mainRect.set(totalLeft, totalTop, totalRight, totalBottom);

        // iconLeft equals center.x - totalWidth / 2 and mainRect.right equals center.x +
        // totalWidth / 2, so the whole group is symmetric about center.x.
        float iconLeft = center.x - iconWidth / 2 - textWidth / 2;
        float iconTop = center.y - iconWidth / 2;
        float iconRight = iconLeft + iconWidth;
        float iconBottom = center.y + iconWidth / 2;
        iconRect.set(iconLeft, iconTop, iconRight, iconBottom);


        // The right text ends 200 before the banner's right edge, matching textSpace.
        float textRightLeft = mainRect.right - 200 - rightTextWidth;
        float textRightTop = center.y - rightTextHeight / 2;
        float textRightRight = mainRect.right - 200;
        float textRightBottom = center.y + rightTextHeight / 2;
        rightTextRect.set(textRightLeft, textRightTop, textRightRight, textRightBottom);

        // The left text ends exactly where the right text begins, so the two layers read as one
        // run; both are vertically centered on center.y.
        float textLeftLeft = rightTextRect.left - leftTextWidth;
        float textLeftTop = center.y - leftTextHeight / 2;
        float textLeftRight = rightTextRect.left;
        float textLeftBottom = center.y + leftTextHeight / 2;
        leftTextRect.set(textLeftLeft, textLeftTop, textLeftRight, textLeftBottom);


        float fitLeft = iconRect.left;
        float fitTop = mainRect.top;
        float fitRight = mainRect.right;
        float fitBottom = mainRect.bottom;

        // Pads 5% of the width and of the height on each side.
        float dx = 0.05f * (fitRight - fitLeft);
        float dy = 0.05f * (fitBottom - fitTop);

        fitRect.set(fitLeft - dx, fitTop - dy, fitRight + dx, fitBottom + dy);
    }

    public final void loadBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.decodeAsset("/animExtraPicture/social_10.png");

            if (bitmap != null) {
                bitmapSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Every track is sampled at the inherited currentFrame.
        float scale = scaleAnim.valueAt(currentFrame);//缩放
        float rotate = rotateAnim.valueAt(currentFrame);//旋转

        float alphaFadeIn = fadeInAnim.valueAt(currentFrame);//颜色覆盖型淡入
        float alphaFadeOut = fadeOutAnim.valueAt(currentFrame);//颜色覆盖型淡出
        float alphaClip = clipAnim.valueAt(currentFrame);//裁切


        //绘制深紫色背景
        if (alphaFadeOut < 1f && alphaClip > 0f) {
            // Skipped once the purple bar is full width (alphaFadeOut at 1), because that bar
            // covers the same rounded rectangle completely; the right edge grows with alphaClip.
            float left = mainRect.left;
            float top = mainRect.top;
            float right = mainRect.left + alphaClip * mainRect.width();
            float bottom = mainRect.bottom;
            canvas.drawRoundRect(left, top, right, bottom, 45, 45, shapePaints[2]);
        }

        //绘制紫色背景
        if (alphaFadeIn < 1f && alphaFadeOut > 0f) {
            // Skipped once the white bar is full width, for the same reason; the right edge
            // follows alphaFadeOut.
            float left = mainRect.left;
            float top = mainRect.top;
            float right = mainRect.left + alphaFadeOut * mainRect.width();
            float bottom = mainRect.bottom;
            canvas.drawRoundRect(left, top, right, bottom, 45, 45, shapePaints[1]);
        }


        //绘制白色背景
        if (alphaFadeIn > 0f) {
            // Drawn last, so it lies on top of both purple bars.
            float left = mainRect.left;
            float top = mainRect.top;
            float right = mainRect.left + alphaFadeIn * mainRect.width();
            float bottom = mainRect.bottom;
            canvas.drawRoundRect(left, top, right, bottom, 45, 45, shapePaints[0]);
        }

        //绘制图标
        {
            // save and restore keep the scale and rotation to the icon only; both pivot on the
            // icon center, so it shrinks and spins in place and is invisible at scale 0 on frames
            // 0 and 310.
            canvas.save();
            canvas.scale(scale, scale, iconRect.centerX(), iconRect.centerY());
            canvas.rotate(rotate, iconRect.centerX(), iconRect.centerY());
            // Decodes again if the bitmap was recycled; if decoding fails, no icon is drawn.
            loadBitmap();
            if (bitmap != null) canvas.drawBitmap(bitmap, bitmapSrcRect, iconRect, shapePaints[0]);
            canvas.restore();
        }

        //文字出现的裁切位置
        float clipLeftTextX = mainRect.left + fadeInAnim.valueAt(currentFrame) * (mainRect.width() - 100);

        // The reveal edge moves with fadeIn but stops 100 short of the banner's right end, which
        // still passes the right text because that text ends 200 short. With the banner from -550
        // to 680, fadeIn 0.5 puts the edge at 15, so the left text (-220 to 80) is partly shown
        // and the right text is hidden.
        if (clipLeftTextX > leftTextRect.left) {
            canvas.save();
            canvas.clipRect(mainRect.left, mainRect.top, clipLeftTextX, mainRect.bottom);
            drawLines(canvas, textLayers[0], '\n', leftTextRect.left, leftTextRect.centerY(), 20);
            drawLines(canvas, textLayers[1], '\n', rightTextRect.left, rightTextRect.centerY(), 20);
            canvas.restore();
        }
    }

    /**
     * Frame 310 ends both the scale and rotation tracks; the bar tracks finish earlier, at 267.
     */
    @Override public int getTotalFrame() {
        return scaleFrames[scaleFrames.length - 1];
    }

    /**
     * Frame 151 is where fadeIn reaches 1; by then clip and fadeOut are already full and the icon
     * is holding at scale 1, so the banner and all text are fully shown.
     */
    @Override public int getStillFrame() {
        return fadeInFrames[1];
    }
}
