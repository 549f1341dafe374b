/*
 * Routes a click to one of three behaviours chosen by kind, with argument and extra holding the
 * objects each behaviour needs, cast again on every click. Kind 0 applies a chosen animation
 * parameter value and pushes the change to the edit view and its callback. Kind 1 hands the click
 * to the canvas adapter. Any other kind turns a keyframe flag click on a timeline item into a seek
 * and, when the clicked view is selected, an attachment selection.
 */
package app.edit.anim;

import android.text.TextUtils;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;
import com.prinevio.videoeditor.config.canvas.CanvasConfig;
import com.prinevio.videoeditor.config.ui.CanvasConfigRvAdapter;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.params.AnimFEP;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;
import com.prinevio.videoeditor.widget.timelineview.TimelineItemView;

import app.timeline.ClipActionListener;
import app.feature.TimelineEditor;

public final class AnimClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value for the timeline case.
     */
    public final int kind;
    public final Object argument;
    public final Object extra;

    public AnimClickHandler(Object argument, Object extra, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // Kind 0 expects argument to be the value adapter and extra the tapped option;
                // other types throw ClassCastException here.
                AnimParamEditView.AnimParamValueRvAdapter self = (AnimParamEditView.AnimParamValueRvAdapter) argument;
                AnimEditView.AnimOption option = (AnimEditView.AnimOption) extra;
                self.selectedItem = option;
                AnimFEP current = null;
                // Only the two exact animType strings pick a parameter set. Any other string
                // leaves current null, so no value is written, but the views, snapshot and
                // callback below are still refreshed.
                if (TextUtils.equals(self.owner.animEditView.animType, "Anim In")) {
                    current = self.owner.animEditView.params.animInFEP;
                } else if (TextUtils.equals(self.owner.animEditView.animType, "Anim Out")) {
                    current = self.owner.animEditView.params.animOutFEP;
                }
                if (current != null) {
                    // The option's value must be an Integer for spin and scale and a Boolean for
                    // fade and shake, or the cast throws. An unmatched selectedType writes
                    // nothing.
                    if (self.owner.animEditView.selectedType == AnimEditView.spinType) {
                        current.spinCount = (Integer) self.selectedItem.value;
                    } else if (self.owner.animEditView.selectedType == AnimEditView.scaleType) {
                        current.scaleType = (Integer) self.selectedItem.value;
                    } else if (self.owner.animEditView.selectedType == AnimEditView.fadeType) {
                        current.fade = (Boolean) self.selectedItem.value;
                    } else if (self.owner.animEditView.selectedType == AnimEditView.shakeType) {
                        current.shake = (Boolean) self.selectedItem.value;
                    }
                }
                // Both lists are redrawn and the snapshot is updated before the callback is told
                // about the whole params object.
                self.owner.typeAdapter.notifyDataSetChanged();
                self.notifyDataSetChanged();
                self.owner.animEditView.refreshParamView();
                self.owner.animEditView.updateSnapshot(self.owner.animEditView.params, self.owner.animEditView.animType);
                if (self.owner.animEditView.callback != null) {
                    self.owner.animEditView.callback.onParamsChanged(self.owner.animEditView.params, false, self.owner.animEditView.animType);
                }
                break;
            }
            case 1: {
                CanvasConfigRvAdapter.handleCanvasClick((CanvasConfigRvAdapter) argument, (CanvasConfig) extra, v);
                break;
            }
            default: {
                // The default kind expects a TimelineItemView and a Long source time; a null Long
                // throws when it is unboxed below.
                TimelineItemView owner = (TimelineItemView) argument;
                Long startTime = (Long) extra;
                TimelineItemView.ItemCallback callback = owner.callback;
                if (callback != null) {
                    AttachmentBase attachment = owner.item;
                    long time = startTime;
                    boolean selected = v.isSelected();
                    // The item's callback must be an AttachmentBubbleView and its listener a
                    // TimeLineView.BubbleCallbackImpl, or the casts throw.
                    AttachmentBubbleView.BubbleCallback listener = ((AttachmentBubbleView) callback).callback;
                    if (listener != null) {
                        TimeLineView.BubbleCallbackImpl bubbleListener = (TimeLineView.BubbleCallbackImpl) listener;
                        // The click is ignored when there is no attachment or while
                        // banKeyframeFlagClick is set.
                        if (attachment != null && !bubbleListener.owner.banKeyframeFlagClick) {
                            // The flag's time is in the attachment's source time, so it is mapped
                            // to global timeline time before seeking.
                            long position = TimelineEditor.srcTimeToGlbTime(attachment, time);
                            bubbleListener.owner.seekTo(position, true);
                            ClipActionListener actionListener = bubbleListener.owner.callback;
                            // Selection depends on v.isSelected(), which was read before the seek,
                            // and needs a timeline callback.
                            if (actionListener != null && selected) {
                                ((CompositionActivity.CompositionTimelineCallback) actionListener).selectAttachment(attachment);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
