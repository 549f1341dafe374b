/*
 * Binds HTTextOutlineLayout's view fields and its two click handlers to the inflated layout, and
 * undoes that in unbind. The constructor looks up each required view by id and fails if one is
 * absent or of the wrong type. It wires the custom-colour and apply-to-all buttons to onClick and
 * onApply2All through debouncing listeners. unbind may run only once; it clears the target's view
 * fields and detaches both listeners.
 */
package com.prinevio.videoeditor.textset.textedit.outline;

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

public class HTTextOutlineLayout_ViewBinding implements Unbinder {

    public HTTextOutlineLayout target;

    /**
     * Kept so that unbind can detach the click listeners this constructor sets.
     */
    public View ivCustomView;
    public View applyAllView;

    @UiThread
    public HTTextOutlineLayout_ViewBinding(HTTextOutlineLayout target, View view) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or the view has another type.
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.horizontal_scrollview, "field 'scrollView'", HorizontalScrollView.class);
        target.linearLayout = Utils.findRequiredViewAsType(view, R.id.ll_text_container, "field 'linearLayout'", LinearLayout.class);
        target.llColor = Utils.findRequiredViewAsType(view, R.id.ll_color, "field 'llColor'", LinearLayout.class);
        target.seekOutline = Utils.findRequiredViewAsType(view, R.id.seek_outline, "field 'seekOutline'", SeekBar.class);

        View ivCustomView = Utils.findRequiredView(view, R.id.iv_custom, "field 'ivCustom' and method 'onClick'");
        target.ivCustom = Utils.castView(ivCustomView, R.id.iv_custom, "field 'ivCustom'", ImageView.class);
        this.ivCustomView = ivCustomView;
        // DebouncingOnClickListener drops a click that follows too closely after an earlier one,
        // so a quick double tap reaches onClick once.
        ivCustomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });

        View applyAllView = Utils.findRequiredView(view, R.id.ll_apply_to_all, "field 'llApply2All' and method 'onApply2All'");
        target.llApply2All = Utils.castView(applyAllView, R.id.ll_apply_to_all, "field 'llApply2All'", LinearLayout.class);
        this.applyAllView = applyAllView;
        applyAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApply2All();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        HTTextOutlineLayout target = this.target;
        // A second call throws instead of doing nothing, because target is nulled on the first
        // call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scrollView = null;
        target.linearLayout = null;
        target.llColor = null;
        target.seekOutline = null;
        target.ivCustom = null;
        target.llApply2All = null;

        // Removing the listeners stops later clicks from reaching the layout after it has been
        // unbound.
        ivCustomView.setOnClickListener(null);
        ivCustomView = null;

        applyAllView.setOnClickListener(null);
        applyAllView = null;
    }
}
