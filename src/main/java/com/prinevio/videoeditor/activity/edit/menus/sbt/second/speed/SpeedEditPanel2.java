/*
 * Drives the speed editing panel. It has a standard mode, where a seek bar spans 0.25x to 4x, a
 * curve mode, with a horizontal list of curve presets, and a pitch toggle. The panel keeps its own
 * SpeedParam. applyParam loads new values and speed limits, and onPrepare shows the host's tab
 * view and pushes the stored state into the views. Seek bar drags are clamped to
 * minSpeed..maxSpeed and reported to the SpeedEditListener as start, changing and changed events;
 * only the release writes stdSpeed. onDismiss hides the tab view again.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.curve.SpeedTabView;

import app.callback2.ValueSupplier3;

import app.editor.listeners.EditMenuBase;

import app.util.DisplayUtils;
import app.util.VibrationHelper;

import app.edit.listeners.EffectSpeedListener;
import app.edit.listeners.SwitchSupplier;

import app.clicklistener.SecondLevelPanel;

import listeners.PanelClickListener;

import util.StringUtils;

public class SpeedEditPanel2 extends SecondLevelPanel {
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.standard_container)
    public ViewGroup standardContainer;
    @BindView(R.id.rv_curve)
    public RecyclerView rvCurve;
    @BindView(R.id.tv_btn_change_pitch)
    public TextView tvBtnChangePitch;
    @BindView(R.id.seek_bar)
    public PopTextSeekBar seekBar;
    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;

    /**
     * Limits for drags and releases; applyParam replaces them, while the bar itself always spans
     * 0.25..4.
     */
    public double minSpeed = 0.25;
    public double maxSpeed = 4;
    public boolean pitchSelected;
    public boolean pitchEnabled;

    public final RvCurveSpeedTypeAdapter curveAdapter = new RvCurveSpeedTypeAdapter();
    /**
     * Working state that applyParam overwrites. A seek bar release writes stdSpeed here, and
     * onPrepare reads curveType, speedType and stdSpeed from it.
     */
    public final SpeedParam speedParam = new SpeedParam();

    public SpeedEditListener listener;

    public ViewGroup rootView;

    public SpeedEditPanel2(Context context, @NonNull EditMenuBase parentMenu) {
        super(parentMenu);

        // Inflated with no parent, so the root's layout params are not applied here; getPanelView
        // hands this view to the caller, which sizes it by getPanelWidth and getPanelHeight.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fz, null);
        ButterKnife.bind(this, rootView);

        seekBar.setBubbleTextSu(new SwitchSupplier(this, 2));
        seekBar.setThumbTextSu(new ValueSupplier3(this, 4));
        seekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            public double startSpeed;
            public double lastSpeed;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // Starts from the stored stdSpeed, not from the bar's progress, so the later
                // onSpeedChanged carries the speed from before this drag.
                startSpeed = speedParam.stdSpeed;
                lastSpeed = startSpeed;
                if (listener != null) listener.onSpeedTrackingStart(startSpeed);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float c, boolean fromUser) {
                if (fromUser) {
                    double speed = progressToSpeed(SpeedEditPanel2.this, progress);
                    double delta = Math.abs(speed - 1);
                    double lastDelta = Math.abs(lastSpeed - 1);
                    // Checked before the clamp below, so it follows the raw bar position even when
                    // 1x lies outside minSpeed..maxSpeed.
                    if (MathUtils.DoubleCompare.isEqual(speed, 1.0)) {
                        VibrationHelper.getInstance().vibrate(60L);
                    }
                    // An out-of-range drag is held at the nearest limit and the thumb is moved
                    // back onto it; for example, with minSpeed 0.5, a position worth 0.3x reports
                    // 0.5.
                    if (speed < minSpeed) {
                        speed = minSpeed;
                        setSpeedProgress(speed);
                    } else if (speed > maxSpeed) {
                        speed = maxSpeed;
                        setSpeedProgress(speed);
                    }

                    // Only the clamped value is remembered and reported; stdSpeed stays unchanged
                    // until the finger lifts.
                    lastSpeed = speed;
                    if (listener != null) listener.onSpeedChanging(speed);
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float c) {
                // Re-reads the bar's progress through the outer field rather than the callback
                // arguments, then clamps the same way as during the drag, so the stored stdSpeed
                // ends within minSpeed..maxSpeed.
                speedParam.stdSpeed = progressToSpeed(SpeedEditPanel2.this, SpeedEditPanel2.this.seekBar.getProgress());
                if (speedParam.stdSpeed < minSpeed) {
                    speedParam.stdSpeed = minSpeed;
                    setSpeedProgress(speedParam.stdSpeed);
                } else if (speedParam.stdSpeed > maxSpeed) {
                    speedParam.stdSpeed = maxSpeed;
                    setSpeedProgress(speedParam.stdSpeed);
                }
                if (listener != null) {
                    // One event per drag carries both ends, e.g. (1.0, 2.0) for a drag from 1x to
                    // 2x.
                    listener.onSpeedChanged(startSpeed, speedParam.stdSpeed);
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float c, boolean fromUser) {
            }
        });

        rvCurve.setAdapter(curveAdapter);
        rvCurve.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        curveAdapter.selectListener = new EffectSpeedListener(this, parentMenu);

        backBtn.setOnClickListener(new PanelClickListener(this, 2));
    }

    // maps the seek bar progress onto the 0.25x..4x speed range
    public static double progressToSpeed(SpeedEditPanel2 panel, int progress) {
        // Reads the bar's max on every call. The ends are fixed at 0.25 and 4.0 whatever minSpeed
        // and maxSpeed are, so callers apply those limits themselves.
        double fraction = MathUtils.toFraction(progress, 0.0F, panel.seekBar.getMax());
        return MathUtils.fromFraction(fraction, 0.25, 4.0);
    }

    @OnClick({R.id.tv_btn_change_pitch})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_btn_change_pitch) {
            pitchSelected = !pitchSelected;
            tvBtnChangePitch.setSelected(pitchSelected);
            if (listener != null) {
                listener.onPitchToggled(pitchSelected);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Hides the tab view that onPrepare showed; the callback installed there stays in place.
        host.getSpeedTabView().setVisibility(View.GONE);
    }

    @Override
    public void onPrepare() {
        SpeedTabView tabView = host.getSpeedTabView();
        tabView.setVisibility(View.VISIBLE);
        // Installs this panel's tab callback, replacing whatever the tab view held before.
        tabView.setCb(new SpeedTabListener());

        updatePitchButton();

        RvCurveSpeedTypeAdapter adapter = curveAdapter;
        // The whole list is rebound only when the preset for the stored curveType differs from the
        // current selection, not on every show.
        SpeedCurveConfig config = SpeedCurveConfig.getConfigById(speedParam.curveType);
        if (!StringUtils.isSame(adapter.selectedConfig, config)) {
            adapter.selectedConfig = config;
            adapter.notifyDataSetChanged();
        }

        updateSpeedTypeViews();
        setSpeedProgress(speedParam.stdSpeed);
    }

    public final void updateSpeedTypeViews() {
        // speedType 0 shows the standard seek bar block and 1 shows the curve list; any other
        // value hides both, while the tab view still receives that value.
        int speedType = speedParam.speedType;
        host.getSpeedTabView().setCurTab(speedType);
        standardContainer.setVisibility(speedType == 0 ? View.VISIBLE : View.GONE);
        rvCurve.setVisibility(speedType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    /**
     * The views are refreshed only when layoutChanged is true; with false they keep showing the
     * old state until the next onPrepare.
     */
    public void applyParam(SpeedParam param,
                           double minSpeed, double maxSpeed,
                           boolean canPitch, boolean pitchSelected,
                           boolean layoutChanged) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        speedParam.copyValue(param);
        pitchEnabled = canPitch;
        this.pitchSelected = pitchSelected;

        if (layoutChanged) {
            setSpeedProgress(speedParam.stdSpeed);
            updatePitchButton();
            updateSpeedTypeViews();
            RvCurveSpeedTypeAdapter adapter = curveAdapter;
            SpeedCurveConfig config = SpeedCurveConfig.getConfigById(speedParam.curveType);
            if (!StringUtils.isSame(adapter.selectedConfig, config)) {
                adapter.selectedConfig = config;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void updatePitchButton() {
        tvBtnChangePitch.setVisibility(pitchEnabled ? View.VISIBLE : View.GONE);
        tvBtnChangePitch.setSelected(pitchSelected);
    }

    public final void setSpeedProgress(double speedProgress) {
        // Clamped to the bar's full 0.25..4 range, not to minSpeed..maxSpeed. The inverse of
        // progressToSpeed: 0.25 gives 0, 4.0 gives max, and 1x with a max of 100 gives 20.
        speedProgress = MathUtils.clamp(speedProgress, 0.25, 4.0);
        // Rounded rather than truncated, so a speed between two steps lands on the nearer one.
        int progress = (int) Math.round(seekBar.getMax() * MathUtils.normalize(speedProgress, 0.25, 4.0));
        seekBar.setProgress(progress);
    }

    /** The host's standard/curve tabs while this panel is open: SpeedTabView switches owner's speed type. */
    public class SpeedTabListener implements SpeedTabView.TabCallback {
        public final SpeedEditPanel2 owner = SpeedEditPanel2.this;
    }

    public interface SpeedEditListener {
        void onSpeedTypeChanged(int speedType);

        void onCurveTypeChanged(int curveType);

        void onSpeedTrackingStart(double speed);

        void onSpeedChanging(double speed);

        /**
         * originSpeed is stdSpeed at drag start, and newSpeed is the clamped value stored on
         * release.
         */
        void onSpeedChanged(double originSpeed, double newSpeed);

        void onPitchToggled(boolean pitchOn);
    }
}
