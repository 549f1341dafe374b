/*
 * Receives thumbnails produced by a ThumbClient for a timeline item, then either installs them on
 * the item or passes them to mediaInfo for recycling. Results are dropped while the item is being
 * dragged, or when they come from a client other than the item's current thumbnailLoader. An
 * accepted list replaces the item's thumbnails, the previous set is parked in pendingThumbnails,
 * and that set is recycled once the new ones are assigned.
 */
package app.timeline;

import app.callback2.ValueSupplier3;
import app.thumb.ThumbClient;
import app.thumb.Thumbnail;
import app.util.ApiConfig;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;
import com.prinevio.videoeditor.widget.timelineview.TimelineItemView;

import java.util.List;
import java.util.Objects;

public final class AttachmentDataListener implements ThumbClient.ThumbListener {
    public final TimelineItemView attachment;
    public final ThumbClient dataSource;

    @Override
    public final void onThumbs(List list) {
        TimelineItemView itemView = this.attachment;
        ThumbClient client = this.dataSource;
        Objects.requireNonNull(itemView);

        ApiConfig.log(null, new ValueSupplier3(list, 8));
        if (itemView.dragging) {
            if (itemView.timeline.mediaInfo.isReady()) {
                for (Thumbnail thumbnail : (List<Thumbnail>) list) {
                    itemView.timeline.mediaInfo.recycleThumb(thumbnail);
                }
            }
        } else if (client != itemView.thumbnailLoader) {
            if (itemView.timeline.mediaInfo.isReady()) {
                for (Thumbnail thumbnail : (List<Thumbnail>) list) {
                    itemView.timeline.mediaInfo.recycleThumb(thumbnail);
                }
            }
        } else {
            if (!list.isEmpty()) {
                // Only the first non-empty delivery sets currentThumbnail and paints the bubble
                // image; later lists keep the existing one.
                if (itemView.currentThumbnail == null) {
                    Thumbnail first = (Thumbnail)list.get(0);
                    itemView.currentThumbnail = first;
                    if (itemView.callback != null) {
                        ((AttachmentBubbleView) itemView.callback).bubbleImage.composeBitmap(first.getBitmap(), first.scale);
                    }
                }

                itemView.pendingThumbnails.addAll(itemView.thumbnails);
                itemView.thumbnails.clear();
                itemView.thumbnails.addAll(list);
            }

            itemView.assignThumbnails();
            // Old thumbnails are recycled only after assignThumbnails has run on the new list; if
            // mediaInfo is not ready they are still dropped from pendingThumbnails, just without
            // recycling.
            if (!itemView.pendingThumbnails.isEmpty()) {
                if (itemView.timeline.mediaInfo.isReady()) {
                    for (Thumbnail thumbnail : itemView.pendingThumbnails) {
                        itemView.timeline.mediaInfo.recycleThumb(thumbnail);
                    }
                }

                itemView.pendingThumbnails.clear();
            }
        }

    }

    public AttachmentDataListener(TimelineItemView attachment, ThumbClient dataSource) {
        this.attachment = attachment;
        this.dataSource = dataSource;
    }
}
