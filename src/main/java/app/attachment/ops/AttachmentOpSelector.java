/*
 * Maps an attachment to a value picked by kind, and the same object is also an OpSelector. Kind 1
 * returns Boolean.TRUE whatever it is given. Kinds 0, 2, 3 and any other kind cast the argument to
 * AttachmentBase and return its lockEnabled field.
 */
package app.attachment.ops;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import app.util.fn.ValueMapper;
import selector.OpSelector;

public final class AttachmentOpSelector implements ValueMapper, OpSelector {

    public static final AttachmentOpSelector MOVE_MIXER = new AttachmentOpSelector(0);
    public static final AttachmentOpSelector MOVE_CLIP_TO_MIXER = new AttachmentOpSelector(1);
    public static final AttachmentOpSelector UPDATE_TRANSITION = new AttachmentOpSelector(2);
    public static final AttachmentOpSelector DEFAULT_OP = new AttachmentOpSelector(3);

    public final int kind;

    public AttachmentOpSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object att) {
        switch (kind) {
            case 0:
                return ((AttachmentBase) att).lockEnabled;
            case 1:
                return Boolean.TRUE;
            default:
                return ((AttachmentBase) att).lockEnabled;
        }
    }
}
