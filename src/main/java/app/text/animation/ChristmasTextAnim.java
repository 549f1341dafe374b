/*
 * Draws a 79-frame title. A snowflake bitmap grows and spins at the bottom centre, a first text
 * line sits over a rule whose two ends move, and a second line slides in under a clip between two
 * growing strokes. Two boxed lines on either side of the snowflake slide in vertically. The
 * constructor builds the layers, the keyframe tracks and the bitmap, notifyChanged measures the
 * text and computes the layout fields and overall size, and onDraw positions everything from those
 * fields and samples each track at currentFrame.
 */
package app.text.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import app.assets.BitmapUtil;

import app.titles.CurveAdapter;
import app.titles.SwitchInterpolator;

import anim.view.BezierEasing;
import anim.view.TextAnimView;

import keyframe.KeyframeTrack;

public class ChristmasTextAnim extends TextAnimView {

    /**
     * Boxes for the third and fourth layers, which notifyChanged places to the left and right of
     * the snowflake.
     */
    public RectF textRect1, textRect2;
    public KeyframeTrack scaleAnim1, scaleAnim2, fadeAnim, slideAnim1, slideAnim2, sideAnim1, sideAnim2, scaleAnim3;
    public Bitmap snowBitmap;

    /**
     * Layout values set by notifyChanged; animateWidth and animateHeight are also reported as the
     * animation's maximum size.
     */
    public float snowRotation, line1Height, line2Width, line2Height, animateWidth, animateHeight;

    public BezierEasing easing1, easing2;

    /**
     * Frame ranges for the keyframe tracks. The latest end is frame 78, which matches
     * getTotalFrame's 79 frames.
     */
    public static final int alphaRange[] = new int[]{4, 30};
    public static final int slideRange[] = new int[]{18, 32, 74};
    public static final int strokeRange[] = new int[]{16, 60};
    public static final int expandRange[] = new int[]{12, 50};
    public static final int rotateRange[] = new int[]{0, 50};
    public static final int scaleRange[] = new int[]{24, 78};
    public static final int fadeRange[] = new int[]{12, 46};

    public ChristmasTextAnim(Context context) {
        super(context);
        //shapePaints[0] 用于画雪花
        //shapePaints[1] 用于画线
        shapePaints = new Paint[]{new Paint(), new Paint()};

        shapePaints[0].setColor(Color.WHITE);
        shapePaints[1].setColor(Color.WHITE);
        // Four centre-aligned white layers: two upper lines, then the two boxed lines.
        textLayers = new TextLayer[]{new TextLayer(62), new TextLayer(103), new TextLayer(153), new TextLayer(153)};
        textLayers[0].text = "MERRY";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].text = "CHRISTMAS";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.WHITE);
        textLayers[2].text = "20";
        textLayers[2].setAlign(Paint.Align.CENTER);
        textLayers[2].fillPaint.setColor(Color.WHITE);
        textLayers[3].text = "20";
        textLayers[3].setAlign(Paint.Align.CENTER);
        textLayers[3].fillPaint.setColor(Color.WHITE);
        textRect1 = new RectF();
        textRect2 = new RectF();

        easing1 = new BezierEasing(0.3f, 1, 0.7f, 0, true);
        easing2 = new BezierEasing(0, 0, 0, 1, false);

        scaleAnim1 = new KeyframeTrack();
        scaleAnim1.addKeyframe(rotateRange[0], rotateRange[1], 0, 1, new SwitchInterpolator(this, 20));
        scaleAnim2 = new KeyframeTrack();
        // line2Width is still 0 at this point, so notifyChanged later overwrites this keyframe's
        // start value with the measured width.
        scaleAnim2.addKeyframe(scaleRange[0], scaleRange[1], line2Width, 0, new CurveAdapter(this, 23));
        fadeAnim = new KeyframeTrack();
        fadeAnim.addKeyframe(fadeRange[0], fadeRange[1], 1, 0,easing2);
        slideAnim1 = new KeyframeTrack();
        slideAnim1.addKeyframe(slideRange[0], slideRange[2], 1, 0, easing1);
        slideAnim2 = new KeyframeTrack();
        slideAnim2.addKeyframe(slideRange[1], slideRange[2], 1, 0, easing1);
        sideAnim1 = new KeyframeTrack();
        sideAnim1.addKeyframe(strokeRange[0], strokeRange[1], 0, 1, easing1);
        sideAnim2 = new KeyframeTrack();
        sideAnim2.addKeyframe(expandRange[0], expandRange[1], 0, 1, easing1);
        scaleAnim3 = new KeyframeTrack();
        scaleAnim3.addKeyframe(alphaRange[0], alphaRange[1], 0, 1);

        // Loads the snowflake, which notifyChanged needs for its measurements, and tints it with
        // shapePaints[0]'s colour.
        loadSnowBitmap();
        updateColorFilter();
    }

    @Override
    public void notifyChanged() {

        TextLayer layer1, layer2, layer3, layer4;
        layer1 = textLayers[0];
        layer2 = textLayers[1];
        layer3 = textLayers[2];
        layer4 = textLayers[3];

        // Reloads the bitmap first, because its width and height feed the layout below.
        loadSnowBitmap();
        float l1Width, l2Width, l3Width, l4Width, rectWidth = 0, rectHeight = 0;
        l1Width = TextAnimView.maxLineWidth(TextAnimView.splitText(layer1.text, '\n'), layer1.fillPaint);
        // Line heights come from measureSplit, using the same spacing values (20.67 and 34.33)
        // that onDraw passes to drawLines.
        line1Height = measureSplit(layer1.text, '\n', 20.666666f, layer1.fillPaint, true);
        l2Width = line2Width = TextAnimView.maxLineWidth(TextAnimView.splitText(layer2.text, '\n'), layer2.fillPaint);
        line2Height = measureSplit(layer2.text, '\n', 34.333332f, layer2.fillPaint, true);
        l3Width = TextAnimView.maxLineWidth(TextAnimView.splitText(layer3.text, '\n'), layer3.fillPaint);
        l4Width = TextAnimView.maxLineWidth(TextAnimView.splitText(layer4.text, '\n'), layer4.fillPaint);

        float fontHeight = measureSplit(layer3.text,'\n', 51, layer3.fillPaint,true);
        float fontHeight2 = measureSplit(layer4.text,'\n', 51, layer4.fillPaint,true);

        // The 80 is the offset onDraw uses to place the snowflake under both text lines, so the
        // snowflake's bottom meets the lower edge of this height.
        animateHeight = line1Height + line2Height + snowBitmap.getHeight() + 80;
        // Both boxes are sized from the wider and the taller of the two lower layers, padded by 44
        // and 30, so the two boxes are always equal.
        rectWidth = Math.max(l3Width,l4Width) + 44;
        rectHeight = Math.max(fontHeight,fontHeight2) + 30;
        // Starts with a box centred horizontally, whose vertical middle matches the snowflake's
        // middle.
        textRect1.set(center.x - rectWidth / 2, center.y + animateHeight / 2 - snowBitmap.getHeight() / 2f - rectHeight / 2,
                center.x + rectWidth / 2, center.y + animateHeight / 2 - snowBitmap.getHeight() / 2f + rectHeight / 2);
        textRect2.set(textRect1);

        // Each box shifts by half the snowflake width, a 20 gap and half a box width. With a
        // snowflake 100 wide and boxes 60 wide, the shift is 100, so box 1 spans center.x−130 to
        // center.x−70 and box 2 spans center.x+70 to center.x+130. Both boxes also move up 30.
        textRect1.offset(-(snowBitmap.getWidth() / 2f + 20 + rectWidth / 2),-30);
        textRect2.offset(snowBitmap.getWidth() / 2f + 20 + rectWidth / 2,-30);

        // Takes the larger of the span across both boxes and the second line plus its strokes and
        // gaps, 2 × (12 + 60) = 144.
        animateWidth = Math.max(Math.abs(textRect2.right - textRect1.left), line2Width + 24 + 120);
        scaleAnim2.getKeyframe(0).startValue = line2Width; //slide starts from the current text width
    }

    @Override
    public void applyAnimItem(HTTextAnimItem textAnimItem, int inFrame, int outFrame, int extraFrame, boolean isBg, int totalFrames) {
        super.applyAnimItem(textAnimItem, inFrame, outFrame, extraFrame, isBg, totalFrames);
        // Rebuilds the snowflake tint after the base class applies the item, so the filter follows
        // shapePaints[0]'s colour from then on.
        updateColorFilter();
    }

    public final void loadSnowBitmap() {
        // Decodes only when there is no bitmap or it has been recycled, so repeated calls cost
        // nothing.
        if (snowBitmap == null || snowBitmap.isRecycled()) {
            snowBitmap = BitmapUtil.decodeSampled("/animExtraPicture/merry_christmas_snow.png", 266);
        }
    }

    @Override
    public int getTotalFrame() {
        return 79;
    }

    @Override
    public void resetToKeepFrame(long time, long totalTime) {
        // Converts time to frames at 60 per 1,000,000 units, counted past the still frame; for
        // example, time 500000 adds 30 frames.
        currentFrame = getStillFrame() + (int) (time / 1000000f * 60f);
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return animateWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        //绘制雪花
        {
            // Reloads the bitmap in case it was recycled after the layout was computed.
            loadSnowBitmap();
            float left = center.x - snowBitmap.getWidth() / 2f;
            float top = center.y - animateHeight / 2 + line1Height + line2Height + 80;

            float px = left + snowBitmap.getWidth() / 2f;
            float py = top + snowBitmap.getHeight() / 2f;
            // Scales about the snowflake's centre by scaleAnim3, whose keyframe runs over frames 4
            // to 30 from 0 to 1.
            canvas.scale(scaleAnim3.valueAt(currentFrame), scaleAnim3.valueAt(currentFrame), px, py);
            snowRotation = currentFrame * 1;
            canvas.rotate(snowRotation, px, py);
            canvas.drawBitmap(snowBitmap, left, top, shapePaints[0]);
            // The angle is taken from the current frame before drawing, so it matches that frame.
            // It turns one degree per frame.
            snowRotation = currentFrame * 1;
        }
        canvas.restore();

        canvas.save();

        //绘制第一行字
        {
            float baseY = center.y - animateHeight / 2;
            float y1 = baseY + line1Height / 2;

            shapePaints[1].setStrokeWidth(3);
            float x1 = center.x - line2Width / 2;
            float y2 = baseY + line1Height + 20;
            // Both ends are fractions of line2Width measured from the second line's left edge, so
            // the rule never extends past the second line's width. slideAnim2 starts 14 frames
            // later than slideAnim1 (32 against 18), and both end at frame 74.
            float leftEnd = x1 + line2Width * slideAnim1.valueAt(currentFrame);
            float rightEnd = x1 + line2Width * slideAnim2.valueAt(currentFrame);


            canvas.drawLine(leftEnd, y2, rightEnd, y2, shapePaints[1]);
            // The scale is applied after the rule is drawn, so only the text grows about the first
            // line's centre.
            canvas.scale(scaleAnim1.valueAt(currentFrame), scaleAnim1.valueAt(currentFrame), center.x, y1);
            drawLines(canvas, textLayers[0], '\n', center.x, y1, 20.666666f);
        }
        canvas.restore();

        canvas.save();

        //绘制第二行字
        {
            // The second line starts 40 below the first line's height, which is 20 below the rule
            // at line1Height + 20.
            float baseY2 = center.y - animateHeight / 2 + line1Height + 40;
            float y1 = baseY2 + line2Height / 2;
            // scaleAnim2 runs from line2Width down to 0, so the text starts one full width right
            // of centre and slides into place.
            float px = center.x + scaleAnim2.valueAt(currentFrame);
            shapePaints[1].setStrokeWidth(6);
            float x1 = center.x - line2Width / 2;
            // Each stroke starts 72 outside the text (a 12 gap plus 60 of length) and grows inward
            // by up to 60, stopping 12 short of the text.
            float x2 = x1 - 12 - 60;
            float x3 = x1 + line2Width + 12 + 60;
            float leftStrokeEnd = x2 + 60 * sideAnim1.valueAt(currentFrame);
            float rightStrokeEnd = x3 - 60 * sideAnim1.valueAt(currentFrame);

            canvas.drawLine(x2, y1, leftStrokeEnd, y1, shapePaints[1]);
            canvas.drawLine(x3, y1, rightStrokeEnd, y1, shapePaints[1]);
            // Clips to the text's own box, so the sliding text is hidden everywhere outside it.
            canvas.clipRect(center.x - line2Width / 2, y1 - line2Height / 2, center.x + line2Width / 2, y1 + line2Height / 2);
            drawLines(canvas, textLayers[1], '\n', px, y1, 34.333332f);
        }
        canvas.restore();

        canvas.save();
        //绘制第三行字
        {
            shapePaints[1].setStrokeWidth(6);
            float x1 = textRect1.right;
            float y1 = textRect1.top;
            float y2 = textRect1.bottom;
            // The top and bottom edges grow leftwards from the right edge, reaching the full box
            // width as sideAnim2 rises to 1.
            float topLineEnd = x1 - textRect1.width() * sideAnim2.valueAt(currentFrame);
            float bottomLineEnd = x1 - textRect1.width() * sideAnim2.valueAt(currentFrame);
            canvas.drawLine(x1, y1, topLineEnd, textRect1.top, shapePaints[1]);
            canvas.drawLine(x1, y2, bottomLineEnd, textRect1.bottom, shapePaints[1]);

            // fadeAnim falls from 1 to 0, so this text starts one box height below centre and
            // rises into place, while the clip hides it outside the box.
            float centerY = textRect1.centerY() + textRect1.height() * fadeAnim.valueAt(currentFrame);
            canvas.clipRect(textRect1);
            drawLines(canvas, textLayers[2], '\n', textRect1.centerX(), centerY, 51);
        }
        canvas.restore();

        //绘制第四行字
        canvas.save();
        {
            shapePaints[1].setStrokeWidth(6);
            float x1 = textRect2.right;
            float y1 = textRect2.top;
            float y2 = textRect2.bottom;
            float topLineEnd = x1 - textRect2.width() * sideAnim2.valueAt(currentFrame);
            float bottomLineEnd = x1 - textRect2.width() * sideAnim2.valueAt(currentFrame);
            canvas.drawLine(x1, y1, topLineEnd, textRect2.top, shapePaints[1]);
            canvas.drawLine(x1, y2, bottomLineEnd, textRect2.bottom, shapePaints[1]);

            // The sign is reversed here, so the fourth layer starts one box height above centre
            // and moves down.
            float centerY = textRect2.centerY() - textRect2.height() * fadeAnim.valueAt(currentFrame);
            canvas.clipRect(textRect2);
            drawLines(canvas, textLayers[3], '\n', textRect2.centerX(), centerY, 51);
        }
        canvas.restore();
    }

    public final void updateColorFilter() {
        // SRC_ATOP keeps the bitmap's alpha but replaces its colour with the paint's, so the
        // snowflake is drawn in shapePaints[0]'s colour.
        ColorFilter filter = new PorterDuffColorFilter(shapePaints[0].getColor(), PorterDuff.Mode.SRC_ATOP);
        shapePaints[0].setColorFilter(filter);
    }
}
