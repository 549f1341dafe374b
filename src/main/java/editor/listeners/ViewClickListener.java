/*
 * Serves as the click listener for many unrelated views, picking its action by kind and casting
 * target to the type that branch expects. Kinds 0 to 9 have branches, and any other value takes
 * the default, which handles the timeline clip action menu. Branches hide panels, dismiss a
 * dialog, reset chroma settings, start billing, open a web page, show a color dialog or clear a
 * timeline selection. A mismatched kind and target fails with ClassCastException on click.
 */
package editor.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.home.HomePageView;
import app.media.AppHelper;
import app.preview2.FolderSelectCallback;
import app.mediaselector.panel.MediaPanelView;
import app.titles.CurveAdapter;
import app.ui.misc.BillingHelper;
import app.util.ToastUtils;

import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalFragment;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AnimEditPanel2;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.ChromaEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextFontEditPanel;
import com.prinevio.videoeditor.activity.mediaselector.LocalPhotoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.MediaImageGridAdapter;
import com.prinevio.videoeditor.widget.PosAdjustView;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;
import com.prinevio.videoeditor.widget.timelineview.ClipActionMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import dialog.BaseDialog;

import colordialog.HexColorDialog;


import java.util.Objects;

public final class ViewClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View button) {
        switch (this.kind) {
            // Switches the local pager to its second page, index 1.
            case 0:
                ((LocalFragment)this.target).viewPager.setCurrentItem(1);
                break;
            case 1:
                AnimEditPanel2 animEditPanel = (AnimEditPanel2)this.target;
                animEditPanel.hide();
                break;
            case 2:
                // 恢复默认色键抠图
                ChromaEditPanel chromaPanel = (ChromaEditPanel)this.target;
                // Parameters are reset even with no listener. A listener, when present, is sent
                // the reset values and then told the edit finished.
                chromaPanel.params.reset();
                if (chromaPanel.listener != null) {
                    chromaPanel.listener.onSeekProgress(chromaPanel.params, false, 3, -1F);
                    chromaPanel.listener.onFinish();
                }
                break;
            case 3:
                TextFontEditPanel fontEditPanel = (TextFontEditPanel)this.target;
                fontEditPanel.hide();
                break;
            case 4:
                BillingHelper.startBilling(((HomePageView)this.target).activity, 888,
                        null, null, null, null, 1);
                break;
            case 5:
                LocalPhotoPreviewActivity self = (LocalPhotoPreviewActivity)this.target;
                Objects.requireNonNull(self);
                Intent newIntent = new Intent();
                try {
                    newIntent.setAction(Intent.ACTION_VIEW);
                    // Referral query parameters are appended to onlineUserHtml as given, and the
                    // same string is rebuilt for the clipboard fallback.
                    Uri contentUrl = Uri.parse(self.onlineUserHtml + "?utm_source=VidCut Android&utm_medium=referral");
                    newIntent.setData(contentUrl);
                    self.startActivity(newIntent);
                } catch (Exception e) {
                    // If no activity can open the URL, or startActivity throws for any other
                    // reason, the URL is copied to the clipboard instead and a toast asks the user
                    // to paste it.
                    ClipboardManager cm = (ClipboardManager) self.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Without a clipboard service nothing is copied, but the toast still appears.
                    if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("url", self.onlineUserHtml + "?utm_source=VidCut Android&utm_medium=referral"));
                    ToastUtils.show("Copied! Open your browser to paste the url.");
                }
                break;
            case 6:
                MediaImageGridAdapter adapter = (MediaImageGridAdapter)this.target;
                if (adapter.listener != null) {
                    // The chain assumes adapter.listener is a MediaPanelView whose
                    // selectionListener is a FolderSelectCallback; other types throw
                    // ClassCastException, and requireNonNull throws if that callback's activity is
                    // null.
                    if (((MediaPanelView)adapter.listener).selectionListener != null) {
                        MediaLibraryActivity result =
                                ((FolderSelectCallback)((MediaPanelView)adapter.listener).selectionListener).activity;
                        Objects.requireNonNull(result);
                    }
                }
                break;
            case 7:
                PosAdjustView posAdjustView = (PosAdjustView)this.target;
                // Throws NullPointerException only if target is null.
                Objects.requireNonNull(posAdjustView);
                break;
            case 8:
                ColorPickerDialog colorPickerDialog = (ColorPickerDialog)this.target;
                // Nothing opens unless activityRef is set and still yields an activity.
                if (colorPickerDialog.activityRef != null && colorPickerDialog.activityRef.get() != null) {
                    // The hex color dialog is built once per picker, with a CurveAdapter of kind
                    // 27 as its color callback, and reused on later clicks.
                    if (colorPickerDialog.dialogHost == null) {
                        colorPickerDialog.dialogHost = new HexColorDialog(colorPickerDialog.activityRef.get());
                        colorPickerDialog.dialogHost.colorCallback = new CurveAdapter(colorPickerDialog, 27);
                    }

                    colorPickerDialog.dialogHost.show();
                }
                break;
            case 9:
                BaseDialog rateDialog = (BaseDialog)this.target; // (the rate dialog: no screen builds this mode)
                rateDialog.dismiss();
                break;
            default:
                ClipActionMenu clipActionMenu = (ClipActionMenu)this.target;
                Objects.requireNonNull(clipActionMenu);
                // When AppHelper.isRapidClick reports true, the click is ignored.
                if (!AppHelper.isRapidClick()) {
                    ClipActionMenu.MenuCallback callback = clipActionMenu.callback;
                    if (callback != null) {
                        // The menu callback is assumed to be a TimeLineView.ClipMenuListener; any
                        // other type throws ClassCastException.
                        TimeLineView.ClipMenuListener clipCallBack = (TimeLineView.ClipMenuListener)callback;
                        TimeLineView clipView = clipCallBack.timeLineView;
                        // Only attachment mode acts: it clears the attachment selection, deselects
                        // the clip with false, then hides the action menu if one exists. Outside
                        // that mode the click has no effect.
                        if (clipView.isAttachmentMode) {
                            clipView.clearAttachmentSelection();
                            clipCallBack.timeLineView.deselectClip(false);
                            ClipActionMenu levelPanel = clipCallBack.timeLineView.actionMenu;
                            if (levelPanel != null) {
                                levelPanel.hide();
                            }
                        }
                    }
                }
        }
    }
}
