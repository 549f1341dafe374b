/*
 * Draws a clock-style card: a lock image, above it a white stroked shackle outline that flips
 * about its vertical axis, a large time line below them and a smaller date line under that.
 * notifyChanged measures both text layers and derives the animation bounds that the size getters
 * return, so it must run after the text changes and before those getters and onDraw are relied on.
 * onDraw reads currentFrame to sample flipCurve for the shackle angle. It places every element
 * relative to center and the measured time height.
 */
package textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import app.assets.BitmapUtil;
import anim.view.TextAnimView;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import keyframe.KeyframeTrack;

public class ClockCardAnim extends TextAnimView {

    /**
     * Set by notifyChanged; the time height also positions the lock, the shackle and the date in
     * onDraw.
     */
    public float timeTextWidth;
    public float timeTextHeight;
    public float dateTextWidth;
    public float dateTextHeight;
    public float animateMaxWidth;
    public float animateMaxHeight;

    /**
     * Maps frame to the shackle's Y rotation in degrees, with one keyframe spanning
     * frameOffsets[0] to frameOffsets[2] with values 0 and 180.
     */
    public KeyframeTrack flipCurve = new KeyframeTrack();

    public Path framePath = new Path();
    public Camera flipCamera = new Camera();
    public Matrix flipMatrix = new Matrix();
    public Matrix bitmapMatrix = new Matrix();

    public Paint strokePaint;
    public Paint bitmapPaint;

    public final static int[] frameOffsets = {5, 35, 65};
    public Bitmap lockBitmap;

    public ClockCardAnim(Context context) {
        super(context);
        textLayers = new TextLayer[]{new TextLayer(120), new TextLayer(72)};
        textLayers[0].text = "18:18";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        textLayers[1].text = "Wednesday, December 2";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10.555555f);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Decodes the lock image from assets; onDraw draws no lock while this is null or recycled.
        if (lockBitmap == null || lockBitmap.isRecycled()) {
            lockBitmap = BitmapUtil.decodeAsset("/animExtraPicture/lock_290_1.png");
        }

        flipCurve.addKeyframe(frameOffsets[0], frameOffsets[2], 0, 180f);
    }

    @Override
    public void notifyChanged() {
        timeTextWidth = measureLayerWidth(textLayers[0]);
        timeTextHeight = measureSplit(textLayers[0].text, '\n', 40, textLayers[0].fillPaint, true);

        dateTextWidth = measureLayerWidth(textLayers[1]);
        dateTextHeight = measureSplit(textLayers[1].text, '\n', 24, textLayers[1].fillPaint, true);

        // Width takes the wider text line, at least 187, plus 125; e.g. a time 200 wide and a date
        // 300 wide give max(300, 187) + 125 = 425.
        animateMaxWidth = Math.max(Math.max(timeTextWidth, dateTextWidth), 187) + 125;
        // Reserves the larger of 314 and the date block (52 gap + date height + 10) on both sides
        // of the time text; a date 30 high gives 92, so the height is 314 * 2 + time height.
        animateMaxHeight = Math.max(314, 52 + dateTextHeight + 10) * 2 + timeTextHeight;
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int animStartTime, int animEndTime, int frameRate, boolean lightWindow, int duration) {
        super.applyAnimItem(animItem, animStartTime, animEndTime, frameRate, lightWindow, duration);
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateMaxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return animateMaxWidth;
    }

    @Override
    public int getTotalFrame() {
        // Frames run 0 to 66, so the still frame 66 lies past the flip keyframe's end frame of 65.
        return 67;
    }

    @Override
    public int getStillFrame() {
        return 66;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // 绘制锁
        int bitmapPadding = 49;
        int bitmapWidth = 111;
        int bitmapHeight = 98;
        if (lockBitmap != null && !lockBitmap.isRecycled()) {
            float bitmapCenterX = center.x;
            // The lock sits above the time text: half the time height, then 116 more, then the 49
            // padding up from center.
            float bitmapCenterY = center.y - timeTextHeight / 2 - 58 * 2 - bitmapPadding;
            bitmapMatrix.reset();
            // Translating first and then scaling about the lock center keeps the image centered
            // while it is fit inside the 111 by 98 box with its aspect ratio kept; a 222 by 196
            // image scales by 0.5.
            bitmapMatrix.postTranslate(bitmapCenterX - lockBitmap.getWidth() / 2f, bitmapCenterY - lockBitmap.getHeight() / 2f);
            float scale = Math.min((float) bitmapWidth / lockBitmap.getWidth(), (float) bitmapHeight / lockBitmap.getHeight());
            bitmapMatrix.postScale(scale, scale, bitmapCenterX, bitmapCenterY);
            canvas.drawBitmap(lockBitmap, bitmapMatrix, bitmapPaint);
        }

        // 绘制旋转的锁环
        flipMatrix.reset();
        framePath.reset();
        // U-shaped shackle in its own 64-wide coordinates: a right leg going up, a top half-arc
        // running right to left, then a left leg going down from the arc's end.
        framePath.moveTo(64f, 81.40001f);
        framePath.rLineTo(0, -32.400005f);
        framePath.addArc(0, 17.000004f, 64, 81, 0, -180);
        framePath.rLineTo(0, 54.000004f);
        float angle = flipCurve.valueAt(currentFrame);
        flipCamera.save();
        // The camera rotation pivots on the path's origin, which is the left edge of the 64-wide
        // shape, not its middle.
        flipCamera.rotateY(angle);
        flipCamera.getMatrix(flipMatrix);
        flipCamera.restore();
        float acr = 3;
        float frameCenterX = center.x - acr;
        // The shackle sits above the lock: the lock's offset plus the 98 box height, 23 more and 3
        // * acr, and it is shifted left by acr.
        float frameCenterY = center.y - timeTextHeight / 2 - 58 * 2 - bitmapHeight - 23 - acr * 3;
        // Applied after the rotation, so the offset moves the already flipped outline; 32 is half
        // the path width.
        flipMatrix.postTranslate(frameCenterX - 32, frameCenterY - 49.000004f);
        framePath.transform(flipMatrix);
        canvas.drawPath(framePath, strokePaint);

        canvas.restore();

        canvas.save();
        drawLines(canvas, textLayers[0], '\n', center.x, center.y, 40);
        canvas.restore();

        canvas.save();
        // The date center sits 52 below the time's lower edge plus half the date's own height, the
        // same 52 gap counted in notifyChanged.
        drawLines(canvas, textLayers[1], '\n', center.x, center.y + timeTextHeight / 2 + 52 + dateTextHeight / 2, 24);
        canvas.restore();
    }
}
