/*
 * Runnable posted by notifyKeyed that hands a retained list of thumbs to the client's listener as
 * read at run time; the immediate flag is stored, but both branches make the same call.
 */
package app.thumb;

import java.util.List;

public final class ThumbNotifier implements Runnable {
    public final ThumbClient.AlignThumbRange owner;
    public final boolean immediate;
    public final List<Thumbnail> thumbs;

    @Override
    public final void run() {
        ThumbClient.ThumbListener listener = owner.outer().listener;
        if (immediate) listener.onThumbs(thumbs);
        else listener.onThumbs(thumbs);
    }

    public ThumbNotifier(ThumbClient.AlignThumbRange owner, boolean immediate, List<Thumbnail> thumbs) {
        this.owner = owner;
        this.immediate = immediate;
        this.thumbs = thumbs;
    }
}
