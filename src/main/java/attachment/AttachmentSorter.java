package attachment;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.Comparator;

/**
 * Orders attachments the way the preview stacks them: by layerIndex, lowest (drawn first, at the
 * bottom) first, so a scan from the end meets the topmost layer first.
 */
public final class AttachmentSorter {
    public static final Comparator<AttachmentBase> COMPARATOR =
            (a, b) -> Integer.compare(a.layerIndex, b.layerIndex);

    private AttachmentSorter() {
    }
}
