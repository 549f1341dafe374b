/*
 * One interface carries every timeline event to its owner, so the timeline holds a single listener
 * object. Each callback passes the ClipBase or AttachmentBase it concerns, or plain indices,
 * offsets and times where objects are not enough. Sort, trim and drag events come as start, move
 * and end callbacks.
 */
package app.timeline;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

/**
 * What the timeline view reports to its owner: selection, trims, drags, sorting, splits and
 * touches. CompositionActivity.CompositionTimelineCallback is the one implementation.
 */
public interface ClipActionListener {

    void onClipSelected(ClipBase clip);

    void onClipDeselected(ClipBase clip);

    void onAttachmentSelected(AttachmentBase attachment);

    void onAttachmentDeselected();

    void onSelectionCancelled();

    void onClipTrimStart(ClipBase clip);

    /**
     * leftDelta, rightDelta and keyframeTime are long time values; the two booleans tell the owner
     * whether to move keyframes with the trim and whether to seek the preview.
     */
    void onClipTrimMove(ClipBase clip, long leftDelta, long rightDelta, boolean isLeft, boolean adjustKeyframes,
                        boolean seekPreview, long keyframeTime);

    /**
     * Both the original and the previous TransitionParams are passed, so the owner receives the
     * transition state from before the trim.
     */
    void onClipTrimEnd(ClipBase clip, long leftOffsetTime, long rightOffsetTime, TransitionParams originalTransition,
                       TransitionParams previousTransition);

    void onClipKeyframeClick(ClipBase clip, long time);

    void onAttachmentDragMove(AttachmentBase attachment, long beginTime);

    void onAttachmentDragEnd(AttachmentBase attachment, long dragBeginTime);

    /**
     * The swap passes both attachments, with the other attachment first.
     */
    void onAttachmentLayerSwap(AttachmentBase other, AttachmentBase attachment);

    void onClipSortStart();

    void onClipSortEnd();

    /**
     * Positions in the clip order, not clip objects, so the owner resolves them against its own
     * list.
     */
    void onClipMoved(int fromIndex, int toIndex);

    void onClipDelete(ClipBase clip);

    void onSplitClip(ClipBase clip);

    void onSplitAttachment(AttachmentBase attachment);

    void onUserTouchTimeline();

    void onTouchStateChanged(boolean touching, float y, int height);

    void onMuteBtnClicked(boolean mute);
}
