package bitmaptransform;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide transformation that rounds the corners of a loaded picture by the given radius in px.
 */
public class RoundedCornersTransform extends RoundedCorners {
    public RoundedCornersTransform(int radius) {
        super(radius);
    }
}
