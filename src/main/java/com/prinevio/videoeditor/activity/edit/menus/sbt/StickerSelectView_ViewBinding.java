/*
 * Connects a StickerSelectView to its layout with ButterKnife helpers. The constructor fills the
 * two tab layouts and two display views and sends clicks on back and both bottom tabs to
 * target.onViewClicked. unbind then nulls the fields and removes the listeners, and it works only
 * once. The three clickable views are kept here so their listeners can be removed after the
 * target's fields are cleared.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;

public class StickerSelectView_ViewBinding implements Unbinder {
    public StickerSelectView target;
    public View btnNavBackView;
    public View btnBottomTabSpecialView;
    public View btnBottomTabNormalView;

    @UiThread
    public StickerSelectView_ViewBinding(final StickerSelectView target, View source) {
        this.target = target;

        target.tabLayoutFx = Utils.findRequiredViewAsType(source, R.id.tab_layout_fx, "field 'tabLayoutFx'", CustomConfigTabLayout.class);
        // ResConfigDisplayView is generic, so the raw class is checked here and the type parameter
        // on the target's field is not.
        target.resConfigDisplayViewFx = Utils.findRequiredViewAsType(source, R.id.res_display_view_fx, "field 'resConfigDisplayViewFx'", ResConfigDisplayView.class);
        target.tabLayoutNormal = Utils.findRequiredViewAsType(source, R.id.tab_layout_normal, "field 'tabLayoutNormal'", CustomConfigTabLayout.class);
        target.resConfigDisplayViewNormal = Utils.findRequiredViewAsType(source, R.id.res_display_view_normal, "field 'resConfigDisplayViewNormal'", ResConfigDisplayView.class);
        View view;
        // Each lookup throws if the id is not in the layout; the description text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_nav_back, "field 'btnNavBack' and method 'onViewClicked'");
        target.btnNavBack = view;
        btnNavBackView = view;
        // The debouncing listener ignores a click that comes before the previous one is handled,
        // so fast repeat taps fire once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bottom_tab_special, "field 'btnBottomTabSpecial' and method 'onViewClicked'");
        target.btnBottomTabSpecial = view;
        btnBottomTabSpecialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bottom_tab_normal, "field 'btnBottomTabNormal' and method 'onViewClicked'");
        target.btnBottomTabNormal = view;
        btnBottomTabNormalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerSelectView target = this.target;
        // Calling unbind twice throws, since target is nulled on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayoutFx = null;
        target.resConfigDisplayViewFx = null;
        target.tabLayoutNormal = null;
        target.resConfigDisplayViewNormal = null;
        target.btnNavBack = null;
        target.btnBottomTabSpecial = null;
        target.btnBottomTabNormal = null;

        // Listeners are removed through these fields, because the target's fields were already
        // cleared above.
        btnNavBackView.setOnClickListener(null);
        btnNavBackView = null;
        btnBottomTabSpecialView.setOnClickListener(null);
        btnBottomTabSpecialView = null;
        btnBottomTabNormalView.setOnClickListener(null);
        btnBottomTabNormalView = null;
    }
}
