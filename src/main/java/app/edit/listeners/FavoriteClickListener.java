/*
 * A click listener multiplexed by kind over eight actions on differently typed targets. Kind 0
 * opens the activity's keyframe menu for a visible attachment. Kind 1 cancels a mask panel, and
 * kind 2 toggles a volume panel's mute and reports it. Kinds 3 and 4 toggle a Pixabay video or an
 * Unsplash image in the user's favourite stock. Kind 5 forwards the click to a colour panel, and
 * kind 6 handles a tap on a timeline clip view by opening or reopening the transition menu. Any
 * other kind opens the media picker from the timeline. Each branch casts target to its own type,
 * so a listener must be built with the kind that matches its target.
 */
package app.edit.listeners;

import android.view.View;

import app.cache.ImageInfoCache;
import app.callback2.BackgroundTask;
import app.callback2.DispatchRunnable2;
import app.callback2.TimeStateSupplier;
import app.callback2.ValueSupplier2;
import app.click.ClickGuard;
import app.dispatch.EffectPanelSupplier;
import app.editor.listeners.EditMenuBase;
import app.feature.TimelineEditor;
import app.preview.PreviewPlayer;
import app.stock.UserStockManager;
import app.timeline.ClipActionListener;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.event.StockFavoriteEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipTransitionEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MaskEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.VolumeEditPanel;
import com.prinevio.videoeditor.activity.mediaselector.LocalVideoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlinePhotoPreviewActivity;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VolumeParams;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;
import com.prinevio.videoeditor.widget.colorselect.ColorSelectPanel;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

public final class FavoriteClickListener implements View.OnClickListener {

    /**
     * 0 to 6 select the numbered branches; any other value takes the timeline add-media branch.
     */
    public final int kind;

    public final Object target;

    public FavoriteClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        // Only kind 6 changes this. It decides whether the tapped clip's transitions view ends up
        // selected and whether the other clips' views are cleared.
        boolean selectTransitions = true;

        switch (kind) {
            case 0:
                {
                    SbtEditMenu edit0 = (SbtEditMenu) this.target;
                    PreviewPlayer player = edit0.activity.playbackController;
                    if (player != null) {
                        player.pause();
                    }
                    AttachmentBase attachment = edit0.attachment;
                    if (attachment instanceof Visible) {
                        // A pending keyframe time wins over the playhead time converted to the
                        // attachment's source time.
                        long keyFrameTime = edit0.hasPendingKeyFrameTime ? edit0.pendingKeyFrameTime
                                : TimelineEditor.glbTimeToSrcTime(attachment, edit0.activity.timeLineView.getCurrentTime());
                        CompositionActivity activity = edit0.activity;
                        SbtEditMenu.Tab tab = edit0.currentTab;
                        boolean transformTab = tab == SbtEditMenu.TAB_TRANSFORM || tab == SbtEditMenu.TAB_ADJUST;
                        TimelineItemBase item = edit0.attachment;
                        // Follows the same steps as EditMenuClickListener kind 1, but calls
                        // openKeyFrameMenu and passes a BeginTimeSupplier holding the computed
                        // time.
                        activity.openKeyFrameMenu(false, transformTab, item.glbBeginTime, item.getGlbEndTime(), edit0.attachment,
                                new TimeStateSupplier(edit0, 3), new BeginTimeSupplier(keyFrameTime),
                                new EffectPanelSupplier(edit0, 2), new ValueSupplier2(edit0, 2), null);
                    }
                    return;
                }
            case 1:
                {
                    MaskEditPanel edit1 = (MaskEditPanel) this.target;
                    // The panel is hidden before the listener is told, and the cancel callback is
                    // skipped when no listener is set.
                    edit1.hide();
                    MaskEditPanel.MaskListener callback = edit1.listener;
                    if (callback != null) {
                        callback.onMaskCancelled();
                    }
                    return;
                }
            case 2:
                {
                    VolumeEditPanel panel0 = (VolumeEditPanel) this.target;
                    VolumeParams params = panel0.volumeParams;
                    // Mute is flipped on the panel's own params and the UI is refreshed. The
                    // listener then gets that same params object through onVolumeCancel.
                    params.mute = !params.mute;
                    panel0.refreshMuteState();
                    VolumeEditPanel.VolumeListener callback = panel0.listener;
                    if (callback != null) {
                        callback.onVolumeCancel(panel0.volumeParams);
                    }
                    return;
                }
            case 3:
                {
                    LocalVideoPreviewActivity edit3 = (LocalVideoPreviewActivity) this.target;
                    PixabayVideoInfo info;
                    // Only Pixabay videos (stock type 4) can be favorited here
                    if (edit3.videoType == 4) {
                        info = ImageInfoCache.getInstance().getPixabayVideoInfo(edit3.videoId);
                    } else {
                        info = null;
                    }
                    // For any type other than 4, or a video missing from the cache, info is null
                    // and the click does nothing.
                    if (info != null) {
                        // The saved state decides the direction: a saved video is removed and the
                        // button deselected, otherwise it is added and selected. Each click
                        // therefore flips it.
                        if (UserStockManager.getInstance().isStockSaved(edit3.videoType, edit3.videoId, null)) {
                            UserStockManager.getInstance().removeFavoriteStock(edit3.videoType, info);
                            edit3.favoriteButton.setSelected(false);
                        } else {
                            UserStockManager.getInstance().addFavoriteStock(edit3.videoType, info);
                            edit3.favoriteButton.setSelected(true);
                        }
                        // The event carries the stock type and is posted after either change.
                        MyApplication.eventBusDef().post(new StockFavoriteEvent(edit3.videoType));
                    }
                    return;
                }
            case 4:
                {
                    OnlinePhotoPreviewActivity edit4 = (OnlinePhotoPreviewActivity) this.target;
                    // A missing cache entry makes the click do nothing.
                    UnsplashImageInfo info = ImageInfoCache.getInstance().getUnsplashImageInfo(edit4.onlineVideoId);
                    if (info != null) {
                        // Unsplash images use the fixed stock type 5 and pass the id as the third
                        // argument, unlike the video branch. No favourite event is posted in this
                        // branch.
                        if (UserStockManager.getInstance().isStockSaved(5, "", edit4.onlineVideoId)) {
                            UserStockManager.getInstance().removeFavoriteStock(5, info);
                            edit4.favoriteBtn.setSelected(false);
                        } else {
                            UserStockManager.getInstance().addFavoriteStock(5, info);
                            edit4.favoriteBtn.setSelected(true);
                        }
                    }
                    return;
                }
            // Delegates to the colour panel's own click handler with the same view.
            case 5:
                ((ColorSelectPanel) this.target).onClick(v);
                return;
            case 6:
                {
                    TimelineClipView view0 = (TimelineClipView) this.target;
                    TimelineClipView.ClipCallback clipCallback = view0.callback;
                    if (clipCallback != null) {
                        // The clip callback is cast to TimeLineView.ClipSelectionListener, and its
                        // timeLineView field is read for the rest of the branch.
                        TimeLineView.ClipSelectionListener listener = (TimeLineView.ClipSelectionListener) clipCallback;
                        // A timeline busy updating ignores taps on clips.
                        if (!listener.timeLineView.isUpdating) {
                            TimeLineView view1 = listener.timeLineView;
                            if (view1.callback != null) {
                                // If playback is running, the flag is cleared and the activity
                                // callback is told playback stopped before any menu changes.
                                boolean playing = view1.isPlaying;
                                if (playing) {
                                    view1.isPlaying = false;
                                    ((CompositionActivity.CompositionTimelineCallback) listener.timeLineView.callback).onPlayStopped();
                                }
                                ClipActionListener actionListener = listener.timeLineView.callback;
                                ClipBase clipInfo = view0.getClipInfo();
                                CompositionActivity.CompositionTimelineCallback handler = (CompositionActivity.CompositionTimelineCallback) actionListener;
                                handler.activity.timeLineView.clearClipSelection();
                                handler.activity.timeLineView.clearAttachmentSelection();
                                // Set to 1 when at least one showing menu other than the
                                // transition menu is hidden.
                                int hiddenMenus = 0;
                                // The transition menu is skipped here so that its own hide path
                                // below can run with a completion task.
                                for (EditMenuBase menu : handler.activity.menus) {
                                    if (menu.showing && !(menu instanceof ClipTransitionEditMenu)) {
                                        menu.hide();
                                        hiddenMenus = 1;
                                    }
                                }
                                if (playing) {
                                    // Only set when the tap interrupted playback, so the
                                    // transition menu can resume it on hide.
                                    handler.activity.getTransitionMenu().resumePlayOnHide = playing;
                                }
                                // There are three paths here. A showing transition menu is hidden
                                // with a BackgroundTask that writes into selected. If other menus
                                // were just hidden, menu state is reset and opening is delayed.
                                // Otherwise the transition menu opens at once.
                                if (handler.activity.getTransitionMenu().showing) {
                                    boolean[] selected = {false};
                                    EditMenuBase transitionMenu = handler.activity.getTransitionMenu();
                                    BackgroundTask task = new BackgroundTask(handler, clipInfo, selected, 0);
                                    transitionMenu.hide(task, task, false);
                                    // The one-element array lets the task report back.
                                    // selectTransitions takes whatever it holds once hide returns,
                                    // and stays false unless the task set it by then.
                                    selectTransitions = selected[0];
                                } else if (hiddenMenus != 0) {
                                    handler.activity.resetMenuState();
                                    // Wait for the hidden menus to finish closing before opening the transition menu
                                    handler.activity.timeLineView.postDelayed(new DispatchRunnable2(handler, clipInfo, 0), 220L);
                                } else {
                                    handler.openTransitionMenu(clipInfo);
                                }
                            }
                            // When selecting, every clip's transitions view is cleared first, so
                            // only the tapped clip's view ends up selected.
                            if (selectTransitions) {
                                for (TimelineClipView clipView : listener.timeLineView.clipViews) {
                                    clipView.getTransitionsView().setSelected(false);
                                }
                            }
                            // When selectTransitions is false, this clip's view is just deselected
                            // and the others keep their state.
                            view0.getTransitionsView().setSelected(selectTransitions);
                        }
                    }
                    return;
                }
            default:
                {
                    TimeLineView view1 = (TimeLineView) this.target;
                    // Taps that ClickGuard counts as too fast are dropped before the picker opens.
                    if (!ClickGuard.isFastClick()) {
                        ClipActionListener actionListener = view1.callback;
                        if (actionListener != null) {
                            CompositionActivity activity = ((CompositionActivity.CompositionTimelineCallback) actionListener).activity;
                            // The activity is reached through the timeline callback cast to
                            // CompositionTimelineCallback, and the picker is requested under
                            // REQUEST_ADD_MEDIA.
                            activity.requestMediaPicker(2, false, CompositionActivity.REQUEST_ADD_MEDIA);
                        }
                    }
                    return;
                }
        }
    }
}
