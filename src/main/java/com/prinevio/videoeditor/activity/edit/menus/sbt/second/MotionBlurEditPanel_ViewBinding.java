/*
 * Binds MotionBlurEditPanel's button and label from a layout and routes button clicks to
 * onViewClicked. It keeps its own reference to the button so unbind can detach the listener after
 * the panel's fields are cleared. unbind may run only once per binding.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class MotionBlurEditPanel_ViewBinding implements Unbinder {
    public MotionBlurEditPanel target;

    public View viewIvBtnMotionBlur;

    @UiThread
    public MotionBlurEditPanel_ViewBinding(MotionBlurEditPanel target, View source) {
        this.target = target;

        View view;
        // Required lookup that throws if the id is absent; the description names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_btn_motion_blur, "field 'ivBtnMotionBlur' and method 'onViewClicked'");
        target.ivBtnMotionBlur = Utils.castView(view, R.id.iv_btn_motion_blur, "field 'ivBtnMotionBlur'", ImageView.class);
        viewIvBtnMotionBlur = view;
        // ButterKnife's debouncing listener ignores further clicks until its reset runs on the
        // next main-thread pass, so a very fast double tap flips the blur once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvMotionBlurSwitchDesc = Utils.findRequiredViewAsType(source, R.id.tv_motion_blur_switch_desc, "field 'tvMotionBlurSwitchDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MotionBlurEditPanel target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBtnMotionBlur = null;
        target.tvMotionBlurSwitchDesc = null;

        // Detaching the listener stops clicks on the released view from reaching the panel.
        viewIvBtnMotionBlur.setOnClickListener(null);
        viewIvBtnMotionBlur = null;
    }
}
