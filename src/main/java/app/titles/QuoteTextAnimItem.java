/*
 * Draws an animated quote title: a white bar behind the quote text, a red bar behind the author
 * line, and a quote-mark bitmap above both. Each moving part follows a keyframe track that is
 * built in the constructor and read at currentFrame in onDraw. notifyChanged measures the two text
 * layers and lays out every rectangle around center. onDraw only reads those rectangles, and the
 * rectangles stay empty until notifyChanged has run. Clip rectangles rebuilt each frame keep each
 * text inside its growing bar.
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

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import common.EasingDispatcher;
import keyframe.KeyframeTrack;
import app.textanim3.DelegatingMapper;
import app.textanim3.EasingDelegate;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

public class QuoteTextAnimItem extends TextAnimView {

    /**
     * Union of the icon, quote bar and author bar, computed in notifyChanged; it serves both as
     * the fit rect and, through its width, as the animated max width.
     */
    public RectF fitBounds = new RectF();
    /**
     * Clip regions rebuilt every frame in onDraw to the current extents of the two bars, so text
     * outside a bar's grown area is hidden.
     */
    public RectF clipLeftRect = new RectF();
    public RectF clipRightRect = new RectF();
    public float firstTextHeight = 0;
    public float firstTextWidth = 0;
    public float secondTextHeight = 0;
    public float secondTextWidth = 0;
    public RectF firstTextRect = new RectF();
    public RectF secondTextRect = new RectF();
    /**
     * Quote-mark image decoded from assets; it may stay null if decoding fails, and then no icon
     * is drawn.
     */
    public Bitmap quoteBitmap;
    public Paint maskPaint = new Paint();
    public Rect bitmapSrcRect = new Rect();
    public RectF quoteRect = new RectF();
    /**
     * Width-to-height ratio of the quote bitmap; it stays 1 until a bitmap loads and sets the icon
     * width at its fixed 90 px height.
     */
    public float quoteAspect = 1.0f;

    //! 预置动画 60 ~ 133
    public static final int[] FRAMES_P = {60, 96, 97, 133};
    /**
     * Vertical offset factor for the whole group: 1 at frame 60, 0 from 96 to 97, and back to 1 at
     * 133; onDraw multiplies it by the author bar height.
     */
    public static final float[] VALUES_P = {1f, 0f, 0f, 1f};
    public KeyframeTrack headerAnim = new KeyframeTrack();

    //! 预置动画 60 ~ 133
    public static final int[] FRAMES_Q = {60, 96, 97, 133};
    /**
     * Scale of the quote icon about its centre, growing from 0 at frame 60 to full size at 96 and
     * shrinking back by 133.
     */
    public static final float[] VALUES_Q = {0f, 1f, 1f, 0f};
    public KeyframeTrack scaleAnim = new KeyframeTrack();

    //! 预置动画 60 ~ 133
    public static final int[] FRAMES_R = {60, 96, 97, 133};
    /**
     * Rotation in degrees of the quote icon, turning from -180 to 0 while it grows and back to
     * -180 while it shrinks.
     */
    public static final float[] ROTATIONS_R = {-180f, 0f, 0f, -180f};
    public KeyframeTrack rotateAnim = new KeyframeTrack();

    //! 预置动画 0 ~ 193
    public static final int[] FRAMES_S = {0, 60, 133, 193};
    /**
     * Width fraction of the quote bar and the longest track: it opens over frames 0–60, holds
     * until 133 and closes by 193, matching getTotalFrame.
     */
    public static final float[] VALUES_S = {0f, 1f, 1f, 0f};
    public KeyframeTrack leftColumnAnim = new KeyframeTrack();

    //! 预置动画 60 ~ 133
    public static final int[] FRAMES_T = {60, 96, 97, 133};
    /**
     * Height fraction of the author bar, growing over frames 60–96 and shrinking over 97–133.
     */
    public static final float[] VALUES_T = {0f, 1f, 1f, 0f};
    public KeyframeTrack rightColumnAnim = new KeyframeTrack();

    //! 预置动画 0~60
    public static final int[] FRAMES_U = {0, 60};
    /**
     * Letter spacing applied to the first text layer in onDraw, moving from -0.5 to 0 over frames
     * 0–60.
     */
    public static final float[] VALUES_U = {-0.5f, 0f};
    public KeyframeTrack authorAnim = new KeyframeTrack();


    public QuoteTextAnimItem(Context context) {
        super(context);

        // Each segment is one addKeyframe call taking start frame, end frame, start value, end
        // value and an easing object built from this view and an index; two-segment tracks run out
        // to the held middle and back.
        headerAnim.addKeyframe(FRAMES_P[0], FRAMES_P[1], VALUES_P[0], VALUES_P[1], new DelegatingMapper(this, 8));
        headerAnim.addKeyframe(FRAMES_P[2], FRAMES_P[3], VALUES_P[2], VALUES_P[3], new EasingDelegate(this, 8));

        scaleAnim.addKeyframe(FRAMES_Q[0], FRAMES_Q[1], VALUES_Q[0], VALUES_Q[1], new MultiCurveMapper(this, 7));
        scaleAnim.addKeyframe(FRAMES_Q[2], FRAMES_Q[3], VALUES_Q[2], VALUES_Q[3], new SwitchCallback(this, 8));

        rotateAnim.addKeyframe(FRAMES_R[0], FRAMES_R[1], ROTATIONS_R[0], ROTATIONS_R[1], new ViewCurveMapper(this, 7));
        rotateAnim.addKeyframe(FRAMES_R[2], FRAMES_R[3], ROTATIONS_R[2], ROTATIONS_R[3], new EaseAdapter(this, 4));

        leftColumnAnim.addKeyframe(FRAMES_S[0], FRAMES_S[1], VALUES_S[0], VALUES_S[1], new EasingDispatcher(this, 29));
        leftColumnAnim.addKeyframe(FRAMES_S[2], FRAMES_S[3], VALUES_S[2], VALUES_S[3], new TimingAdapter(this, 5));

        rightColumnAnim.addKeyframe(FRAMES_T[0], FRAMES_T[1], VALUES_T[0], VALUES_T[1], new ProgressAdapter(this, 6));
        rightColumnAnim.addKeyframe(FRAMES_T[2], FRAMES_T[3], VALUES_T[2], VALUES_T[3], new MotionAdapter(this, 3));

        authorAnim.addKeyframe(FRAMES_U[0], FRAMES_U[1], VALUES_U[0], VALUES_U[1], new FrameAdapter(this, 6));

        this.shapePaints = new Paint[] {
                new Paint(), new Paint(), new Paint()};
        this.shapePaints[0].setStyle(Paint.Style.FILL);
        this.shapePaints[0].setAntiAlias(true);
        this.shapePaints[0].setColor(Color.parseColor("#ffffff"));

        this.shapePaints[1].setStyle(Paint.Style.FILL);
        this.shapePaints[1].setAntiAlias(true);
        this.shapePaints[1].setColor(Color.parseColor("#fe3a44"));

        this.shapePaints[2].setColor(Color.WHITE);
        // Must follow setting the color on shapePaints[2], because the filter captures that color
        // when it is created and uses it to tint the quote bitmap.
        updateQuoteColor();

        this.textLayers = new TextLayer[] {
                new TextLayer(110f),
                new TextLayer(60f) };

        this.textLayers[0].setAlign(Paint.Align.CENTER);
        this.textLayers[0].text = "NO PRESSURE - NO DIAMONDS";
        this.textLayers[0].fillPaint.setColor(Color.parseColor("#ff3c46"));

        this.textLayers[1].setAlign(Paint.Align.CENTER);
        this.textLayers[1].text = "- Thomas Carlyle -";
        this.textLayers[1].fillPaint.setColor(Color.WHITE);

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Loading here lets the first notifyChanged use the bitmap's real aspect ratio.
        loadQuoteBitmap();
    }


    //! 加载图片
    public final void loadQuoteBitmap() {
        // Decodes only when there is no bitmap or it was recycled, so the per-frame call from
        // onDraw does no work once loaded and recovers after recycling.
        if (quoteBitmap == null || quoteBitmap.isRecycled()) {
            quoteBitmap = BitmapUtil.decodeAsset(
                    "/animExtraPicture/quotes_outline_white.png");

            // On decode failure the previous aspect and source rect are kept.
            if (quoteBitmap != null) {
                quoteAspect = quoteBitmap.getWidth() / (float)quoteBitmap.getHeight();
                bitmapSrcRect.set(0, 0, quoteBitmap.getWidth(), quoteBitmap.getHeight());
            }
        }
    }

    /**
     * Measures both text layers with 35 px line spacing and stacks icon, quote bar and author bar
     * around center; it must run again after text, size or center changes, since onDraw only reads
     * the results.
     */
    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint tempPaint = new Paint();
        tempPaint.set(this.textLayers[0].fillPaint);
        firstTextWidth = maxLineWidth(splitText(this.textLayers[0].text, '\n'), tempPaint);
        firstTextHeight = this.measureSplit(this.textLayers[0].text, '\n',
                35f, tempPaint, true);

        tempPaint.set(this.textLayers[1].fillPaint);
        secondTextWidth = maxLineWidth(splitText(this.textLayers[1].text, '\n'), tempPaint);
        secondTextHeight = this.measureSplit(this.textLayers[1].text, '\n',
                35f, tempPaint, true);

        // 文字区域
        float firstRectW = firstTextWidth + 60 * 2f;
        // Example: text 400 wide and 110 tall gives a 520 by 230 bar whose bottom edge sits on
        // center.y, so the quote block lies wholly above the centre.
        float firstRectH = firstTextHeight + 60 * 2f;
        firstTextRect.set(this.center.x - firstRectW/2f, this.center.y - firstRectH,
                this.center.x + firstRectW/2f, this.center.y);

        // The icon is 90 high and as wide as the aspect allows (aspect 1.2 gives 108), centred and
        // placed 25 above the quote bar.
        float quoteW = quoteAspect * 90;
        float quoteH = 90f;
        float gap = 25f;
        quoteRect.set(this.center.x - quoteW/2f, firstTextRect.top - gap - quoteH,
                this.center.x + quoteW/2f, firstTextRect.top - gap);

        //第二段文字
         float secondRectW = secondTextWidth + 60 * 2f;
         // The author bar pads width by 120 but height only by 50, and starts 25 below the quote
         // bar.
         float secondRectH = secondTextHeight + 50f;
         secondTextRect.set(this.center.x - secondRectW/2f, firstTextRect.bottom + gap,
                 this.center.x + secondRectW/2f, firstTextRect.bottom + secondRectH + gap);

        // fitBounds spans the wider of the two bars horizontally and runs from the icon's top to
        // the author bar's bottom.
        float left = Math.min(firstTextRect.left, secondTextRect.left);
        float right = Math.max(firstTextRect.right, secondTextRect.right);
        fitBounds.set(left, quoteRect.top, right, secondTextRect.bottom);
    }

    /**
     * Refreshes the tint after the base class applies the item, so the quote filter follows
     * whatever color shapePaints[2] holds afterwards.
     */
    @Override
    public void applyAnimItem(HTTextAnimItem item, int preCount, int enterCount,
                              int stillCount, boolean exitVariable, int exitCount) {
        super.applyAnimItem(item, preCount, enterCount, stillCount,
                exitVariable, exitCount);

        updateQuoteColor();
    }

    /**
     * SRC_ATOP recolors only the bitmap's opaque pixels, so the outline keeps its shape but takes
     * the paint's color.
     */
    public final void updateQuoteColor() {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(this.shapePaints[2].getColor(),
                    PorterDuff.Mode.SRC_ATOP);
        this.shapePaints[2].setColorFilter(colorFilter);
    }

    @Override
    public int getTotalFrame() {
        // 193 is the last keyframe of leftColumnAnim.
        return 193;
    }

    @Override
    public int getStillFrame() {
        // 96 is the frame where the header, scale, rotation and author-bar tracks reach their held
        // values.
        return 96;
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitBounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitBounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At frame 60 the header ratio is 1, so every element shifts down by one author-bar
        // height; by frame 96 the offset is 0.
        float headerRatio = headerAnim.valueAt(currentFrame);
        float headerOffsetY = headerRatio * secondTextRect.height();
        float columnLeftScale = this.leftColumnAnim.valueAt(currentFrame);
        float columnRightScale = this.rightColumnAnim.valueAt(currentFrame);
        float scaleQuote = this.scaleAnim.valueAt(currentFrame);
        float rotateQuote = this.rotateAnim.valueAt(currentFrame);

        //! 布置有动画的部分
        //! 1.绘制第一段矩形
        canvas.translate(0, headerOffsetY);
        // The translate just above is undone by a matching negative translate, not by
        // save/restore, so the two must stay paired; the quote bar width scales about center.x
        // while its height stays full.
        float width = firstTextRect.width() * columnLeftScale;
        canvas.drawRect(center.x - width/2f, firstTextRect.top,
                center.x + width/2f, firstTextRect.bottom, this.shapePaints[0]);

        //! 2.绘制第二段矩形
        float height = secondTextRect.height() * columnRightScale;
        canvas.drawRect(secondTextRect.left, secondTextRect.top,
                secondTextRect.right,
                androidx.appcompat.view.b_2.plusHeightFraction(secondTextRect, columnRightScale, secondTextRect.top),
                this.shapePaints[1]);

        //! 3.绘制 Quote图标
        clipLeftRect.set(center.x - width/2f, firstTextRect.top,
                center.x + width/2f, firstTextRect.bottom);
        // These clip rects copy the bars' current extents, so each text appears only inside its
        // growing bar.
        clipRightRect.set(secondTextRect.left, secondTextRect.top,
                secondTextRect.right, secondTextRect.top + height);

        // save/restore confines the icon's scale and rotation to the bitmap draw alone.
        canvas.save();
        //! 布置预加动画
        canvas.scale(scaleQuote, scaleQuote, quoteRect.centerX(), quoteRect.centerY());
        canvas.rotate(rotateQuote, quoteRect.centerX(), quoteRect.centerY());
        loadQuoteBitmap();
        if (quoteBitmap != null) {
            canvas.drawBitmap(quoteBitmap, bitmapSrcRect, quoteRect, this.shapePaints[2]);
        }
        canvas.restore();
        canvas.translate(0, -headerOffsetY);

        //! 4. 绘制文本
        headerRatio = headerAnim.valueAt(currentFrame);
        headerOffsetY = headerRatio * secondTextRect.height();
        float alphaAuthor = this.authorAnim.valueAt(currentFrame);
        // The group is shifted again for the text and shifted back at the end of onDraw, so the
        // canvas leaves as it was after super.onDraw.
        canvas.translate(0, headerOffsetY);

        //4.1 格言 - 绘制前裁切
        canvas.save();
        canvas.clipRect(clipLeftRect);
        // Spacing from authorAnim is set only for this draw and then set back to 0.
        this.textLayers[0].setLetterSpacing(alphaAuthor);
        this.drawLines(canvas, this.textLayers[0], '\n',
                firstTextRect.centerX(), firstTextRect.centerY(), 35f);
        this.textLayers[0].setLetterSpacing(0f);
        canvas.restore();

        //4.2 作者名字 - 绘制前裁切
        canvas.save();
        canvas.clipRect(clipRightRect);
        this.drawLines(canvas, this.textLayers[1], '\n',
                secondTextRect.centerX(), secondTextRect.centerY(), 35f);
        canvas.restore();

        //! 返回之前的位置
        canvas.translate(0, -headerOffsetY);
    }


}
