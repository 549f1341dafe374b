/*
 * Turns an AttachmentBase into a result by handing it to one of three static helpers from the clip
 * and project operations, with kind picking the helper. The three shared instances cover kinds 0,
 * 1 and 2, and the class can serve as either a transition callback or a value mapper. Any kind
 * other than 1 or 2, including 0, clones the attachment.
 */
package app.callback2;

import app.util.fn.ValueMapper;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipTransitionEditMenu;
import com.prinevio.videoeditor.model.op.clip.DeleteClipAndItsLockingAttsOp;
import com.prinevio.videoeditor.model.op.clip.ReplaceClipOp;
import com.prinevio.videoeditor.model.op.project.RemoveProjectUnavailableProResOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

public final class AttachmentOpFunction
        implements ClipTransitionEditMenu.TransitionCallback, ValueMapper {
    public static final AttachmentOpFunction REMOVE_UNAVAILABLE =
            new AttachmentOpFunction(0);
    public static final AttachmentOpFunction DELETE_LOCKING =
            new AttachmentOpFunction(1);
    public static final AttachmentOpFunction REPLACE_CLIP =
            new AttachmentOpFunction(2);

    /**
     * Fixed at construction; read on every apply call to choose the helper.
     */
    public final int kind;

    public AttachmentOpFunction(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input_param) {
        switch (kind) {
            case 1: {
                AttachmentBase input = (AttachmentBase) input_param;
                return DeleteClipAndItsLockingAttsOp.getLockEnabled(input);
            }
            case 2: {
                AttachmentBase input = (AttachmentBase) input_param;
                return ReplaceClipOp.isLockEnabledForUndo(input);
            }
            // Kind 0, REMOVE_UNAVAILABLE, lands here along with any unknown kind.
            default: {
                AttachmentBase input = (AttachmentBase) input_param;
                return RemoveProjectUnavailableProResOp.cloneAttachment(input);
            }
        }
    }
}
