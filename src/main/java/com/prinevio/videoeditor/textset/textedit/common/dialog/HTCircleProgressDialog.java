/*
 * Non-cancelable dialog showing a circular progress view, a percentage text, an optional tips
 * line, a size text, a cancel button and a banner view. onCreate inflates the layout, binds the
 * views with ButterKnife, and hands the percentage text to the progress view so each redraw
 * updates the number. show and showAnimated reset progress to zero and start the view's progress
 * animation unless it is paused; showAnimated sets that pause flag first. Cancel always dismisses,
 * and when a listener is set it also stops the activity's text animation and returns it to its
 * keep frame.
 */
package com.prinevio.videoeditor.textset.textedit.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import anim.view.TextAnimView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;

import dialog.SafeDialog;

public class HTCircleProgressDialog extends SafeDialog {
    @BindView(R.id.tvProgress)
    public TextView tvProgress;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.tvSize)
    public TextView tvSize;
    @BindView(R.id.btnCancel)
    public TextView btnCancel;
    @BindView(R.id.circleProgressView)
    public HTCircleProgressView HTCircleProgressView;
    @BindView(R.id.adBanner)
    public View adBanner;
    /**
     * Null or empty hides the tips line in onCreate; it is read only there, so setting it after
     * creation has no effect.
     */
    public String tipsText;
    /**
     * When set, it must be an HTTextEditActivity.CancelHandler, because clickCancel casts it and
     * any other implementation throws ClassCastException.
     */
    public CancelListener cancelListener;

    /**
     * Back presses and outside touches do not close the dialog, and with no tips text the tips
     * line is hidden.
     */
    public HTCircleProgressDialog(final Context context) {
        super(context, R.style.fn);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.tipsText = null;
    }

    /**
     * Also requires a window whose decor view is VISIBLE, so a dialog whose decor view has been
     * hidden reports false even while the base dialog is showing.
     */
    @Override
    public boolean isShowing() {
        return super.isShowing() && this.getWindow() != null
                && this.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    public HTCircleProgressDialog(final Context context, final String tipsText) {
        super(context, R.style.fn);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.tipsText = tipsText;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ge);
        ButterKnife.bind(this);
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(this.tipsText)) {
            this.tvTips.setVisibility(View.GONE);
        }
        else {
            this.tvTips.setVisibility(View.VISIBLE);
            this.tvTips.setText(this.tipsText);
        }

        // Must follow ButterKnife.bind, which is what fills both fields; the progress view then
        // writes its percentage into this text on every draw.
        HTCircleProgressView.setTvProgress(this.tvProgress);
        // immersive fullscreen: hide navigation and status bars
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void show() {
        // show while not focusable so the system bars stay hidden
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // Applied again after super.show, and focusability is cleared only after that, so the
        // window can take focus again.
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Guards against a progress view that is not bound.
        if (HTCircleProgressView != null) {
            // Written directly because setProgress ignores any value not above the current one, so
            // it cannot lower progress back to zero.
            HTCircleProgressView.progress = 0.0F;
            // Here the view's existing paused flag decides whether the animation restarts.
            if (HTCircleProgressView.animation != null && !HTCircleProgressView.paused) {
                HTCircleProgressView.startAnimation(HTCircleProgressView.animation);
            }
        }
    }

    /**
     * Same sequence as show, but stores the pause flag first; paused true shows the circle at zero
     * with no animation started.
     */
    public void showAnimated(final boolean paused) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (HTCircleProgressView != null) {
            HTCircleProgressView.paused = paused;
            HTCircleProgressView.progress = 0.0F;
            if (HTCircleProgressView.animation != null && !paused) {
                HTCircleProgressView.startAnimation(HTCircleProgressView.animation);
            }
        }
    }

    /**
     * With a listener, the dialog is dismissed, the activity's text animation view is marked
     * stopped, set back to its keep frame and invalidated so the change is drawn.
     */
    @OnClick({R.id.btnCancel})
    public void clickCancel() {
        if (this.cancelListener != null) {
            HTTextEditActivity.CancelHandler handler = (HTTextEditActivity.CancelHandler) this.cancelListener;
            this.dismiss();
            TextAnimView textAnimView = handler.activity.textAnimView;
            textAnimView.stopped = true;
            textAnimView.setCurrentFrame(textAnimView.getKeepFrame());
            handler.activity.textAnimView.invalidate();
        }
        else {
            this.dismiss();
        }
    }

    /**
     * Declares no methods; clickCancel depends on the implementation being the activity's
     * CancelHandler.
     */
    public interface CancelListener {
    }
}
