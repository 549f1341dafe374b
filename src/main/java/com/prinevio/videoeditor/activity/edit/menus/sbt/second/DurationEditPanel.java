/*
 * Edits the time span of an item in microseconds through a ruler, a typed value or four alignment
 * buttons. setParams loads the span, the limits and the align targets. refreshViews then pushes
 * them into the ruler, the duration label and the button states. Ruler gestures arrive through
 * ruleListener. A tap on the label opens a numeric input dialog whose text goes to applyTimeInput.
 * The align buttons are handled in onViewClicked. Each of these paths updates startTime or
 * endTime, calls refreshViews and then reports the old and new value to DurationListener if one is
 * set.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.clicklistener.SecondLevelPanel;
import app.editor.listeners.EditMenuBase;
import app.util.DisplayUtils;
import app.util.ToastUtils;
import dialog.DialogHelper;
import watchers.GlobalLayoutWatcher;

import math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.widget.OKRuleView;
import com.prinevio.videoeditor.widget.TextContentInputDialogFragment;

import java.util.concurrent.TimeUnit;

public class DurationEditPanel extends SecondLevelPanel {
    /**
     * Upper bound for ruler and typed durations, 99999 seconds expressed in microseconds;
     * getMaxDuration scales it by speed.
     */
    public static final long MAX_DURATION = TimeUnit.SECONDS.toMicros(99999);
    /**
     * When false, refreshViews hides the whole row of align buttons.
     */
    public boolean alignToEdges;
    /**
     * Read only by getMaxDuration, where a value below 1 widens the maximum.
     */
    public double speed = 1.0;
    /**
     * Floor in microseconds for durations set from the ruler or the typed value; the align buttons
     * do not apply it.
     */
    public long minDuration;
    /**
     * Toast text shown when a ruler value is raised to minDuration; null or empty shows nothing.
     */
    public String clampTip;
    public long projectEnd;
    /**
     * Long.MIN_VALUE in clipStart or clipEnd means there is no such target, and its align button
     * stays disabled.
     */
    public long clipStart;
    public long clipEnd;
    /**
     * The edited span; refreshViews shows endTime minus startTime as the duration.
     */
    public long startTime;
    public long endTime;
    @BindView(R.id.rule_view)
    public OKRuleView okRuleView;
    @BindView(R.id.tv_duration)
    public TextView tvDuration;
    @BindView(R.id.bottom_align_btn_container)
    public View bottomAlignBtnContainer;
    @BindView(R.id.btn_start_align_project_start)
    public View btnStartAlignProjectStart;
    @BindView(R.id.btn_start_align_project_start_disabled_mask)
    public View btnStartAlignProjectStartDisabledMask;
    @BindView(R.id.btn_start_align_clip_start)
    public View btnStartAlignClipStart;
    @BindView(R.id.btn_start_align_clip_start_disabled_mask)
    public View btnStartAlignClipStartDisabledMask;
    @BindView(R.id.btn_end_align_clip_end)
    public View btnEndAlignClipEnd;
    @BindView(R.id.btn_end_align_clip_end_disabled_mask)
    public View btnEndAlignClipEndDisabledMask;
    @BindView(R.id.btn_end_align_project_end)
    public View btnEndAlignProjectEnd;
    @BindView(R.id.btn_end_align_project_end_disabled_mask)
    public View btnEndAlignProjectEndDisabledMask;

    public DurationListener listener;
    /** Told when the typed value's input dialog shows and hides (the layer menu's MenuVisibilityCallback). */
    public DialogHelper.DialogCallback dialogCallback;
    public ViewGroup rootView;
    /**
     * Non-null while the typed-value dialog is open; another tap on the label does nothing until
     * it is cleared.
     */
    public TextContentInputDialogFragment durationInputDialog;

    /**
     * Converts ruler positions to microseconds at 100,000 µs per unit, and only changes endTime
     * once the ruler settles.
     */
    public OKRuleView.ValueChangeListener ruleListener = new OKRuleView.ValueChangeListener() {
        // True from onTouchDown until onValueSettled, so the duration toast is shown only while a
        // finger is on the ruler.
        private boolean touching;

        @Override
        public void onValueChanged(long value) {
            // one ruler unit is a tenth of a second
            long duration = value * 100 * 1000;
            // Example: value 37 gives 3,700,000 µs, and the label shows 3.7.
            tvDuration.setText(String.valueOf(Math.round(duration / 1000.0 / 100.0) / 10.0));
            if (touching) {
                host.activity.showDurationToast(duration);
            }
        }

        @Override
        public void onTouchDown() {
            touching = true;
            // Shows the current span when the touch starts, before any value changes.
            host.activity.showDurationToast(endTime - startTime);
        }

        @Override
        public void onValueSettled(long value) {
            touching = false;
            // Kept so the listener receives both the previous and the new end.
            long oldEndTime = endTime;
            long duration = value * 100 * 1000;
            // Example: with minDuration 500,000 and value 3, the 300,000 µs result is raised to
            // 500,000 and clampTip is shown if set.
            if (duration < minDuration) {
                duration = minDuration;
                if (!TextUtils.isEmpty(clampTip)) {
                    ToastUtils.show(clampTip);
                }
            }
            // The start stays fixed; only the end moves.
            endTime = startTime + duration;
            refreshViews();
            host.activity.delayHideTip();
            if (listener != null) {
                listener.onDurationChanged(oldEndTime, endTime);
            }
        }
    };

    public final long getMaxDuration() {
        // Example: speed 0.5 gives twice MAX_DURATION; any speed of 1 or more leaves MAX_DURATION
        // unchanged.
        return Math.round(MAX_DURATION * (1.0 / Math.min(1, speed)));
    }

    public final void refreshViews() {
        // The range is the maximum in whole seconds times ten, so one ruler step is a tenth of a
        // second.
        okRuleView.setRange(0, TimeUnit.MICROSECONDS.toSeconds(getMaxDuration()) * 10, 1, ruleListener);

        long speedAdjustedDuration = endTime - startTime;
        // Rounds to tenths of a second: 2,350,000 µs gives 23.5, which rounds to 24 and is shown
        // as 2.4.
        long rounded = Math.round(speedAdjustedDuration / 1000.0 / 100.0);
        okRuleView.setScale(rounded);
        tvDuration.setText(String.valueOf(rounded / 10.0));

        if (alignToEdges) {
            bottomAlignBtnContainer.setVisibility(View.VISIBLE);

            // The 10 µs tolerance keeps a button disabled when the span already sits at that edge;
            // project start is time 0.
            setAlignEnabled(btnStartAlignProjectStart, btnStartAlignProjectStartDisabledMask, startTime > 10);
            setAlignEnabled(btnStartAlignClipStart, btnStartAlignClipStartDisabledMask,
                    clipStart != Long.MIN_VALUE && Math.abs(startTime - clipStart) > 10);
            setAlignEnabled(btnEndAlignClipEnd, btnEndAlignClipEndDisabledMask,
                    clipEnd != Long.MIN_VALUE && Math.abs(endTime - clipEnd) > 10);
            // Enabled only when the end lies more than 10 µs before projectEnd, not when it lies
            // past it.
            setAlignEnabled(btnEndAlignProjectEnd, btnEndAlignProjectEndDisabledMask, endTime - projectEnd < -10);
        } else {
            bottomAlignBtnContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The mask is visible exactly when the button is disabled.
     */
    public final void setAlignEnabled(View btn, View disabledMask, boolean enabled) {
        btn.setEnabled(enabled);
        disabledMask.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    public DurationEditPanel(Context context, @NonNull EditMenuBase owner) {
        super(owner);
        // Inflated without a parent; ButterKnife.bind then fills the @BindView fields and wires
        // onViewClicked, so no view field may be used before it.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.du, null);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Loads all state at once and then redraws. Times are in microseconds, and clipStart or
     * clipEnd may be Long.MIN_VALUE when absent.
     */
    public void setParams(boolean alignToEdges, double speed, long minDuration, String clampTip,
            long projectEnd, long clipStart, long clipEnd,
            long startTime, long endTime) {
        this.alignToEdges = alignToEdges;
        this.speed = speed;
        this.minDuration = minDuration;
        this.clampTip = clampTip;
        this.projectEnd = projectEnd;
        this.clipStart = clipStart;
        this.clipEnd = clipEnd;
        this.startTime = startTime;
        this.endTime = endTime;

        refreshViews();
    }

    /**
     * Turns dialog text in seconds into a new end time clamped to minDuration and
     * getMaxDuration(). Example: "2.5" gives 2,500,000 µs, "-1" is raised to minDuration, and text
     * that fails to parse is logged and changes nothing.
     */
    private void applyTimeInput(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                long oldEndTime = endTime;
                double seconds = Double.parseDouble(text);
                // a bare zero is accepted, longer zero inputs such as "0.0" are ignored
                if (seconds != 0.0 || text.length() <= 1) {
                    long duration = MathUtils.clamp((long) (seconds * TimeUnit.SECONDS.toMicros(1)),
                            minDuration, getMaxDuration());
                    // As with the ruler, the start stays fixed.
                    endTime = startTime + duration;
                    refreshViews();
                    if (listener != null) {
                        listener.onDurationChanged(oldEndTime, endTime);
                    }
                }
            } catch (Exception e) {
                Log.e("DurationEditPanel", "applyTimeInput: ", e);
            }
        }
    }

    @OnClick({R.id.btn_start_align_project_start, R.id.btn_start_align_clip_start,
            R.id.btn_end_align_clip_end, R.id.btn_end_align_project_end, R.id.tv_duration})
    public void onViewClicked(View v) {
        long oldEndTime;
        switch (v.getId()) {
        case R.id.tv_duration: {
            if (durationInputDialog == null) {
                TextContentInputDialogFragment dialog = TextContentInputDialogFragment.newInstance(false,
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 10);
                durationInputDialog = dialog;
                // The dialog opens with the label's current value, in seconds with one decimal.
                String initText = tvDuration.getText().toString();
                Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                dialog.initialText = initText;
                dialog.restoreInitialText();
                durationInputDialog.listener = new TextContentInputDialogFragment.TextContentInputListener() {
                    @Override
                    public void onTextEdited(String oldText, String newText) {
                    }

                    @Override
                    public void onConfirm(String text) {
                        // The dialog is dismissed and cleared before the value is applied; the
                        // null check skips a confirm that arrives after onHidden has already
                        // cleared it.
                        if (durationInputDialog != null) {
                            durationInputDialog.dismissAllowingStateLoss();
                            durationInputDialog = null;
                            applyTimeInput(text);
                        }
                    }
                };

                final CompositionActivity activity = host.activity;
                // The one-element array lets onHidden reach the watcher it belongs to, so the
                // watcher can unregister itself from the root's layout observer.
                GlobalLayoutWatcher[] holder = {null};
                holder[0] = new GlobalLayoutWatcher(activity, new GlobalLayoutWatcher.DialogCallback() {
                    @Override
                    public void onShown() {
                        // Raises the activity's touch mask while the dialog is up, then tells
                        // dialogCallback.
                        activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.VISIBLE);
                        if (dialogCallback != null) {
                            dialogCallback.onShow();
                        }
                    }

                    @Override
                    public void onHidden() {
                        // On hide, the mask is lowered and the watcher removed so later layouts
                        // are ignored. The dialog is then dismissed if still open, and
                        // dialogCallback is told.
                        activity.vDisableTouchMaskBelowDisplayContainer.setVisibility(View.GONE);
                        activity.root.getViewTreeObserver().removeOnGlobalLayoutListener(holder[0]);
                        if (durationInputDialog != null) {
                            durationInputDialog.dismissAllowingStateLoss();
                            durationInputDialog = null;
                        }
                        if (dialogCallback != null) {
                            dialogCallback.onHide();
                        }
                    }
                });

                activity.root.getViewTreeObserver().addOnGlobalLayoutListener(holder[0]);

                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Added by tag and committed allowing state loss, so a commit after the activity
                // saved its state does not throw.
                transaction.add(durationInputDialog, "timeInputDialogFragment");
                transaction.commitAllowingStateLoss();
            }
            break;
        }
        case R.id.btn_start_align_project_start: {
            // oldEndTime holds the previous start time here; the end is unchanged, so the duration
            // grows or shrinks.
            oldEndTime = startTime;
            startTime = 0;
            refreshViews();
            if (listener != null) {
                listener.onStartAlignedToProject(oldEndTime, startTime);
            }
            break;
        }
        case R.id.btn_start_align_clip_start: {
            oldEndTime = startTime;
            startTime = clipStart;
            refreshViews();
            if (listener != null) {
                listener.onStartAlignedToClip(oldEndTime, startTime);
            }
            break;
        }
        case R.id.btn_end_align_clip_end: {
            oldEndTime = endTime;
            endTime = clipEnd;
            refreshViews();
            if (listener != null) {
                listener.onEndAlignedToClip(oldEndTime, endTime);
            }
            break;
        }
        case R.id.btn_end_align_project_end: {
            oldEndTime = endTime;
            endTime = projectEnd;
            refreshViews();
            if (listener != null) {
                listener.onEndAlignedToProject(oldEndTime, endTime);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onDismiss() {
        // Closes any open input dialog along with the panel.
        if (durationInputDialog != null) {
            durationInputDialog.dismissAllowingStateLoss();
            durationInputDialog = null;
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(85);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    /**
     * Receives each committed change with its previous and new value in microseconds;
     * onDurationChanged reports end times.
     */
    public interface DurationListener {
        void onDurationChanged(long oldEndTime, long newEndTime);

        void onStartAlignedToProject(long oldStartTime, long newStartTime);

        void onEndAlignedToClip(long oldEndTime, long newEndTime);

        void onEndAlignedToProject(long oldEndTime, long newEndTime);

        void onStartAlignedToClip(long oldStartTime, long newStartTime);
    }
}
