/*
 * Handles a tap on one action button of the adjust menu's list, choosing by the action string
 * fixed at construction what to do with the menu's selected adjust. "copy", "lock" and "delete"
 * each build an op and run it through the menu's opManager, while "level" only switches the
 * timeline view into level mode. Any other string, or no selected adjust for copy, lock or delete,
 * makes the tap do nothing. The view holder is used only to redraw the lock indicator after a lock
 * toggle.
 */
package com.prinevio.videoeditor.activity.edit.menus.adjust;

import android.view.View;

import editor.area.AreaTransform;
import app.feature.TimelineEditor;

import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.DuplicateAttOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttLockStateOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.Adjust;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import util.StringUtils;

import java.util.Objects;

public final class AdjustActionClickListener implements View.OnClickListener {
    public final AdjustEditMenu.AdjustRvAdapter adapter;
    /**
     * Compared with StringUtils.areEqual against the four action names; each listener instance
     * serves exactly one action.
     */
    public final String action;
    public final AdjustEditMenu.AdjustRvAdapter.VH holder;

    public AdjustActionClickListener(AdjustEditMenu.AdjustRvAdapter adjustRvAdapter, String action, AdjustEditMenu.AdjustRvAdapter.VH holder) {
        this.adapter = adjustRvAdapter;
        this.action = action;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Adjust adjust;
        AdjustEditMenu.AdjustRvAdapter adjustRvAdapter = this.adapter;
        String action = this.action;
        AdjustEditMenu.AdjustRvAdapter.VH holder = this.holder;
        Objects.requireNonNull(adjustRvAdapter);
        if (StringUtils.areEqual(action, "copy")) {
            AdjustEditMenu adjustEditMenu = adjustRvAdapter.menu;
            if (adjustEditMenu.selectedAdjust != null) {
                // The filter editor builds the duplicate as a new attachment, and its id is what
                // the op is given.
                AttachmentBase duplicate = adjustEditMenu.session.filterEditor.duplicateAttachment(adjustEditMenu.selectedAdjust);
                if (adjustEditMenu.selectedAdjust instanceof Visible) {
                    Project project = adjustEditMenu.session.project;
                    // Visible attachments are nudged within the project's prw by prh area before
                    // the op is executed, so the op receives the duplicate already moved.
                    AreaTransform.nudgeArea(project.prw, project.prh, duplicate);
                }
                adjustEditMenu.opManager.execute(new DuplicateAttOp(duplicate, duplicate.id));
            }
        } else if (StringUtils.areEqual(action, "level")) {
            adjustRvAdapter.menu.activity.timeLineView.enterLevelMode();
        } else if (StringUtils.areEqual(action, "lock") && (adjust = adjustRvAdapter.menu.selectedAdjust) != null) {
            // Toggles the lock: an unlocked adjust becomes locked and a locked one becomes
            // unlocked.
            boolean newLockEnabled = !adjust.lockEnabled;
            TimelineItemBase findClipAt = TimelineEditor.findClipAt(adjustRvAdapter.menu.session.project.clips, adjust);
            // Stays NO_TARGET_CLIP_ID when unlocking, or when locking finds no clip for this
            // adjust in the project's clips; locking an adjust whose matching clip has id 7 passes
            // 7.
            int targetClipId = TimelineEditor.NO_TARGET_CLIP_ID;
            if (newLockEnabled) {
                if (findClipAt != null) {
                    targetClipId = findClipAt.id;
                }
            }
            Adjust adjust2 = adjustRvAdapter.menu.selectedAdjust;
            // The op gets both the current lock flag and target clip id and the new ones, so it
            // carries enough to restore the earlier state.
            adjustRvAdapter.menu.opManager.execute(new UpdateAttLockStateOp(adjust2.id, adjust2.lockEnabled, adjust2.lockingTargetClipId, newLockEnabled, targetClipId));
            // The timeline and the holder are refreshed after execute returns, so they read the
            // adjust after the change.
            adjustRvAdapter.menu.activity.timeLineView.updateAttView(adjustRvAdapter.menu.selectedAdjust);
            AdjustEditMenu.AdjustRvAdapter.VH.bindLockState(holder);
        } else if (StringUtils.areEqual(action, "delete") && adjustRvAdapter.menu.selectedAdjust != null) {
            adjustRvAdapter.menu.opManager.execute(new DeleteAttOp(adjustRvAdapter.menu.selectedAdjust));
            // The menu closes once its selected adjust has been handed to the delete op.
            adjustRvAdapter.menu.hide();
        }
    }
}
