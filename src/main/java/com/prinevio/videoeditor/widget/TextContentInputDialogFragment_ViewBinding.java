/*
 * Binds the fragment's views. The constructor looks up the EditText and the done button in the
 * inflated view and routes button clicks through a debouncing listener to onViewClicked. unbind
 * clears both, so the fragment holds no stale view references.
 */
package com.prinevio.videoeditor.widget;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class TextContentInputDialogFragment_ViewBinding implements Unbinder {
    public TextContentInputDialogFragment target;

    public View viewBtnDone;

    @UiThread
    public TextContentInputDialogFragment_ViewBinding(final TextContentInputDialogFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is absent or has the wrong type, so a layout
        // without et_input or btn_done fails at bind time.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onViewClicked'");
        viewBtnDone = view;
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
        TextContentInputDialogFragment target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInput = null;

        viewBtnDone.setOnClickListener(null);
        viewBtnDone = null;
    }
}
