/*
 * Shows a motion blur on/off toggle in a second-level edit panel. The constructor inflates the
 * layout and binds its button and label. refreshState paints them from the available and
 * motionBlurOn flags, and a click flips motionBlurOn and reports the new value through listener.
 * The owner sets available, motionBlurOn and listener directly; in this class only the click
 * handler calls refreshState, so changing the flags from outside leaves the views as they were
 * until refreshState is called.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import assets.AppContextHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.clicklistener.SecondLevelPanel;
import app.editor.listeners.EditMenuBase;
import app.util.DisplayUtils;
import app.util.ToastUtils;

import com.prinevio.videoeditor.R;

public class MotionBlurEditPanel extends SecondLevelPanel {

    @BindView(R.id.iv_btn_motion_blur)
    public ImageView ivBtnMotionBlur;
    @BindView(R.id.tv_motion_blur_switch_desc)
    public TextView tvMotionBlurSwitchDesc;

    public ViewGroup rootView;
    public boolean available;
    public MotionBlurListener listener;
    public boolean motionBlurOn;

    public MotionBlurEditPanel(Context context, @NonNull EditMenuBase host) {
        super(host);
        // Inflated with a null parent, so no parent layout params are applied to the root here;
        // the panel's size comes from getPanelWidth and getPanelHeight.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.i3, null);
        // Must run after inflation, because binding fills ivBtnMotionBlur and
        // tvMotionBlurSwitchDesc and wires the button click to onViewClicked; until then both
        // fields are null.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        // Fixed 85 dp height converted to pixels for the current screen density.
        return DisplayUtils.dpToPx(85.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    public final void refreshState() {
        // When not available, the button gets a separate image and the off text, and its selected
        // state is left as it was. When available, selected mirrors motionBlurOn and the text
        // picks the on or off string.
        if (!available) {
            this.ivBtnMotionBlur.setImageResource(R.drawable.a_4);
            this.tvMotionBlurSwitchDesc.setText(R.string.o7);
        } else {
            this.ivBtnMotionBlur.setSelected(motionBlurOn);
            this.ivBtnMotionBlur.setImageResource(R.drawable.aei);
            this.tvMotionBlurSwitchDesc.setText(motionBlurOn ? R.string.o8 : R.string.o7);
        }
    }

    @OnClick(R.id.iv_btn_motion_blur)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_motion_blur:
                // Unavailable: only a toast is shown, so motionBlurOn and the listener stay
                // untouched.
                if (!available) {
                    ToastUtils.show(AppContextHolder.context.getString(R.string.o9));
                    break;
                }
                // The order is flip, redraw, notify, so the listener receives the new value after
                // the views already show it; e.g. off and available, one tap sets motionBlurOn
                // true, selects the button and calls onBlurToggled(true).
                this.motionBlurOn = !motionBlurOn;
                refreshState();
                if (listener != null) {
                    listener.onBlurToggled(motionBlurOn);
                }
                break;
        }
    }

    public interface MotionBlurListener {
        void onBlurToggled(boolean on);
    }
}
