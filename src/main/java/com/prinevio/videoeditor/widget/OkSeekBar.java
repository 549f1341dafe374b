/*
 * Extends the AppCompat seek bar so that, while a finger is on it, the current progress is drawn
 * as text that follows the thumb. The constructor reads the styled attributes and builds a text
 * paint whose font metrics are captured once. onTouchEvent turns showText on at press and off at
 * release. onDraw then calls updateText to format the value and pick a baseline offset, and places
 * the text along the progress drawable's width. A TextFormatter given through setTextFormatter
 * replaces the plain number.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.assets.DensityUtils;
import app.util.DisplayUtils;

public class OkSeekBar extends AppCompatSeekBar {

    public TextPaint textPaint;
    public int textColor = Color.WHITE;
    public float textSize = 15;


    public float padding;

    public Paint.FontMetrics fontMetrics;

    private float fontDescent;
    private float fontAscent;

    public String text;

    public float textWidth;

    public float textY;

    public boolean showText;

    public int gravity;

    public TextFormatter formatter;

    public boolean textEnabled = true;

    public final Rect textBounds = new Rect();

    public OkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, DensityUtils.okSeekBarAttrs, 0, 0);
        // The loop visits only attributes actually set, so any field whose attribute is absent
        // keeps its initializer, e.g. padding stays 0.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            // attribute indices within the styleable array
            switch (attr) {
                case 0:
                    showText = typedArray.getBoolean(attr, false);
                    break;
                case 1:
                    textColor = typedArray.getColor(attr, Color.WHITE);
                    break;
                case 2:
                    padding = typedArray.getDimension(attr, DisplayUtils.dpToPx(20));
                    break;
                case 3:
                    textSize = typedArray.getDimension(attr, 15);
                    break;
                case 4:
                    typedArray.getDimension(attr, DisplayUtils.dpToPx(50));
                    break;
            }
        }
        typedArray.recycle();

        textPaint = new TextPaint();//实例化时设置参数
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setTextSize(textSize);//设置文字大小
        textPaint.setColor(textColor);//设置字体颜色

        textPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f));//设置描边宽度

        // packed text gravity flags; 4352 centers the text vertically
        gravity = 4352;

        // The metrics are read once, from the paint as configured above, and updateText reuses
        // them on every draw.
        fontMetrics = textPaint.getFontMetrics();

    }

    /**
     * 根据进度值更新文字内容，并计算文字宽度和垂直绘制位置
     */
    public final void updateText() {
        // Without a formatter the raw integer progress is shown, e.g. "37".
        if (formatter == null) {
            text = String.valueOf(getProgress());
        } else {
            text = formatter.format(getProgress());
        }
        textWidth = textPaint.measureText(text);

        fontDescent = fontMetrics.descent;

        fontAscent = fontMetrics.ascent;

        // Each group of three gravity values shares one formula; a value outside the nine listed
        // leaves textY as it was, which is 0 before any match.
        switch (gravity) {
            case 257:
                // Centers the glyph box within half the padding: with padding 20, ascent -14 and
                // descent 4 this gives 10 + 9 - 4 = 15.
                textY = padding / 2 + (fontDescent - fontAscent) / 2 - fontDescent;
                break;

            case 272:
                textY = padding / 2 + (fontDescent - fontAscent) / 2 - fontDescent;
                break;

            case 4352:
                textY = padding / 2 + (fontDescent - fontAscent) / 2 - fontDescent;
                break;

            case 65537:
                // Ascent is negative, so this puts the ascent line at the drawing origin.
                textY = -fontAscent;
                break;

            case 65552:
                textY = -fontAscent;
                break;

            case 69632:
                textY = -fontAscent;
                break;

            case 1048577:
                // Puts the lowest glyph edge on the padding line.
                textY = padding - fontMetrics.bottom;
                break;
            case 1048592:
                textY = padding - fontMetrics.bottom;
                break;
            case 1052672:
                textY = padding - fontMetrics.bottom;
                break;
        }

    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Copying the bounds on every draw keeps the text track in step with the progress
        // drawable's current size.
        getProgressDrawable().copyBounds(textBounds);

        if (showText) {

            int saveCount = canvas.save();

            updateText();
            float l = 0;
            float t = 20 + textBounds.height();
            // The x position is the progress fraction of the track width: width 400 at progress 50
            // of 100 gives 200.
            float textX = l + textBounds.width() * getProgress() * 1.f / getMax();

            // Keeps the text inside the right edge: at progress 100 with 30px of text, 400 becomes
            // 370.
            if (textX + textWidth > textBounds.width()) {
                textX = textBounds.width() - textWidth;
            }

            // The baseline is 20px plus the track height, plus the gravity offset, plus 8% of the
            // padding.
            canvas.drawText(text, textX, (float) (t + textY + padding * 0.16 / 2), textPaint);

            canvas.restoreToCount(saveCount);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // invalidate only schedules a redraw, so the showText change below is already in place
        // when onDraw runs.
        invalidate();

        // When text is disabled, touches leave showText as it was.
        if (textEnabled) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                showText = true;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                showText = false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setTextEnabled(boolean enabled) {
        this.textEnabled = enabled;
        invalidate();
    }

    public void setTextFormatter(TextFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    /**
     * Maps an integer progress to the string drawn above the thumb.
     */
    public interface TextFormatter {
        String format(int progress);
    }

}
