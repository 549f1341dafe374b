package request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import glide.transform.MultiTransformation;

/**
 * Glide request options whose chained calls keep this type, with the transformation and cache
 * calls in the forms the app uses.
 */
public class RequestOptions extends com.bumptech.glide.request.RequestOptions {

    /**
     * Applies the transformations of multi in order. required is as in Glide: true fails the load
     * of a resource it cannot transform, false skips the transformation for it.
     */
    public RequestOptions transform(MultiTransformation<Bitmap> multi, boolean required) {
        return (RequestOptions) (required ? transform(multi) : optionalTransform(multi));
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return (RequestOptions) super.skipMemoryCache(skip);
    }

    public RequestOptions applyStrategy(DiskCacheStrategy strategy) {
        return (RequestOptions) diskCacheStrategy(strategy);
    }
}
