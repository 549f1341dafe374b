/*
 * Binds TextContentInputView's views. It fills etInput, wires the done button through a
 * DebouncingOnClickListener to onViewClicked, and unbind reverses both.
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

public class TextContentInputView_ViewBinding implements Unbinder {
    public TextContentInputView target;

    public View viewBtnDone;

    @UiThread
    public TextContentInputView_ViewBinding(final TextContentInputView target, View source) {
        this.target = target;

        View view;
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onViewClicked'");
        viewBtnDone = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap yields one onViewClicked call.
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
        TextContentInputView target = this.target;
        // Clearing target first makes a second unbind throw, and removing the button's listener
        // stops it from calling back into the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInput = null;

        viewBtnDone.setOnClickListener(null);
        viewBtnDone = null;
    }
}
