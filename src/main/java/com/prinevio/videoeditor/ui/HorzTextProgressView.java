/*
 * Draws a horizontal progress bar: a light rounded track, an orange progress capsule, a rounded
 * thumb at the progress point and the percentage text over the thumb. The constructor fixes
 * colours, pixel sizes and paints once. onMeasure stores width and height in fields that onDraw
 * and drawCapsule read, so drawing relies on a prior measure pass. setCurrentNum clamps the value,
 * rebuilds percentText and requests a redraw.
 */
package com.prinevio.videoeditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.b_2;

import java.text.DecimalFormat;

public class HorzTextProgressView extends View {

    // 变量

    //  进度部分
        // 最大值和当前值
    public double maxNum = 100;
    public double currentNum = 0;

        // 正在显示的百分比文本
    public String percentText = "0%";

        // 绘图类
    public Paint textPaint;
    public Paint trackPaint;
    public Paint progressPaint;
    public Paint thumbPaint;

        // 绘图参数
    public int textColor = 0;
    public int trackColor = 0;
    public int progressColor = 0;

    /**
     * Pixel sizes converted from sp in the constructor.
     */
    public int textSize;
    public int trackStrokeWidth;
    public int progressStrokeWidth;

    /**
     * Set by onMeasure; onDraw and drawCapsule use them instead of getWidth and getHeight.
     */
    public int width;
    public int height;
    /**
     * In sp, converted in onMeasure: 300 sp by 20 sp when no exact size is given.
     */
    public int defaultWidth = 300;
    public int defaultHeight = 20;


    public int thumbWidth = 30;

    /**
     * Reused on each draw to receive the measured text bounds.
     */
    public Rect textBounds = new Rect();

    public HorzTextProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // 初始化
        this.textColor = Color.parseColor("#FFFFFF");
        this.trackColor = Color.parseColor("#EDEDED");
        this.progressColor = Color.parseColor("#FE5E10");

        // 获取 其它测量
        this.textSize = spToPx(10);
        this.trackStrokeWidth = spToPx(5);
        this.progressStrokeWidth = spToPx(5);

        // region 画笔准备

        // 文字画笔
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);

        // 轨道画笔
        this.trackPaint = new Paint();
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setColor(trackColor);
        this.trackPaint.setStrokeWidth(trackStrokeWidth);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // 进度画笔
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setColor(progressColor);
        this.progressPaint.setStrokeWidth(progressStrokeWidth);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // thumb画笔
        this.thumbPaint = new Paint();
        this.thumbPaint.setAntiAlias(true);
        this.thumbPaint.setColor(progressColor);
        // endregion

        if(this.percentText == null){this.percentText="0%";}

        // thumbWidth holds sp before this line and pixels after it; it is converted only here.
        this.thumbWidth = spToPx(thumbWidth);
    }

    /**
     * Fills a horizontal capsule from startX to endX: a left cap clipped to the bar, a middle
     * rectangle stopping at the right-cap centre, and a right cap only once endX reaches it. The
     * right-cap centre comes from the view width, not endX. With startY 7, endY 13 and width 300,
     * radius is 3, start 3 and end 297; endX 100 gives a clipped left cap plus a rectangle 3..100,
     * and endX 300 adds a cap at 297 clipped to 297..300.
     */
    public void drawCapsule(Canvas canvas, int startX, int startY, int endX, int endY, Paint paint) {
        int radius = (endY - startY) / 2;
        int start = startX + radius;
        int end = width - startX - radius;

        canvas.save();
        canvas.clipRect(new RectF(startX, startY, endX, endY));
        canvas.drawCircle(start, startY + radius, radius, paint);
        canvas.restore();
        if (endX >= start) {
            canvas.save();
            canvas.drawRect(new RectF(start, startY, endX > end ? end : endX, endY), paint);
            canvas.restore();
        }
        if (endX >= end) {
            canvas.save();
            canvas.clipRect(new RectF(end, startY, endX, endY));
            canvas.drawCircle(end, startY + radius, radius, paint);
            canvas.restore();
        }
    }


    public final int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // region 用于计算动态尺寸参数

        // 计算当前进度针对当前View的位置>>
        int currentNumPx = (int) ((this.currentNum / this.maxNum) * width);

        // 滑块不超出右边界
        if (currentNumPx >= width - thumbWidth){
            // At full progress with width 600 and thumbWidth 60 the thumb starts at 540, so its
            // right edge meets the view edge.
            currentNumPx = width  - thumbWidth;
        }

        // endregion

        // 动态计算上下位置
        int thumbStartY = 0;
        // Centres each stroke band vertically; height 20 and stroke 5 give start 7 and end 13.
        int progressStartY = (height - progressStrokeWidth)/2;
        int trackStartY = (height - trackStrokeWidth)/2;

        // region 绘制轨道
        drawCapsule(canvas, 0, trackStartY, width, height - trackStartY, trackPaint);
        // endregion

        // region 绘制进度条

        // 进度条多延伸 2sp，伸入滑块下方
        int pad = spToPx(2);

        // 绘制进度
        drawCapsule(canvas,0, progressStartY, currentNumPx+pad, height - progressStartY, progressPaint);

        // endregion

        // region 绘制Thumb
        RectF rectF = new RectF(currentNumPx, thumbStartY, currentNumPx + thumbWidth, height -  thumbStartY);
        // The thumb spans the full height, so a corner radius of half the height makes it a pill.
        int radius = height / 2;
        canvas.drawRoundRect(rectF,radius,radius,thumbPaint);
        // endregion

        // region 绘制文字

        // 先计算baseLine -> / 2 微调 / 进度条绘制的中线
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // (bottom - top) / 2 - bottom is the distance from the text's vertical centre down to its
        // baseline; with top -12, bottom 3 and height 40 the baseline is 7 - 3 + 20 = 24.
        int baseLine = ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom) + height / 2;

        textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);

        // 写文字，横向位置由文字宽度、滑块半宽和滑块位置算出
        canvas.drawText(this.percentText, b_2.centeredStartPlus(textBounds.width(), 2.0F, thumbWidth / 2.0F, currentNumPx), baseLine, this.textPaint);
        // endregion
    }

    /**
     * Only an EXACTLY spec replaces the defaults; AT_MOST and UNSPECIFIED keep the sp-derived
     * default size whatever the parent offers.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 预设尺寸
        this.width = spToPx(defaultWidth);
        this.height = spToPx(defaultHeight);

        // 测量
        switch (MeasureSpec.getMode(widthMeasureSpec))
        {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }
        // 测量
        switch (MeasureSpec.getMode(heightMeasureSpec))
        {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        // 设置尺寸
        setMeasuredDimension(width, height);
    }

    /**
     * Values above maxNum are clamped, but values below zero pass through unchanged.
     */
    public void setCurrentNum(double value)
    {
        this.currentNum = value;

        // 最大值修正
        if (currentNum > maxNum)
        {
            this.currentNum = maxNum;
        }


        // The "0%" pattern multiplies by 100 and rounds to a whole number, so 0.456 becomes "46%".
        this.percentText = new DecimalFormat("0%").format(currentNum / maxNum);

        //  触发绘制
        invalidate();
    }
}
