/*
 * Draws a title card: a block made of three layers of vertical bars, with a two-line caption to
 * its right, animated over 233 frames. The constructor fills keyframe tracks from the static frame
 * and value tables and sets up the paints and three text layers. notifyChanged measures the text
 * and lays out mainRect, the three text rects and fitRect around center. onDraw samples every
 * track at currentFrame and draws from those rects, so notifyChanged must run after any text or
 * center change and before drawing. The bar layers are drawn with shapePaints[2], then [1], then
 * [0], each on top of the one before.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.EasingDelegate;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.EasingAdapter3;
import app.titles.FloatInterpolator;
import app.titles.SwitchEase;
import app.titles.SwitchInterpolator;
import keyframe.KeyframeTrack;

public class HumanResourcesView extends TextAnimView {

    public HumanResourcesView(Context context) {
        super(context);

        // One easing curve instance is shared by the fade track and all six stripe keyframes.
        BezierEasing bezierEasing = new BezierEasing(0.33f, 0f, 0f, 1f, false);
        // fadeAnim runs from -1 at frame 0 to 0 at frame 72. onDraw turns it into a negative bar
        // spacing, so the bars start squeezed together and spread out to their resting spacing.
        fadeAnim.addKeyframe(fadeFrames[0], fadeFrames[1], fadeValues[0], fadeValues[1], bezierEasing);

        // The three bar-count tracks all rise from 0 to 4 but finish at frames 33, 40 and 48, so
        // the three bar layers gain their bars in turn.
        barAnimA.addKeyframe(barFrames[0], barFrames[1], barOffsets[0], barOffsets[1], new ViewCurveMapper(this,16));
        barAnimB.addKeyframe(barFrames[0], barFrames[2], barOffsets[0], barOffsets[1], new EasingAdapter3(this,11));
        barAnimC.addKeyframe(barFrames[0], barFrames[3], barOffsets[0], barOffsets[1], new FrameCallback(this,6));

        // Each stripe track grows from 0 to 1 and later falls back to 0. A, B and C start 7 frames
        // apart (0, 7, 14) and shrink in reverse order (C at 191, B at 195, A at 200), so each
        // later-drawn layer covers the earlier ones while growing and uncovers them while
        // shrinking.
        stripeAnimA.addKeyframe(stripeFrames[0], stripeFrames[1], stripeValues[0], stripeValues[1], bezierEasing);
        stripeAnimA.addKeyframe(stripeFrames[6], stripeFrames[7], stripeValues[2], stripeValues[3], bezierEasing);
        stripeAnimB.addKeyframe(stripeFrames[2], stripeFrames[3], stripeValues[0], stripeValues[1], bezierEasing);
        stripeAnimB.addKeyframe(stripeFrames[8], stripeFrames[9], stripeValues[2], stripeValues[3], bezierEasing);
        stripeAnimC.addKeyframe(stripeFrames[4], stripeFrames[5], stripeValues[0], stripeValues[1], bezierEasing);
        stripeAnimC.addKeyframe(stripeFrames[10], stripeFrames[11], stripeValues[2], stripeValues[3], bezierEasing);

        // These two tracks ease the fan angles from 3 and 6 degrees down to 0 over frames 0 to 72,
        // so the shapePaints[1] layer fans half as far as the shapePaints[0] layer.
        stripeAnimD.addKeyframe(stripeDeFrames[0], stripeDeFrames[1], stripeDeValues[0], stripeDeValues[1], new SwitchEase(this,12));
        stripeAnimE.addKeyframe(stripeDeFrames[0], stripeDeFrames[1], stripeDeValues[2], stripeDeValues[3], new EasingAdapter2(this,15));

        // textAnimA goes from 1 to 0 over frames 34 to 82 and back to 1 over 186 to 233. onDraw
        // scales it by the block height, so layer 0 rises into place from one block height below
        // and later drops back out.
        textAnimA.addKeyframe(textFrames[0], textFrames[1], textValues[0], textValues[1], new SwitchInterpolator(this,12));
        textAnimA.addKeyframe(textFrames[2], textFrames[3], textValues[2], textValues[3], new CurveAdapter(this,15));

        // textAnimB and textAnimC go from -1 to 0 and back. Both reach 0 at frame 132, the value
        // getStillFrame returns, and hold there until frames 133 and 147 respectively.
        textAnimB.addKeyframe(textBFrames[0], textBFrames[1], textBValues[0], textBValues[1], new DelegatingInterpolator(this,17));
        textAnimB.addKeyframe(textBFrames[2], textBFrames[3], textBValues[2], textBValues[3], new EasingDelegate(this,18));

        textAnimC.addKeyframe(textCFrames[0], textCFrames[1], textCValues[0], textCValues[1], new FloatInterpolator(this,16));
        textAnimC.addKeyframe(textCFrames[2], textCFrames[3], textCValues[2], textCValues[3], new SwitchCallback(this,17));

        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        for (Paint paint:shapePaints) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#283D7A"));
        shapePaints[1].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[2].setColor(Color.parseColor("#D2DC30"));

        textLayers = new TextLayer[]{new TextLayer(150), new TextLayer(100), new TextLayer(50)};
        for (TextLayer layer:textLayers) {
            layer.setAlign(Paint.Align.LEFT);
        }
        textLayers[0].fillPaint.setColor(Color.parseColor("#D2DC30"));
        textLayers[0].text = "MR";
        textLayers[1].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        textLayers[1].text = "DOE";
        textLayers[2].fillPaint.setColor(Color.parseColor("#D2DC30"));
        textLayers[2].text = "Human Resources";
    }

    @Override
    public int getTotalFrame() {
        // 233 is the last keyframe frame, where textAnimA finishes its exit.
        return 233;
    }

    @Override
    public int getStillFrame() {
        return 132;
    }

    public static final int[] fadeFrames = {0,72};
    public static final float[] fadeValues = {-1f,0};
    public KeyframeTrack fadeAnim = new KeyframeTrack();

    public static final int[] barFrames = {0,33,40,48};
    public static final float[] barOffsets = {0f,4f};
    public KeyframeTrack barAnimA = new KeyframeTrack();
    public KeyframeTrack barAnimB = new KeyframeTrack();
    public KeyframeTrack barAnimC = new KeyframeTrack();

    public static final int[] stripeFrames = {0,58,7,65,14,72,200,224,195,219,191,215};
    public static final float[] stripeValues = {0,1,1,0};
    public KeyframeTrack stripeAnimA = new KeyframeTrack();
    public KeyframeTrack stripeAnimB = new KeyframeTrack();
    public KeyframeTrack stripeAnimC = new KeyframeTrack();
    public static final int[] stripeDeFrames = {0,72};
    public static final float[] stripeDeValues = {3f,0,6f,0};
    public KeyframeTrack stripeAnimD = new KeyframeTrack();
    public KeyframeTrack stripeAnimE = new KeyframeTrack();

    public static final int[] textFrames = {34,82,186,233};
    public static final float[] textValues = {1f,0,0,1f};
    public KeyframeTrack textAnimA = new KeyframeTrack();
    public static final int[] textBFrames = {67,132,133,198};
    public static final float[] textBValues = {-1f,0,0,-1f};
    public KeyframeTrack textAnimB = new KeyframeTrack();
    public static final int[] textCFrames = {84,132,147,195};
    public static final float[] textCValues = {-1f,0,0,-1f};
    public KeyframeTrack textAnimC = new KeyframeTrack();

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        // One scratch Paint is reused for all three measurements; set copies each layer's fill
        // paint into it, so measuring never changes the layer's own paint.
        Paint fill = new Paint();
        fill.set(textLayers[0].fillPaint);
        String[] strings = splitText(textLayers[0].text, '\n');
        textWidthA = maxLineWidth(strings, fill);
        // The 15 passed here is the same value onDraw passes to drawLines for every layer.
        float mHeight = measureSplit(textLayers[0].text,'\n',15,fill,true);
        textHeightA = mHeight;

        fill.set(textLayers[1].fillPaint);
        strings = splitText(textLayers[1].text, '\n');
        textWidthB = maxLineWidth(strings, fill);
        mHeight = measureSplit(textLayers[1].text,'\n',15,fill,true);
        textHeightB = mHeight;

        fill.set(textLayers[2].fillPaint);
        strings = splitText(textLayers[2].text, '\n');
        textWidthC = maxLineWidth(strings, fill);
        mHeight = measureSplit(textLayers[2].text,'\n',15,fill,true);
        textHeightC = mHeight;

        // The block pads layer 0's text by 30 above and below and 7.5 on each side, matching
        // textRectA's offsets. The column stacks layers 1 and 2 with a 15 gap and sits 30 to the
        // right of the block. For example, with text A at 200×150, B 300 wide and C 500 wide, the
        // block is 215×210, sumWidth is 215 + 500 + 30 = 745, and mainLeft is center.x - 372.5.
        float mainHeight = textHeightA + 60;
        float mainWidth = textWidthA + 15;
        float textHeight = textHeightB + textHeightC + 15;
        float textWidth = Math.max(textWidthB, textWidthC);
        float sumHeight = Math.max(mainHeight, textHeight);
        float sumWidth = mainWidth + textWidth + 30;
        float mainLeft = center.x - sumWidth / 2;
        mainRect.set(mainLeft, center.y - mainHeight / 2,
                mainLeft + mainWidth, center.y + mainHeight / 2);

        textRectA.set(mainRect.left + 7.5f, mainRect.top + 30, mainRect.left + 7.5f + textWidthA, mainRect.top + 30 + textHeightA);

        float left = mainRect.right + 30;
        textRectB.set(left, center.y - textHeight / 2,
                left + textWidthB, center.y - textHeight / 2 + textHeightB);

        textRectC.set(left, textRectB.bottom+15,
                left + textWidthC, textRectB.bottom+15 + textHeightC);

        // fitRect is the group's bounding box grown on each side by 5% of its width and height; in
        // the example, 745 wide becomes 819.5.
        float l = center.x - sumWidth / 2;
        float r = center.x + sumWidth / 2;
        float t = center.y - sumHeight / 2;
        float b = center.y + sumHeight / 2;
        float exW = 0.05f * (r - l);
        float exH = 0.05f * (b - t);
        fitRect.set(l - exW, t - exH, r + exW, b + exH);
    }

    @Override
    public float getAnimateMaxWidth() {
        // The width comes from fitRect, so it is only current after notifyChanged; the height
        // falls back to the inherited value.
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

    public RectF textRectA = new RectF();
    public float textHeightA = 0, textWidthA = 0;

    public RectF textRectB = new RectF();
    public float textHeightB = 0, textWidthB = 0;

    public RectF textRectC = new RectF();
    public float textHeightC = 0, textWidthC = 0;

    public RectF mainRect = new RectF();


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float alpha = fadeAnim.valueAt(currentFrame);
        // At alpha -1 the spacing is minus an eighth of the block width; at 0 it vanishes. For a
        // 215-wide block, barWidth is 53.75 and each bar is drawn 55.75 wide. The step between bar
        // starts is 25.875 at frame 0 and 52.75 from frame 72 on, so neighbouring bars always
        // overlap.
        float spacing = mainRect.width() * alpha * 0.125f;

        // The track value is truncated and one is added, so 0 shows 1 bar and 2.6 shows 3. A value
        // of 4 would give 5, which is capped at the four bars that fit across the block.
        int barNumA = Math.min(4, (int) barAnimA.valueAt(currentFrame) + 1);
        int barNumB = Math.min(4, (int) barAnimB.valueAt(currentFrame) + 1);
        int barNumC = Math.min(4, (int) barAnimC.valueAt(currentFrame) + 1);

        float barHeightA = mainRect.height() * stripeAnimA.valueAt(currentFrame);
        float barHeightB = mainRect.height() * stripeAnimB.valueAt(currentFrame);
        float barHeightC = mainRect.height() * stripeAnimC.valueAt(currentFrame);
        float angleE = stripeAnimD.valueAt(currentFrame);
        float angleF = stripeAnimE.valueAt(currentFrame);

        float startX = mainRect.left;
        float barWidth = mainRect.width() / 4f;
        // The shapePaints[2] layer is skipped while the layer drawn over it is at full height and
        // hides it completely.
        if (barHeightB < mainRect.height()) {
            for (int i = 0; i < barNumA; i++) {
                canvas.drawRect(startX, mainRect.centerY() - barHeightA / 2,
                                startX + barWidth + 2, mainRect.centerY() + barHeightA / 2, shapePaints[2]);
                startX += barWidth + spacing - 1;
            }
        }

        // the white and blue bars fan out around a point below and to the right of the block
        startX = mainRect.left;
        float leftLen = mainRect.width() * 2;
        PointF anchor = new PointF(mainRect.right + leftLen, mainRect.bottom + leftLen / 2);
        // Likewise, this layer is skipped while the shapePaints[0] layer covers the full height.
        if (barHeightC < mainRect.height()) {
            for (int i = 0; i < barNumB; i++) {
                canvas.save();
                // Bar i turns by angle·i/(n−1), so the first bar stays put and the last takes the
                // whole angle; four bars at 6 degrees turn by 0, 2, 4 and 6. The n > 1 check
                // avoids dividing by zero when only one bar shows.
                canvas.rotate(barNumB > 1 ? angleE * i / (barNumB - 1) : 0, anchor.x, anchor.y);
                canvas.drawRect(startX, mainRect.centerY() - barHeightB / 2,
                                startX + barWidth + 2, mainRect.centerY() + barHeightB / 2, shapePaints[1]);
                canvas.restore();
                startX += barWidth + spacing - 1;
            }
        }

        startX = mainRect.left;
        // This layer is drawn last and without a skip test, so it always sits on top.
        for (int i = 0; i < barNumC; i++) {
            canvas.save();
            canvas.rotate(barNumC > 1 ? angleF * i / (barNumC - 1) : 0, anchor.x, anchor.y);
            canvas.drawRect(startX, mainRect.centerY() - barHeightC / 2,
                            startX + barWidth + 2, mainRect.centerY() + barHeightC / 2, shapePaints[0]);
            canvas.restore();
            startX += barWidth + spacing - 1;
        }

        float shrinkA = textAnimA.valueAt(currentFrame);
        shrinkA *= mainRect.height();
        float shrinkB = textAnimB.valueAt(currentFrame);
        // At -1, layers 1 and 2 sit two of their own widths left of their rest position, and they
        // slide right into place as the value reaches 0.
        shrinkB *= textRectB.width() * 2;
        float shrinkC = textAnimC.valueAt(currentFrame);
        shrinkC *= textRectC.width() * 2;

        canvas.save();
        // The clip starts at the block's right edge, so the sliding text stays hidden until it
        // moves out from behind the block.
        canvas.clipRect(mainRect.right, fitRect.top, fitRect.right, fitRect.bottom);
        drawLines(canvas, textLayers[1], '\n', textRectB.left + shrinkB, textRectB.centerY(), 15);
        drawLines(canvas, textLayers[2], '\n', textRectC.left + shrinkC, textRectC.centerY(), 15);
        canvas.restore();

        canvas.save();
        // Layer 0 is clipped to the current band of the top bar layer, so it shows only inside
        // those bars as they grow and shrink.
        canvas.clipRect(mainRect.left, mainRect.centerY() - barHeightC / 2, mainRect.right, mainRect.centerY() + barHeightC / 2);
        drawLines(canvas, textLayers[0], '\n', textRectA.left, textRectA.centerY() + shrinkA, 15);
        canvas.restore();
    }
}
