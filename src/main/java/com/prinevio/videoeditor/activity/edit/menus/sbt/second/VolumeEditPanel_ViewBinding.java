package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

/**
 * Binds the volume panel's slider and back button from the inflated layout and clears both on
 * unbind. Each lookup throws with the field named in its message when the id is missing.
 */
public class VolumeEditPanel_ViewBinding implements Unbinder {
    public VolumeEditPanel target;

    @UiThread
    public VolumeEditPanel_ViewBinding(VolumeEditPanel target, View source) {
        this.target = target;

        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", PopTextSeekBar.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VolumeEditPanel target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields are nulled, so any later unbind call fails at the
        // check above.
        this.target = null;

        target.seekBar = null;
        target.backBtn = null;
    }
}
