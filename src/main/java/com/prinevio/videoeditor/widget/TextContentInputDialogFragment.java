/*
 * Shows a bottom-anchored text entry dialog whose limits travel as fragment arguments.
 * newInstanceWithArgs packs them into a Bundle, onCreate unpacks them into fields, and
 * onCreateView applies them to the bound EditText. A TextWatcher keeps every line within
 * maxLineLength and the line count within maxLineCount by clamping through TextWrapper, and
 * otherwise forwards the before and after text to the listener. The done button hands the final
 * text to onConfirm. Edits and confirmation reach the listener only when its public field has been
 * set.
 */
package com.prinevio.videoeditor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinevio.videoeditor.R;

import text.TextWrapper;

public class TextContentInputDialogFragment extends DialogFragment {
    /**
     * Each key pairs one factory argument with the field onCreate restores it into, so the writer
     * and the reader must use the same constant.
     */
    private static final String AKBAB = "iksab";
    private static final String AKIT = "ikit";
    private static final String AKMLPL = "ikmlpl";
    private static final String AKML = "ikml";
    private static final String AKTLL = "iktll";
    private static final String AKSBT = "iksbt";
    private static final String AKBT = "ikbt";
    @BindView(R.id.et_input)
    public EditText etInput;
    public Unbinder unbinder;
    public TextContentInputListener listener;
    /**
     * These defaults hold when no arguments were supplied: multi-line text, no total length filter
     * (-1), and no line limits (Integer.MAX_VALUE).
     */
    public int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    public int maxLength = -1;
    public int maxLineCount = Integer.MAX_VALUE;
    public int maxLineLength = Integer.MAX_VALUE;
    public String initialText;

    public static final int DEFAULT_INDEX = 0;

    public TextContentInputDialogFragment() {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    }

    /**
     * Convenience factory with no line limits and line filtering off, so maxLength becomes the
     * total character cap and the starting text is empty.
     */
    public static TextContentInputDialogFragment newInstance(boolean b, int inputType, int maxLength) {
        return newInstanceWithArgs(b, inputType, Integer.MAX_VALUE, Integer.MAX_VALUE,
                false, maxLength, false, "");
    }

    /**
     * Arguments go into a Bundle so the framework can recreate the fragment with them. With
     * enableFilterByLineLimit the total cap is derived from the line limits: 20 characters by 3
     * lines gives 20*3 + 3 - 1 = 62. Otherwise the explicit cap is stored, where -1 means no cap.
     */
    public static TextContentInputDialogFragment newInstanceWithArgs(boolean backArrowAvailable, int inputType,
                                                                     int maxLineLength, int maxLineCount, boolean enableFilterByLineLimit,
                                                                     int maxCharLimitIfNoEnableFilterByLineLimit, boolean selectAllAtBeginning, String initialText) {
        TextContentInputDialogFragment f = new TextContentInputDialogFragment();
        Bundle b = new Bundle();
        b.putBoolean(AKBAB, backArrowAvailable);
        b.putInt(AKIT, inputType);
        b.putInt(AKMLPL, maxLineLength);
        b.putInt(AKML, maxLineCount);
        if (enableFilterByLineLimit) {
            // all full lines plus the line breaks between them
            int maxChar = maxLineLength * maxLineCount + maxLineCount - 1;
            b.putInt(AKTLL, maxChar);
        } else {
            b.putInt(AKTLL, maxCharLimitIfNoEnableFilterByLineLimit);
        }
        b.putBoolean(AKSBT, selectAllAtBeginning);
        b.putString(AKBT, initialText);
        f.setArguments(b);
        return f;

    }


    /**
     * Writes initialText back only when it differs, so an unchanged field keeps its selection and
     * the watcher is not fired for nothing. Before the view is bound, or after it is unbound, it
     * does nothing.
     */
    public final void restoreInitialText() {
        if (etInput != null && !etInput.getText().toString().equals(initialText)) {
            etInput.setText(initialText);
        }
    }

    /**
     * A single watcher serves the fragment's whole life and is attached in onCreateView, after the
     * initial text is in place.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        // Snapshot of the text taken before each edit, passed as the before value to onTextEdited.
        public String previousText;
        // True only while the watcher rewrites the text itself, so the re-entrant
        // beforeTextChanged keeps the pre-edit snapshot instead of replacing it with the
        // over-limit text.
        private boolean clamping;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!clamping) {
                previousText = etInput.getText().toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String current = s.toString();
            if (exceedsMaxLineLimit(current)) {
                // cut the text back to the line limits; this triggers the watcher again
                String text = TextWrapper.clampText(current, maxLineLength, maxLineCount);
                // Because the flag stays set during setText, the nested callbacks keep
                // previousText. If the clamped text is within limits, the nested afterTextChanged
                // then reports previousText and the clamped text to the listener.
                clamping = true;
                etInput.setText(text);
                clamping = false;
                // Puts the caret after the clamped text.
                etInput.setSelection(text.length());
            } else if (listener != null) {
                listener.onTextEdited(previousText, s.toString());
            }
        }
    };

    /**
     * split with limit -1 keeps trailing empty strings, so a trailing newline counts as a new,
     * empty line: "ab\n" gives 2 lines. With maxLineCount 2 and maxLineLength 3, "abcd" fails on
     * length and "a\nb\nc" fails on count.
     */
    boolean exceedsMaxLineLimit(String text) {
        String[] lines = text.split("\n", -1);
        if (lines.length > maxLineCount) return true;
        for (String line : lines) {
            if (line.length() > maxLineLength) return true;
        }
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the field defaults in place, and each getInt fallback repeats
        // the same default.
        Bundle args = getArguments();
        if (args != null) {
            inputType = args.getInt(AKIT, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            maxLength = args.getInt(AKTLL, -1);
            maxLineCount = args.getInt(AKML, Integer.MAX_VALUE);
            maxLineLength = args.getInt(AKMLPL, Integer.MAX_VALUE);
            boolean selectAllAtBeginning = args.getBoolean(AKSBT);
            initialText = args.getString(AKBT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds a plain, titleless Dialog 70dp tall with an empty RelativeLayout as its content.
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window pass to the windows behind it
        // instead of being consumed.
        RelativeLayout containerView = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams virtualLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(70.0F));
        containerView.setLayoutParams(virtualLayoutParams);
        Dialog virtualDialog = new Dialog(getActivity());
        virtualDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        virtualDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(70.0F));

        virtualDialog.getWindow().setBackgroundDrawableResource(R.drawable.aae);
        virtualDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        virtualDialog.setContentView(containerView);
        return virtualDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here, so etInput is usable from this point until onDestroyView. With
        // setCancelable(false), neither back presses nor outside taps dismiss the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fp);
        View v = inflater.inflate(R.layout.g4, container, false);
        unbinder = ButterKnife.bind(this, v);
        this.setCancelable(false);
        this.listener = listener;

        // When the dialog exists, its window is pinned to the bottom at full screen width, wraps
        // its content's height, and drops the dimming behind it.
        Dialog dialog = getDialog();
        if (dialog != null) {

            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                WindowManager.LayoutParams params = window.getAttributes();
                params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.width = DisplayUtils.getScreenWidth();
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        // The restore runs before the watcher is attached, so the initial text is not reported as
        // an edit.
        restoreInitialText();

        // With -1 there is no total cap. Otherwise LengthFilter drops typed or pasted characters
        // beyond maxLength.
        if (maxLength != -1) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        etInput.setInputType(inputType);
        etInput.addTextChangedListener(textWatcher);
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        // selectAll selects the restored text now, and setSelectAllOnFocus repeats that on each
        // later focus, so typing replaces it.
        etInput.selectAll();
        etInput.setSelectAllOnFocus(true);

        etInput.requestFocus();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets etInput to null, which is why the delayed keyboard task checks for null.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard request is posted 500 ms later, and the null check inside covers the view
        // being unbound in the meantime.
        etInput.postDelayed(() -> {
            // bring up the soft keyboard for the input field
            if (etInput == null) return;
            InputMethodManager imm = (InputMethodManager) etInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500L);
    }


    /**
     * onTextEdited receives the text before and after each in-limit change, and onConfirm receives
     * the final text from the done button.
     */
    public interface TextContentInputListener {

        void onConfirm(String text);

        void onTextEdited(String before, String after);
    }

    /**
     * The binding class wires this method to the done button through a debouncing click listener.
     */
    @OnClick(R.id.btn_done)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                if (listener != null)
                    listener.onConfirm(etInput.getText().toString());
                break;
        }
    }
}
