/*
 * Connects HTTextShadowLayout to its inflated views. The constructor looks up each required view
 * by id, stores it in the matching target field, and wires the custom color button and the
 * apply-to-all row to onClick and onApply2All through debouncing click listeners. unbind undoes
 * this once, nulling every view field and detaching both click listeners.
 */
package com.prinevio.videoeditor.textset.textedit.shadow;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTTextShadowLayout_ViewBinding implements Unbinder {
    public HTTextShadowLayout target;
    public View ivCustomView;
    public View llApply2AllView;

    @UiThread
    public HTTextShadowLayout_ViewBinding(final HTTextShadowLayout target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type; the quoted text names the field in that message.
        target.seekOpacity = Utils.findRequiredViewAsType(source, R.id.seek_opacity, "field 'seekOpacity'", SeekBar.class);
        target.seekBlur = Utils.findRequiredViewAsType(source, R.id.seek_blur, "field 'seekBlur'", SeekBar.class);
        target.seekAngle = Utils.findRequiredViewAsType(source, R.id.seek_angle, "field 'seekAngle'", SeekBar.class);
        target.seekOffset = Utils.findRequiredViewAsType(source, R.id.seek_offset, "field 'seekOffset'", SeekBar.class);
        // Clickable views are fetched as plain Views and then cast, so the raw reference can be
        // kept for unbind to detach its listener.
        View view = Utils.findRequiredView(source, R.id.iv_custom, "field 'ivCustom' and method 'onClick'");
        target.ivCustom = Utils.castView(view, R.id.iv_custom, "field 'ivCustom'", ImageView.class);
        this.ivCustomView = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession before
        // calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollview, "field 'scrollView'", HorizontalScrollView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_text_container, "field 'linearLayout'", LinearLayout.class);
        target.llColor = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'llColor'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_apply_to_all, "field 'llApply2All' and method 'onApply2All'");
        target.llApply2All = Utils.castView(view, R.id.ll_apply_to_all, "field 'llApply2All'", LinearLayout.class);
        this.llApply2AllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApply2All();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run, so a second call throws.
        HTTextShadowLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.seekOpacity = null;
            target.seekBlur = null;
            target.seekAngle = null;
            target.seekOffset = null;
            target.ivCustom = null;
            target.scrollView = null;
            target.linearLayout = null;
            target.llColor = null;
            target.llApply2All = null;
            // Listeners are removed through the stored views because the target's own fields were
            // nulled above.
            this.ivCustomView.setOnClickListener(null);
            this.ivCustomView = null;
            this.llApply2AllView.setOnClickListener(null);
            this.llApply2AllView = null;
        }
    }
}
