/*
 * Pop-up menu of edit, lock, copy, replace and delete actions for whichever timeline item is held
 * in selectedItem. The constructor inflates the layout and binds the views, but controller and
 * opManager are public fields that must be set before any button is clicked, because the click
 * handlers dereference them. Each click goes through onViewClicked, which looks items up again by
 * id, runs changes as ops through opManager, and then moves the timeline and player to the
 * affected item. Event-bus subscribers run on the main thread and call refreshLockState, so the
 * lock icon and label follow the selected attachment's lockEnabled flag.
 */
package com.prinevio.videoeditor.activity.edit.menus;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.event.att.AttBatchDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttLockStateChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttReplacedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipBatchAddedEvent;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipDeletedEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.DuplicateAttOp;
import com.prinevio.videoeditor.model.op.att.UpdateAttLockStateOp;
import com.prinevio.videoeditor.model.op.clip.CopyClipOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import app.callback2.MediaSelectorLauncher;

import app.util.DisplayUtils;
import app.util.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.feature.TimelineEditor;
import app.feature.EditorSession;

import editor.area.AreaTransform;

import org.greenrobot.eventbus.Subscribe;

public class QuickEditMenu {
    static {
        DisplayUtils.dpToPx(55.0F);
    }

    @BindView(R.id.btn_edit)
    public View btnEdit;
    @BindView(R.id.btn_lock)
    public View btnLock;
    @BindView(R.id.iv_lock_icon)
    public ImageView ivLockIcon;
    @BindView(R.id.lock_text_tv)
    public TextView lockTV;
    @BindView(R.id.btn_copy)
    public View btnCopy;
    @BindView(R.id.btn_replace)
    public View btnReplace;
    @BindView(R.id.btn_delete)
    public View btnDelete;
    public final CompositionActivity activity;
    public EditorSession controller;
    public OpManager opManager;
    public View rootView;
    /**
     * The item every button acts on, either a clip or an attachment; the edit and copy actions
     * replace it with the instance the editor returns for the relevant id.
     */
    public TimelineItemBase selectedItem;
    public boolean dirty = false;

    /**
     * The layout is inflated with no parent and ButterKnife fills the annotated fields; making the
     * root clickable lets it consume touches instead of passing them to views beneath it.
     */
    public QuickEditMenu(CompositionActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.cy, null);
        ButterKnife.bind(this, rootView);
        rootView.setClickable(true);
    }

    /**
     * Dispatches all six buttons by view id; the back button's case does nothing here.
     */
    @OnClick({R.id.btn_edit, R.id.btn_lock, R.id.btn_copy, R.id.btn_replace, R.id.btn_delete, R.id.btn_nav_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_edit: {
                // The current instance is fetched by id, clips from overlayEditor and attachments
                // from filterEditor, so the edit menu opens on what the editor holds now; if the
                // id no longer resolves, no menu opens.
                if (selectedItem instanceof ClipBase) {
                    selectedItem = controller.overlayEditor.getClipById(selectedItem.id);
                } else if (selectedItem instanceof AttachmentBase) {
                    selectedItem = controller.filterEditor.getAttById(selectedItem.id);
                }
                if (selectedItem == null) {
                    return;
                }
                // A HypeText opens with SbtEditMenu.htContentItem as the second argument, and
                // every other item opens with null.
                activity.openMenuFor(selectedItem, selectedItem instanceof HypeText ? SbtEditMenu.htContentItem : null );
                break;
            }
            case R.id.btn_lock: {
                if (selectedItem instanceof AttachmentBase) {
                    AttachmentBase attToLock = (AttachmentBase) this.selectedItem;
                    // The lock flag is toggled: a locked attachment becomes unlocked, and an
                    // unlocked one becomes locked.
                    boolean lockEnable = !attToLock.lockEnabled;
                    TimelineItemBase target = TimelineEditor.findClipAt(controller.project.clips, attToLock);
                    // Locking pins the attachment to the clip that findClipAt returns, or to
                    // NO_TARGET_CLIP_ID when there is none; unlocking always clears the target.
                    // For example, locking over clip 7 gives targetId 7.
                    int targetId = lockEnable ?
                            (target == null ? TimelineEditor.NO_TARGET_CLIP_ID : target.id)
                            : TimelineEditor.NO_TARGET_CLIP_ID;
                    // The op receives both the current flag and target id and the new ones, in
                    // that order.
                    opManager.execute(new UpdateAttLockStateOp(attToLock.id,
                            attToLock.lockEnabled,
                            attToLock.lockingTargetClipId,
                            lockEnable,
                            targetId
                    ));

                    // The timeline view and this menu's lock controls are refreshed only after the
                    // op has executed.
                    activity.timeLineView.updateLockState(attToLock);
                    refreshLockState();
                }
                break;
            }
            case R.id.btn_copy: {
                TimeLineView tlv = activity.timeLineView;
                if (this.selectedItem instanceof ClipBase) {
                    ClipBase clip = (ClipBase) this.selectedItem;
                    // The insert index comes from the playhead time and is read before the clone
                    // is made and the op runs.
                    int insertIndex = controller.overlayEditor.getClipIndexAt(tlv.getCurrentTime());
                    // The clone gets a new id, so the copy can be found by id later without being
                    // confused with the source clip.
                    clip = controller.overlayEditor.cloneWithNewId(clip);

                    HashMap<Integer, List<Integer>> lockedClipIdMap = new HashMap<>();
                    HashMap<Integer, Long> lockedClipOffsetMap = new HashMap<>();
                    ArrayList<Integer> visibleTrackIdList = new ArrayList<>();
                    // The three collections start empty and are filled for items from insertIndex
                    // onward, then handed to CopyClipOp.
                    controller.timelineEditor.collectLockedItemsFrom(insertIndex, lockedClipIdMap, lockedClipOffsetMap, visibleTrackIdList);

                    opManager.execute(new CopyClipOp(clip, insertIndex, lockedClipIdMap, lockedClipOffsetMap, visibleTrackIdList));

                    //refresh selected item
                    this.selectedItem = controller.overlayEditor.getClipById(clip.id);
                    // If the copy cannot be found after the op, the method returns before seeking
                    // or refreshing key frames.
                    if (this.selectedItem == null) {
                        return;
                    }
                    // The timeline scrolls to the copy's global begin time, and the player, if
                    // present, seeks to the same time.
                    tlv.seekAndScroll(this.selectedItem.glbBeginTime, true);
                    //update key frame state
                    activity.updateKeyFrameState();
                    activity.refreshKeyFrameControls();
                    //update player
                    if (activity.playbackController != null) {
                        activity.playbackController.playerCore.seekTo(this.selectedItem.glbBeginTime);
                    }

                } else if (this.selectedItem instanceof AttachmentBase) {
                    AttachmentBase att = (AttachmentBase) this.selectedItem;
                    // The copy is made by filterEditor, but it only enters the project when
                    // DuplicateAttOp executes.
                    AttachmentBase copy = controller.filterEditor.duplicateAttachment(att);
                    // For a Visible attachment, the copy's area goes through nudgeArea with the
                    // project's prw and prh before it is added.
                    if (this.selectedItem instanceof Visible) {
                        Project project = controller.timelineEditor.project;
                        AreaTransform.nudgeArea(project.prw, project.prh, copy);
                    }

                    opManager.execute(new DuplicateAttOp(copy, copy.id));
                    activity.onOpCommitted();
                    // The added copy is looked up by its id and becomes the new selection, so
                    // later buttons act on the copy.
                    TimelineItemBase addedCopy = controller.filterEditor.getAttById(copy.id);
                    this.selectedItem = addedCopy;
                    tlv.seekAndScroll(addedCopy.glbBeginTime, true);
                    activity.updateKeyFrameState();
                    activity.refreshKeyFrameControls();
                    if (activity.playbackController != null) {
                        activity.playbackController.playerCore.seekTo(this.selectedItem.glbBeginTime);
                    }
                }
                break;
            }
            case R.id.btn_replace: {
                replace();
                break;
            }
            case R.id.btn_delete: {
                if (selectedItem instanceof ClipBase) {
                    ClipBase clip = (ClipBase) selectedItem;
                    // Deleting a clip is handed to the activity along with a callback object;
                    // attachments are deleted directly with a DeleteAttOp followed by
                    // onOpCommitted.
                    activity.deleteClip(clip, new androidx.core.app.a_2(this, 3));
                } else if (selectedItem instanceof AttachmentBase) {
                    opManager.execute(new DeleteAttOp((AttachmentBase) selectedItem));
                    activity.onOpCommitted();
                }
                break;
            }
            case R.id.btn_nav_back:
                break;
        }
    }

    /**
     * Picks a replacement flow by item type, and each flow uses its own CompositionActivity
     * request code. The checks order matters: Audio and HypeText are tested before the general
     * attachment branch.
     */
    public void replace() {
        if (selectedItem instanceof ClipBase) {
            activity.requestMediaPicker(1, true, CompositionActivity.REQUEST_PICK_CLIP_REPLACE);
        } else if (selectedItem instanceof AttachmentBase) {
            if (selectedItem instanceof Audio) {
                activity.openAudioGroup(CompositionActivity.REQUEST_PICK_AUDIO_REPLACE);
            } else if (selectedItem instanceof com.prinevio.videoeditor.model.project.attachment.HypeText) {
                // a title is replaced by another hype-text template
                activity.openHypeTextSelect(CompositionActivity.REQUEST_SWAP_HYPE_TEXT);
            } else {
                // ask for the media permissions, then open the picker
                int requestCode = CompositionActivity.REQUEST_PICK_MIXER_REPLACE;
                // Any earlier callbacks are reset before the media picker launcher is installed.
                // The picker opens only through the permission request.
                PermissionHelper helper = activity.permissionHelper;
                helper.grantedAction = PermissionHelper.noOpAction;
                helper.deniedAction = PermissionHelper.noOpAction;
                helper.grantedAction = new MediaSelectorLauncher(activity, true, requestCode);
                // When the permissions are granted, the MediaSelectorLauncher installed as
                // grantedAction opens the picker.
                helper.request(activity, PermissionHelper.mediaPermissions);
            }
        }
    }

    /**
     * Leaves the lock views untouched unless the selection is an attachment; otherwise it enables
     * both views and mirrors lockEnabled in their selected state and label.
     */
    public final void refreshLockState() {
        if (!(selectedItem instanceof AttachmentBase)) {
            return;
        }
        AttachmentBase att = (AttachmentBase) selectedItem;
        ivLockIcon.setEnabled(true);
        lockTV.setEnabled(true);

        ivLockIcon.setSelected(att.lockEnabled);
        lockTV.setSelected(att.lockEnabled);
        // The label shows one of two string resources, chosen by lockEnabled.
        lockTV.setText(att.lockEnabled ?
                activity.getString(R.string.bz) : activity.getString(R.string.bw));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvClipDeletedEvent(ClipDeletedEvent e) {
        if (selectedItem != null) {
            int selectedId = selectedItem.id;
            int deletedId = e.clip.id;
        }
        // The lock controls are refreshed after every clip deletion, whichever clip was deleted.
        refreshLockState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvAttReplacedEvent(AttReplacedEvent e) {

    }

    /**
     * Subscribes to ClipBatchAddedEvent; it returns early when nothing is selected and otherwise
     * refreshes the lock controls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvClipBatchDeletedEvent(ClipBatchAddedEvent e) {
        if (selectedItem == null) {
            return;
        }

        if (e.clips != null) {
            for (ClipBase clip : e.clips) {
                if (clip.id == selectedItem.id) {
                    break;
                }
            }
        }
        refreshLockState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvAttDeletedEvent(AttDeletedEvent e) {
        if (selectedItem != null) {
            int selectedId = selectedItem.id;
            int deletedId = e.att.id;
        }
        refreshLockState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvAttLockStateChangedEvent(AttLockStateChangedEvent e) {
        // Ignores events for other attachments, events without an attachment, and events that
        // arrive while nothing is selected.
        if (e.att == null || selectedItem == null ||
                e.att.id != selectedItem.id) {
            return;
        }

        refreshLockState();
    }

    /**
     * After any batch deletion of attachments, the lock controls are refreshed, as long as
     * something is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvAttBatchDeletedEvent(AttBatchDeletedEvent e) {
        if (selectedItem == null) {
            return;
        }

        if (e.atts != null) {
            for (AttachmentBase att : e.atts) {
                if (att.id == selectedItem.id) {
                    break;
                }
            }
        }
        refreshLockState();
    }

    /**
     * A batch lock change refreshes the lock controls without checking which attachments it
     * covers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvBatchAttLockStateChangedEvent(BatchAttLockStateChangedEvent e) {
        refreshLockState();
    }
}
