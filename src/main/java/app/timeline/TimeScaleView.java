/*
 * Draws the time ruler above the timeline as pooled text labels with a small tick after each one.
 * Each rebuild detaches every label and tick listed as in use in the shared ViewPool, returns them
 * to the free lists, and then lays out new ones across a pixel range. updateTicks also resizes the
 * ruler and picks the scale mode and pixel step from the content width, frame rate and zoom.
 * rebuildTicks keeps the mode and step already set, so updateTicks has to run before it for
 * stepWidth to be nonzero.
 */
package app.timeline;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.UITextView;

import ads.loader.CommonUtils;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeScaleView extends FrameLayout {
    public Context context;
    public TimelineLayout config;
    /**
     * Chosen by CommonUtils.selectRateMode. addLabel maps it to how much each step adds to the
     * value passed to formatDuration.
     */
    public int scaleMode;
    /**
     * Pixel width of one scale step, from CommonUtils.computeRate.
     */
    public float stepWidth;
    public int contentWidth;
    /**
     * Subtracted from a label's x before it is turned into a step index.
     */
    public int offset;
    /**
     * Half the gap between the first two labels. Ticks sit this far past each label's right edge.
     */
    public float labelPadding;
    /**
     * Scratch list that collects pooled views during iteration and removes them afterwards with
     * removeAll. Removing them inside the loop would modify the list being iterated.
     */
    public List<View> attachedViews = new ArrayList<>();

    public TimeScaleView(@NonNull Context context, TimelineLayout timelineLayout) {
        super(context);
        this.context = context;
        this.config = timelineLayout;
        setBackgroundColor(-14671837);
    }

    /**
     * Places one time label at x, reusing a recycled TextView when available. Either way the view
     * is recorded in textViewsInUse so the next rebuild can reclaim it.
     */
    public final void addLabel(float x) {
        ViewPool pool = ViewPool.getInstance();
        Context context = this.context;
        TextView labelView;
        if (pool.textViewPool.isEmpty()) {
            UITextView uiTextView = new UITextView(context, null);
            labelView = uiTextView;
            labelView.setTextColor(-4539718);
            uiTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            labelView.setIncludeFontPadding(false);
            labelView.setPadding(0, 0, 0, 0);
            // Labels get a fixed width of ATTACHMENT_HEIGHT, which the tick spacing in updateTicks
            // reads back from the layout params.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(TimelineLayout.ATTACHMENT_HEIGHT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelView.setGravity(Gravity.CENTER);
            labelView.setLayoutParams(params);
        } else {
            labelView = pool.textViewPool.remove(0);
        }
        pool.textViewsInUse.add(labelView);
        float relativeX = x - this.offset;
        int mode = this.scaleMode;
        int frameRate = this.config.frameRate;
        float step = this.stepWidth;
        // The step index is x divided by the step width, rounded. For example, relative x 250 with
        // step 50 gives index 5, and mode 10 then passes 50 to formatDuration. Positions at or
        // left of offset give index 0.
        int index = relativeX > 0.0f ? Math.round(relativeX / step) : 0;
        String formatDuration;
        switch (mode) {
            case 1:
                formatDuration = CommonUtils.formatDuration(index * 60 * 60);
                break;
            case 2:
                formatDuration = CommonUtils.formatDuration(index * 60 * 40);
                break;
            case 3:
                formatDuration = CommonUtils.formatDuration(index * 60 * 20);
                break;
            case 4:
                formatDuration = CommonUtils.formatDuration(index * 60 * 10);
                break;
            case 5:
                formatDuration = CommonUtils.formatDuration(index * 60 * 5);
                break;
            case 6:
                formatDuration = CommonUtils.formatDuration(index * 60 * 3);
                break;
            case 7:
            default:
                formatDuration = CommonUtils.formatDuration(index * 60);
                break;
            case 8:
                formatDuration = CommonUtils.formatDuration(index * 40);
                break;
            case 9:
                formatDuration = CommonUtils.formatDuration(index * 20);
                break;
            case 10:
                formatDuration = CommonUtils.formatDuration(index * 10);
                break;
            case 11:
                formatDuration = CommonUtils.formatDuration(index * 5);
                break;
            case 12:
                formatDuration = CommonUtils.formatDuration(index * 3);
                break;
            case 13:
                formatDuration = CommonUtils.formatDuration(index * 2);
                break;
            case 14:
                formatDuration = CommonUtils.formatDuration(index);
                break;
            case 15:
                // Modes 15 to 17 split a unit into 2, 3 or 5 steps. Indices divisible by the
                // divisor get a duration, and the others get a frame count modulo 30 with an "f"
                // suffix. For example, at frame rate 30 in mode 15, index 4 shows
                // formatDuration(2), while index 3 shows 3*30/2 % 30 = 15, so "15f".
                formatDuration = index % 2 <= 0.5f ? CommonUtils.formatDuration(index / 2) : index * frameRate / 2 % 30 + "f";
                break;
            case 16:
                formatDuration = index % 3 <= 0.33333334f ? CommonUtils.formatDuration(index / 3) : index * frameRate / 3 % 30 + "f";
                break;
            case 17:
                formatDuration = index % 5 <= 0.2f ? CommonUtils.formatDuration(index / 5) : index * frameRate / 5 % 30 + "f";
                break;
            case 18:
                // 1 / frameRate is integer division, which is 0 for any frame rate above 1. So
                // only multiples of frameRate get a duration, and other indices show the index
                // modulo 30 with an "f" suffix.
                formatDuration = index % frameRate <= 1 / frameRate ? CommonUtils.formatDuration(index / frameRate) : index % 30 + "f";
                break;
        }
        labelView.setText(formatDuration);
        labelView.setX(x);
        labelView.setY(DisplayUtils.dpToPx(6.0f));
        addView(labelView);
    }

    /**
     * Pooled like addLabel but for 3dp tick views tracked in viewsInUse. These are placed 11dp
     * down, below the labels at 6dp.
     */
    public final void addTick(float x) {
        ViewPool pool = ViewPool.getInstance();
        Context context = this.context;
        View tickView;
        if (pool.viewPool.isEmpty()) {
            tickView = new View(context);
            tickView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dpToPx(3.0f), DisplayUtils.dpToPx(3.0f)));
            tickView.setBackground(context.getResources().getDrawable(R.drawable.k5));
        } else {
            tickView = pool.viewPool.remove(0);
        }
        pool.viewsInUse.add(tickView);
        tickView.setX(x);
        tickView.setY(DisplayUtils.dpToPx(11.0f));
        addView(tickView);
    }

    /**
     * Resizes the ruler, derives the scale mode and step, then rebuilds labels and ticks for the
     * pixel range start to end.
     */
    public void updateTicks(int width, int start, int end) {
        if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
        ((FrameLayout.LayoutParams) getLayoutParams()).width = width;
        // One label width is excluded from the width used to choose the scale.
        this.contentWidth = width - TimelineLayout.ATTACHMENT_HEIGHT;
        this.scaleMode = CommonUtils.selectRateMode(this.contentWidth, this.config.frameRate, this.config.getPixelsPerSecond());
        this.stepWidth = CommonUtils.computeRate(this.scaleMode, this.contentWidth, this.config.totalDuration, this.config.frameRate);
        this.attachedViews.clear();
        // Returns every in-use label to the free list, detaching it from whichever parent holds
        // it.
        for (TextView textView : ViewPool.getInstance().textViewsInUse) {
            this.attachedViews.add(textView);
            ViewPool pool = ViewPool.getInstance();
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            pool.textViewPool.add(textView);
        }
        ViewPool.getInstance().textViewsInUse.removeAll(this.attachedViews);
        this.attachedViews.clear();
        for (View view : ViewPool.getInstance().viewsInUse) {
            this.attachedViews.add(view);
            ViewPool pool = ViewPool.getInstance();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            pool.viewPool.add(view);
        }
        ViewPool.getInstance().viewsInUse.removeAll(this.attachedViews);
        // One candidate label per step in the range. For example, start 0, end 1000 and step 50
        // give 20.
        int count = Math.round((end - start) / this.stepWidth);
        float spacing = 0.0f;
        int stepIndex = 0;
        // spacing becomes the smallest multiple of stepWidth above TOUCH_SLOP, with at most
        // contentWidth iterations. Step 30 with slop 80 gives 30, 60, then 90, where it stops.
        while (true) {
            if (stepIndex >= this.contentWidth) {
                break;
            } else if (spacing > TimelineLayout.TOUCH_SLOP) {
                break;
            } else {
                spacing += this.stepWidth;
                stepIndex++;
            }
        }
        // Rounds start to the nearest multiple of spacing. Start 200 with spacing 90 gives
        // round(2.22) * 90 = 180.
        float firstX = ((float) Math.round(((float) start) / spacing)) * spacing;
        float lastLabelX = -10000.0f;
        float step = this.stepWidth;
        float touchSlop = TimelineLayout.TOUCH_SLOP;
        if (step < touchSlop) {
            Math.ceil(touchSlop / step);
        }
        for (int i = 0; i < count; i++) {
            float labelX = firstX + ((float) i) * this.stepWidth;
            // Labels closer than TOUCH_SLOP to the previous one are skipped, except the first.
            // With step 30 and slop 80, a label lands on every third step.
            if (labelX - lastLabelX >= ((float) TimelineLayout.TOUCH_SLOP) || i == 0) {
                addLabel(labelX);
                lastLabelX = labelX;
            }
        }
        List<TextView> list = ViewPool.getInstance().textViewsInUse;
        // At least two labels are needed to measure the gap, so a single label gets no tick. For
        // example, a 40px label at 180 followed by one at 270 gives padding (270 - 220) / 2 = 25,
        // so the tick goes at 245.
        if (list.size() >= 2) {
            float x = list.get(0).getX();
            float firstLabelEnd = list.get(0).getLayoutParams().width + x;
            this.labelPadding = (list.get(1).getX() - firstLabelEnd) / 2.0f;
            for (TextView textView : list) {
                addTick(textView.getX() + textView.getLayoutParams().width + this.labelPadding);
            }
        }
    }

    /**
     * Only the field and layout width change. The mode and step stay as last computed until
     * updateTicks runs again.
     */
    public void setContentWidth(int width) {
        this.contentWidth = width;
        getLayoutParams().width = width;
    }

    /**
     * Same rebuild as updateTicks but keeps the current mode, step and width. Label widths come
     * from the assigned layout width.
     */
    public void rebuildTicks(int start, int end) {
        this.attachedViews.clear();
        for (TextView textView : ViewPool.getInstance().textViewsInUse) {
            this.attachedViews.add(textView);
            ViewPool pool = ViewPool.getInstance();
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            pool.textViewPool.add(textView);
        }
        ViewPool.getInstance().textViewsInUse.removeAll(this.attachedViews);
        this.attachedViews.clear();
        for (View view : ViewPool.getInstance().viewsInUse) {
            this.attachedViews.add(view);
            ViewPool pool = ViewPool.getInstance();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            pool.viewPool.add(view);
        }
        ViewPool.getInstance().viewsInUse.removeAll(this.attachedViews);
        // Range, spacing, label thinning and tick placement follow the same steps as updateTicks.
        int count = Math.round((end - start) / this.stepWidth);
        float spacing = 0.0f;
        int stepIndex = 0;
        while (true) {
            if (stepIndex >= this.contentWidth) {
                break;
            } else if (spacing > TimelineLayout.TOUCH_SLOP) {
                break;
            } else {
                spacing += this.stepWidth;
                stepIndex++;
            }
        }
        float firstX = ((float) Math.round(((float) start) / spacing)) * spacing;
        float lastLabelX = -10000.0f;
        float step = this.stepWidth;
        float touchSlop = TimelineLayout.TOUCH_SLOP;
        if (step < touchSlop) {
            Math.ceil(touchSlop / step);
        }
        System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            float labelX = firstX + ((float) i) * this.stepWidth;
            if (labelX - lastLabelX >= ((float) TimelineLayout.TOUCH_SLOP) || i == 0) {
                addLabel(labelX);
                lastLabelX = labelX;
            }
        }
        List<TextView> list = ViewPool.getInstance().textViewsInUse;
        if (list.size() >= 2) {
            float x = list.get(0).getX();
            float firstLabelEnd = x + list.get(0).getLayoutParams().width;
            this.labelPadding = (list.get(1).getX() - firstLabelEnd) / 2.0f;
            for (TextView textView : list) {
                addTick(textView.getX() + textView.getLayoutParams().width + this.labelPadding);
            }
        }
    }
}
