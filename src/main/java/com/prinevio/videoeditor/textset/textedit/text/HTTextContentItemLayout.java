/*
 * Row for one text item of an animation. Tapping its content opens an HTTextInputLayout overlay
 * over parentContainer, set up from the item's line and length limits, text and alignment. Edits
 * come back through the overlay's callback, which updates the row, writes the item's text and
 * reports the change to listener as a TextAnimListener. textItem, animItem, listener and
 * parentContainer must be set before the first tap.
 */
package com.prinevio.videoeditor.textset.textedit.text;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.assets.DensityUtils;
import app.dispatch.TaskRunnable;
import app.textedit.listener.TextAnimListener;
import textedit.TextEditFlags;
import text.TextWrapper;

import java.util.Locale;

public class HTTextContentItemLayout extends RelativeLayout {
    @BindView(R.id.tv_index)
    public TextView tvIndex;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.iv_align)
    public ImageView ivAlign;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    public ViewGroup parentContainer;
    public HTTextItem textItem;
    public HTTextAnimItem animItem;
    public TextWrapper.ColorChangeListener listener;

    public HTTextContentItemLayout(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.gn, this);
        ButterKnife.bind(this);
    }

    /** The icon of a text's alignType: 1 and 2 have their own icons, any other value the default one. */
    public static int alignIcon(int alignType) {
        switch (alignType) {
            case 1:
                return R.drawable.gq;
            case 2:
                return R.drawable.aee;
            default:
                return R.drawable.ju;
        }
    }

    @OnClick({R.id.tv_content})
    public void onClick() {
        // The page change is reported before the editor opens.
        if (this.listener != null) {
            ((TextAnimListener) this.listener).onPageChanged(this.animItem, 1, this.textItem.page, this.textItem.index, 0);
        }
        Context context = getContext();
        HTTextInputLayout inputLayout = new HTTextInputLayout(context);
        inputLayout.textItem = this.textItem;
        // The text at open time is kept so the overlay can fall back to it when it is dismissed
        // with an empty input.
        inputLayout.originalText = this.textItem.text;
        // characters of all lines plus the line breaks between them
        inputLayout.tvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.textItem.maxLengthPerLine * this.textItem.maxLines + this.textItem.maxLines - 1)});
        inputLayout.tvInput.setMaxLines(inputLayout.textItem.maxLines);
        inputLayout.tvInput.setText(inputLayout.textItem.text);
        // Puts the cursor at the end of the existing text.
        inputLayout.tvInput.setSelection(inputLayout.textItem.text.length());

        inputLayout.ivAlign.setImageResource(alignIcon(inputLayout.textItem.alignType));
        // The hint is formatted with Locale.US so both numbers use ASCII digits, which the indexOf
        // lookups below depend on.
        String hint = String.format(Locale.US, inputLayout.getContext().getString(R.string.a4), inputLayout.textItem.maxLengthPerLine, inputLayout.textItem.maxLines);

        try {
            // highlight the two limits in red, the rest of the hint in black
            SpannableString ss = new SpannableString(hint);
            // index1 is the first occurrence of the per-line limit in the hint, and index2 is the
            // last occurrence of the line count.
            int index1 = hint.indexOf(inputLayout.textItem.maxLengthPerLine + "");
            int index2 = hint.lastIndexOf(inputLayout.textItem.maxLines + "");
            int len1 = (inputLayout.textItem.maxLengthPerLine + "").length();
            int len2 = (inputLayout.textItem.maxLines + "").length();
            ss.setSpan(new ForegroundColorSpan(Color.RED), index1, index1 + len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The black span starts one character after the first number and ends where the second
            // number begins; the last span runs from the second number to the end.
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), index1 + len1 + 1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), index2, index2 + len2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), index2 + len2, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.tvHint.setText(ss);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            inputLayout.tvHint.setText(hint);
        }

        ViewGroup container = this.parentContainer;
        // Sets the shared inputShown flag; the check only skips a redundant write.
        if (!TextEditFlags.inputShown) {
            TextEditFlags.inputShown = true;
        }
        inputLayout.parentContainer = container;
        // The overlay fills the container; its bottom bar is then raised by the bottom inset and
        // hidden, and a task built on the overlay is posted to run 16 ms later.
        container.addView(inputLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputLayout.bottom.getLayoutParams();
        params.bottomMargin = DensityUtils.getBottomInset();
        inputLayout.bottom.setLayoutParams(params);
        inputLayout.bottom.setVisibility(View.INVISIBLE);
        container.postDelayed(new TaskRunnable(inputLayout, 13), 16L);

        // The callback is attached only after the overlay is on screen.
        inputLayout.callback = new HTTextInputLayout.TextInputCallback() {
            public void onTextChanged(String newText, int from) {
                // The one-line row shows line breaks as spaces and shows null as empty, while the
                // item stores newText unchanged, null included; from is passed through to the
                // listener.
                HTTextContentItemLayout.this.tvContent.setText(newText == null ? "" : newText.replace("\n", " "));
                HTTextContentItemLayout.this.textItem.text = newText;
                if (HTTextContentItemLayout.this.listener != null) {
                    ((TextAnimListener) HTTextContentItemLayout.this.listener).onItemChanged(HTTextContentItemLayout.this.animItem, 1, HTTextContentItemLayout.this.textItem.page, HTTextContentItemLayout.this.textItem.index, from);
                }
            }
        };
    }
}
