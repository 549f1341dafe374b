/*
 * Draws a centred text block with seven star sprites scattered above and below it, each twinkling
 * on a looping 90-frame cycle. notifyChanged measures the text and places the stars at fixed
 * offsets from the view centre and the text's top and bottom edges. It then derives the animation
 * bounds from the text size and the spread of two of the stars. onDraw draws the text, then for
 * each star picks one of three bitmaps by its type and fits it to the star's box. Each star also
 * gets an alpha fade, a tilt and a scale pulse, read from three keyframe tracks at a per-star
 * phase offset.
 */
package textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import anim.view.TextAnimView;

import app.assets.BitmapUtil;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import keyframe.KeyframeTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱情主题动画视图
 */
public class LoveStarAnim extends TextAnimView{

    /**
     * A star's centre point and box size; onDraw scales the bitmap to fit inside the box.
     */
    public static class StarSprite{
        public float x;
        public float y;
        public float width;
        public float height;
        // 使用哪张星星贴图（1~3）
        public int type;

        public StarSprite(float x, float y, float width, float height, int type) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.type = type;
        }

    }

    /**
     * Tilt in degrees: -25 at frame 0, 0 at 45, 25 at 90.
     */
    public KeyframeTrack tiltInterp = new KeyframeTrack();
    /**
     * onDraw uses angleKeysB[2] = 90 as the loop length for all three tracks; the three key arrays
     * hold the same values.
     */
    public static final int[] angleKeysA = {0,45,90};
    /**
     * Scale pulse going 0, 1.5, 0 over the same 90 frames.
     */
    public KeyframeTrack bounceInterp = new KeyframeTrack();
    public static final int[] angleKeysB = {0,45,90};
    /**
     * This track drives alpha, going 0, 1, 0; onDraw multiplies it by 255.
     */
    public KeyframeTrack spinInterp = new KeyframeTrack();
    public static final int[] angleKeysC = {0,45,90};

    public float textWidth;
    public float textHeight;
    public float maxWidth;
    public float maxHeight;

    public Paint starPaint;
    public Matrix starMatrix = new Matrix();
    public List<StarSprite> starSprites;

    public Bitmap starBitmapOne;
    public Bitmap starBitmapTwo;

    public Bitmap starBitmapThree;

    public LoveStarAnim(Context context) {
        super(context);
        TextAnimView.TextLayer[] layers = new TextLayer[1];
        layers[0] = new TextLayer(48.0f);
        this.textLayers = layers;
        this.textLayers[0].text = "YOU ARE THE ONLY ONE I LOVE.";
        this.textLayers[0].setAlign(Paint.Align.CENTER);
        this.starPaint = androidx.appcompat.widget.b_2.setColor("#FFFFFF", this.textLayers[0].fillPaint) ;
        this.starPaint.setAntiAlias(true);
        this.starSprites = new ArrayList();

        // Each bitmap is checked again for null or recycled before onDraw draws with it.
        if (this.starBitmapOne == null || this.starBitmapOne.isRecycled()) {
            this.starBitmapOne = BitmapUtil.decodeAsset("/animExtraPicture/star_289_1.png");
        }
        if (this.starBitmapTwo == null || this.starBitmapTwo.isRecycled()) {
            this.starBitmapTwo = BitmapUtil.decodeAsset("/animExtraPicture/star_289_2.png");
        }
        if (this.starBitmapThree == null || this.starBitmapThree.isRecycled()) {
            this.starBitmapThree = BitmapUtil.decodeAsset("/animExtraPicture/star_289_3.png");
        }
        this.tiltInterp.addKeyframe(angleKeysA[0], angleKeysA[1], -25.0f, 0.0f);
        this.tiltInterp.addKeyframe(angleKeysA[1], angleKeysA[2], 0.0f, 25.0f);
        this.bounceInterp.addKeyframe(angleKeysB[0], angleKeysB[1], 0.0f, 1.5f);
        this.bounceInterp.addKeyframe(angleKeysB[1], angleKeysB[2], 1.5f, 0.0f);

        this.spinInterp.addKeyframe(angleKeysC[0], angleKeysC[1], 0.0f, 1.0f);
        this.spinInterp.addKeyframe(angleKeysC[1], angleKeysC[2], 1.0f, 0.0f);
    }


    @Override
    public void notifyChanged() {
        this.textWidth = TextAnimView.measureLayerWidth(this.textLayers[0]);
        TextLayer[] layers = this.textLayers;
        // 16 is the line gap, the same value drawLines uses in onDraw.
        this.textHeight = measureSplit(layers[0].text, '\n', 16.0f, layers[0].fillPaint, true);
        // Clearing first keeps repeated calls from piling up duplicate stars.
        this.starSprites.clear();
        List<StarSprite> list = this.starSprites;
        PointF center = this.center;
        // Stars 0 to 3 sit above the text, measured from its top edge (center.y - textHeight/2);
        // star 0's centre is 132.5 above that edge.
        list.add(new StarSprite((center.x - 704.0f) + 280.0f, ((center.y - (this.textHeight / 2.0f)) - 114.0f) - 18.5f, 42.0f, 37.0f, 3));
        list.add(new StarSprite((center.x - 704.0f) + 178.0f + 31.0f + 280.0f, ((center.y - (this.textHeight / 2.0f)) - 90.0f) - 33.0f, 62.0f, 66.0f, 1));
        list.add(new StarSprite((center.x - 704.0f) + 67.0f + 11.0f + 280.0f, ((center.y - (this.textHeight / 2.0f)) - 30.0f) - 11.0f, 22.0f, 23.0f, 1));
        list.add(new StarSprite((center.x + 766.0f) - 364.0f, (center.y - (this.textHeight / 2.0f)) - 42.0f, 41.0f, 39.0f, 1));
        // Stars 4 to 6 sit below the text, measured from its bottom edge.
        list.add(new StarSprite(((center.x - 601.0f) - 20.0f) + 280.0f, (this.textHeight / 2.0f) + center.y + 104.0f + 20.0f, 41.0f, 39.0f, 1));
        list.add(new StarSprite(center.x + 26.0f + 38.0f, (this.textHeight / 2.0f) + center.y + 49.0f + 37.0f, 76.0f, 74.0f, 3));
        list.add(new StarSprite(((center.x + 546.0f) - 41.0f) - 168.0f, (this.textHeight / 2.0f) + center.y + 122.0f + 40.0f, 82.0f, 79.0f, 2));
        // Stars 0 and 3 are (cx+402) - (cx-424) = 826 apart, so the width is max(textWidth, 826) +
        // 100.
        this.maxWidth = Math.max(this.textWidth, this.starSprites.get(3).x - this.starSprites.get(0).x) + 100.0f;
        this.maxHeight = this.textHeight + 420.0f;
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int stIndex,int inDur,int duration,boolean isReverseApply,int totalFrame) {
        super.applyAnimItem(item, stIndex, inDur, duration, isReverseApply, totalFrame);
    }

    @Override
    public float getAnimateMaxHeight() {
        return this.maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return this.maxWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        PointF center = this.center;
        drawLines(canvas, this.textLayers[0], '\n', center.x, center.y, 16.0f);
        canvas.restore();
        canvas.save();
        for (int i = 0; i < this.starSprites.size(); i++) {
            this.starMatrix.reset();
            Bitmap bitmap = null;
            StarSprite starSprite = this.starSprites.get(i);
            float x = starSprite.x;
            float y = starSprite.y;
            int type = starSprite.type;
            // Types 1, 2 and 3 pick the matching bitmap; any other type leaves bitmap null and the
            // star is skipped.
            if (type != 1) {
                if (type == 2) {
                    bitmap = this.starBitmapTwo;
                } else if (type == 3) {
                    bitmap = this.starBitmapThree;
                }
            } else {
                bitmap = this.starBitmapOne;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                // The smaller of the two ratios fits the bitmap inside the box on both axes and
                // keeps its aspect ratio.
                float min = Math.min(starSprite.width / bitmap.getWidth(), starSprite.height / bitmap.getHeight());
                this.starMatrix.postTranslate(x - (bitmap.getWidth() / 2.0f), y - (bitmap.getHeight() / 2.0f));
                this.starMatrix.postScale(min, min, x, y);
                KeyframeTrack keyframeTrack = this.spinInterp;
                float frame = this.currentFrame;
                // Each star runs 15 frames ahead of the previous one. At frame 80, star 2 reads
                // (80+30) % 90 = 20, in the first half of every track.
                float frameOffset = i * 15.0f;
                int[] frameKeys = angleKeysB;
                float alpha = keyframeTrack.valueAt((int) ((frame + frameOffset) % frameKeys[2]));
                float rotation = this.tiltInterp.valueAt((int) ((this.currentFrame + frameOffset) % frameKeys[2]));
                float scale = this.bounceInterp.valueAt((int) ((this.currentFrame + frameOffset) % frameKeys[2]));
                this.starPaint.setAlpha((int) (alpha * 255.0f));
                this.starMatrix.postRotate(rotation, x, y);
                // The pulse scale follows the fit scale about the same centre, so at 0 the star
                // vanishes and at 1.5 it is 1.5 times its box.
                this.starMatrix.postScale(scale, scale, x, y);
                canvas.drawBitmap(bitmap, this.starMatrix, this.starPaint);
                // Resetting alpha keeps the shared paint opaque for the next star.
                this.starPaint.setAlpha(255);
            }
        }
        canvas.restore();
    }

    @Override
    public int getStillFrame() {
        // Still frame 240 and total 242; the star cycle loops every 90 frames regardless of these.
        return 240;
    }

    @Override
    public int getTotalFrame() {
        return 242;
    }


}
