/*
 * Draws an animated quotation title: two bars that grow out from the middle of a main text block
 * and then slide apart to reveal it, a filled block that grows leftward under a second line of
 * text, and a tinted quote icon that scales and spins in at the block's top-left corner.
 * notifyChanged measures both text layers and lays out titleRect, authorRect, bitmapDest and
 * bounds around the shared center. onDraw reads those rectangles on every frame, so notifyChanged
 * has to run after any change to the text or to center and before drawing. Each of the seven
 * KeyframeTracks gets an intro segment and an outro segment in the constructor, and onDraw samples
 * them at currentFrame.
 */
package app.titles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import anim.view.TextAnimView;
import app.anim.effect.SwitchingCallback;
import app.anim.reveal.CallbackAdapter;
import app.assets.BitmapUtil;
import app.callback2.PanelCallbacks;
import app.edit.listeners.SbtEditCallback;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.DelegatingMapper;
import app.textanim3.EasingDelegate;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import keyframe.KeyframeTrack;

public class QuoteTextAnim extends TextAnimView {

    public RectF bounds = new RectF(); // 实际占用区域
    public RectF topClip = new RectF(); // 大字记录裁剪区域（上下线条之间）
    public RectF bottomClip = new RectF(); // 小字记录裁剪区域（底色块覆盖范围）
    public float textBlockHeight = 0f; // 文字块总高度
    public float titleHeight = 0f; // 大字记录高度
    public float titleWidth = 0f; // 大字记录宽度
    public float authorHeight = 0f; // 小字记录高度
    public float authorWidth = 0f; // 小字记录宽度
    public RectF titleRect = new RectF(); // 大字记录区域
    public RectF authorRect = new RectF(); // 小字记录区域
    public Bitmap quoteBitmap;
    public Paint bitmapPaint = new Paint();
    public Rect bitmapSrc = new Rect();
    public RectF bitmapDest = new RectF();
    public float bitmapAspect = 1f;
    /**
     * In each frames/values pair, indices 0–1 are the intro segment and 2–3 the outro segment; the
     * constructor passes them to addKeyframe in that order.
     */
    public static final int[] titleFrames = {92, 140, 147, 195}; // 引用图标缩放
    public static final float[] titleValues = {0f, 1f, 1f, 0f};
    public static final int[] titleSlideFrames = {92, 140, 147, 195}; // 引用图标旋转
    public static final float[] titleSlideValues = {-180f, 0f, 0f, -180f};
    public static final int[] lineFrames = {60, 108, 163, 211}; // 上下线条收缩扩张
    public static final float[] lineValues = {1f, 0f, 0f, 1f};
    public static final int[] barFrames = {0, 60, 185, 245}; // 上下线条生长退散
    public static final float[] barValues = {0f, 1f, 1f, 0f};
    public static final int[] authorFrames = {84, 144, 145, 205}; // 小字底色块生长退散
    public static final float[] authorValues = {0f, 1f, 1f, 0f};
    public static final int[] dotFrames = {60, 108, 163, 211}; // 大字记录位移
    public static final float[] dotValues = {1f, 0f, 0f, 1f};
    public static final int[] bitmapFrames = {84, 144, 145, 205}; // 小字记录位移
    public static final float[] bitmapValues = {1f, 0f, 0f, 1f};
    public KeyframeTrack scaleAnimator = new KeyframeTrack(); // 引用图标放大缩小动画
    public KeyframeTrack rotateAnimator = new KeyframeTrack(); // 引用图标旋转动画
    public KeyframeTrack barAnimator = new KeyframeTrack(); // 上下线条收缩扩张动画
    public KeyframeTrack topBarAnimator = new KeyframeTrack(); // 上下线条生长退散动画
    public KeyframeTrack bottomBarAnimator = new KeyframeTrack(); // 小字底色块生长退散动画
    public KeyframeTrack titleOffsetAnimator = new KeyframeTrack(); // 大字记录位移动画
    public KeyframeTrack authorOffsetAnimator = new KeyframeTrack(); // 小字记录位移动画

    @Override
    public int getTotalFrame() {
        // The total matches the last key in barFrames, 245, the latest key in any track.
        return 245;
    }

    @Override
    public int getStillFrame() {
        // Every intro segment has ended by frame 144 (the latest ends exactly there), and no outro
        // segment starts before 145, so this frame shows the full layout.
        return 144;
    }

    @Override
    public RectF getFitRect() {
        return bounds;
    }

    @Override
    public float getAnimateMaxWidth() {
        // Read from bounds, so the value is only meaningful after notifyChanged has run.
        return bounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }


    public QuoteTextAnim(Context context) {
        super(context);
        // Each track gets its intro segment first and then its outro segment; each segment has its
        // own easing object, built with this view and an index.
        scaleAnimator.addKeyframe(titleFrames[0], titleFrames[1], titleValues[0], titleValues[1], new EasingAdapter(this, 0));
        scaleAnimator.addKeyframe(titleFrames[2], titleFrames[3], titleValues[2], titleValues[3], new  DelegatingMapper(this, 5));
        rotateAnimator.addKeyframe(titleSlideFrames[0], titleSlideFrames[1], titleSlideValues[0], titleSlideValues[1],  new MultiCurveMapper(this, 1));
        rotateAnimator.addKeyframe(titleSlideFrames[2], titleSlideFrames[3], titleSlideValues[2], titleSlideValues[3], new ViewCurveMapper(this, 1));
        barAnimator.addKeyframe(lineFrames[0], lineFrames[1], lineValues[0], lineValues[1],new SwitchCallback(this,2));
        barAnimator.addKeyframe(lineFrames[2], lineFrames[3], lineValues[2], lineValues[3], new PanelCallbacks(this, 28));
        topBarAnimator.addKeyframe(barFrames[0], barFrames[1], barValues[0], barValues[1], new SbtEditCallback(this, 23));
        topBarAnimator.addKeyframe(barFrames[2], barFrames[3], barValues[2], barValues[3], new CallbackAdapter(this, 29));
        bottomBarAnimator.addKeyframe(authorFrames[0], authorFrames[1], authorValues[0], authorValues[1],  new EasingAdapter2(this, 0));
        bottomBarAnimator.addKeyframe(authorFrames[2], authorFrames[3], authorValues[2], authorValues[3], new EasingAdapter(this, 1));
        titleOffsetAnimator.addKeyframe(dotFrames[0], dotFrames[1], dotValues[0], dotValues[1], new SwitchingCallback(this, 29));
        titleOffsetAnimator.addKeyframe(dotFrames[2], dotFrames[3], dotValues[2], dotValues[3], new DelegatingInterpolator(this, 1));
        authorOffsetAnimator.addKeyframe(bitmapFrames[0], bitmapFrames[1], bitmapValues[0], bitmapValues[1], new EasingDelegate(this, 2));
        authorOffsetAnimator.addKeyframe(bitmapFrames[2], bitmapFrames[3], bitmapValues[2], bitmapValues[3], new FloatInterpolator(this, 0));
        // Paint 0 draws both bars, paint 1 draws the author block and paint 2 tints the icon; all
        // three start with the same purple.
        shapePaints = new Paint[]{new Paint(), new Paint(),new Paint()};
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setColor(Color.parseColor("#b768ff"));
        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setColor(Color.parseColor("#b768ff"));
        shapePaints[2].setColor(Color.parseColor("#b768ff"));
        // This has to come after paint 2's color is set, because it builds the filter from that
        // color.
        applyBitmapTint();
        textLayers = new TextLayer[]{new TextLayer(100f), new TextLayer(60f)};
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "MY LIFE IS MY MESSAGE";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "Mahatma Gandhi";
        textLayers[1].fillPaint.setColor(Color.WHITE);

        // Drawing the bitmap with a CLEAR paint erases the canvas beneath the icon, so the bars do
        // not show through before the tinted copy is drawn.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Loading here sets bitmapAspect before the first notifyChanged sizes bitmapDest.
        loadBitmap();
    }

    @Override
    public void notifyChanged() {
        // 视图大小
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        // 考虑换行，拆分新行
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        titleWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text, '\n'), paint);
        // The 35 passed here is the same value onDraw passes to drawLines for this layer.
        titleHeight = measureSplit(textLayers[0].text, '\n', 35, paint, true);
        paint.set(textLayers[1].fillPaint);
        authorWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text, '\n'), paint);
        authorHeight = measureSplit(textLayers[1].text, '\n', 35, paint, true);

        // The block is the title height plus 150, e.g. titleHeight 100 gives 250.
        textBlockHeight = titleHeight + 60 * 2 + 30;
        // The author block is 50 wider than its text. Both rectangles are right-aligned at
        // center.x + w/2, where w is the wider of the two.
        float w = Math.max(titleWidth, authorWidth + 50);
        // The 7.5 insets are half the 15-pixel bar thickness, and the block ends just above
        // center.y; with textBlockHeight 250 the rectangle is 235 tall.
        titleRect.set(
                center.x + w / 2 - titleWidth,
                center.y - textBlockHeight + 7.5f,
                center.x + w / 2,
                center.y - 7.5f);
        // The icon is 90 tall (60 × 1.5) and bitmapAspect × 90 wide. It spans titleRect.top − 45
        // to top + 45, so it straddles the top edge. With aspect 1 it covers left+45 to left+135.
        bitmapDest.set(
                titleRect.left + bitmapAspect * 60 * 1.5f / 2,
                titleRect.top - 45,
                titleRect.left + bitmapAspect * 60 * 1.5f / 2 + bitmapAspect * 60 * 1.5f,
                titleRect.top - 45 + 60 * 1.5f
        );
        // The author block sits 22.5 below the title rectangle and is authorHeight + 50 tall.
        authorRect.set(
                titleRect.right - (authorWidth + 50),
                titleRect.bottom + 22.5f,
                titleRect.right,
                titleRect.bottom + 22.5f + authorHeight + 50
        );
        // The top comes from the icon's top edge and the bottom from the author block's bottom
        // edge.
        bounds.set(
                Math.min(titleRect.left, authorRect.left),
                titleRect.top - 45,
                titleRect.right,
                authorRect.bottom
        );
    }
    @Override
    public void applyAnimItem(HTTextAnimItem item, int position, int beginFrame, int lastFrame,
                              boolean init, int flag) {
        super.applyAnimItem(item, position, beginFrame, lastFrame, init, flag);
        // The tint filter is rebuilt from paint 2's color as it stands after the base class has
        // applied the item.
        applyBitmapTint();
    }
    public final void loadBitmap() {
        // The bitmap is decoded only when it is absent or recycled. onDraw calls this on every
        // frame, so a recycled bitmap is decoded again before use.
        if (quoteBitmap == null || quoteBitmap.isRecycled()) {
            quoteBitmap = BitmapUtil.decodeAsset("/animExtraPicture/quotes_outline_purple.png");

            if (quoteBitmap != null) {
                // The aspect and source rectangle change only on a successful decode. If the
                // decode fails, the aspect stays at its last value (1 at first) and onDraw draws
                // no icon.
                bitmapAspect = (float) quoteBitmap.getWidth() / quoteBitmap.getHeight();
                bitmapSrc.set(0, 0, quoteBitmap.getWidth(), quoteBitmap.getHeight());
            }
        }
    }

    public final void applyBitmapTint() {
        // SRC_ATOP paints the filter color over the bitmap's pixels while keeping the bitmap's
        // alpha, so the icon takes paint 2's color.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(shapePaints[2].getColor(), PorterDuff.Mode.SRC_ATOP);
        shapePaints[2].setColorFilter(colorFilter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        final float barProgress = barAnimator.valueAt(currentFrame);
        final float topBarProgress = topBarAnimator.valueAt(currentFrame);
        final float bottomBarProgress = bottomBarAnimator.valueAt(currentFrame);
        final float scaleProgress = scaleAnimator.valueAt(currentFrame);
        final float rotateProgress = rotateAnimator.valueAt(currentFrame);
        
        // At barProgress 0 the bars sit on the top and bottom edges; at 1 both meet in the middle.
        // For example, height 235 at progress 0.5 moves each bar 58.75 inward.
        float centerDist = titleRect.height() * barProgress / 2;
        // The bars grow symmetrically from titleRect's horizontal center.
        float length = titleRect.width() * topBarProgress;
        if (topBarProgress > 0f) {
            // 上线条绘制
            canvas.drawRect(
                    titleRect.centerX() - length / 2,
                    titleRect.top + centerDist - 7.5f,
                    titleRect.centerX() + length / 2,
                    titleRect.top + centerDist + 7.5f,
                    shapePaints[0]
            );
            // 下线条绘制
            canvas.drawRect(
                    titleRect.centerX() - length / 2,
                    titleRect.bottom - centerDist - 7.5f,
                    titleRect.centerX() + length / 2,
                    titleRect.bottom - centerDist + 7.5f,
                    shapePaints[0]
            );
            // The clip is the gap between the inner edges of the two bars. When barProgress is 1
            // its top lies below its bottom, so the clip is empty and the title is hidden. It is
            // updated only while the bars are visible.
            topClip.set(
                    titleRect.left,
                    titleRect.top + centerDist + 7.5f,
                    titleRect.right,
                    titleRect.bottom - centerDist - 7.5f
            );
        }
        // The block grows from the right edge of authorRect toward the left.
        float bottomLength = authorRect.width() * bottomBarProgress;
        if (bottomBarProgress > 0f) {
            canvas.drawRect(
                    authorRect.right - bottomLength,
                    authorRect.top,
                    authorRect.right,
                    authorRect.bottom,
                    shapePaints[1]
            );
            // Author text is clipped to the part of the block drawn so far.
            bottomClip.set(
                    authorRect.right - bottomLength,
                    authorRect.top,
                    authorRect.right,
                    authorRect.bottom
            );
        }

        canvas.save();
        // Scale and rotation pivot on the icon's center. The intro goes from scale 0 and −180° to
        // scale 1 and 0°, and the outro reverses it.
        canvas.scale(scaleProgress, scaleProgress, bitmapDest.centerX(), bitmapDest.centerY());
        canvas.rotate(rotateProgress, bitmapDest.centerX(), bitmapDest.centerY());
        loadBitmap();
        if (quoteBitmap != null) {
            // The CLEAR pass comes first, then the tinted pass on the same spot.
            canvas.drawBitmap(quoteBitmap, bitmapSrc, bitmapDest, bitmapPaint);
            canvas.drawBitmap(quoteBitmap, bitmapSrc, bitmapDest, shapePaints[2]);
        }
        // Restoring here keeps the icon's scale and rotation away from the text drawn below.
        canvas.restore();

        final float titleOffset = titleOffsetAnimator.valueAt(currentFrame);
        canvas.save();
        canvas.clipRect(topClip);
        // The offset runs from 1 to 0, so the title starts one title height below its place and
        // rises into view inside topClip.
        drawLines(canvas, textLayers[0], '\n', titleRect.centerX(), titleRect.centerY() + titleOffset * titleHeight, 35);
        canvas.restore();

        // The offset runs from 1 to 0 times the block width, so the author text starts one block
        // width to the left, hidden by bottomClip, and slides right into place.
        final float authorOffset = authorOffsetAnimator.valueAt(currentFrame) * authorRect.width();
        canvas.save();
        canvas.clipRect(bottomClip);
        drawLines(canvas, textLayers[1], '\n', authorRect.centerX() - authorOffset, authorRect.centerY(), 35);
        canvas.restore();
    }

}
