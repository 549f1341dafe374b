/*
 * Maps a value through one of five fixed behaviours chosen by kind. Kind 0 formats an integer as
 * degrees, and the other kinds pass an attachment to a static helper of an operation class. The
 * shared instances hold only their kind, so any caller can reuse them.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.model.op.att.MoveMixerToClipOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipOp2;
import com.prinevio.videoeditor.model.op.clip.UpdateClipDurationOp2;
import com.prinevio.videoeditor.model.op.clip.UpdateTransitionOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import app.util.fn.ValueMapper;

public final class AttachmentMapper implements ValueMapper {
    public static final AttachmentMapper degreeFormatter = new AttachmentMapper(0);
    public static final AttachmentMapper moveMixerToClip = new AttachmentMapper(1);
    public static final AttachmentMapper deleteClip = new AttachmentMapper(2);
    public static final AttachmentMapper updateClipDuration = new AttachmentMapper(3);
    public static final AttachmentMapper updateTransition = new AttachmentMapper(4);
    /**
     * Selects the branch in apply. Every value outside 0 to 3 falls to the default branch, which
     * is the transition helper.
     */
    public final int kind;

    public AttachmentMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Each branch casts obj, so a value of the wrong type throws ClassCastException, for
        // example a String for kind 0.
        switch (this.kind) {
            case 0: {
                // Unboxes the integer and appends a degree sign, so 45 becomes "45°"; a null obj
                // would throw before any text is built.
                return ((Integer) obj) + "\u00b0";
            }
            case 1:
                return MoveMixerToClipOp.defaultLockingTargetId((AttachmentBase) obj);
            case 2:
                return DeleteClipOp2.getLockEnabled((AttachmentBase) obj);
            case 3:
                return UpdateClipDurationOp2.getLockEnabled((AttachmentBase) obj);
            default:
                return UpdateTransitionOp.noLockingTargetId((AttachmentBase) obj);
        }
    }
}
