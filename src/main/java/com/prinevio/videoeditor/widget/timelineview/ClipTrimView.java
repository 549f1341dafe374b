package com.prinevio.videoeditor.widget.timelineview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.timeline.LeftTrimTouchListener;
import app.timeline.RightTrimTouchListener;
import app.timeline.SnapPoint;
import app.timeline.TimelineLayout;

import app.util.DisplayUtils;
import app.util.VibrationHelper;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.SpeedAdjustable;
import com.prinevio.videoeditor.model.project.params.SpeedParam;

import preview.ControllerTask;

import java.util.Locale;

/**
 * Trim overlay that appears around the selected clip in the timeline.
 * Consists of a frame layout containing:
 * - Duration label at the top right showing the clip duration
 * - Speed label at the bottom left showing the current speed setting
 * - Left and right drag handles that trim the clip while they are dragged
 * While a handle is dragged, the edge snaps to snap points found by the timeline.
 */
public class ClipTrimView extends FrameLayout {
    public static final int DEFAULT_ZERO = 0;
    public Context context;
    public TextView speedLabel;
    public TextView durationLabel;

    public TimelineClipView clipView;
    public TrimCallback callback;
    public TimelineLayout timeline;
    /**
     * Set after the first vibration on a snap. Only a tick that finds no snap target clears it, so
     * each snap vibrates once however many ticks it holds.
     */
    public boolean vibrated = false;

    public float dragStartX;
    public float dragOffset;
    public float position = 0;
    public int clipWidth;
    public int anchorX = 0;
    public int offsetX = 0;
    public int maxWidth;
    /**
     * Checked at the start of every 30 ms tick. Clearing it, as every width clamp does, ends the
     * repeat at the next tick.
     */
    public volatile boolean animating = false;
    /**
     * Pixels moved per tick. The drag methods only ever negate it, when the direction is false;
     * they never make it positive again.
     */
    public volatile int step = 35;
    /**
     * Constructs the trim overlay with two drag handles and informational labels.
     *
     * - Duration label: top right, showing the clip's duration.
     * - Speed label: bottom left, showing the current speed setting
     *   (standard speed or curve name).
     * - Background: fills the area between the handles.
     * - Left and right handles: each bound to its own touch listener.
     *
     * The view starts invisible.
     *
     * @param context Used to access resources and create child views.
     * @param timeline The TimelineLayout used for trim limits and snap points.
     */
    public ClipTrimView(@NonNull Context context, TimelineLayout timeline) {
        super(context);
        this.context = context;
        this.timeline = timeline;
        // Duration label at the top right
        this.durationLabel = new TextView(this.context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.durationLabel.setPadding(DisplayUtils.dpToPx(2), 0, DisplayUtils.dpToPx(2), 0);
        this.durationLabel.setY(DisplayUtils.dpToPx(3));
        // clipWidth is still 0 here; updateLabels places this label once a clip is bound.
        this.durationLabel.setX(clipWidth - TimelineLayout.LABEL_SIZE - DisplayUtils.dpToPx(20));
        this.durationLabel.setTextColor(Color.WHITE);
        this.durationLabel.setTextSize(9);
        this.durationLabel.setGravity(Gravity.CENTER);
        this.durationLabel.setBackground(getResources().getDrawable(R.drawable.a3j));
        this.durationLabel.setLayoutParams(layoutParams);
        addView(this.durationLabel);
        // Speed setting at the bottom left
        this.speedLabel = new TextView(this.context);
        LayoutParams speedLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.speedLabel.setPadding(DisplayUtils.dpToPx(2), 0, DisplayUtils.dpToPx(2), 0);
        this.speedLabel.setX(TimelineLayout.LABEL_SIZE + DisplayUtils.dpToPx(5));
        this.speedLabel.setY(TimelineLayout.THUMB_SIZE - TimelineLayout.HANDLE_GAP - DisplayUtils.dpToPx(5));
        this.speedLabel.setTextColor(Color.WHITE);
        this.speedLabel.setTextSize(9);
        this.speedLabel.setGravity(Gravity.CENTER);
        this.speedLabel.setBackground(getResources().getDrawable(R.drawable.a3j));
        this.speedLabel.setLayoutParams(speedLabelParams);
        addView(this.speedLabel);
        // Background between the two handles
        View background = new View(this.context);
        LayoutParams backgroundParams = new LayoutParams(LayoutParams.MATCH_PARENT, TimelineLayout.THUMB_SIZE);
        // The inset is LABEL_SIZE - LINE_WIDTH, so the background reaches LINE_WIDTH under each
        // handle.
        backgroundParams.setMargins(TimelineLayout.LABEL_SIZE - TimelineLayout.LINE_WIDTH, 0, TimelineLayout.LABEL_SIZE - TimelineLayout.LINE_WIDTH, 0);
        background.setLayoutParams(backgroundParams);
        background.setBackground(this.context.getResources().getDrawable(R.drawable.aen));
        addView(background);
        // Add left drag handle to the trim area
        View leftView = new View(this.context);
        LayoutParams leftParams = new LayoutParams(TimelineLayout.LABEL_SIZE, TimelineLayout.THUMB_SIZE);
        leftParams.gravity = Gravity.START;
        leftView.setLayoutParams(leftParams);
        leftView.setBackground(getResources().getDrawable(R.drawable.u7));
        addView(leftView);
        // Add right drag handle to the trim area
        View rightView = new View(this.context);
        LayoutParams rightParams = new LayoutParams(TimelineLayout.LABEL_SIZE, TimelineLayout.THUMB_SIZE);
        rightParams.gravity = Gravity.END;
        rightView.setLayoutParams(rightParams);
        rightView.setBackground(getResources().getDrawable(R.drawable.xi));
        addView(rightView);
        leftView.setOnTouchListener(new LeftTrimTouchListener(this));
        rightView.setOnTouchListener(new RightTrimTouchListener(this));
        setVisibility(View.INVISIBLE);
    }
    /**
     * Binds the trim overlay to a specific clip view in the timeline.
     * Sizes the overlay to the clip plus both handles and moves it over the clip,
     * shows the clip's keyframe flags at the current scroll position and
     * updates the duration and speed labels.
     * If the overlay is already bound to the same clip, it hides itself instead.
     */
    public void bind(TimelineClipView clipView, int scrollX, boolean hasSpace) {
        // Binding the clip that is already bound hides the overlay, so a second tap deselects.
        if (clipView == this.clipView) {
            hide(hasSpace);
            return;
        }
        this.clipView = clipView;
        // Set the width and x and y of the trimming area to be consistent with the clip.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Width is the clip plus one handle on each side. With a LABEL_SIZE of 40, a 300 px clip
        // gives 380.
        layoutParams.width = clipView.getLayoutParams().width + TimelineLayout.LABEL_SIZE * 2;
        clipWidth = getLayoutParams().width;
        // Shifted left by one handle so the handles sit just outside the clip. It is raised by
        // LINE_WIDTH so the border lines up with the clip.
        setX(clipView.getX() - TimelineLayout.LABEL_SIZE);
        setY(clipView.getY() - TimelineLayout.LINE_WIDTH);
        // Selected clip
        clipView.getClipInfo();
        clipView.setHasSpace(false);
        clipView.setKeyframeFlagsVisibility(VISIBLE);
        clipView.updateKeyFrames(scrollX, -1);
        // Locale.US keeps a dot separator. For example, 2,500,000 becomes "2.50".
        this.durationLabel.setText(String.format(Locale.US, "%.2f", clipView.getClipInfo().getGlbDuration() * 1.0 / 1000000));
        ClipBase clip = clipView.getClipInfo();
        if (clip instanceof SpeedAdjustable) {
            this.speedLabel.setVisibility(View.VISIBLE);
            SpeedParam speedParam = ((SpeedAdjustable) clip).getSpeedParam();
            // Any speedType other than 0 or 1 leaves the previous clip's text in the label.
            if (speedParam.speedType == 0) {
                this.speedLabel.setText(String.format(Locale.US, "x%.2f", speedParam.stdSpeed));
            } else if (speedParam.speedType == 1) {
                String txtPrefix = getContext().getString(R.string.zb);
                SpeedCurveConfig config = SpeedCurveConfig.getConfigById(speedParam.curveType);
                // An unknown curve id puts an empty name into the prefix string.
                this.speedLabel.setText(String.format(txtPrefix, config == null ? "" : config.getDisplayName()));
            }
        } else {
            this.speedLabel.setVisibility(View.INVISIBLE);
        }
        // Must run after clipWidth is set, because both label positions depend on it.
        updateLabels(scrollX);
        requestLayout();
        setVisibility(View.VISIBLE);
    }

    // Moves the left edge by one step and repeats every 30 ms while animating.
    public final void dragLeftHandle(boolean direction) {
        if (clipView == null) {
            return;
        }

        if (!animating) {
            return;
        }

        if (!direction && step > 0) {
            step = step * (-1);
        }

        // Recomputed every tick because clipWidth changes each tick. It is the room the timeline
        // allows before the clip plus the current width.
        maxWidth = timeline.getTrimStartWidth(clipView.getClipInfo()) + clipWidth;
        position += step;
        position = Math.round(position);
        float left = position;

        // Width is measured from the fixed anchorX to the dragged left edge, e.g. anchorX 500 and
        // position 150 give a width of 350.
        int x = Math.round(anchorX - position);
        boolean isOverMax = false;
        boolean valid = true;

        // Width must stay between two handle widths (an empty clip area) and maxWidth. Hitting
        // either limit stops the repeat and skips snapping. Only the upper limit sets isOverMax.
        if (x > maxWidth) {
            left = anchorX - maxWidth;
            x = maxWidth;
            animating = false;
            valid = false;
            isOverMax = true;
        } else if (x < TimelineLayout.LABEL_SIZE * 2) {
            left = anchorX - TimelineLayout.LABEL_SIZE * 2;
            x = TimelineLayout.LABEL_SIZE * 2;
            animating = false;
            valid = false;
        }

        // Magnet assist
        long snapTime = Long.MIN_VALUE;
        if (valid) {
            // The snap search uses the inner edge of the left handle, which is where the clip
            // starts, not the overlay's edge.
            float endX = position + TimelineLayout.LABEL_SIZE;
            int curWidth = getLayoutParams().width;
            SnapPoint snapPoint = timeline.findSnapTarget(clipView.getClipInfo().id, endX, true);
            if (snapPoint != null) {
                // Converts the snap point back to the overlay's left edge. The width is clamped
                // again because a snap can pull it past either limit.
                left = snapPoint.position - TimelineLayout.LABEL_SIZE;
                x = Math.round(anchorX - left);
                if (x > maxWidth) {
                    left = anchorX - maxWidth;
                    x = maxWidth;
                    isOverMax = true;
                    animating = false;
                } else if (x < TimelineLayout.LABEL_SIZE * 2) {
                    left = anchorX - TimelineLayout.LABEL_SIZE * 2;
                    x = TimelineLayout.LABEL_SIZE * 2;
                    animating = false;
                } else {
                    // A snap time is reported only when the snapped width is within limits;
                    // otherwise it stays Long.MIN_VALUE.
                    snapTime = snapPoint.time;
                    if (!vibrated) {
                        vibrated = true;
                        VibrationHelper.getInstance().vibrate(60L);
                    }
                }
            } else {
                vibrated = false;
            }
        }

        // Old width minus new width. For example, 380 shrinking to 345 sends 35, so shrinking from
        // the left is positive.
        float curWidth = clipWidth - x;
        StringBuilder builder = new StringBuilder();
        builder.append("l:");
        builder.append(curWidth);
        builder.append("--width:");
        androidx.constraintlayout.solver.a_2.append4(builder, clipWidth, "--curWidth:", x, "--maxW:");
        androidx.appcompat.widget.c_2.appendAndLog(builder, maxWidth, "leftCursor111");
        clipWidth = x;

        getLayoutParams().width = x;
        // At or below MIN_PREVIEW_WIDTH the width still changes but the X position is left as it
        // is.
        if (left > TimelineLayout.MIN_PREVIEW_WIDTH) {
            setX(Math.round(left));
        }

        requestLayout();

        // The callback must be a TimeLineView.TrimCallback; any other implementation throws
        // ClassCastException here.
        if (callback != null) {
            ((TimeLineView.TrimCallback) callback).onTrimMove(clipView, curWidth, true, true, !direction, isOverMax, false, snapTime);
        }

        // Re-posted unconditionally; the checks at the top end the chain once animating is false
        // or the overlay is unbound.
        postDelayed(new ControllerTask(this, direction, 1), 30);
    }

    // Moves the right edge by one step and repeats every 30 ms while animating.
    public final void dragRightHandle(boolean direction) {
        if (clipView == null) {
            return;
        }

        if (!animating) {
            return;
        }

        if (!direction && step > 0) {
            step = step * (-1);
        }

        maxWidth = timeline.getTrimEndWidth(clipView.getClipInfo()) + clipWidth;
        position += step;
        position = Math.round(position);

        // Width runs from offsetX to the dragged edge, e.g. position 620 and offsetX 200 give 420.
        int x = Math.round(position - offsetX);
        boolean isOverMax = false;
        boolean valid = true;

        if (x > maxWidth) {
            x = maxWidth;
            animating = false;
            valid = false;
            isOverMax = true;
        } else if (x < TimelineLayout.LABEL_SIZE * 2) {
            x = TimelineLayout.LABEL_SIZE * 2;
            animating = false;
            valid = false;
        }

        long snapTime = Long.MIN_VALUE;
        if (valid) {
            // The snap search uses the inner edge of the right handle, which is where the clip
            // ends.
            float endX = position - TimelineLayout.LABEL_SIZE;
            SnapPoint snapPoint = timeline.findSnapTarget(clipView.getClipInfo().id, endX, true);
            if (snapPoint != null) {
                x = Math.round(snapPoint.position + TimelineLayout.LABEL_SIZE - offsetX);
                if (x > maxWidth) {
                    x = maxWidth;
                    isOverMax = true;
                    animating = false;
                } else if (x < TimelineLayout.LABEL_SIZE * 2) {
                    x = TimelineLayout.LABEL_SIZE * 2;
                    animating = false;
                } else {
                    snapTime = snapPoint.time;
                    if (!vibrated) {
                        vibrated = true;
                        VibrationHelper.getInstance().vibrate(60L);
                    }
                }
            } else {
                vibrated = false;
            }
        }

        // New width minus old width, the opposite sign to the left handle: growing from the right
        // is positive.
        float curWidth = x - clipWidth;
        clipWidth = x;
        // No setX here, because a right drag keeps the overlay's left edge fixed.
        getLayoutParams().width = clipWidth;

        requestLayout();

        if (callback != null) {
            ((TimeLineView.TrimCallback) callback).onTrimMove(clipView, curWidth, true, false, !direction, false, isOverMax, snapTime);
        }

        postDelayed(() -> dragRightHandle(direction), 30);
    }
    /**
     * Hides the trim overlay.
     * If a clip view was bound, it is deselected, its space is set from the flag,
     * its keyframe flags are hidden and the reference is cleared.
     */
    public void hide(boolean needSpace) {
        if (clipView != null) {
            clipView.setSelect(false);
            clipView.setHasSpace(!needSpace);
            clipView.setKeyframeFlagsVisibility(INVISIBLE);
            // Release view
            clipView = null;
        }
        setVisibility(View.INVISIBLE);
    }

    /**
     * Repositions the duration and speed labels as the timeline scrolls so they remain
     * visible at the edge of the trim overlay. When the trim overlay extends beyond
     * the screen edge, labels are shifted inward to stay on-screen. Also refreshes
     * the duration text from the current clip's duration.
     * Called during scroll-change events from {@link TimelineScrollView}.
     *
     * @param scrollX The current horizontal scroll offset of the timeline scroll view.
     */
    public void updateLabels(int scrollX) {
        float viewX = getX();
        int right = DisplayUtils.getScreenWidth() + scrollX;
        // The speed label is pinned to the viewport's left edge only while the left handle is
        // scrolled off and at least 35 dp of clip stays visible. Otherwise it sits just after the
        // handle.
        if (viewX + TimelineLayout.LABEL_SIZE < scrollX + TimelineLayout.NO_MARGIN && viewX + clipWidth - TimelineLayout.LABEL_SIZE - DisplayUtils.dpToPx(35) > scrollX + TimelineLayout.NO_MARGIN) {
            // For example, viewX 100, scrollX 400 and NO_MARGIN 20 put the label at 320 within the
            // overlay.
            int toLeft = Math.round(scrollX + TimelineLayout.NO_MARGIN - viewX);
            speedLabel.setX(toLeft);
        } else {
            speedLabel.setX(TimelineLayout.LABEL_SIZE + DisplayUtils.dpToPx(2));
        }
        // When the right handle is past the screen's right edge, the label is pulled in by exactly
        // that overhang.
        if (viewX + TimelineLayout.LABEL_SIZE + DisplayUtils.dpToPx(35) < right && getX() + clipWidth - TimelineLayout.LABEL_SIZE > right) {
            int toRight = Math.round(viewX + clipWidth - TimelineLayout.LABEL_SIZE - right);
            durationLabel.setX(clipWidth - TimelineLayout.LABEL_SIZE - DisplayUtils.dpToPx(35) - toRight);
        } else {
            durationLabel.setX(clipWidth - TimelineLayout.LABEL_SIZE - DisplayUtils.dpToPx(35));
        }
        if (clipView != null) {
            // Locale.US keeps the same dot separator as bind.
            durationLabel.setText(String.format(Locale.US, "%.2f", clipView.getClipInfo().getGlbDuration() * 1.0 / 1000000));
        }
    }
    /**
     * Returns the clip view this overlay is bound to, or null.
     */
    public TimelineClipView getClipView() {
        return clipView;
    }

    public void setCallback(TrimCallback callback) {
        this.callback = callback;
    }

    public interface TrimCallback {
    }
}
