/*
 * Shared stateless comparator ordering attachments by ascending layerIndex; layers 3 and 5 give
 * -2, so layer 3 sorts first. Both arguments must be AttachmentBase.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;

import java.util.Comparator;

public final class LayerIndexComparator implements Comparator{

    public static final LayerIndexComparator INSTANCE = new LayerIndexComparator();

    @Override
    public int compare(Object object1, Object object2) {
        AttachmentBase r1 = (AttachmentBase) object1;
        AttachmentBase r2 = (AttachmentBase) object2;
        return r1.layerIndex - r2.layerIndex;
    }
}
