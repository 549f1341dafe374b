/*
 * Keeps the text typed into an HTTextInputLayout within the line limits of its HTTextItem. On each
 * change the text is split into lines and checked against maxLines and maxLengthPerLine. Text over
 * either limit is rewrapped by TextWrapper and written back to tvInput. Text within both limits is
 * passed on to the layout's callback.
 */
package com.prinevio.videoeditor.textset.textedit.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.util.Objects;

import text.TextWrapper;

public class InputTextWatcher implements TextWatcher {
    public final HTTextInputLayout inputLayout;

    public InputTextWatcher(HTTextInputLayout textInputLayout) {
        this.inputLayout = textInputLayout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Objects.toString(s);
        String text = s.toString();
        HTTextItem textItem = this.inputLayout.textItem;
        // 超出最大行数或单行最大长度时重新换行
        String[] lines = text.split("\n", -1);
        boolean exceedsLimit = lines.length > textItem.maxLines;
        if (!exceedsLimit) {
            for (String line : lines) {
                if (line.length() > textItem.maxLengthPerLine) {
                    exceedsLimit = true;
                    break;
                }
            }
        }
        if (exceedsLimit) {
            HTTextItem item = this.inputLayout.textItem;
            String wrapText = TextWrapper.wrap(text, item.maxLengthPerLine, item.maxLines);

            // The caret is moved to the end of the rewritten text, and the callback is not called
            // in this branch.
            this.inputLayout.tvInput.setText(wrapText);
            this.inputLayout.tvInput.setSelection(wrapText.length());
        } else {
            HTTextInputLayout.TextInputCallback callback = inputLayout.callback;
            if (callback != null) {
                callback.onTextChanged(text, 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Objects.toString(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Objects.toString(s);
    }
}
