/*
 * Connects HTTextInputLayout to its inflated views. Each required view is looked up by id into the
 * target's field. The delete and done buttons both get debouncing click listeners that call
 * onClick with the clicked view, and onClick tells them apart by id. unbind clears the fields and
 * both listeners, and it may run only once.
 */
package com.prinevio.videoeditor.textset.textedit.text;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTTextInputLayout_ViewBinding implements Unbinder {
    public HTTextInputLayout target;
    public View ivDeleteView;
    public View ivDoneView;

    @UiThread
    public HTTextInputLayout_ViewBinding(final HTTextInputLayout target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException when the id is missing or the view has the
        // wrong type, and the quoted text names the field.
        target.ivAlign = Utils.findRequiredViewAsType(source, R.id.iv_align, "field 'ivAlign'", ImageView.class);
        target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", EditText.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // Both buttons are kept as raw views in ivDeleteView and ivDoneView, so unbind can detach
        // their listeners after the target's fields are cleared.
        View view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        this.ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 through lets the shared onClick switch on the view id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'ivDone' and method 'onClick'");
        target.ivDone = Utils.castView(view, R.id.iv_done, "field 'ivDone'", ImageView.class);
        this.ivDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HTTextInputLayout target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivAlign = null;
            target.tvInput = null;
            target.tvHint = null;
            target.ivDelete = null;
            target.ivDone = null;
            target.bottom = null;
            // Listeners are detached through the stored views, since the target's fields were
            // nulled above.
            this.ivDeleteView.setOnClickListener(null);
            this.ivDeleteView = null;
            this.ivDoneView.setOnClickListener(null);
            this.ivDoneView = null;
        }
    }
}
