/*
 * Draws the three staggered arrows from swipe_105 with text sliding up into a clipped box and back
 * down, like the linear slide variant but with cosine-based easing. textAlphaTrack holds a
 * vertical pixel offset, not an opacity; notifyChanged writes the measured textHeight into its
 * outer keyframes so the text enters and leaves from one box height below. The bounds and onDraw
 * read the width and height that notifyChanged computes, and loadArrowBitmap decodes the image
 * again whenever it is missing or recycled.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import keyframe.KeyframeTrack;

public class SwipeBitmapTextC extends TextAnimView {
    /**
     * Frames for the text slide-in (0 to 20) and slide-out (101 to 120).
     */
    public static final int[] FRAME_RANGES = {0, 20, 101, 120};
    public KeyframeTrack bitmapAlphaTrack = new KeyframeTrack();
    public KeyframeTrack textAlphaTrack = new KeyframeTrack();
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public int bitmapOffset,stepSpacing;
    public float textWidth, textHeight,width,height;

    public SwipeBitmapTextC(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        textLayers = new TextLayer[]{new TextLayer(100)};
        textLayers[0].text = "SWIPE UP";
        textLayers[0].setAlign(Paint.Align.CENTER);
        bitmapAlphaTrack.addEasedSegment(15, 30, 0, 255,
                (start, current, end, keyframe) -> (float) (1-Math.cos((end - start) / (keyframe.endFrame - keyframe.startFrame)* Math.PI))/2);
        bitmapAlphaTrack.addEasedSegment(80, 95, 255, 0,
                (start, current, end, keyframe) -> end);
        // Uses the same cosine shape, multiplied by end instead of halved.
        textAlphaTrack.addEasedSegment(FRAME_RANGES[0], FRAME_RANGES[1], 0, 0,
                (start, current, end, keyframe) -> (float) (1-Math.cos((end - start) / (keyframe.endFrame - keyframe.startFrame)* Math.PI)) * end);
        // Same half-cosine form as the arrow fade-in: 0, 0.5 and 1 at p = 0, 0.5 and 1.
        textAlphaTrack.addEasedSegment(FRAME_RANGES[2], FRAME_RANGES[3], 0, 0,
                (start, current, end, keyframe) -> (float) ((1 - Math.cos((end - start) / (keyframe.endFrame - keyframe.startFrame)* Math.PI)) / 2));

        loadArrowBitmap();
    }

    @Override
    public void notifyChanged() {
        loadArrowBitmap();
        textWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        float space = 50;
        textHeight = measureSplit(textLayers[0].text, '\n',
                33.333332F, textLayers[0].fillPaint, true);
        width=Math.max(textWidth,bitmapWidth);
        height=textHeight+stepSpacing+space;
        // 文字从下方滑入，再滑出到下方
        textAlphaTrack.getKeyframe(0).startValue = textHeight;
        textAlphaTrack.getKeyframe(1).endValue = textHeight;
    }

    public final void loadArrowBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.decodeAsset("/animExtraPicture/swipe_105.png");
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                // For a 60 px image: offset -20, arrows 40 px apart, stack height 140.
                bitmapOffset = -bitmapHeight / 2 +10;
                stepSpacing=bitmapOffset*2+bitmapHeight*3;
            }
        }
    }

    @Override
    public float getAnimateMaxWidth() {
       return width*2;
    }

    @Override
    public float getAnimateMaxHeight() {
        return height*2;
    }

    @Override
    public RectF getFitRect() {
        // A width × height box centred on the view centre.
        return new RectF(center.x-width/2,center.y-height/2,center.x+width/2,center.y+height/2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float y =center.y-height/2 ;
        for (int i = 0; i < 3; i++) {
            // Lag is (2 - i) * 5 frames, so the bottom arrow leads the top one by 10 frames.
            shapePaints[0].setAlpha((int) bitmapAlphaTrack.valueAt(currentFrame - (2 - i) * 5));
            loadArrowBitmap();
            if (bitmap != null)
                canvas.drawBitmap(bitmap, center.x-bitmapWidth/2.0F,
                    y, shapePaints[0]);
            y += (bitmapHeight+ bitmapOffset);
        }
        shapePaints[0].setAlpha(255);
        canvas.restore();
        canvas.save();
        // Clips to a textWidth × textHeight box at the text's resting position, hiding any part
        // shifted below it.
        canvas.clipRect(center.x-textWidth/2,center.y+height/2-textHeight/2-textHeight/2,
                center.x+textWidth/2,center.y+height/2-textHeight/2+textHeight/2);
        // The offset from textAlphaTrack is added to the resting y; 0 puts the text at rest inside
        // the clip.
        drawLines(canvas, textLayers[0], '\n', center.x, center.y +height/2-textHeight /2+textAlphaTrack.valueAt(currentFrame),
                33.333332F);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Frame 60 falls between the slide-in and slide-out segments.
        return 60;
    }

    @Override
    public int getTotalFrame() {
        return 120;
    }
}
