/*
 * Horizontal ruler picker: ticks one pixelsPerStep apart are drawn from the view's center, and a
 * pointer stays at the center while the content scrolls. Drags and flings drive a Scroller.
 * computeScroll copies its x into the view scroll and reports startValue + 100 * selectedIndex +
 * scrollX / pixelsPerStep. Long ranges are split into 100-step segments: near either end of the
 * scroll window, shiftSegment changes selectedIndex and moves the scroll by 100 steps so the value
 * carries on. setRange sets the range and segment fields that the other methods read.
 */
package com.prinevio.videoeditor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import app.util.DisplayUtils;
import app.util.VibrationHelper;

public class OKRuleView extends View {
    public static final int DEFAULT_HEIGHT = DisplayUtils.dpToPx(200.0F);//默认高度
    public static final int POINTER_HEIGHT = DisplayUtils.dpToPx(20.0F);//指针卡尺高度
    public static final int MIN_UNIT_SPACING = DisplayUtils.dpToPx(5.0F);//最小间隔的基准单位
    public static final int MAJOR_TICK_LENGTH = DisplayUtils.dpToPx(15.0F);//大刻度线长度
    public static final int MINOR_TICK_LENGTH = DisplayUtils.dpToPx(10.0F);//中刻度刻度线长度
    public int pixelsPerStep;//每个刻度的像素
    public int lastTouchX;//上次触摸点
    public int viewHeight;//view的高度
    public int centerX;//view X轴中心点
    public int majorCount;//控件显示刻度间隔个数
    public int snapDelay = 100;//手指释放校准测量时间
    public int savedScrollY;
    /**
     * Value step from setRange; only setScale reads it, to test progress against endValue.
     */
    public int stepSize;

    /**
     * (end - start) / (step * 10) + 1; below 40 the range is handled as one span without segments.
     */
    public long tickCount;
    public long startValue;
    public long endValue;
    /**
     * Current 100-step segment; it adds 100 * selectedIndex to the value read from the scroll.
     */
    public long selectedIndex;
    public long fractionalOffset;
    public long currentValue;
    /**
     * Vibration fires only when the value differs from the last one emitted.
     */
    public long lastEmittedValue = -1L;

    /**
     * Upper fling limit in pixels, used in the last segment or in a short range.
     */
    public float baseOffset;
    public boolean dragging = false;

    public Scroller scroller;
    public Paint paint;
    public VelocityTracker velocityTracker;
    public Runnable snapRunnable;
    public ValueChangeListener valueListener;

    public OKRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        // One value unit is one tick spacing.
        pixelsPerStep = MIN_UNIT_SPACING;
        scroller = new Scroller(context);
        majorCount = 30;
        // Posted snapDelay ms after each release.
        snapRunnable = new androidx.activity.c_2(this, 10);
    }

    /**
     * Scrolls so that progress, counted from startValue, sits under the pointer: it picks a
     * segment, then scrolls to progress - 100 * selectedIndex steps. In a long enough range,
     * progress 350 gives selectedIndex 2 and a target of 150 steps, which computeScroll reads back
     * as 200 + 150 = 350.
     */
    public void setScale(long progress) {
        long tmpValue = pixelsPerStep * progress;
        // Index of the last segment; tickCount 101 gives (101 - 20) / 10 - 1 = 7.
        long segments = tickCount >= 20 * 2 ? (tickCount - 20) / 10 - 1 : 0;
        selectedIndex = 0;
        if (tickCount < 20 * 2) {
            selectedIndex = 0;
            // Short range: scroll by the distance from the scroller's final x to progress steps.
            dragScroll((int) (tmpValue - scroller.getFinalX()), 0);
            return;
        }

        // Below 190 steps the first segment is kept.
        if (tmpValue < (pixelsPerStep * 10 * 10 * 2) - pixelsPerStep * 10) {
            selectedIndex = 0;
        } else if (progress >= (segments * 10 * 10 + 100)) {
            selectedIndex = segments;
        } else {
            selectedIndex = (int) (progress / 100 - 1);
        }

        // At or past endValue it parks in the last segment and scrolls to baseOffset.
        if (progress * stepSize >= endValue) {
            selectedIndex = segments;
            baseOffset = fractionalOffset + pixelsPerStep * (majorCount * 10 - 10);
            dragScroll((int) (baseOffset - scroller.getFinalX()), 0);
            return;
        }

        if (selectedIndex == (tickCount - 20) / 10 - 1) {
            if (tickCount >= selectedIndex * 10 + 30) {
                baseOffset = fractionalOffset + pixelsPerStep * (majorCount * 10 - 10);
                // This equals pixelsPerStep * (progress - 100 * selectedIndex), the offset inside
                // the segment; nothing scrolls unless tickCount >= selectedIndex * 10 + 30.
                dragScroll((int) (tmpValue - (selectedIndex + 1) * 10 * 10 * pixelsPerStep
                    + pixelsPerStep * 100 - scroller.getFinalX()), 0);
            }
        } else {
            if (tickCount >= selectedIndex * 10 + 30) {
                baseOffset = pixelsPerStep * (majorCount * 10 - 10);
                dragScroll((int) (tmpValue - (selectedIndex + 1) * 10 * 10 * pixelsPerStep
                    + pixelsPerStep * 100 - scroller.getFinalX()), 0);
            }
        }
    }

    public void setRange(long start, long end, int step, ValueChangeListener listener) {
        selectedIndex = 0;
        stepSize = step;
        startValue = start;
        // step * 10 divides, so step must be non-zero; start 0, end 1000 and step 1 give tickCount
        // 101.
        tickCount = (end - start) / (step * 10) + 1;
        endValue = end;
        fractionalOffset = pixelsPerStep * (((end - start) % (step * 10)) / 100);

        if (tickCount < 20 * 2) {
            baseOffset = fractionalOffset + pixelsPerStep * (majorCount * 10 - 10);
        } else {
            baseOffset = pixelsPerStep * (majorCount * 10 - 10);
        }

        valueListener = listener;
        // postInvalidate, so this may be called off the UI thread.
        postInvalidate();
    }

    /**
     * Flings inside the segment's window: from 0 in the first segment or from 90 steps later, up
     * to baseOffset in the last segment or a short range and up to 190 steps otherwise. It needs
     * the velocity already computed, and the velocity is negated because a leftward swipe raises
     * the scroll.
     */
    public final void startFling() {
        int minX = selectedIndex == 0 ? 0 : pixelsPerStep * (10 * 10 - 10);
        int maxX;

        if (selectedIndex == (tickCount - 20) / 10 - 1 || tickCount < 20 * 2) {
            maxX = (int) baseOffset;
        } else {
            maxX = pixelsPerStep * (20 * 10 - 10);
        }

        scroller.fling(scroller.getFinalX(), scroller.getFinalY(),
            -(int) velocityTracker.getXVelocity(), 0, minX, maxX, 0, 0);
    }

    /**
     * Direction 0 moves to the next segment and resets the scroll to 90 steps (absolute 190
     * becomes 100 + 90); any other direction moves back and pushes the scroll 100 steps further.
     * Returns true only when a jump was started; the zero-duration startScroll lands at once.
     */
    public final boolean shiftSegment(int direction) {
        if (tickCount < 20 * 2) {
            return false;
        }

        if (direction == 0) { // 0 = left, 1 = right
            // Only one segment exists, so there is nowhere to go.
            if ((tickCount - 20) / 10 - 1 == 0) {
                return false;
            }

            if (selectedIndex < ((tickCount - 20) / 10 - 1)) {
                selectedIndex += 1;

                if (selectedIndex == ((tickCount - 20) / 10 - 1)) {
                    if (tickCount >= 30 + selectedIndex * 10) {
                        baseOffset = fractionalOffset + pixelsPerStep * (majorCount * 10 - 10);
                        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
                            -scroller.getFinalX() + pixelsPerStep * (10 * 10 - 10), scroller.getFinalY(), 0);
                        return true;
                    }
                } else if (tickCount >= 30 + selectedIndex * 10) {
                    baseOffset = pixelsPerStep * (majorCount * 10 - 10);
                    scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
                        -scroller.getFinalX() + pixelsPerStep * (10 * 10 - 10), scroller.getFinalY(), 0);
                    return true;
                }
            }
        } else if (selectedIndex > 0) {
            selectedIndex -= 1;
            if (tickCount <= selectedIndex * 10 + 30) {
                return false;
            }

            baseOffset = pixelsPerStep * (majorCount * 10 - 10);
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
                pixelsPerStep * 10 * 10, scroller.getFinalY(), 0);
            return true;
        }

        return false;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The pointer is drawn at currX + centerX, so it moves with the scroll and stays
            // visually centered.
            scrollTo(scroller.getCurrX(), 0);

            if (valueListener != null) {
                long base = selectedIndex > 0 ? 100 * selectedIndex : 0;
                long value = scroller.getCurrX() / pixelsPerStep + base;
                long finalValue = value + startValue;

                if (finalValue >= startValue && finalValue <= endValue) {
                    // Short vibration on each multiple of 5 while dragging, skipping a repeat of
                    // the last value emitted.
                    if (finalValue % 5 == 0 && finalValue != lastEmittedValue && dragging) {
                        VibrationHelper.getInstance().vibrate(50L);
                    }

                    // A value equal to startValue is reported as startValue + 1; start 0 at scroll
                    // 0 emits 1.
                    if (finalValue <= startValue) {
                        finalValue = startValue + 1;
                    }

                    lastEmittedValue = finalValue;
                    currentValue = finalValue;
                    valueListener.onValueChanged(finalValue);
                }
            }

            // Redraws, which calls computeScroll again until the scroller finishes.
            postInvalidate();
        }
    }

    /**
     * With dx > 0 at 190 steps or more, or dx < 0 at 90 steps or fewer, it tries a segment change
     * first and scrolls by the delta only if none happens.
     */
    public final void dragScroll(int dx, int dy) {
        if (scroller.getFinalX() >= 10 * 10 * pixelsPerStep * 2 - pixelsPerStep * 10 && dx > 0) {
            if (!shiftSegment(0)) {
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
            }
        } else if (scroller.getFinalX() <= 10 * 10 * pixelsPerStep - pixelsPerStep * 10 && dx < 0) {
            if (!shiftSegment(1)) {
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
            }
        } else {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        }

        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // majorCount 30 gives 10 * 29 + 1 = 291 lines spanning 290 steps from centerX; every fifth
        // line is long.
        int lineCount = 10 * (majorCount - 1) + 1;
        paint.setStrokeWidth(DisplayUtils.dpToPx(1.0F));
        // Centers the tick vertically: height 400 with length 30 gives bottom 215 and top 185.
        int bottomY = viewHeight - ((viewHeight - MAJOR_TICK_LENGTH) / 2);//底部坐标Y
        int topY = bottomY - MAJOR_TICK_LENGTH;//顶部坐标Y
        int s_bottomY = viewHeight - ((viewHeight - MINOR_TICK_LENGTH) / 2);//底部坐标Y
        int s_topY = s_bottomY - MINOR_TICK_LENGTH;//顶部坐标Y
        for (int i = 0; i < lineCount; i++) {
            if (i % 5 == 0) {
                paint.setColor(0xFFFFFFFF);
                canvas.drawLine(centerX + (i * pixelsPerStep), bottomY, centerX + (i * pixelsPerStep), topY, paint);
            } else {
                paint.setColor(0xFFFFFFFF);
                canvas.drawLine(centerX + (i * pixelsPerStep), s_bottomY, centerX + (i * pixelsPerStep), s_topY, paint);
            }
        }
        paint.setStrokeWidth(DisplayUtils.dpToPx(2.0F));
        bottomY = viewHeight - ((viewHeight - POINTER_HEIGHT) / 2);//优化居中高度
        paint.setColor(0xFFCB8DFF);
        canvas.drawLine(scroller.getCurrX() + centerX, bottomY, scroller.getCurrX() + centerX, bottomY - POINTER_HEIGHT, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // The height uses an exact spec as given, caps AT_MOST at DEFAULT_HEIGHT and uses
        // DEFAULT_HEIGHT when unspecified; the width comes from super.
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(DEFAULT_HEIGHT, size);
            } else {
                size = DEFAULT_HEIGHT;
            }
        }

        viewHeight = size;
        setMeasuredDimension(getMeasuredWidth(), size);
        // Puts step 0 under the pointer at scroll 0.
        centerX = getMeasuredWidth() / 2;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created per gesture and recycled on release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
        int x = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }

                int dx = x - 0;
                // Pixels per second, the unit Scroller.fling expects.
                velocityTracker.computeCurrentVelocity(1000);

                if (scroller.getFinalX() >= pixelsPerStep * 10 * 10 * 2 - pixelsPerStep * 10 && dx > 0) {
                    if (!shiftSegment(0)) {
                        startFling();
                    }
                } else if (scroller.getFinalX() <= 10 * 10 * pixelsPerStep - pixelsPerStep * 10 && dx < 0) {
                    if (!shiftSegment(1)) {
                        startFling();
                    }
                } else {
                    startFling();
                }

                // The release is reported too, with the same range check and start + 1 rule as
                // computeScroll.
                long base = selectedIndex > 0 ? 100 * selectedIndex : 0;

                if (valueListener != null) {
                    long value = scroller.getCurrX() / pixelsPerStep + base;
                    long finalValue = value + startValue;

                    if (finalValue >= startValue && finalValue <= endValue) {
                        if (finalValue <= startValue) {
                            finalValue = startValue + 1;
                        }

                        valueListener.onValueChanged(finalValue);
                    }
                }

                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                savedScrollY = getScrollY();
                postDelayed(snapRunnable, snapDelay);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx and raises the value.
                dragScroll(lastTouchX - x, 0);
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_DOWN:
                // Stops parent containers from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);

                if (dragging) {
                    return true;
                }

                dragging = true;
                if (scroller != null) {
                    // A zero-velocity fling followed by an abort leaves the scroller finished at
                    // its last final x, stopping any running fling.
                    scroller.fling(scroller.getFinalX(), scroller.getFinalY(), 0, 0, 0,
                        (int) (baseOffset * pixelsPerStep * 10.0F), 0, 0);
                    scroller.abortAnimation();
                }

                if (valueListener != null) {
                    valueListener.onTouchDown();
                }

                lastTouchX = x;
                break;
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * onValueChanged gets values while scrolling and on release; onTouchDown fires on ACTION_DOWN
     * when no drag is already active.
     */
    public interface ValueChangeListener {
        void onValueChanged(long value);
        void onValueSettled(long value);
        void onTouchDown();
    }
}
