/*
 * Routes a click to one of several screen-specific actions, chosen by the kind number given at
 * construction, and acts on a target object cast to the type that kind expects. One listener class
 * thus serves project rows, clip background and speed panels, the rate button, media preview
 * screens, an exit-confirm dialog and a hex color dialog, and any unmatched kind falls to the
 * color dialog branch. Each kind must be paired with a target of the matching type, since every
 * branch casts without checking.
 */
package listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.adpter.ProjectsAdapter;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BackgroundEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.activity.mediaselector.LocalVideoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlinePhotoPreviewActivity;
import com.prinevio.videoeditor.model.project.ProjectOutline;
import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTTipsLeftRightDialog;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity$ExitTipsCallback;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;

import app.assets.SnackbarUtils;
import app.clicklistener.SecondLevelPanel;
import colordialog.HexColorDialog;
import app.home.HomePageView;
import app.home.ProjectItemHandler;
import app.titles.CurveAdapter;
import app.util.ToastUtils;

import java.util.Objects;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    /**
     * Selects the switch branch in onClick; values outside 0 to 6 take the default branch.
     */
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        Object outline;
        ClipEditMenu.BgPanelCallback backgroundCallback;
        switch(this.kind) {
            case 0: {
                // A click on a project row records the row position as the home page's selection
                // and opens the home menu titled with that project's name. This happens only while
                // the home page still has an activity and the project entry is non-null.
                ProjectsAdapter.ProjectViewHolder holder = (ProjectsAdapter.ProjectViewHolder)this.target;
                ProjectsAdapter.ProjectListener listener = holder.adapter.listener;
                if(listener != null) {
                    int position = holder.position;
                    ProjectItemHandler handler = (ProjectItemHandler)listener;
                    if(handler.homePage.activity != null) {
                        handler.homePage.selectedIndex = position;
                        outline = handler.homePage.projects.get(position);
                        if(outline != null) {
                            HomePageView.menuPanelOf(handler.homePage).showHomeMenu(((ProjectOutline)outline).projectName);
                        }
                    }
                }
                return;
            }
            case 1: {
                BackgroundEditPanel backgroundEditPanel = (BackgroundEditPanel) this.target;
                ClipBg clipBg = backgroundEditPanel.clipBg;
                // Type 3 is applied, and the listener told, only when the type changes, so repeat
                // taps do not resend the change; the tab visibility refresh runs either way.
                if (clipBg.type != 3) {
                    clipBg.type = 3;
                    BackgroundEditPanel.BackgroundEditPanelListener listener = backgroundEditPanel.listener;
                    if (listener != null) {
                        backgroundCallback = (ClipEditMenu.BgPanelCallback) listener;
                        backgroundCallback.onBgChanged(clipBg, true);
                    }
                }
                backgroundEditPanel.updateTabVisibility();
                return;
            }
            case 2: {
                SecondLevelPanel secondLevelPanel = (SpeedEditPanel2) this.target;
                secondLevelPanel.hide();
                return;
            }
            case 3: {
                ((MainActivity) this.target).gotoRate(view);
                return;
            }
            case 4: {
                LocalVideoPreviewActivity localVideoPreviewActivity = (LocalVideoPreviewActivity) this.target;
                // Each tap toggles the added flag. The screen closes only when it was set to
                // finish on add and this tap just added the media, so a tap that removes it keeps
                // the screen open.
                localVideoPreviewActivity.mediaAdded = !localVideoPreviewActivity.mediaAdded;
                localVideoPreviewActivity.updateAddButton();
                if (localVideoPreviewActivity.finishOnAddClick && localVideoPreviewActivity.mediaAdded) {
                    localVideoPreviewActivity.onBackPressed();
                }
                return;
            }
            case 5: {
                Activity photoActivity = (OnlinePhotoPreviewActivity) this.target;
                Objects.requireNonNull(photoActivity);
                // If no app can open the link, startActivity throws, and the same address is
                // copied to the clipboard with a toast asking the user to paste it.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://unsplash.com/?utm_source=VidCut Android&utm_medium=referral"));
                    photoActivity.startActivity(intent);
                } catch (Exception e) {
                    ClipboardManager cm = (ClipboardManager) photoActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("url", "https://unsplash.com/?utm_source=VidCut Android&utm_medium=referral"));
                    ToastUtils.show("Copied! Open your browser to paste the url.");
                }
                return;
            }
            case 6: {
                HTTipsLeftRightDialog dialog = (HTTipsLeftRightDialog) this.target;
                HTTipsLeftRightDialog.TipsResultListener tipsResultListener = dialog.listener;
                // Without a listener the click does nothing and the dialog stays open; with one,
                // the dialog is dismissed before the callback's activity is finished.
                if (tipsResultListener != null) {
                    HTTextEditActivity$ExitTipsCallback exitCallback = (HTTextEditActivity$ExitTipsCallback) tipsResultListener;
                    dialog.dismiss();
                    exitCallback.activity.finish();
                }
                return;
            }
            default: {
                HexColorDialog colorDialog = (HexColorDialog)this.target;
                Objects.requireNonNull(colorDialog);
                try {
                    String hexText = colorDialog.binding.hexInput.getText().toString();
                    // A leading '#' is dropped, so '#FF0000' becomes 'FF0000'; text of length zero
                    // or one is passed as null and left to parseColor.
                    int color = colorDialog.parseColor((hexText.length() > 1 ? hexText.replace("#", "") : null));
                    CurveAdapter colorCallback = colorDialog.colorCallback;
                    if(colorCallback != null) {
                        Integer colorValue = color;
                        ColorPickerDialog picker = (ColorPickerDialog) colorCallback.target;
                        Objects.requireNonNull(picker);
                        // The parsed color is converted into the picker's HSV array, and the
                        // picker's views, its HSV change handling and its overlay color are then
                        // refreshed from that array.
                        Color.colorToHSV(colorValue, picker.hsv);
                        picker.syncViews(false);
                        picker.onHsvChanged(true);
                        picker.updateOverlayColor();
                    }
                    colorDialog.dismiss();
                }
                catch(Exception e) {
                    // On any failure, such as unparseable text, dismiss is skipped so the dialog
                    // stays open, and a snackbar reports the problem.
                    e.printStackTrace();
                    SnackbarUtils.show(colorDialog.getContext().getString(R.string.s));
                }
                return;
            }
        }
    }
}
