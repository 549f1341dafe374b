/*
 * A three-choice dialog for deleting a clip that has locked assets. The choices are close, delete
 * only the clip, or delete the clip along with all locked assets. Unlike CommonTwoOptionsDialog,
 * every button dismisses the dialog itself, and the two delete buttons then report the choice to a
 * DeleteListener. No text is configurable, so setUiBeforeShow has nothing to apply.
 */
package com.prinevio.videoeditor.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import dialog.BaseDialog;

public class DeleteClipLockingAssetsDialog extends BaseDialog<DeleteClipLockingAssetsDialog> {
  /**
   * May be null; the delete buttons then only dismiss.
   */
  public DeleteListener callback;

  public DeleteClipLockingAssetsDialog(Context context, DeleteListener callback) {
    super(context);
    this.callback = callback;
    // Outside touches do not cancel, so the dialog closes only through one of its three buttons.
    setCanceledOnTouchOutside(false);
  }

  @Override public View onCreateView() {
    View rootView = LayoutInflater.from(context).inflate(R.layout.fb, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void show() {
    super.show();
  }

  @Override public void setUiBeforeShow() {
  }

  @OnClick({R.id.btn_close, R.id.btn_delete_clip_only, R.id.btn_delete_all_locked_assets})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_close:
        dismiss();
        break;
      // Dismissing before the callback means the dialog is already closed when the listener reacts
      // to the choice.
      case R.id.btn_delete_clip_only:
        dismiss();
        if (callback != null) {
          callback.onDeleteClipOnly();
        }
        break;
      case R.id.btn_delete_all_locked_assets:
        dismiss();
        if (callback != null) {
          callback.onDeleteAllLockedAssets();
        }
        break;
    }
  }

  public interface DeleteListener {
    void onDeleteClipOnly();
    void onDeleteAllLockedAssets();
  }
}
