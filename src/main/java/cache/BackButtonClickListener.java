package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Disk cache strategy for pictures that change under the same path (project covers): nothing is
 * cached on disk.
 */
public final class BackButtonClickListener {
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.NONE;

    private BackButtonClickListener() {
    }
}
