package app.attachment.ops;

import com.prinevio.videoeditor.model.op.att.MoveMixerToClipOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipOp2;
import com.prinevio.videoeditor.model.op.clip.UpdateTransitionOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import app.util.fn.ValueMapper;

/**
 * Maps an attachment to a lock-related value chosen by kind. The argument must be an
 * AttachmentBase, or the cast throws ClassCastException.
 */
public final class AttachmentOpMapper implements ValueMapper {

    public static final AttachmentOpMapper MOVE_MIXER = new AttachmentOpMapper(0);
    public static final AttachmentOpMapper UPDATE_TRANSITION = new AttachmentOpMapper(2);

    public final int kind;

    public AttachmentOpMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object att) {
        switch (kind) {
            case 0:
                return MoveMixerToClipOp.isLockEnabled((AttachmentBase) att);
            case 1:
                return DeleteClipOp2.getNoLockingTargetId((AttachmentBase) att);
            // Every kind other than 0 and 1 ends up here, so kind 2 and any unknown value behave
            // the same.
            default:
                return UpdateTransitionOp.isLockEnabledOnUndo((AttachmentBase) att);
        }
    }
}
