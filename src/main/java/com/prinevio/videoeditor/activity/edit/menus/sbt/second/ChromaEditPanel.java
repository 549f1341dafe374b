/*
 * Builds a second-level panel with two seek bars, one for the intensity and one for the shadow of
 * a ChromaParams, and reports each drag to a ChromaEditCallback as start, progress and end events.
 * Each bar's listener rescales the bar's progress into the parameter's own range, writes it into
 * the shared params object and updates the bar's value label. applyParams runs the other way, from
 * a ChromaParams back to bar positions and labels. onPrepare and onDismiss show and hide the
 * host's reset view around the panel's use.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.params.ChromaParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import actions.AddClickListener;

import editor.listeners.ViewClickListener;

import app.editor.listeners.EditMenuBase;

import app.util.DisplayUtils;

import app.clicklistener.SecondLevelPanel;

public class ChromaEditPanel extends SecondLevelPanel {
    public static final int DEFAULT_VALUE = 0;

    /**
     * The one live parameter object that every drag writes into; because it is final, applyParams
     * copies new values into it instead of replacing it.
     */
    public final ChromaParams params = new ChromaParams();
    public ViewGroup rootView;

    @BindView(R.id.seek_bar_intensity) public PopTextSeekBar seekBarIntensity;
    @BindView(R.id.tv_value_intensity) public TextView tvValueIntensity;
    @BindView(R.id.seek_bar_shadow) public PopTextSeekBar seekBarShadow;
    @BindView(R.id.tv_value_shadow) public TextView tvValueShadow;
    @BindView(R.id.btn_nav_back) public ImageView backBtn;

    /**
     * May be null; every callback site checks it first, so drags still update params and labels
     * when no callback is set.
     */
    public ChromaEditCallback listener;


    public ChromaEditPanel(Context context, @NonNull EditMenuBase editParent) {
        super(editParent);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.iw, null);
        // Must run before the listeners below are attached, because it is what fills
        // seekBarIntensity, seekBarShadow and the other bound fields.
        ButterKnife.bind(this, rootView);
        // Parameter id 1 stands for intensity
        seekBarIntensity.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            // State built from params when the drag begins, passed to onSeekEnd next to the final
            // params so the callback sees both the before and after values.
            public ChromaParams startParams;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startParams = new ChromaParams(params);
                if (listener != null) {
                    listener.onSeekStart(startParams, 1, seekBar.getProgressFloat());
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Only changes flagged as coming from the user update params and notify the
                // callback; other changes are ignored here.
                if (fromUser) {
                    params.intensity = toIntensity(progressFloat);
                    // The label shows the float progress rounded, so 42.6 is shown as 43.
                    tvValueIntensity.setText(String.valueOf(Math.round(progressFloat)));
                    if (listener != null) {
                        // Passes the live params object itself, not the startParams snapshot, with
                        // the constant true and parameter id 1.
                        listener.onSeekProgress(params, true, 1, progressFloat);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                // A stop with no start seen since the listener was attached has no before-state to
                // report, so it does nothing.
                if (startParams == null) {
                    return;
                }
                params.intensity = toIntensity(progressFloat);
                // At the end of a drag the label is set from the integer progress instead of the
                // rounded float.
                tvValueIntensity.setText(String.valueOf(progress));
                if (listener != null) {
                    listener.onSeekEnd(startParams, params, 1, progressFloat);
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        // Parameter id 2 stands for shadow
        seekBarShadow.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            public ChromaParams startParams;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startParams = new ChromaParams(params);
                if (listener != null) {
                    listener.onSeekStart(startParams, 2, seekBar.getProgressFloat());
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    params.shadow = toShadow(progressFloat);
                    tvValueShadow.setText(String.valueOf(Math.round(progressFloat)));
                    if (listener != null) {
                        listener.onSeekProgress(params, true, 2, progressFloat);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (startParams == null) {
                    return;
                }
                params.shadow = toShadow(progressFloat);
                tvValueShadow.setText(String.valueOf(progress));
                if (listener != null) {
                    listener.onSeekEnd(startParams, params, 2, progressFloat);
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        backBtn.setOnClickListener(new AddClickListener(this, 4));
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100.0f);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public void onDismiss() {
        // Hides the host's reset view and removes its click listener, so the view no longer
        // reaches this panel once it is dismissed.
        View progressLayout = host.getResetView();
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
            progressLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onPrepare() {
        // The host's reset view may be absent; when it exists it is shown and wired to this panel
        // through a ViewClickListener tagged 2.
        View progressLayout = host.getResetView();
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.setOnClickListener(new ViewClickListener(this, 2));
        }
    }

    /**
     * Runs the progress through MathUtils.normalize against the bar's own min and max, then
     * denormalize against 0 and 2, giving the intensity value.
     */
    public float toIntensity(float progressValue) {
        progressValue = MathUtils.normalize(progressValue, seekBarIntensity.getMin(), seekBarIntensity.getMax());
        return MathUtils.denormalize(progressValue, 0.0f, 2.0f);
    }

    /**
     * Same two steps as toIntensity, but the target bounds are 0 and 1.
     */
    public float toShadow(float progressValue) {
        progressValue = MathUtils.normalize(progressValue, seekBarShadow.getMin(), seekBarShadow.getMax());
        return MathUtils.denormalize(progressValue, 0.0f, 1.0f);
    }


    /**
     * Reverses toIntensity and toShadow: each value is normalized against its parameter bounds and
     * denormalized into the bar's min and max; the label shows that result cut down to an int, so
     * 37.9 is shown as 37.
     */
    public void applyParams(ChromaParams params) {
        this.params.copyValue(params);
        float value = MathUtils.normalize(this.params.intensity, 0.0f, 2.0f);
        value = MathUtils.denormalize(value, seekBarIntensity.getMin(), seekBarIntensity.getMax());
        tvValueIntensity.setText(String.valueOf((int) value));
        seekBarIntensity.setProgress(value);

        value = MathUtils.normalize(this.params.shadow, 0.0f, 1.0f);
        value = MathUtils.denormalize(value, seekBarShadow.getMin(), seekBarShadow.getMax());
        tvValueShadow.setText(String.valueOf((int) value));
        seekBarShadow.setProgress(value);
    }


    /**
     * The seek events carry a parameter id, 1 for intensity and 2 for shadow, and the bar's float
     * progress; onSeekEnd also gets the start state and the final params.
     */
    public interface ChromaEditCallback {
        void onStart();

        void onFinish();

        void onSeekStart(ChromaParams startParams, int paramId, float progressFloat);

        void onSeekProgress(ChromaParams chromaParams, boolean b, int paramId, float progressFloat);

        void onSeekEnd(ChromaParams startParams, ChromaParams params, int paramId, float progressFloat);
    }
}
