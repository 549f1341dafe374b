/*
 * Dialog with a title and left and right text buttons. Its strings default to empty and are copied
 * into the views by updateTexts, which onCreate calls after binding, so they can be set before
 * creation or set later followed by another updateTexts call. onCreate gives each button its own
 * dispatcher, built from this dialog and a fixed code.
 */
package com.prinevio.videoeditor.textset.textedit.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;

import dialog.SafeDialog;

import listeners.ClickDispatcher;
import listeners.ClickDispatcherTwo;

public class HTTipsLeftRightDialog extends SafeDialog {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvLeft)
    public TextView tvLeft;
    @BindView(R.id.tvRight)
    public TextView tvRight;
    public String titleText;
    public String leftText;
    public String rightText;
    public TipsResultListener listener;

    public HTTipsLeftRightDialog(final Context context, final int themeResId) {
        super(context, themeResId);
        this.titleText = "";
        this.leftText = "";
        this.rightText = "";
    }

    public final void updateTexts() {
        // Before onCreate binds the views they are null, so the texts are only stored until then.
        if (this.tvTitle != null) {
            this.tvTitle.setText(this.titleText);
            this.tvLeft.setText(this.leftText);
            this.tvRight.setText(this.rightText);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.g2);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since it writes into the bound views.
        this.updateTexts();
        this.tvLeft.setOnClickListener(new ClickDispatcher(this, 6));
        this.tvRight.setOnClickListener(new ClickDispatcherTwo(this, 8));
    }

    public interface TipsResultListener {
    }
}
