/*
 * Binds the ivIcon field of an interpolation-grid view holder to the R.id.iv_icon view under the
 * item view, and fails with a description if that view is missing. unbind nulls the field and the
 * target reference, so a second call throws IllegalStateException.
 */
package com.prinevio.videoeditor.activity.edit.menus;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class SelectInterpolationFuncPanelView$RvAdapter$VH_ViewBinding implements Unbinder {
    public SelectInterpolationFuncPanelView.RvAdapter.VH target;

    @UiThread
    public SelectInterpolationFuncPanelView$RvAdapter$VH_ViewBinding(SelectInterpolationFuncPanelView.RvAdapter.VH target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectInterpolationFuncPanelView.RvAdapter.VH target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivIcon = null;
    }
}
