/*
 * Turns a view click into one of eleven actions, chosen by kind (0 to 9, with the default taking
 * every other value) and carried out on a target whose class must match that kind's cast. Most
 * branches are one step: hide a panel, dismiss a dialog, go back or run a callback. Kind 4 copies
 * colours from shape items to text items and rebinds the element views. Kind 8 selects timeline
 * bubbles and handles stacked ones. Kind 9 duplicates the selected timeline item through the
 * activity's op manager, then moves the timeline, keyframe controls and player to the copy.
 * Several branches cast a callback interface to one concrete class, so they work only when wired
 * to that class.
 */
package app.clicklistener;

import android.view.View;

import app.home.HomePageView;
import app.media.AppHelper;
import app.preview.PreviewPlayer;
import app.textedit.listener.TextAnimListener;
import app.textedit.listener.TextEditState;
import app.timeline.ClipActionListener;
import app.timeline.TimelineLayout;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.CompositionActivity.CompositionTimelineCallback;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FilterEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorEditPanel3;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorSelectListener;
import com.prinevio.videoeditor.activity.mediaselector.LocalPhotoPreviewActivity;
import com.prinevio.videoeditor.model.op.att.DuplicateAttOp;
import com.prinevio.videoeditor.model.op.clip.CopyClipOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.Visible;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.ClipActionMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineItemView;

import app.ui.dialog.PermissionDialog;

import editor.area.AreaTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import textcolor.ColorPanelView;
import textcolor.ResetUpdateListener;

import text.TextWrapper;

public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Fixed at construction; it alone decides which branch in onClick runs, and a value outside 0
     * to 9 splits the timeline.
     */
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                final FilterEditPanel panel = (FilterEditPanel)target;
                panel.hide();
                return;
            }
            case 1: {
                final TextColorEditPanel3 panel = (TextColorEditPanel3)target;
                // Each click toggles the panel: a visible panel is hidden, and any other state makes it visible.
                if (panel.currentPanelView.getVisibility() == View.VISIBLE) {
                    panel.currentPanelView.setVisibility(View.GONE);
                }
                else {
                    panel.currentPanelView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 2: {
                final HomePageView homePageView = (HomePageView)target;
                // An unset settings callback makes the click do nothing.
                if (homePageView.settingClickListener != null) {
                    homePageView.settingClickListener.run();
                }
                return;
            }
            case 3: {
                final LocalPhotoPreviewActivity activity = (LocalPhotoPreviewActivity)target;
                activity.onBackPressed();
                return;
            }
            case 4: {
                final ColorPanelView colorPanel = (ColorPanelView)target;
                Objects.requireNonNull(colorPanel);
                // Sets a global static flag on the first such click; nothing here ever clears it,
                // so it stays true.
                if (!TextEditState.initialized) {
                    TextEditState.initialized = true;
                }
                // Colours are copied by index, so shapeItems must have at least as many entries as
                // textItems, or get(i) throws IndexOutOfBoundsException.
                for (int i = 0; i < colorPanel.textItems.size(); ++i) {
                    colorPanel.textItems.get(i).setColor(colorPanel.shapeItems.get(i).getColor());
                }
                for (int i = 0; i < colorPanel.elementViews.size(); ++i) {
                    // Each element view is rebound with its matching text item and a fresh
                    // ResetUpdateListener, which needs textItems to be at least as long as
                    // elementViews. This runs after the recolouring, so the binding sees the new
                    // colours.
                    colorPanel.elementViews.get(i).bind(colorPanel.animItem, colorPanel.textItems.get(i), colorPanel.changeListener, new ResetUpdateListener(colorPanel));
                }
                // The listener must be a TextAnimListener. It is told about animItem only after
                // every item is recoloured and rebound, and not at all when it is null.
                if (colorPanel.changeListener != null) {
                    final TextWrapper.ColorChangeListener changeListener = colorPanel.changeListener;
                    final HTTextAnimItem animItem = colorPanel.animItem;
                    ((TextAnimListener)changeListener).onItemChanged(animItem, 3, -1, -1, 0);
                    return;
                }
                return;
            }
            case 5: {
                final ColorPickerDialog colorDialog = (ColorPickerDialog)target;
                // The colour is handed to the listener before the dialog closes. That listener
                // must be a TextColorSelectListener. The dialog is dismissed whether or not a
                // listener is set.
                if (colorDialog.selectionListener != null) {
                    final ColorPickerDialog.SelectionListener selectionListener = colorDialog.selectionListener;
                    final int color = colorDialog.color;
                    ((TextColorSelectListener)selectionListener).onColorSelected(true, color);
                }
                colorDialog.dismiss();
                return;
            }
            case 6: {
                final PermissionDialog dialog = (PermissionDialog)target;

                dialog.dismiss();

                return;
            }
            case 7: {
                final TimelineItemView itemView = (TimelineItemView)target;
                // The item callback must be an AttachmentBubbleView; with no callback the click is
                // ignored.
                if (itemView.callback != null) {
                    final TimelineItemView.ItemCallback callback = itemView.callback;
                    ((AttachmentBubbleView)callback).handleClick(false);
                    return;
                }
                return;
            }
            case 8: {
                final AttachmentBubbleView bubbleView = (AttachmentBubbleView)target;
                // A bubble with no callback ignores the click entirely.
                final AttachmentBubbleView.BubbleCallback callback = bubbleView.callback;
                if (callback == null) {
                    return;
                }
                // Only TimeLineView's own callback type is accepted here. Any other implementation
                // throws ClassCastException.
                final TimeLineView.BubbleCallbackImpl bubbleCallback = (TimeLineView.BubbleCallbackImpl)callback;
                // While the timeline is updating, a bubble click neither selects nor focuses
                // anything.
                if (bubbleCallback.owner.isUpdating) {
                    return;
                }
                final TimeLineView tlv = bubbleCallback.owner;
                // In attachment mode a click selects the bubble. The menu mode is the opposite of
                // whether the bubble's media is available.
                if (tlv.isAttachmentMode) {
                    tlv.selectAttachmentInLevelMode(bubbleView);
                    final ClipActionMenu actionMenu = bubbleCallback.owner.actionMenu;
                    // Without an action menu, the bubble is still selected but no menu appears.
                    if (actionMenu != null) {
                        actionMenu.setMode(!bubbleCallback.owner.timelineConfig.isMediaAvailable(bubbleView.getAttachment()));
                        bubbleCallback.owner.actionMenu.show();
                    }
                } else {
                    // overlappedIndices are indices into attachmentViews at the last layout, and
                    // the list may have been reordered since (an earlier click on a stacked
                    // bubble, a layer move): the overlaps are worked out again for its order.
                    tlv.layoutBubbles();
                    if (tlv.overlappedIndices.contains(tlv.attachmentViews.indexOf(bubbleView))) {
                        // Moves the clicked bubble to index 0 of attachmentViews, so the search
                        // below starts with it at the far end from where it begins.
                        tlv.attachmentViews.remove(bubbleView);
                        bubbleCallback.owner.attachmentViews.add(0, bubbleView);
                        // Find the last other bubble whose icon overlaps this one
                        AttachmentBubbleView nearest = null;
                        // A neighbour counts only when it is strictly closer than one icon width,
                        // the distance layoutBubbles stacks overlapping icons at.
                        for (int i = bubbleCallback.owner.attachmentViews.size() - 1; i >= 0; i--) {
                            // Scans from the end, so when several bubbles overlap, the one latest
                            // in the list is picked.
                            AttachmentBubbleView other = bubbleCallback.owner.attachmentViews.get(i);
                            if (other != bubbleView
                                    && Math.abs(other.getBubbleRawX() - bubbleView.getBubbleRawX()) < TimelineLayout.ATTACHMENT_SNAP_WIDTH) {
                                nearest = other;
                                break;
                            }
                        }
                        // The overlapping neighbour is selected, not the clicked bubble. If none
                        // is close enough, nothing is selected and the click only moves the
                        // clicked bubble to the front of the list.
                        if (nearest != null) {
                            bubbleCallback.owner.selectAttachmentView(nearest, true);
                        }
                        return;
                    }
                    // A bubble outside any stack is selected directly.
                    tlv.selectAttachmentView(bubbleView, true);
                }
                return;
            }

            case 9: {
                ClipActionMenu menu = (ClipActionMenu)target;
                Objects.requireNonNull(menu);

                // Clicks that come too soon after the last one are dropped before anything is
                // read.
                if (AppHelper.isRapidClick()) {
                    return;
                }
                final ClipActionMenu.MenuCallback callback = menu.callback;
                if (callback == null) return;


                // The menu callback must be a TimeLineView.ClipMenuListener, and the timeline
                // callback must be a CompositionTimelineCallback.
                final TimeLineView tlv = ((TimeLineView.ClipMenuListener)callback).timeLineView;
                // Outside attachment mode, and with no timeline callback or no selected item, the
                // click does nothing.
                if (tlv.isAttachmentMode) {
                    final ClipActionListener cl = tlv.callback;

                    if (cl == null) return;

                    final TimelineItemBase item = tlv.selectedItem;
                    if (item != null) {
                        final CompositionActivity.CompositionTimelineCallback clc = (CompositionTimelineCallback)cl;

                        // A selected item that is neither an AttachmentBase nor a ClipBase is
                        // ignored.
                        if (item instanceof AttachmentBase) {
                            AttachmentBase attachmentItem = (AttachmentBase)item;
                            // The copy is made by filterEditor. Visible copies are then nudged
                            // using the project's prw and prh before the op runs, so the op is
                            // built from the moved copy.
                            AttachmentBase duplicate = clc.activity.projectSession.filterEditor.duplicateAttachment(attachmentItem);

                            if (item instanceof Visible) {
                                Project project = clc.activity.projectSession.project;

                                AreaTransform.nudgeArea(project.prw, project.prh, duplicate);
                            }

                            // The duplicate goes through opManager instead of being added
                            // directly. It carries the copy's own id.
                            clc.activity.opManager.execute(new DuplicateAttOp(duplicate, duplicate.id));

                            // The timeline, keyframe state and controls follow the copy's
                            // glbBeginTime in that order. The player seeks there too, but only
                            // when a playback controller exists.
                            clc.activity.timeLineView.seekAndScroll(duplicate.glbBeginTime, true);
                            clc.activity.updateKeyFrameState();
                            clc.activity.refreshKeyFrameControls();

                            PreviewPlayer pl = clc.activity.playbackController;
                            if (pl!= null) {
                                pl.playerCore.seekTo(duplicate.glbBeginTime);
                            }

                        } else if (item instanceof ClipBase) {
                            ClipBase clipItem = (ClipBase)item;

                            // Index of the clip at the current time
                            int splitIdx = clc.activity.projectSession.overlayEditor.getClipIndexAt(
                                    clc.activity.timeLineView.getCurrentTime()
                            );

                            // splitIdx comes from the playhead time, not from the selected clip's
                            // own position. It is the index both collectLockedItemsFrom and
                            // CopyClipOp receive, so the copy's place follows the playhead.
                            ClipBase clonedClip = clc.activity.projectSession.overlayEditor.cloneWithNewId(
                                    clipItem
                            );

                            // All three start empty, are passed to collectLockedItemsFrom, and
                            // then go to CopyClipOp as the same instances.
                            HashMap<Integer, List<Integer>> mappedIndexes = new HashMap<>();
                            HashMap<Integer, Long> mappedTimes = new HashMap<>();
                            ArrayList<Integer> affectedIndexes = new ArrayList<>();

                            clc.activity.projectSession.timelineEditor.collectLockedItemsFrom(
                                    splitIdx,
                                    mappedIndexes,
                                    mappedTimes,
                                    affectedIndexes
                            );

                            clc.activity.opManager.execute(
                                    new CopyClipOp(
                                            clonedClip,
                                            splitIdx,
                                            mappedIndexes,
                                            mappedTimes,
                                            affectedIndexes
                                    )
                            );

                            // The clone is looked up again by id after the op has run, and its
                            // glbBeginTime drives the seek. The op must have put a clip with that
                            // id into the project, or result is null and the next line throws.
                            TimelineItemBase result = clc.activity.projectSession.overlayEditor.findClipById(
                                    clonedClip.id
                            );

                            clc.activity.timeLineView.seekAndScroll(result.glbBeginTime, true);
                            clc.activity.updateKeyFrameState();
                            clc.activity.refreshKeyFrameControls();

                            PreviewPlayer pl = clc.activity.playbackController;
                            if (pl!= null) {
                                pl.playerCore.seekTo(result.glbBeginTime);
                            }
                        }
                    }
                }

                return;
            }
            // Kind 10, and any other value not listed above, splits the timeline at the current
            // time through a static helper that gets both the target and the clicked view.
            default: {
                // case 10
                TimeLineView.splitAtCurrentTime((TimeLineView) target, view);
                return;
            }

        }
    }
}
