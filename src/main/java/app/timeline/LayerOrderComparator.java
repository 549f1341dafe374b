/*
 * Orders attachment bubbles by their attachment's layerIndex, ascending; the stateless INSTANCE
 * can be shared, and any argument that is not a bubble fails the cast with ClassCastException.
 */
package app.timeline;

import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import java.util.Comparator;

public final class LayerOrderComparator implements Comparator {
    public static final LayerOrderComparator INSTANCE = new LayerOrderComparator();

    @Override
    public final int compare(Object first, Object second) {
        return Integer.compare(((AttachmentBubbleView)first).getAttachment().layerIndex, ((AttachmentBubbleView)second).getAttachment().layerIndex);
    }
}
