/*
 * Takes a Boolean that switches position interpolation on or off at the keyframe before the time
 * given by the supplier. It executes the clip or attachment interpolation op for that keyframe,
 * then plays the span from the keyframe to the next keyframe, or to the item's end. If there is no
 * earlier keyframe, it does nothing.
 */
package app.callback2;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.op.att.UpdateAttPosInterpolationOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipPosInterpolationOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import app.feature.TimelineEditor;

import java.util.Map;
import java.util.Objects;

public final class InterpolationConsumer implements Consumer {

    public final CompositionActivity activity;

    public final TimelineItemBase item;

    public final Supplier positionSupplier;

    public final long timeOffset;

    public InterpolationConsumer(CompositionActivity activity, TimelineItemBase item, Supplier tm, long timeOffset) {
        this.activity = activity;
        this.item = item;
        this.positionSupplier = tm;
        this.timeOffset = timeOffset;
    }

    @Override
    public final void accept(Object obj) {
        CompositionActivity activity = this.activity;
        TimelineItemBase item = this.item;
        Supplier tm = this.positionSupplier;
        long timeOffset = this.timeOffset;
        // A null argument would throw when !enable unboxes it below.
        Boolean enable = (Boolean) obj;

        Objects.requireNonNull(activity);
        // The supplier must yield a non-null Long source time.
        Map.Entry<Long, TimelineItemBase> prevKeyFrame = TimelineEditor.findPrevKeyFrame(item, (Long) tm.get());
        if (prevKeyFrame != null) {
            long keyFrameTime = prevKeyFrame.getKey();
            // Keyframes are keyed by source time, and playback needs global time.
            long startTime = TimelineEditor.srcTimeToGlbTime(item, keyFrameTime);
            // 因为区间不是全闭的，所以需要预留“1”
            Map.Entry<Long, TimelineItemBase> nextKeyFrame = TimelineEditor.findNextKeyFrame(item, keyFrameTime);
            // For example, with keyframes at global 2000 and 5000 the range plays 2000 to 4999.
            // Without a next keyframe, it ends one before the item's global end.
            long endTime = nextKeyFrame != null
                    ? TimelineEditor.srcTimeToGlbTime(item, nextKeyFrame.getKey()) : item.getGlbEndTime();

            if (item instanceof ClipBase) {
                // The op gets the keyframe's source time and passes the negated flag and the new
                // flag, each with timeOffset.
                activity.opManager.execute(new UpdateClipPosInterpolationOp(item.id,
                        keyFrameTime, timeOffset, !enable, timeOffset, enable));
            } else if (item instanceof AttachmentBase) {
                activity.opManager.execute(new UpdateAttPosInterpolationOp(item.id,
                        keyFrameTime, timeOffset, !enable, timeOffset, enable));
            } else {
                // Only clips and attachments have an interpolation op; any other item type throws.
                throw new RuntimeException("???" + item);
            }
            if (activity.playbackController != null) {
                // Time updates are re-enabled and the button is set to state 1 before the range
                // plays.
                activity.ignoreTimeUpdates = false;
                activity.ivBtnPlayPause.setState(1);
                activity.playbackController.playRange(startTime, endTime - 1);
            }
        }
    }

}
