/*
 * Maps an attachment to a value picked by kind: kind 1 returns TimelineEditor.NO_TARGET_CLIP_ID,
 * and kind 0 and every other kind cast the argument to AttachmentBase and return its lockEnabled
 * field.
 */
package app.attachment.ops;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import app.feature.TimelineEditor;
import app.util.fn.ValueMapper;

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
                return ((AttachmentBase) att).lockEnabled;
            case 1:
                // Only this branch ignores its argument, so a null attachment works here alone.
                return TimelineEditor.NO_TARGET_CLIP_ID;
            default:
                return ((AttachmentBase) att).lockEnabled;
        }
    }
}
