/*
 * Draws text whose digit runs count up from zero to their written value, above an icon that scales
 * in with an overshoot. The constructor sets up one white paint, one centred text layer and two
 * keyframe tracks. notifyChanged measures the text and icon into a content box and re-splits the
 * text into digit and non-digit runs. Each frame, onDraw rebuilds the displayed string from those
 * runs, draws it at the top of the box, and draws the tinted icon at the bottom, scaled by the
 * icon track.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import app.assets.BitmapUtil;

import anim.view.TextAnimView;

import app.textanim3.MultiCurveMapper;

import java.util.ArrayList;
import java.util.List;

import keyframe.KeyframeTrack;

// 数字升单
public class IncreasingNumberTextAnim extends TextAnimView {

    /**
     * contentWidth6 is the wider of the text and the icon. contentHeight4 stacks the icon, a 50
     * gap and the text. Both are set in notifyChanged, and the fit rect and bounds read them.
     */
    public float textWidth, textHeight, contentWidth6, contentHeight4;
    public KeyframeTrack textAnimator = new KeyframeTrack();
    /**
     * A snapshot of the layer text taken by splitTextParts; onDraw puts it back after drawing the
     * animated string.
     */
    public String currentText;
    public Bitmap iconBitmap;
    public KeyframeTrack iconAnimator = new KeyframeTrack();
    /**
     * Maximal runs of digits and non-digits in currentText, in order. Their lengths add up to
     * currentText's length.
     */
    public List<String> textParts = new ArrayList<>();
    public static final int DEFAULT_INDEX = 0;

    public IncreasingNumberTextAnim(Context context) {
        super(context);

        shapePaints = new Paint [] {new Paint()};
        shapePaints[0].setColor(Color.parseColor("#ffffff"));
        textLayers = new TextLayer[]{new TextLayer(100f)};
        textLayers[0].text = "1225";
        textLayers[0].setAlign(Paint.Align.CENTER);

        final int[] key0 = new int[] {0, 80};
        // The count-up runs over frames 0 to 80 with values 0 to 1, and its end frame also decides
        // when counting stops.
        textAnimator.addKeyframe(key0[0], key0[1], 0.0f, 1.0f, new MultiCurveMapper(this, 20));
        final int[] key1 = new int[] {0, 60};
        // The icon scale goes from 0 to 1 over frames 0 to 60; the overshoot tension of 1.5 takes
        // it briefly past 1 before it settles.
        iconAnimator.addKeyframe(key1[0], key1[1], 0.0f, 1.0f, (keyframe.Easing.Interpolator) new android.view.animation.OvershootInterpolator(1.5f)::getInterpolation);
        ensureIconBitmap();
        updateIconTint();

        // 初始化split text
        splitTextParts(textLayers[0].text);
    }

    @Override
    public void notifyChanged() {
        textWidth = measureLayerWidth(textLayers[0]);
        // The same line spacing is passed to drawLines in onDraw, so the measured height matches
        // the drawn text.
        textHeight = measureSplit(textLayers[0].text, '\n', 33.333332F, textLayers[0].fillPaint, true);
        ensureIconBitmap();
        contentWidth6 = Math.max(textWidth, iconBitmap == null ? 0 : iconBitmap.getWidth());
        // The icon's width is used as its vertical extent here.
        contentHeight4 = (iconBitmap == null ? 0 : iconBitmap.getWidth()) + 50.0f + textHeight;

        // 重新分割
        splitTextParts(textLayers[0].text);
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item,
                              int targetFrame,
                              int introFrames,
                              int stillFrames,
                              boolean forceNotifyChange,
                              int screenSizeIndex) {
        super.applyAnimItem(item, targetFrame, introFrames, stillFrames, forceNotifyChange, screenSizeIndex);
        // Re-tints after the base class applies the item, so the icon follows the shape paint's
        // current colour.
        updateIconTint();
    }

    @Override
    public int getTotalFrame() {
        return 90;
    }

    @Override
    public float getAnimateMaxWidth() {
        // Four times the content width; for example, a content width of 300 allows 1200.
        return contentWidth6 * 2 * 2;
    }

    @Override
    public float getAnimateMaxHeight() {
        return contentHeight4 * 2 ;
    }

    @Override
    public RectF getFitRect() {
        return new RectF(
                center.x - contentWidth6 / 2,
                center.y - contentHeight4 / 2,
                center.x + contentWidth6 / 2,
                center.y + contentHeight4 / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn on frame 0.
        if (currentFrame == 0) {
            return;
        }

        if (!currentText.isEmpty()) {
            canvas.save();
            // The layer text is swapped for the animated string only while drawing, and restored
            // after. Measuring and splitting therefore keep seeing the real text.
            textLayers[0].text = getIncreasingText();
            // The text is centred in the top part of the content box.
            drawLines(canvas, textLayers[0], '\n',
                    center.x,
                    center.y - contentHeight4 / 2 + textHeight / 2,
                    33.333332F);

            // 恢复原始文本
            textLayers[0].text = currentText;
            canvas.restore();
        }

        // 绘制icon
        canvas.save();
        final float cx = center.x;
        // The icon's centre sits half its height above the bottom of the content box, and the
        // scale pivots on that point.
        final float cy = center.y + contentHeight4 / 2 - iconBitmap.getHeight() / 2.0f;
        float s = iconAnimator.valueAt(currentFrame);
        canvas.scale(s, s, cx, cy);
        ensureIconBitmap();
        // 绘制
        canvas.drawBitmap(iconBitmap, cx - iconBitmap.getWidth() / 2.0f, cy - iconBitmap.getHeight() / 2.0f, shapePaints[0]);
        canvas.restore();
    }

    public final void ensureIconBitmap() {
        if (iconBitmap == null || iconBitmap.isRecycled()) {
            iconBitmap = BitmapUtil.decodeSampled("/animExtraPicture/pack4_113.png", 180);
        }
    }

    public final void updateIconTint() {
        int color = shapePaints[0].getColor();
        // With SRC_ATOP, the filter colour replaces the icon's colour while keeping its alpha, so
        // the icon takes the shape paint's colour.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // 更新内部的shapePaints
        shapePaints[0].setColorFilter(filter);
    }

    /**
     * Starts from spaces as long as currentText and writes each run back at its original offset.
     * Non-digit runs are copied unchanged. A digit run is multiplied by the track value until the
     * track's end frame, then shown at its full value, right-aligned within the run's width. For
     * example, "1225" at frame 41 quantizes to step 40. If the track value there is 0.5, this
     * gives 612, written at offset 1 as " 612". Leading zeros turn into spaces: "007" is shown as
     * "  7".
     */
    private String getIncreasingText() {
        final StringBuilder result = new StringBuilder();
        for(int i = 0; i < currentText.length(); ++i) {
            result.append(" ");
        }
        int startIndex = 0;
        for (String part : textParts) {
            String displayNum;

            // 检查是否全是数字
            boolean isAllNumber = Character.isDigit(part.charAt(0));

            // 如果是普通文字
            if (!isAllNumber) {
                displayNum = part;
            } else {
                // 如果是数字，检查动画状态
                long targetNum;
                try {
                    targetNum = Long.parseLong(part);
                } catch (NumberFormatException e) {
                    // Too long for a long: the run is shown as written.
                    targetNum = -1;
                }
                if (targetNum >= 0 && currentFrame <= textAnimator.getKeyframe(DEFAULT_INDEX).endFrame) {
                    // Halving, truncating and doubling rounds the frame down to an even number, so
                    // the count changes every second frame; frames 40 and 41 both use step 40.
                    int quantized = (int) (currentFrame * 0.5f);
                    int numberStep = (int) (quantized / 0.5f);
                    targetNum = (long) (textAnimator.valueAt(numberStep) * targetNum);
                }
                displayNum = targetNum >= 0 ? String.valueOf(targetNum) : part;
            }

            // 计算位置并替换到原始文本的相应位置
            int originalPartLength = part.length();
            int displayPartLength = displayNum.length();
            // The shift right-aligns the shorter shown number inside the space of the original
            // run.
            int startPos = startIndex + (originalPartLength - displayPartLength);
            result.replace(startPos, startPos + displayPartLength, displayNum);

            startIndex += originalPartLength;
        }
        return result.toString();
    }

    /**
     * Splits the text into maximal runs of digits and non-digits, e.g. "ab12c" becomes ["ab",
     * "12", "c"]. Empty text leaves no parts.
     */
    public final void splitTextParts(String text) {
        // currentText is read from the layer rather than from the parameter; both callers shown
        // pass the layer's text.
        currentText = textLayers[0].text;
        if (textParts == null) {
            textParts = new ArrayList<>();
        }
        textParts.clear();

        if (text.isEmpty()) return;

        int startIndex = 0;
        int i = 1;

        // A run ends wherever a character's digit-ness differs from the one before it.
        while (i < text.length()) {
            boolean isCurrentDigit = Character.isDigit(text.charAt(i));
            boolean isPreviousDigit = Character.isDigit(text.charAt(i - 1));

            if (isCurrentDigit != isPreviousDigit) {
                String part = text.substring(startIndex, i);
                textParts.add(part);
                startIndex = i;
            }
            i++;
        }

        // 添加最后一部分
        textParts.add(text.substring(startIndex, i));
    }

}
