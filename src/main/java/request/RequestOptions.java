package request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import glide.transform.MultiTransformation;
import glide.transform.Transformation2;

import java.util.ArrayList;
import java.util.List;

/**
 * Glide request options whose chained calls keep this type, with the transformation and cache
 * calls in the forms the app uses.
 */
public class RequestOptions extends com.bumptech.glide.request.RequestOptions {

    /**
     * Applies each transformation of multi in order. Every one must also be a Glide
     * Transformation&lt;Bitmap&gt; (as the bitmap.* transforms are). required is as in Glide:
     * true fails the load of a resource it cannot transform.
     */
    public RequestOptions transform(MultiTransformation<Bitmap> multi, boolean required) {
        List<Transformation<Bitmap>> steps = new ArrayList<>();
        for (Transformation2<Bitmap> step : multi.transformations) {
            steps.add((Transformation<Bitmap>) step);
        }
        com.bumptech.glide.load.MultiTransformation<Bitmap> all = new com.bumptech.glide.load.MultiTransformation<>(steps);
        return (RequestOptions) (required ? transform(all) : optionalTransform(all));
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return (RequestOptions) super.skipMemoryCache(skip);
    }

    public RequestOptions applyStrategy(DiskCacheStrategy strategy) {
        return (RequestOptions) diskCacheStrategy(strategy);
    }
}
