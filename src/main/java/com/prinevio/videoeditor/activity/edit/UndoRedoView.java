/*
 * Undo and redo buttons that mirror the state of one bound OpManager. bindOpManager moves the
 * view's listener from the old manager to the new one and stores the undo limit and the redo mode.
 * Every manager callback and every click recomputes both enabled states. Undo stays disabled until
 * more than undoLimit ops can be undone. In cur-redo mode, redo stops once the manager's current
 * redo op equals the one captured at bind time.
 */
package com.prinevio.videoeditor.activity.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.op.OpManager;

public class UndoRedoView extends FrameLayout {
    @BindView(R.id.iv_btn_undo)
    public ImageView ivBtnUndo;
    @BindView(R.id.iv_btn_redo)
    public ImageView ivBtnRedo;

    public OpManager opManager;
    public int undoLimit;
    public boolean useCurRedo;
    public OpBase curRedoOp;

    public UndoRedoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflates the layout into this view before ButterKnife.bind, so the button ids exist when
        // the fields are bound.
        LayoutInflater.from(context).inflate(R.layout.bz, this, true);
        ButterKnife.bind(this);
    }

    // Detaches from the current manager; the argument is not used.
    public void resetOpManager(OpManager opManager) {
        bindOpManager(null, 0, true);
    }

    public void bindOpManager(OpManager opManager, int undoLimit, boolean useCurRedo) {
        // Unregistering first means a rebind never leaves the previous manager calling back into
        // this view.
        if (this.opManager != null) {
            this.opManager.removeCb(opListener);
        }
        this.opManager = opManager;
        this.undoLimit = undoLimit;
        this.useCurRedo = useCurRedo;
        // Remembers the redo op at bind time so redo stops once it is reached again.
        this.curRedoOp = (useCurRedo && opManager != null) ? opManager.getCurRedo() : null;
        if (this.opManager != null) {
            this.opManager.addCb(opListener);
        }
        updateButtonStates();
    }

    /**
     * Registered only on the currently bound manager. Each event, including errors, just
     * recomputes the button states.
     */
    public OpManager.Cb opListener = new OpManager.Cb() {
        @Override
        public void onOpAdd(@NonNull OpBase op) {
            updateButtonStates();
        }

        @Override
        public void onUndo(@NonNull OpBase op) {
            updateButtonStates();
        }

        @Override
        public void onRedo(@NonNull OpBase op) {
            updateButtonStates();
        }

        @Override
        public void onError() {
            updateButtonStates();
        }
    };

    public void updateButtonStates() {
        // Example: with undoLimit 2 and undoSize 3, undo is enabled. After one undo, undoSize 2 is
        // not greater than 2, so the button disables. A limit of 0 only requires canUndo.
        ivBtnUndo.setEnabled(opManager != null && opManager.canUndo() && opManager.undoSize() > undoLimit);
        // With useCurRedo false only canRedo matters. With it true, redo disables when isCurRedo
        // matches the op captured at bind, which may be null.
        ivBtnRedo.setEnabled(opManager != null && opManager.canRedo() && (!useCurRedo || !opManager.isCurRedo(curRedoOp)));
    }

    public int getUndoLimit() {
        return undoLimit;
    }

    @OnClick({R.id.iv_btn_redo, R.id.iv_btn_undo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_undo:
                if (opManager != null) {
                    // Clicks do nothing without a manager. The states are still refreshed here as
                    // well as by the listener callbacks.
                    opManager.undo();
                }
                updateButtonStates();
                break;
            case R.id.iv_btn_redo:
                if (opManager != null) {
                    opManager.redo();
                }
                updateButtonStates();
                break;
        }
    }
}
