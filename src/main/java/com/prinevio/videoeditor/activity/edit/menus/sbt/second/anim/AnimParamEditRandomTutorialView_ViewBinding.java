/*
 * Sets and clears the single ivBtnRandom field of AnimParamEditRandomTutorialView. The constructor
 * finds the view by id and fails if it is missing or is not an ImageView. unbind nulls target
 * before the field, so calling it twice throws IllegalStateException.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class AnimParamEditRandomTutorialView_ViewBinding implements Unbinder {

    public AnimParamEditRandomTutorialView target;

    @UiThread
    public AnimParamEditRandomTutorialView_ViewBinding(AnimParamEditRandomTutorialView target, View source) {
        this.target = target;

        target.ivBtnRandom = Utils.findRequiredViewAsType(source, R.id.iv_btn_random, "field 'ivBtnRandom'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnimParamEditRandomTutorialView target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBtnRandom = null;
    }
}
