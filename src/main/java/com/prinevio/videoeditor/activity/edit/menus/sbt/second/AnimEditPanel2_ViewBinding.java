/*
 * Binds AnimEditPanel2's four view fields from its inflated layout by id and type, and clears them
 * again on unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.CustomViewPager;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;

public class AnimEditPanel2_ViewBinding implements Unbinder {
    public AnimEditPanel2 target;

    @UiThread
    public AnimEditPanel2_ViewBinding(AnimEditPanel2 target, View source) {
        this.target = target;

        // Each lookup is required: a missing view or one of the wrong type makes the ButterKnife
        // utility throw, naming the field in its message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomConfigTabLayout.class);
        target.vDisableTouchTabLayoutMask = Utils.findRequiredView(source, R.id.v_disable_touch_tab_layout_mask, "field 'vDisableTouchTabLayoutMask'");
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", CustomViewPager.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_nav_back, "field 'backBtn'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnimEditPanel2 target = this.target;
        // target is nulled on the first call, so a second unbind throws and the binding works only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the panel's references to the layout's views.
        target.tabLayout = null;
        target.vDisableTouchTabLayoutMask = null;
        target.vp = null;
        target.backBtn = null;
    }
}
