/*
 * Copies the layer indices carried by two attachments onto the renderer's attachments with the
 * same ids, then re-sorts each in the renderer. The passed attachments must already hold their
 * swapped indices, since the values are copied, not exchanged.
 */
package app.preview;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

/**
 * 交换两个附件的图层序号并重排序
 */
public final class SwapLayersTask implements Runnable {

    private final PreviewPlayer owner;
    private final AttachmentBase firstAttachment;
    private final AttachmentBase secondAttachment;


    @Override
    public final void run() {
        final PreviewPlayer owner = this.owner;
        AttachmentBase firstAttachment = this.firstAttachment;
        AttachmentBase secondAttachment = this.secondAttachment;

        TimelineRenderer renderer = owner.timelinePlayer;
        // 交换图层序号
        for (AttachmentBase element : renderer.attachments) {
            // Matching is by id, so the passed objects can be separate copies of the renderer's
            // entries. If neither id matches, no index changes.
            if (element.id == firstAttachment.id) {
                element.layerIndex = firstAttachment.layerIndex;
            } else if (element.id == secondAttachment.id) {
                element.layerIndex = secondAttachment.layerIndex;
            }
        }

        // 重排序
        renderer.resortAttachment(firstAttachment);
        // Both re-sorts run after both indices are set, so each one sees the final indices.
        renderer.resortAttachment(secondAttachment);
    }

    public SwapLayersTask(PreviewPlayer owner, AttachmentBase firstAttachment, AttachmentBase secondAttachment) {
        this.owner = owner;
        this.firstAttachment = firstAttachment;
        this.secondAttachment = secondAttachment;
    }
}
