/*
 * Binds QuickEditMenu's button and lock-indicator fields to views found under a source view, and
 * routes clicks on all six buttons to onViewClicked through debouncing listeners. The binder keeps
 * its own reference to each clickable view so unbind can detach the listeners. unbind works once:
 * it clears the target's fields and the listeners, and a second call throws.
 */
package com.prinevio.videoeditor.activity.edit.menus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class QuickEditMenu_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses that to detect a repeated call.
     */
    public QuickEditMenu target;

    /**
     * The click views are kept here so unbind can remove their listeners even after the target's
     * fields are cleared.
     */
    public View editView;

    public View lockView;

    public View copyView;

    public View replaceView;

    public View deleteView;

    public View backView;

    /**
     * findRequiredView fails with the given description if a view id is missing from source, so
     * the layout must contain all eight ids.
     */
    @UiThread
    public QuickEditMenu_ViewBinding(final QuickEditMenu target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
        target.btnEdit = view;
        editView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lock, "field 'btnLock' and method 'onViewClicked'");
        target.btnLock = view;
        lockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivLockIcon = Utils.findRequiredViewAsType(source, R.id.iv_lock_icon, "field 'ivLockIcon'", ImageView.class);
        target.lockTV = Utils.findRequiredViewAsType(source, R.id.lock_text_tv, "field 'lockTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onViewClicked'");
        target.btnCopy = view;
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_replace, "field 'btnReplace' and method 'onViewClicked'");
        target.btnReplace = view;
        replaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = view;
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back button has no field on the menu; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.btn_nav_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * The target is cleared first, so a repeated call fails on the null check.
     */
    @Override
    @CallSuper
    public void unbind() {
        QuickEditMenu target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only seven fields are nulled here, because the back button was never assigned to one.
        target.btnEdit = null;
        target.btnLock = null;
        target.ivLockIcon = null;
        target.lockTV = null;
        target.btnCopy = null;
        target.btnReplace = null;
        target.btnDelete = null;

        editView.setOnClickListener(null);
        editView = null;

        lockView.setOnClickListener(null);
        lockView = null;

        copyView.setOnClickListener(null);
        copyView = null;

        replaceView.setOnClickListener(null);
        replaceView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        backView.setOnClickListener(null);
        backView = null;

    }

}
