/*
 * Routes view clicks to one of several screens or dialogs, with the kind code fixed at
 * construction choosing both the branch and the type target is cast to. Branches toggle export
 * debug drawing, close the transition menu, show or hide the background tab, open the protocol
 * screen, and toggle a stock video favorite. Others confirm a picked color, launch font import,
 * and leave the timeline's level mode. Each branch casts target without a check, so kind and
 * target must be created as a pair.
 */
package app.callback2;

import android.view.View;

import com.prinevio.videoeditor.activity.billing.ProtocolActivity;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.CompositionActivity.CompositionTimelineCallback;
import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipTransitionEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenuItemListener;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BackgroundEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorSelectListener;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.activity.local.fonts.ImportFontsActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlineVideoPreviewActivity;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.cache.ImageInfoCache;
import app.editor.listeners.EditMenuBase;
import app.preview.WatermarkExporter;
import app.stock.UserStockManager;
import app.timeline.ClipActionListener;
import editor.listeners.UiActionRunnable;
import dialog.ImportFontsDialog;

import java.util.Iterator;

public final class ViewClickDispatcher implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                {
                    ExportSettingView exportView = (ExportSettingView) target;
                    // Flips a static flag shared by every export view, then writes the new value
                    // into the button label.
                    WatermarkExporter.debugTiming = !WatermarkExporter.debugTiming;
                    exportView.btnDebugDrawExportInfo.setText("debug draw export info " + WatermarkExporter.debugTiming);
                    return;
                }
            case 1:
                {
                    EditMenuBase menu = (ClipTransitionEditMenu) target;
                    // One UiActionRunnable with code 1 fills both callback slots of hide.
                    UiActionRunnable action = new UiActionRunnable(menu, 1);
                    menu.hide(action, action, false);
                    return;
                }
            case 2:
                {
                    BackgroundEditPanel panel = (BackgroundEditPanel) target;
                    // A click while the tab view is hidden or gone reveals it. A click while it is
                    // visible hides the whole panel instead.
                    if (panel.tabView.getVisibility() != View.VISIBLE) {
                        panel.tabView.setVisibility(View.VISIBLE);
                    } else {
                        panel.hide();
                    }
                    return;
                }
            case 3:
                {
                    MainActivity activity = (MainActivity) target;
                    ProtocolActivity.start(activity, 0);
                    return;
                }
            case 4:
                {
                    OnlineVideoPreviewActivity activity = (OnlineVideoPreviewActivity) target;
                    PixabayVideoInfo info = ImageInfoCache.getInstance().getPixabayVideoInfo(activity.onlineVideoId);
                    // Nothing happens when the video's info is not in the cache. The stock type
                    // code 4 is passed unchanged to each favorite call.
                    if (info != null) {
                        // toggle the favorite state of the previewed video
                        if (UserStockManager.getInstance().isStockSaved(4, activity.onlineVideoId, null)) {
                            // The favorite button's selected state is set to match the saved state
                            // after the toggle.
                            UserStockManager.getInstance().removeFavoriteStock(4, info);
                            activity.favoriteBtn.setSelected(false);
                        } else {
                            UserStockManager.getInstance().addFavoriteStock(4, info);
                            activity.favoriteBtn.setSelected(true);
                        }
                    }
                    return;
                }
            case 5:
                {
                    ColorPickerDialog dialog = (ColorPickerDialog) target;
                    ColorPickerDialog.SelectionListener listener = dialog.selectionListener;
                    if (listener != null) {
                        // The listener receives the dialog's current color, with true as the first
                        // argument. The dialog is dismissed whether or not a listener exists.
                        int color = dialog.color;
                        ((TextColorSelectListener) listener).onColorSelected(true, color);
                    }
                    dialog.dismiss();
                    return;
                }
            case 6:
                {
                    ImportFontsDialog dialog = (ImportFontsDialog) target;
                    // The dialog closes first. Font import then starts from the composition
                    // activity reached through the listener chain, with the result returned under
                    // IMPORT_FONTS_REQUEST_CODE.
                    dialog.dismiss();
                    ImportFontsDialog.ItemListener listener = dialog.listener;
                    if (listener != null) {
                        ImportFontsActivity.startImportFonts(((SbtEditMenuItemListener) listener).listener.menu.activity,
                                CompositionActivity.IMPORT_FONTS_REQUEST_CODE);
                    }
                    return;
                }
            default:
                {
                    TimeLineView timeLine = (TimeLineView) target;
                    // This only acts in level mode (edit views hidden), so a click outside it
                    // does nothing.
                    if (timeLine.isAttachmentMode) {
                        // Leaving level mode restores the edit UI. The keyframe navigation buttons
                        // become visible, and the hidden flags on the activity, its edit view
                        // controller and each menu are cleared.
                        timeLine.exitLevelMode();
                        // The timeline callback is cast to CompositionTimelineCallback. With no
                        // callback, only the level mode exit happens.
                        ClipActionListener timeLineListener = timeLine.callback;
                        if (timeLineListener != null) {
                            ((CompositionTimelineCallback) timeLineListener).onEditViewsShown();
                            CompositionTimelineCallback callback = (CompositionTimelineCallback) timeLine.callback;
                            callback.activity.ivBtnKeyframeNavPre.setVisibility(View.VISIBLE);
                            callback.activity.ivBtnKeyframeNavNext.setVisibility(View.VISIBLE);
                            CompositionActivity activity = callback.activity;
                            activity.editViewsHidden = false;
                            activity.getEditViewController().hidden = false;
                            Iterator<EditMenuBase> iterator = callback.activity.menus.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().editViewHidden = false;
                            }
                            CompositionView compositionView = callback.activity.compositionView;
                            if (compositionView != null) {
                                // Allows edit views to show again, after checking that the
                                // composition view exists.
                                compositionView.setForceNotShowAnyEditView(false);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
