/*
 * Routes a view click to one of many screens or widgets. The integer kind, fixed at construction,
 * chooses the branch, and the stored target is cast to the class that branch expects. Most
 * branches take a single step: notify a keyframe callback, switch a pager, apply chroma params,
 * dismiss a dialog or select a preset tab. The longer branches choose a camera mode in the media
 * selector, record a rating and open the store listing, or delete the selected timeline clip or
 * attachment through the activity's operation manager. Any kind not listed, such as 12 or a
 * negative value, reaches the default branch, which expects a ClipActionMenu.
 */
package app.callback2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity.CompositionTimelineCallback;
import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalFragment;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.ChromaEditPanel;
import com.prinevio.videoeditor.activity.mediaselector.LocalPhotoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.MediaImageGridAdapter;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipOp2;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.widget.PosAdjustView;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;
import com.prinevio.videoeditor.widget.timelineview.ClipActionMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import app.media.AppHelper;
import app.timeline.ClipActionListener;
import app.timeline3.ClipManager;
import app.edit.listeners.ClipEditRunnable;
import app.home.HomePageView;
import app.mediaselector.panel.MediaPanelView;
import app.preview2.FolderSelectCallback;
import app.util.ToastUtils;
import app.assets.LocaleUtil;
import app.stock.SharedPrefsHelper;
import textcolor.ColorPanelView;
import app.rate.RateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds no state besides kind and target, so one instance can handle repeated clicks on the same
 * view.
 */
public final class DispatchClickListener2 implements View.OnClickListener {
    private final int kind;
    private final Object target;

    public DispatchClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                KeyFrameView.KeyFrameCallback callback = ((KeyFrameView) target).callback;
                // With no callback set, the click does nothing instead of throwing
                // NullPointerException.
                if (callback != null) {
                    callback.onSelect();
                }
                break;
            }
            case 1: {
                ((LocalFragment) target).viewPager.setCurrentItem(0);
                break;
            }
            case 2: {
                ClipEditMenu editMenu = (ClipEditMenu) target;
                ClipEditMenu.FuncItem funcItem = ClipEditMenu.BASIC_ITEM;
                ClipEditRunnable runnable = new ClipEditRunnable(editMenu, 0);
                editMenu.runAction(runnable, runnable, false);
                break;
            }
            case 3: {
                ToastUtils.show(((ClipEditMenu.FuncListRvAdapter) target).menu.activity.getString(R.string.o9));
                break;
            }
            case 4: {
                ChromaEditPanel editPanel = (ChromaEditPanel) target;
                // The panel's current params are applied before the listener hears onStart, so the
                // listener sees the panel already in that state.
                editPanel.applyParams(editPanel.params);
                ChromaEditPanel.ChromaEditCallback editCallback = editPanel.listener;
                if (null != editCallback) {
                    editCallback.onStart();
                }
                break;
            }
            case 5: {
                HomePageView pageView = (HomePageView) target;
                pageView.resetAndRequestLoad();
                break;
            }
            case 6: {
                LocalPhotoPreviewActivity previewActivity = (LocalPhotoPreviewActivity) target;
                // Each tap toggles mediaAdded and then redraws the button. The screen closes only
                // when finishOnAddClick is set and the tap left the item added. For example, with
                // false and finishOnAddClick true, the value becomes true, the button updates and
                // onBackPressed runs.
                previewActivity.mediaAdded = !previewActivity.mediaAdded;
                previewActivity.updateAddButton();
                if (previewActivity.finishOnAddClick && previewActivity.mediaAdded) {
                    previewActivity.onBackPressed();
                }
                break;
            }
            case 7: {
                MediaImageGridAdapter.SelectionListener listener = ((MediaImageGridAdapter) target).listener;
                // The grid's listener is used as a MediaPanelView, and that panel's selection
                // listener as a FolderSelectCallback; if either is null, the click ends early.
                if (listener == null) return;
                MediaPanelView panelView = (MediaPanelView) listener;
                int mediaType;
                // Pager page 1 gives type 1; page 0 and every other page give type 2. Type 2 later
                // calls checkCameraPermission with 1, and type 1 calls it with 0.
                if (panelView.contentViewPager.getCurrentItem() == 0) {
                    mediaType = 2;
                } else if (panelView.contentViewPager.getCurrentItem() == 1) {
                    mediaType = 1;
                } else {
                    mediaType = 2;
                }
                MediaPanelView.SelectionListener selectionListener = panelView.selectionListener;
                if (selectionListener == null) return;
                FolderSelectCallback folderSelectCallback = (FolderSelectCallback) selectionListener;
                // The selection limit is checked first. With maxSelectNum 9 and 9 items already
                // chosen, a toast formatted with 9 appears and no permission check runs.
                if (folderSelectCallback.activity.selectedMedia.size() >= folderSelectCallback.activity.selectionConfig.maxSelectNum) {
                    ToastUtils.show(folderSelectCallback.activity.getString(R.string.nt, new Object[]{folderSelectCallback.activity.selectionConfig.maxSelectNum}));
                } else if (mediaType == 0) {
                    if (folderSelectCallback.activity.pageController != null) {
                        if (folderSelectCallback.activity.pageController.isShowing()) {
                            folderSelectCallback.activity.pageController.dismiss();
                        }
                        folderSelectCallback.activity.pageController.showAsDropDown(folderSelectCallback.activity.backImage);
                    }
                } else if (mediaType == 2) {
                    folderSelectCallback.activity.checkCameraPermission(1);
                } else if (mediaType == 1) {
                    folderSelectCallback.activity.checkCameraPermission(0);
                }
                break;
            }
            case 8: {
                ColorPanelView panelView = (ColorPanelView) target;
                // The preset panel is shown, and the two tab labels are set opposite to each other
                // so only the preset tab reads as selected.
                panelView.showPresetPanel();
                panelView.binding.tvPreset.setSelected(true);
                panelView.binding.tvCustom.setSelected(false);
                break;
            }
            case 9: {
                PosAdjustView adjustView = (PosAdjustView) target;
                break;
            }
            case 10: {
                ((ColorPickerDialog) target).dismiss();
                break;
            }
            case 11: {
                RateDialog dialog = (RateDialog) target;
                Set<Integer> ratedSet = RateDialog.ratingSet;
                dialog.dismiss();
                // A rating below 5 only shows a toast; a rating of 5 or more opens the store page.
                if (dialog.rating < 5) {
                    dialog.dismiss();
                    ToastUtils.show(dialog.context.getString(R.string.e2));
                } else {
                    Context context = dialog.context;
                    String packageName = context.getPackageName();
                    int localeCode = LocaleUtil.code;
                    // The market: URI is tried first. If no activity handles it, the same package
                    // id is opened as a Play Store web URL, and a failure there is printed instead
                    // of thrown.
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that may not
                    // be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                }
                // Runs after both the low and the high rating paths, so the rated flag is saved
                // whenever the dialog is answered. initPrefs is called before the static prefs
                // field is read.
                SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
                sharedPrefsHelper.initPrefs();
                SharedPrefsHelper.prefs.edit().putBoolean("KEY_HAS_RATE", true).apply();
                break;
            }
            default: {
                ClipActionMenu actionMenu = (ClipActionMenu) target;
                // Taps that come too quickly in a row are ignored, so one press does not issue the
                // delete twice.
                if (!AppHelper.isRapidClick()) {
                    ClipActionMenu.MenuCallback menuCallback = actionMenu.callback;
                    if (menuCallback != null) {
                        TimeLineView.ClipMenuListener timelineMenuCallback = (TimeLineView.ClipMenuListener) menuCallback;
                        // Deletion happens only in attachment mode with both a timeline callback
                        // and a selected item; otherwise the click does nothing.
                        if (timelineMenuCallback.timeLineView.isAttachmentMode) {
                            ClipActionListener clipActionListener = timelineMenuCallback.timeLineView.callback;
                            if (clipActionListener == null) return;
                            TimelineItemBase selectedItem = timelineMenuCallback.timeLineView.selectedItem;
                            if (selectedItem == null) return;
                            CompositionTimelineCallback compositionTimelineCallback = (CompositionTimelineCallback) clipActionListener;
                            if (selectedItem instanceof ClipBase) {
                                ClipManager clipModel = compositionTimelineCallback.activity.projectSession.overlayEditor;
                                ClipBase clip = clipModel.findClipById(selectedItem.id);
                                int deletedClipIndex = clipModel.indexOfClipId(clip.id);
                                // The deleted clip's index decides which transition is saved. A
                                // clip at index 0 has no predecessor, so null is stored. A clip at
                                // index 3 keeps the transition of the clip at index 2.
                                TransitionParams clipTrans = deletedClipIndex == 0 ? null : clipModel.getClipAt(deletedClipIndex - 1).transitionParams;
                                List<Integer> linkedItems = compositionTimelineCallback.activity.projectSession.timelineEditor.collectAttachmentsOfClip(clip.id, null);
                                HashMap<Integer, List<Integer>> linkedClipIdsMap = new HashMap<>();
                                HashMap<Integer, Long> linkedClipEndTimeMap = new HashMap<>();
                                ArrayList<Integer> clipIdsAfter = new ArrayList<>();
                                // Collection starts at deletedClipIndex + 1, so only clips after
                                // the deleted one fill the two maps and clipIdsAfter. These, the
                                // clip's attachments, the clip, its index and the saved transition
                                // all go into DeleteClipOp2.
                                compositionTimelineCallback.activity.projectSession.timelineEditor.collectLockedItemsFrom(deletedClipIndex + 1, linkedClipIdsMap, linkedClipEndTimeMap, clipIdsAfter);
                                DeleteClipOp2 deleteClipOp = new DeleteClipOp2(clip, deletedClipIndex, clipTrans, linkedItems, linkedClipIdsMap, linkedClipEndTimeMap, clipIdsAfter);
                                compositionTimelineCallback.activity.opManager.execute(deleteClipOp);
                            } else if (selectedItem instanceof AttachmentBase) {
                                DeleteAttOp op3 = new DeleteAttOp((AttachmentBase) selectedItem);
                                compositionTimelineCallback.activity.opManager.execute(op3);
                            }
                            TimeLineView timeline = timelineMenuCallback.timeLineView;
                            // The selection is cleared and the action menu hidden after either
                            // delete branch, and also when the selected item is neither a clip nor
                            // an attachment.
                            timeline.selectedItem = null;
                            ClipActionMenu levelPanel = timeline.actionMenu;
                            if (levelPanel != null) {
                                levelPanel.hide();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
