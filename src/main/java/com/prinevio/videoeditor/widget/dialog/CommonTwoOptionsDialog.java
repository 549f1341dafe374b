/*
 * A general confirmation dialog with an optional close button, an optional title, a content line
 * and two option buttons. All texts and the listener are given at construction and held in fields.
 * onCreateView inflates the layout and binds the view fields, and setUiBeforeShow then copies the
 * stored values into them. It must therefore come after onCreateView, because the bound fields are
 * null until ButterKnife.bind runs. Clicks go through onViewClicked to an OptionsListener. The
 * dialog never dismisses itself, so each callback receives the dialog instance and can close it.
 */
package com.prinevio.videoeditor.widget.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;

import app.util.DisplayUtils;
import dialog.BaseDialog;

public class CommonTwoOptionsDialog extends BaseDialog<CommonTwoOptionsDialog> {

  @BindView(R.id.dialog_frame_view) public ViewGroup dialogFrameView;
  @BindView(R.id.top_btn_close) public View topBtnClose;
  @BindView(R.id.tv_title) public TextView tvTitle;
  @BindView(R.id.tv_content) public TextView tvContent;
  @BindView(R.id.tv_btn_left) public TextView tvBtnLeft;
  @BindView(R.id.tv_btn_right) public TextView tvBtnRight;

  public boolean closeVisible;
  public CharSequence titleText;
  public CharSequence contentText;
  public CharSequence leftText;
  public CharSequence rightText;
  public OptionsListener listener;

  public CommonTwoOptionsDialog(Context context, boolean closeVisible, CharSequence titleText, CharSequence contentText, CharSequence leftText, CharSequence rightText, OptionsListener listener) {
    super(context);
    this.closeVisible = closeVisible;
    this.titleText = titleText;
    this.contentText = contentText;
    this.leftText = leftText;
    this.rightText = rightText;
    this.listener = listener;
    // Touching outside does not cancel, so the user has to pick an option or the close button.
    setCanceledOnTouchOutside(false);
  }

  @Override public View onCreateView() {
    View rootView = LayoutInflater.from(context).inflate(R.layout.jm, container, false);
    ButterKnife.bind(this, rootView);

    // Any failure while resizing, such as the frame having no layout params yet, is logged and the
    // layout's own width is kept.
    try {
      int screenWidth = DisplayUtils.getScreenWidth();
      ViewGroup.LayoutParams lp = dialogFrameView.getLayoutParams();
      // Leaves a 45dp margin on each side; on a 1080px screen where 45dp is 135px, the frame gets
      // 1080 - 270 = 810px.
      lp.width = screenWidth - 2 * DisplayUtils.dpToPx(45.0F);
      dialogFrameView.setLayoutParams(lp);
    } catch (Exception e) {
      Log.e(CommonTwoOptionsDialog.class.getSimpleName(), "onCreateView: ", e);
    }
    return rootView;
  }

  @Override public void setUiBeforeShow() {
    topBtnClose.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    // Only null hides the title; an empty CharSequence still leaves the title view visible.
    if (titleText == null) {
      tvTitle.setVisibility(View.GONE);
    } else {
      tvTitle.setText(titleText);
    }
    // These texts are set unconditionally; a null value makes the TextView show nothing rather
    // than hiding it.
    tvContent.setText(contentText);
    tvBtnLeft.setText(leftText);
    tvBtnRight.setText(rightText);
  }

  @OnClick({R.id.top_btn_close, R.id.tv_btn_left, R.id.tv_btn_right})
  public void onViewClicked(View view) {
    // With a null listener, every click here is a no-op, including the close button.
    switch (view.getId()) {
      case R.id.top_btn_close:
        if (listener != null) {
          listener.onCloseClicked(this);
        }
        break;
      case R.id.tv_btn_left:
        if (listener != null) {
          listener.onLeftClicked(this);
        }
        break;
      case R.id.tv_btn_right:
        if (listener != null) {
          listener.onRightClicked(this);
        }
        break;
    }
  }

  public interface OptionsListener {
    void onCloseClicked(CommonTwoOptionsDialog dialog);

    void onLeftClicked(CommonTwoOptionsDialog dialog);

    void onRightClicked(CommonTwoOptionsDialog dialog);
  }

  /**
   * Callbacks that do nothing, for callers that override only the buttons they care about.
   */
  public static class EmptyOptionsListener implements OptionsListener {
    @Override public void onCloseClicked(CommonTwoOptionsDialog dialog) {

    }

    @Override public void onLeftClicked(CommonTwoOptionsDialog dialog) {

    }

    @Override public void onRightClicked(CommonTwoOptionsDialog dialog) {

    }
  }
}
