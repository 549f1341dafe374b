/*
 * Connects HTColorEditPanel's tabLayout and vp fields to views in its inflated layout, failing if
 * either id is missing, and clears both on unbind.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.ui.UnScrollableViewPager;

public class HTColorEditPanel_ViewBinding implements Unbinder {
    public HTColorEditPanel target;

    @UiThread
    public HTColorEditPanel_ViewBinding(HTColorEditPanel target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", UnScrollableViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HTColorEditPanel target = this.target;
        // A second unbind throws, as the first one already cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.vp = null;

    }
}
