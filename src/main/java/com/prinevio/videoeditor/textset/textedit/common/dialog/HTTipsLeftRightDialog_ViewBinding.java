/*
 * ButterKnife binding for HTTipsLeftRightDialog that assigns the title and two button views from
 * the source view to the dialog's fields, and clears them on unbind.
 */
package com.prinevio.videoeditor.textset.textedit.common.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTTipsLeftRightDialog_ViewBinding implements Unbinder {
    public HTTipsLeftRightDialog target;

    @UiThread
    public HTTipsLeftRightDialog_ViewBinding(final HTTipsLeftRightDialog target, final View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final HTTipsLeftRightDialog target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.tvLeft = null;
        target.tvRight = null;
    }
}
