/*
 * A click listener whose kind chooses among five actions on the target. Kinds 0 and 1 pause the
 * preview and open the activity's keyframe panel, for a ClipEditMenu's clip or for an
 * SbtEditMenu's attachment. Each passes the item's global begin and end times, a keyframe time,
 * and suppliers and a listener built around the menu. Kind 2 hides a volume panel. Kinds 3 and up
 * call onBackPressed on one of two preview activities.
 */
package app.edit.listeners;

import android.view.View;

import app.callback2.TimeValueSupplier;
import app.clicklistener.SecondLevelPanel;
import app.dispatch.EditMenuLabelSupplier;
import app.dispatch.EditMenuValueSupplier;
import app.feature.TimelineEditor;
import app.preview.PreviewPlayer;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.VolumeEditPanel;
import com.prinevio.videoeditor.activity.mediaselector.LocalVideoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlinePhotoPreviewActivity;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

public final class EditMenuClickListener implements View.OnClickListener {

    /**
     * 0 is the clip keyframe panel, 1 the attachment keyframe panel, and 2 hides the volume panel.
     * 3 goes back on LocalVideoPreviewActivity, and any other value goes back on
     * OnlinePhotoPreviewActivity.
     */
    public final int kind;

    public final Object target;

    public EditMenuClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                {
                    ClipEditMenu edit0 = (ClipEditMenu) this.target;
                    PreviewPlayer player = edit0.activity.playbackController;
                    // With no player, pausing is skipped but the panel still opens.
                    if (player != null) {
                        player.pause();
                    }
                    // A keyframe already selected in the menu takes priority. Otherwise the
                    // playhead's global time is converted to the clip's source time.
                    long keyFrameTime = edit0.keyFrameSelected ? edit0.keyFrameTime
                            : TimelineEditor.glbTimeToSrcTime(edit0.currentClip, edit0.activity.timeLineView.getCurrentTime());
                    CompositionActivity activity = edit0.activity;
                    // This flag is true only when the menu's current function is the adjust item.
                    boolean adjustTab = edit0.currentFunc == ClipEditMenu.ADJUST_ITEM;
                    TimelineItemBase item = edit0.currentClip;
                    // In both keyframe branches the first argument is false and the last is null.
                    activity.openKeyFramePanel(false, adjustTab, item.glbBeginTime, item.getGlbEndTime(), edit0.currentClip,
                            new ClipStateSupplier(edit0, 1), new TimeValueSupplier(keyFrameTime, 1),
                            new ClipKeyFrameListener(edit0), new EditMenuLabelSupplier(edit0, 1), null);
                    return;
                }
            case 1:
                {
                    SbtEditMenu edit1 = (SbtEditMenu) this.target;
                    PreviewPlayer player = edit1.activity.playbackController;
                    if (player != null) {
                        player.pause();
                    }
                    AttachmentBase attachment = edit1.attachment;
                    // An attachment that is not Visible gets no panel, even though the player has
                    // already been paused above.
                    if (attachment instanceof Visible) {
                        // A pending keyframe time overrides the time derived from the playhead.
                        long keyFrameTime = edit1.hasPendingKeyFrameTime ? edit1.pendingKeyFrameTime
                                : TimelineEditor.glbTimeToSrcTime(attachment, edit1.activity.timeLineView.getCurrentTime());
                        CompositionActivity activity = edit1.activity;
                        SbtEditMenu.Tab tab = edit1.currentTab;
                        // True for either the transform tab or the adjust tab.
                        boolean transformTab = tab == SbtEditMenu.TAB_TRANSFORM || tab == SbtEditMenu.TAB_ADJUST;
                        TimelineItemBase item = edit1.attachment;
                        // ValueSupplier kind 0 reports the menu's hasPendingKeyFrameTime flag, the
                        // same flag that chose keyFrameTime above.
                        activity.openKeyFramePanel(false, transformTab, item.glbBeginTime, item.getGlbEndTime(), edit1.attachment,
                                new ValueSupplier(edit1, 0), new PlayheadTimeSupplier(keyFrameTime),
                                new KeyFrameListener(edit1), new EditMenuValueSupplier(edit1, 2), null);
                    }
                    return;
                }
            case 2:
                {
                    SecondLevelPanel panel = (VolumeEditPanel) this.target;
                    panel.hide();
                    return;
                }
            case 3:
                {
                    LocalVideoPreviewActivity edit3 = (LocalVideoPreviewActivity) this.target;
                    edit3.onBackPressed();
                    return;
                }
            // Every kind from 4 up lands here, so the target must then be an
            // OnlinePhotoPreviewActivity.
            default:
                {
                    OnlinePhotoPreviewActivity edit4 = (OnlinePhotoPreviewActivity) this.target;
                    edit4.onBackPressed();
                    return;
                }
        }
    }
}
