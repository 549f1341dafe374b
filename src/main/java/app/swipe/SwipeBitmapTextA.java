/*
 * Draws three copies of an arrow image stacked vertically above "SWIPE UP" text. The arrows fade
 * in over frames 15 to 30 and out over frames 80 to 95 with a bouncing ease. They are staggered 5
 * frames apart, so the bottom arrow leads and the top one trails by 10. The text fades in linearly
 * over frames 0 to 60 and out over frames 61 to 120. notifyChanged combines the text metrics with
 * the image size into width and height, which the bounds methods and onDraw all read.
 * loadArrowBitmap decodes the asset lazily and again whenever the bitmap has been recycled, so it
 * is also called during drawing.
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

public class SwipeBitmapTextA extends TextAnimView {
    /**
     * Start and end frames of the text fade-in (0 to 60) and fade-out (61 to 120).
     */
    public static final int[] FRAME_RANGES = {0, 60, 61, 120};
    public KeyframeTrack bitmapAlphaTrack = new KeyframeTrack();
    public KeyframeTrack textAlphaTrack = new KeyframeTrack();
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * bitmapOffset is negative for images taller than 20 px, which makes the arrows overlap;
     * stepSpacing is the total height of the three-arrow stack.
     */
    public int bitmapOffset,stepSpacing;
    public float textWidth, textHeight,width,height;

    public SwipeBitmapTextA(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint()};
        textLayers = new TextLayer[]{new TextLayer(100)};
        textLayers[0].text = "SWIPE UP";
        textLayers[0].setAlign(Paint.Align.CENTER);
        bitmapAlphaTrack.addEasedSegment(15, 30, 0, 255,
                (start, current, end, keyframe) -> easeBounce(end));
        bitmapAlphaTrack.addEasedSegment(80, 95, 255, 0,
                (start, current, end, keyframe) -> easeBounce(end));
        textAlphaTrack.addEasedSegment(FRAME_RANGES[0], FRAME_RANGES[1], 0, 255,
                (start, current, end, keyframe) -> (end - start) / (keyframe.endFrame - keyframe.startFrame));
        textAlphaTrack.addEasedSegment(FRAME_RANGES[2], FRAME_RANGES[3], 255, 0,
                (start, current, end, keyframe) -> (end - start) / (keyframe.endFrame - keyframe.startFrame));

        loadArrowBitmap();
    }

    @Override
    public void notifyChanged() {
        loadArrowBitmap();
        textWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), textLayers[0].fillPaint);
        // A fixed 50 px gap counted into the overall height.
        float space = 50;
        textHeight = measureSplit(textLayers[0].text, '\n',
                33.333332F, textLayers[0].fillPaint, true);
        width=Math.max(textWidth,bitmapWidth);
        // The box height is the text block plus the arrow stack plus the gap; width is whichever
        // is wider, text or image.
        height=textHeight+stepSpacing+space;
    }

    // 分段二次曲线，带两次回弹
    public float easeBounce(float t) {
        // Piecewise curve: at t = 0.4 it reaches 1.0, at 0.6 it dips to 0.4, at 0.8 it returns to
        // 1.0, at 0.9 it dips to 0.8 and at 1.0 it ends at 1.0; the pieces meet at 0.4 and 0.8.
        if (t < 0.4f) {
            return 100 * t * t / 16;
        } else if (t < 0.8f) {
            return (float) (Math.pow(t - 0.6f, 2) * 15 + 0.4f);
        } else {
            return (float) (Math.pow(t - 0.9f, 2) * 20 + 0.8f);
        }
    }

    public final void loadArrowBitmap() {
        // Decodes only when there is no bitmap or the previous one was recycled; the size fields
        // keep their old values if decoding returns null.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtil.decodeAsset("/animExtraPicture/swipe_103.png");
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                // For a 60 px image the offset is -30 + 10 = -20, so each arrow starts 40 px below
                // the previous one (tops at 0, 40, 80) and stepSpacing = -40 + 180 = 140, the
                // bottom of the third arrow.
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

        // 三张图片上下叠放，透明度依次错开 5 帧
        float y =center.y-height/2 ;
        for (int i = 0; i < 3; i++) {
            // Arrow i reads the track (2 - i) * 5 frames late, so at frame 20 the top arrow sees
            // frame 10 and the bottom arrow sees frame 20.
            shapePaints[0].setAlpha((int) bitmapAlphaTrack.valueAt(currentFrame - (2 - i) * 5));
            loadArrowBitmap();
            if (bitmap != null)
                canvas.drawBitmap(bitmap, center.x-bitmapWidth/2.0F,
                    y, shapePaints[0]);
            // Advances by the image height plus the negative offset, which matches the stepSpacing
            // layout.
            y += (bitmapHeight+ bitmapOffset);
        }
        shapePaints[0].setAlpha(255);
        canvas.restore();


        canvas.save();
        textLayers[0].setAlpha((int) textAlphaTrack.valueAt(currentFrame));
        // Centres the text block within the bottom textHeight of the box, below the arrows.
        drawLines(canvas, textLayers[0], '\n', center.x, center.y +height/2-textHeight /2,
                33.333332F);
        textLayers[0].setAlpha(255);
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Matches frame 60, where the text fade-in ends.
        return 60;
    }

    @Override
    public int getTotalFrame() {
        return 120;
    }
}
