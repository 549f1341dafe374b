/*
 * Inline counterpart of the input dialog. It inflates the same layout into a FrameLayout, binds
 * its EditText and done button, and hands the text to a TextConfirmListener when done is tapped.
 * Unlike the dialog, it applies no length or line limits and reports no intermediate edits.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;

public class TextContentInputView extends FrameLayout {
    @BindView(R.id.et_input)
    public EditText etInput;
    public TextConfirmListener confirmListener;

    public TextContentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.g4, this);
        // bind(this) uses the view itself as the lookup source, so both ids must be in the layout
        // just inflated.
        ButterKnife.bind(this);
    }

    public EditText getEtInput() {
        return etInput;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.btn_done)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                if (confirmListener != null)
                    confirmListener.onConfirm(etInput.getText().toString());
                break;
        }
    }

    public interface TextConfirmListener {
        void onConfirm(String text);
    }

    public void setCb(TextConfirmListener cb) {
        this.confirmListener = cb;
    }

    /**
     * Skips setText when the text already matches, leaving the caret and selection untouched.
     */
    public void setData(String text) {
        if (!etInput.getText().toString().equals(text)) {
            etInput.setText(text);
        }
    }
}
