/*
 * Binds the three view fields of AnimEditView to views found by id in the inflated layout, and
 * clears them again. The constructor fills root, vRvAnimPredefinedContainer and rvAnimPredefined,
 * and the ButterKnife lookup fails when a required view is missing or of the wrong type. unbind
 * drops the target reference before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class AnimEditView_ViewBinding implements Unbinder {

    public AnimEditView target;

    @UiThread
    public AnimEditView_ViewBinding(AnimEditView target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
        target.vRvAnimPredefinedContainer = Utils.findRequiredView(source, R.id.v_rv_anim_predefined_container, "field 'vRvAnimPredefinedContainer'");
        target.rvAnimPredefined = Utils.findRequiredViewAsType(source, R.id.rv_anim_predefined, "field 'rvAnimPredefined'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnimEditView target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root = null;
        target.vRvAnimPredefinedContainer = null;
        target.rvAnimPredefined = null;
    }
}
