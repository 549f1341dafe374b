/*
 * Connects HTTextContentItemLayout to its inflated views. Each required view is looked up by id
 * and stored in the target's field, and the content text view gets a debouncing click listener
 * that calls onClick. unbind clears those fields and the listener, and it may run only once.
 */
package com.prinevio.videoeditor.textset.textedit.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTTextContentItemLayout_ViewBinding implements Unbinder {
    public HTTextContentItemLayout target;
    public View tvContentView;

    @UiThread
    public HTTextContentItemLayout_ViewBinding(final HTTextContentItemLayout target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type throws IllegalStateException, with the quoted
        // text naming the field.
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
        // tvContent is fetched as a plain View first, so the same reference can be kept in
        // tvContentView for unbind to detach its listener.
        View view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'onClick'");
        target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        this.tvContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.ivAlign = Utils.findRequiredViewAsType(source, R.id.iv_align, "field 'ivAlign'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HTTextContentItemLayout target = this.target;
        // A null target means unbind has already run, so a second call throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvIndex = null;
            target.tvContent = null;
            target.ivAlign = null;
            target.tvHint = null;
            // The listener is removed through the stored view because target.tvContent was nulled
            // just above.
            this.tvContentView.setOnClickListener(null);
            this.tvContentView = null;
        }
    }
}
