package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

/**
 * Wires the spacing panel's fields to views in the inflated layout and routes taps on the disabled
 * mask to onViewClicked; unbind releases all of them. Each lookup fails with an exception that
 * names the field when its id is missing from the layout.
 */
public class TextSpacingEditPanel_ViewBinding implements Unbinder {
    public TextSpacingEditPanel target;

    /**
     * Kept as a separate reference so that unbind can still remove the click listener after the
     * panel's own field has been nulled.
     */
    public View disabledMaskView;

    @UiThread
    public TextSpacingEditPanel_ViewBinding(final TextSpacingEditPanel target, View source) {
        this.target = target;

        View view;
        target.seekBarLetterSpacing = Utils.findRequiredViewAsType(source, R.id.seek_bar_letter_spacing, "field 'seekBarLetterSpacing'", PopTextSeekBar.class);
        target.iconLineSpacing = Utils.findRequiredView(source, R.id.iv_icon_line_spacing, "field 'iconLineSpacing'");
        target.seekBarLineSpacingAdd = Utils.findRequiredViewAsType(source, R.id.seek_bar_line_spacing, "field 'seekBarLineSpacingAdd'", PopTextSeekBar.class);
        view = Utils.findRequiredView(source, R.id.line_spacing_disabled_mask, "field 'lineSpacingDisabledMask' and method 'onViewClicked'");
        target.lineSpacingDisabledMask = view;
        disabledMaskView = view;
        // Butter Knife's debouncing listener drops further clicks that arrive in quick succession
        // before it passes the tap on to the panel.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextSpacingEditPanel target = this.target;
        // A second call to unbind throws instead of clearing the fields again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBarLetterSpacing = null;
        target.iconLineSpacing = null;
        target.seekBarLineSpacingAdd = null;
        target.lineSpacingDisabledMask = null;
        target.backBtn = null;

        disabledMaskView.setOnClickListener(null);
        disabledMaskView = null;
    }
}
