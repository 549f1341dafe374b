package app.image;

import com.bumptech.glide.request.RequestOptions;

/** Glide request options for config previews (placeholder, error image, ...). */
public class ImageOptions extends RequestOptions {
}
