/*
 * Fills OpacityEditPanel's seek bar and back button from a layout and nulls them on unbind. No
 * listeners are attached here, because the panel wires both itself after binding.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

public class OpacityEditPanel_ViewBinding implements Unbinder {
    public OpacityEditPanel target;

    @UiThread
    public OpacityEditPanel_ViewBinding(OpacityEditPanel target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", PopTextSeekBar.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OpacityEditPanel target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBar = null;
        target.backBtn = null;
    }
}
