/*
 * Handles selecting and deselecting keyframes for the activity's selected timeline item. Clips and
 * attachments follow the same steps but use their own op types. onSelect clones the item, passes
 * the clone and selectedKeyFrameTime to getVAtSrcTime, and executes a set-keyframe op with the
 * flag false and the clone as after-state. onDeselect first converts the timeline's current time
 * to source time. It then looks the item up again by id in the session's editor, runs a
 * set-keyframe op with the flag true and no after-state, and may reopen the item's menu. Both
 * paths end by refreshing the activity's keyframe controls.
 */
package com.prinevio.videoeditor.activity.edit;

import com.prinevio.videoeditor.model.op.att.SetAttItemKeyFrameOp;
import com.prinevio.videoeditor.model.op.clip.SetClipItemKeyFrameOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import app.feature.TimelineEditor;

public class KeyFrameEditor implements KeyFrameView.KeyFrameCallback {
    /**
     * Shared owner of all state used here: both callbacks read and replace its selectedItem and
     * run ops through its opManager.
     */
    public final CompositionActivity activity;

    public KeyFrameEditor(CompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect() {
        if (activity.selectedItem != null) {
            if (activity.selectedItem instanceof ClipBase) {
                try {
                    // The op receives a separate object rather than the live item. A clone failure
                    // is rethrown unchecked, so onSelect ends there and the controls are not
                    // refreshed.
                    TimelineItemBase afterSrc = activity.selectedItem.clone();
                    activity.selectedItem.getVAtSrcTime(afterSrc, activity.selectedKeyFrameTime);
                    activity.opManager.execute(new SetClipItemKeyFrameOp(activity.selectedItem.id, activity.selectedKeyFrameTime, false, afterSrc));
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
            } else if (activity.selectedItem instanceof AttachmentBase) {
                try {
                    TimelineItemBase afterSrc = activity.selectedItem.clone();
                    activity.selectedItem.getVAtSrcTime(afterSrc, activity.selectedKeyFrameTime);
                    activity.opManager.execute(new SetAttItemKeyFrameOp(activity.selectedItem.id, activity.selectedKeyFrameTime, false, afterSrc));
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Runs even when nothing was selected, so the controls always match the current selection.
        activity.refreshKeyFrameControls();
    }

    @Override
    public void onDeselect() {
        if (activity.selectedItem != null) {
            // Taken before the lookup below, from the reference held when deselect started, so the
            // time reflects that item even if the lookup returns null.
            long currentSrcTime = TimelineEditor.glbTimeToSrcTimeClamped(activity.selectedItem, activity.timeLineView.getCurrentTime(), true);
            if (activity.selectedItem instanceof ClipBase) {
                // The selection is replaced by the instance found by id in overlayEditor. If none
                // is found it becomes null: keyframe state is still updated, but no op runs and no
                // menu reopens.
                activity.selectedItem = activity.projectSession.overlayEditor.findClipById(activity.selectedItem.id);
                activity.updateKeyFrameState();
                if (activity.selectedItem != null) {
                    activity.opManager.execute(new SetClipItemKeyFrameOp(activity.selectedItem.id, currentSrcTime, true, null));
                    if (activity.selectedItem instanceof CanAnim) {
                        // The count is read after the op has executed. For an animatable item with
                        // exactly one keyframe in its source range the menu is left closed; any
                        // other count reopens it.
                        if (TimelineEditor.countKeyFramesInSrcRange(activity.selectedItem) != 1) {
                            activity.reopenMenuForSelected(activity.selectedItem);
                        }
                    } else {
                        activity.reopenMenuForSelected(activity.selectedItem);
                    }
                }
            } else if (activity.selectedItem instanceof AttachmentBase) {
                // Same lookup as for clips, but through filterEditor.findAttachment.
                activity.selectedItem = activity.projectSession.filterEditor.findAttachment(activity.selectedItem.id);
                activity.updateKeyFrameState();
                if (activity.selectedItem != null) {
                    activity.opManager.execute(new SetAttItemKeyFrameOp(activity.selectedItem.id, currentSrcTime, true, null));
                    if (activity.selectedItem instanceof CanAnim) {
                        if (TimelineEditor.countKeyFramesInSrcRange(activity.selectedItem) != 1) {
                            activity.reopenMenuForSelected(activity.selectedItem);
                        }
                    } else {
                        activity.reopenMenuForSelected(activity.selectedItem);
                    }
                }
            }
        }

        // Also runs when selectedItem was null or the lookup cleared it.
        activity.refreshKeyFrameControls();
    }
}
