/*
 * Full-screen text input overlay: an EditText holds the item's text, the delete button clears it,
 * and the done button closes the overlay. Changes reach the owner through TextInputCallback, with
 * from set to 1 on dismiss and 2 on delete. originalText, callback and parentContainer are set by
 * the owner after construction. dismiss reports the final text, hides the keyboard when asked, and
 * removes the overlay from parentContainer.
 */
package com.prinevio.videoeditor.textset.textedit.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import listeners.ClickDispatcherTwo;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.assets.KeyboardUtil;
import textedit.TextEditFlags;
import app.textset.input.EditorActionHandler;

public class HTTextInputLayout extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.iv_align)
    public ImageView ivAlign;
    @BindView(R.id.tv_input)
    public EditText tvInput;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.iv_done)
    public ImageView ivDone;
    @BindView(R.id.bottom)
    public RelativeLayout bottom;
    public ViewGroup parentContainer;
    public boolean edited;
    public HTTextItem textItem;
    public String originalText;
    public TextInputCallback callback;

    public HTTextInputLayout(Context context) {
        super(context, null);
        this.edited = false;
        LayoutInflater.from(getContext()).inflate(R.layout.hc, this);
        ButterKnife.bind(this);
        this.tvInput.setOnEditorActionListener(new EditorActionHandler(this));
        this.tvInput.addTextChangedListener(new InputTextWatcher(this));
        setOnClickListener(new ClickDispatcherTwo(this, 9));
    }

    public static int getTextLineCount(HTTextInputLayout instance) {
        return instance.getCurrentTextLines();
    }

    private int getCurrentTextLines() {
        // A split limit of -1 keeps trailing empty strings, so "a\n" counts as 2 lines and an
        // empty input counts as 1.
        return this.tvInput.getText().toString().split("\n", -1).length;
    }

    public void dismiss(boolean animate) {
        if (this.callback != null) {
            // an empty input falls back to the original text
            String input = this.tvInput.getText().toString();
            String finalText = input.length() == 0 ? this.originalText : input;
            // The value 1 in from marks a report made on dismiss.
            this.callback.onTextChanged(finalText, 1);
        }

        // The keyboard is hidden only when animate is true; the removal below runs either way once
        // parentContainer is set.
        if (animate) {
            KeyboardUtil.hideKeyboard(this.tvInput);
        }
        if (this.parentContainer == null) {
            return;
        }

        this.parentContainer.removeView(this);

    }

    @OnClick({R.id.iv_delete, R.id.iv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // The overlay stays open after a delete; the callback gets an empty string with
                // from set to 2.
                this.tvInput.setText("");
                if (this.callback != null) {
                    this.callback.onTextChanged("", 2);
                    break;
                }
                break;
            case R.id.iv_done:
                // Sets the shared initialized flag before closing with the keyboard hidden.
                if (!TextEditFlags.initialized) {
                    TextEditFlags.initialized = true;
                }
                dismiss(true);
                break;
        }
    }

    public interface TextInputCallback {
        void onTextChanged(String newText, int from);
    }
}
