/*
 * Serves two callbacks, casting owner and clip separately in each method. As a thumbnail listener
 * they must be a TimelineClipView and a ClipBase; in call they must be an HTTextEditActivity and
 * an AtomicInteger. onThumbs swaps newly delivered thumbnails into the clip view and recycles the
 * ones it replaces or cannot use. call posts a dispatch task to the main thread.
 */
package app.textedit.listener;

import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.prinevio.videoeditor.widget.timelineview.TimelineClipView;

import app.assets.MainThread;
import app.callback2.DispatchRunnable2;
import app.dispatch.MixedValueSupplier;
import timing.Speeds.FloatMapper2;
import app.thumb.ThumbClient;
import app.thumb.Thumbnail;
import app.util.ApiConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class TimelineSelectionHandler implements FloatMapper2, ThumbClient.ThumbListener {
    public final Object owner;
    public final Object clip;

    public TimelineSelectionHandler(Object owner, Object clip) {
        this.owner = owner;
        this.clip = clip;
    }

    @Override
    public void onThumbs(List thumbnails) {
        final List<Thumbnail> thumbs = (List<Thumbnail>) thumbnails;

        final TimelineClipView timelineClipView = (TimelineClipView) owner;

        final ClipBase clipBase = (ClipBase) clip;

        ApiConfig.dispatch(null, new MixedValueSupplier(thumbs, 8));

        // A released view, or an image clip that already has its static thumbnail, keeps nothing
        // from the delivery. The delivered thumbnails are recycled only while mediaInfo is ready.
        if (timelineClipView.released) {
            if (timelineClipView.timelineLayout.mediaInfo.isReady()) {
                for (Thumbnail thumbnail : thumbs) {
                    timelineClipView.timelineLayout.mediaInfo.recycleThumb(thumbnail);
                }
            }

            return;
        }

        if (timelineClipView.staticThumbnail != null && clipBase instanceof ImageClip) {
            if (timelineClipView.timelineLayout.mediaInfo.isReady()) {
                for (Thumbnail thumbnail : thumbs) {
                    timelineClipView.timelineLayout.mediaInfo.recycleThumb(thumbnail);
                }
            }

            return;
        }

        if (!thumbs.isEmpty()) {
            if (timelineClipView.staticThumbnail == null) {
                timelineClipView.staticThumbnail = thumbs.get(0);
            }

            // Current thumbnails move to pending before the new ones are assigned, so they are
            // recycled only after the view holds their replacements. An empty delivery leaves the
            // current ones in place.
            timelineClipView.pendingThumbnails.addAll(timelineClipView.thumbnails);
            timelineClipView.thumbnails.clear();

            timelineClipView.thumbnails.addAll(thumbs);
        }

        timelineClipView.assignThumbnails();

        if (!timelineClipView.pendingThumbnails.isEmpty()) {
            if (timelineClipView.timelineLayout.mediaInfo.isReady()) {
                for (Thumbnail thumbnail : timelineClipView.pendingThumbnails) {
                    timelineClipView.timelineLayout.mediaInfo.recycleThumb(thumbnail);
                }
            }

            // Cleared whether or not mediaInfo was ready to recycle them.
            timelineClipView.pendingThumbnails.clear();
        }
    }

    @Override
    public void call() {
        final HTTextEditActivity activity = (HTTextEditActivity) owner;

        final AtomicInteger clip = (AtomicInteger) this.clip;

        // Posted with no delay.
        MainThread.post(new DispatchRunnable2(activity, clip, 7), 0L);
    }
}
