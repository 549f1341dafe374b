/*
 * Feeds a SimpleFFThumbDecoder for the given path into the FF-based fetcher, which produces
 * RGB_565 thumbnails.
 */
package app.thumb2;

import android.graphics.Bitmap;

import com.prinevio.videoeditor.qvs.thumb.extractor.simpleDecoder.SimpleFFThumbDecoder;

public final class SimpleFFThumbProvider extends BaseFFThumbFetcher {

    public SimpleFFThumbProvider(String path) {
        super(new SimpleFFThumbDecoder(path), Bitmap.Config.RGB_565);
    }

}
