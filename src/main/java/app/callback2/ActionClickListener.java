/*
 * Routes a click to one of eight actions on an untyped target, with the integer kind choosing the
 * action and the cast that target needs. The actions are: deselect a key frame, hide a blend
 * panel, reload the home page, or go back from a photo preview. The others remove a picked image
 * and renumber the rest, open a custom color panel, report a color choice from a picker dialog,
 * open this app's system settings from a permission dialog, or open clip editing from a timeline
 * menu. Any kind other than 0 to 7 is handled as a ClipActionMenu.
 */
package app.callback2;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.home.HomePageView;
import app.preview2.ImageSelectionCallback;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.CompositionActivity.CompositionTimelineCallback;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BlendEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorSelectListener;
import com.prinevio.videoeditor.activity.mediaselector.LocalPhotoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.SelectedImageAdapter;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;
import com.prinevio.videoeditor.widget.timelineview.ClipActionMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import textcolor.ColorPanelView;
import app.ui.dialog.PermissionDialog;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; both fields are set once and never change, so the target must
     * already be the type that kind's branch casts to, or the click throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                KeyFrameView.KeyFrameCallback callback =
                        ((KeyFrameView) target).callback;
                // A key frame view with no callback ignores the click instead of failing.
                if (callback != null) {
                    callback.onDeselect();
                }
                break;
            }
            case 1: {
                int defaultKeepArea = BlendEditPanel.defaultValue;
                ((BlendEditPanel) target).hide();
                break;
            }
            case 2: {
                ((HomePageView) target).resetAndRequestLoad();
                break;
            }
            case 3: {
                ((LocalPhotoPreviewActivity) target).onBackPressed();
                break;
            }
            case 4: {
                SelectedImageAdapter.SelectedViewHolder h =
                        (SelectedImageAdapter.SelectedViewHolder) target;
                // RecyclerView reports -1 when the holder has no current position, so the bounds
                // check below also skips clicks on a holder that is detached or being rebound.
                int curPosition = h.getAdapterPosition();
                SelectedImageAdapter owner = h.owner;
                if (curPosition >= 0 && curPosition < owner.mediaList.size()) {
                    // Example: picks numbered 1, 2, 3 and a click on the second leaves two items
                    // numbered 1 and 2, while the removed item is given -1.
                    LocalMedia removed = owner.mediaList.remove(curPosition);
                    removed.setNum(-1);
                    // renumber the remaining items from 1
                    for (int i = 0; i < owner.mediaList.size(); i++) {
                        LocalMedia media = owner.mediaList.get(i);
                        media.setNum(i + 1);
                    }
                    // The adapter is told of the removal only after the list has changed, so it
                    // lays out from the shortened list.
                    owner.notifyItemRemoved(curPosition);
                    if (owner.listener != null) {
                        ImageSelectionCallback cb =
                                (ImageSelectionCallback) owner.listener;
                        // The panel refresh runs only when the adapter has a listener and the
                        // host's media panel exists, so the removal and renumbering still happen
                        // without them.
                        if (cb.host.mediaPanel != null) {
                            int greenIdx = removed.getPosition();
                            int redIdx = removed.getPosition2();
                            // Only positive indices are refreshed.
                            if (greenIdx > 0) {
                                cb.host.mediaPanel.refreshItem(greenIdx);
                            }
                            if (redIdx > 0) {
                                cb.host.mediaPanel.refreshItem(redIdx);
                            }
                            // The picks after it were renumbered: their cells show the new numbers.
                            cb.host.mediaPanel.refreshAdapters();
                            // The strip is hidden based on the host's selectedMedia, not on the
                            // adapter's own list, and it is never made visible again here.
                            if (cb.host.selectedMedia.isEmpty()) {
                                cb.host.selectedPanel.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                ColorPanelView view = (ColorPanelView) target;
                view.showCustomPanel();
                break;
            }
            case 6: {
                ColorPickerDialog dialog = (ColorPickerDialog) target;
                if (dialog.selectionListener != null) {
                    ((TextColorSelectListener) dialog.selectionListener).onColorSelected(
                            false, dialog.gradientWidth);
                }
                dialog.dismiss();
                break;
            }
            case 7: {
                PermissionDialog pd = (PermissionDialog) target;
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI built from this app's package name makes the settings screen
                // open the details page for this app rather than a general list.
                Uri uri = Uri.fromParts("package", MyApplication.context.getPackageName(), null);
                intent.setData(uri);
                // The activity is started from the dialog's context first and the dialog is
                // dismissed afterwards.
                pd.getContext().startActivity(intent);
                pd.dismiss();
                break;
            }
            default: {
                ClipActionMenu cam = (ClipActionMenu) target;
                if (cam.callback != null) {
                    TimeLineView.ClipMenuListener callback =
                            (TimeLineView.ClipMenuListener) cam.callback;
                    // Acts only in attachment mode, with a timeline callback and a selected item
                    // all present; level mode is left first, then quick edit is requested, then
                    // the clip edit menu opens for the selected item.
                    if (callback.timeLineView.isAttachmentMode) {
                        if (callback.timeLineView.callback != null &&
                                callback.timeLineView.selectedItem != null) {
                            callback.timeLineView.exitLevelMode();
                            ((CompositionTimelineCallback) callback.timeLineView.callback).onQuickEditRequested();
                            ((CompositionTimelineCallback) callback.timeLineView.callback).openClipEditMenu(
                                    callback.timeLineView.selectedItem);
                        }
                    }
                }
                break;
            }
        }
    }
}
