/*
 * Connects UndoRedoView's two buttons. The constructor finds each button by id, casts it into the
 * target's field, and attaches a debouncing click listener that forwards to onViewClicked. unbind
 * clears those fields and listeners. It may run only once per binding.
 */
package com.prinevio.videoeditor.activity.edit;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class UndoRedoView_ViewBinding implements Unbinder {
    public UndoRedoView target;

    public View undoButton;
    public View redoButton;

    @UiThread
    public UndoRedoView_ViewBinding(UndoRedoView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if source lacks the id. The string names the field and method for
        // that failure message.
        view = Utils.findRequiredView(source, R.id.iv_btn_undo, "field 'ivBtnUndo' and method 'onViewClicked'");


        target.ivBtnUndo = Utils.castView(view, R.id.iv_btn_undo, "field 'ivBtnUndo'", ImageView.class);

        undoButton = view;
        // DebouncingOnClickListener drops rapid repeat taps before calling the target, and both
        // buttons share the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_redo, "field 'ivBtnRedo' and method 'onViewClicked'");


        target.ivBtnRedo = Utils.castView(view, R.id.iv_btn_redo, "field 'ivBtnRedo'", ImageView.class);

        redoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        UndoRedoView target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.ivBtnUndo = null;
        target.ivBtnRedo = null;


        // Removing the listeners stops the views from calling into the target after unbinding.
        undoButton.setOnClickListener(null);
        undoButton = null;


        redoButton.setOnClickListener(null);
        redoButton = null;


    }
}
