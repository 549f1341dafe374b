/*
 * Builds the second-level text spacing panel, with one slider for letter spacing and one for line
 * spacing. Both sliders read and write the same two fields, letterSpacing and lineSpacing. Each
 * user move reports both current values through onSpacingChanged, and each drag ends with one
 * onSpacingChangeEnd call carrying the before and after pairs. A mask view over the line spacing
 * row catches taps and shows a toast.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu.TextSpacingListener;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.util.DisplayUtils;
import app.util.ToastUtils;

import app.edit.listeners.EditPanelClickListener;

import app.editor.listeners.EditMenuBase;

import app.clicklistener.SecondLevelPanel;

public class TextSpacingEditPanel extends SecondLevelPanel {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Declared as the empty Listener interface but cast to TextSpacingListener at every call, so
     * the assigned object must implement both or the callbacks throw ClassCastException.
     */
    public Listener listener;

    /**
     * The current spacing values, shared by both slider callbacks so that each report carries both
     * dimensions even when only one bar moves.
     */
    public float letterSpacing;
    public float lineSpacing;
    public boolean changed;

    @BindView(R.id.seek_bar_letter_spacing)
    public PopTextSeekBar seekBarLetterSpacing;
    @BindView(R.id.iv_icon_line_spacing)
    public View iconLineSpacing;
    @BindView(R.id.seek_bar_line_spacing)
    public PopTextSeekBar seekBarLineSpacingAdd;
    @BindView(R.id.line_spacing_disabled_mask)
    public View lineSpacingDisabledMask;
    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;

    public ViewGroup rootView;

    public TextSpacingEditPanel(Context context, @NonNull EditMenuBase host) {
        super(host);

        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // panel's size comes from getPanelWidth and getPanelHeight instead.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.b1, null);
        // Fills the @BindView fields; it must run before the slider setup below, or those fields
        // are still null.
        ButterKnife.bind(this, rootView);

        seekBarLetterSpacing.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            // Holds the letter spacing captured at touch start so the end callback can report the
            // value from before the drag.
            public float startValue;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startValue = letterSpacing;
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Only user drags update state, so progress set from code is never echoed back to
                // the listener.
                if (fromUser) {
                    letterSpacing = MathUtils.normalize(progressFloat, seekBarLetterSpacing.getMin(), seekBarLetterSpacing.getMax());
                    // Letter spacing is held to 0..1.5, while line spacing below is held to
                    // 0..100.
                    letterSpacing = MathUtils.clamp(letterSpacing, 0.0F, 1.5F);
                    if (listener != null) {
                        ((TextSpacingListener) listener).onSpacingChanged(letterSpacing, lineSpacing);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                // The argument order is old letter, old line, new letter, new line; this bar
                // leaves line spacing unchanged, so both line arguments are the current
                // lineSpacing.
                if (listener != null) {
                    ((TextSpacingListener) listener).onSpacingChangeEnd(startValue, lineSpacing, letterSpacing, lineSpacing);
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        // The step is 20 and the count is ceil(100 / 20) + 1 = 6. That gives snap points 0, 20, 40,
        // 60, 80 and 100.
        final float lineSpacingValueStep = 100f / 5;
        // Snap points every step from 0 up to the top of the range
        int adsorbCount = (int) Math.ceil((100f - 0f) / lineSpacingValueStep) + 1;
        // With a step of 20 the loop fills the array with 0, 20, 40, 60, 80 and 100.
        float[] adsorbValues = new float[adsorbCount];
        for (int index = 0; index < adsorbCount; index++) {
            adsorbValues[index] = MathUtils.constrain(0f, 100f, index * lineSpacingValueStep + 0f);
        }
        seekBarLineSpacingAdd.setAdsorbValues(adsorbValues);
        seekBarLineSpacingAdd.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            public float startValue;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startValue = lineSpacing;
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    // Unlike the letter bar, this reads the bar's own getProgress() rather than
                    // the callback's progressFloat.
                    lineSpacing = MathUtils.normalize(seekBarLineSpacingAdd.getProgress(), seekBarLineSpacingAdd.getMin(), seekBarLineSpacingAdd.getMax());
                    lineSpacing = MathUtils.clamp(lineSpacing, 0.0F, 100.0F);
                    if (listener != null) {
                        ((TextSpacingListener) listener).onSpacingChanged(letterSpacing, lineSpacing);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                // Mirrors the letter bar: letter spacing is unchanged during this drag, so it is
                // passed as both its old and its new value.
                if (listener != null) {
                    ((TextSpacingListener) listener).onSpacingChangeEnd(letterSpacing, startValue, letterSpacing, lineSpacing);
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        backBtn.setOnClickListener(new EditPanelClickListener(this, 3));
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        // The height is a fixed 85dp converted to pixels; the width fills the parent.
        return DisplayUtils.dpToPx(85.0F);
    }

    @OnClick({R.id.line_spacing_disabled_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.line_spacing_disabled_mask:
                ToastUtils.show(rootView.getContext().getString(R.string.vg));
                break;
        }
    }

    public interface Listener {

    }

}
