/*
 * Process-wide lookup of stock media details keyed by string. One lazily created instance holds
 * two hash maps, one for video entries and one for image entries. Each getter returns what its map
 * holds for the key, or null when the key is absent.
 */
package app.cache;

import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import java.util.HashMap;
import java.util.Map;

public class ImageInfoCache {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    public volatile static ImageInfoCache instance ;

    public static ImageInfoCache getInstance() {
        if (instance == null) {
            synchronized (ImageInfoCache.class) {
                if (instance == null) {
                    instance = new ImageInfoCache();
                }
            }
        }
        return instance ;
    }

    /**
     * Callers fill these maps directly; the getters below only read them.
     */
    public Map<String, PixabayVideoInfo> pixabayVideos = new HashMap<>();
    public Map<String, UnsplashImageInfo> unsplashImages = new HashMap<>();

    public PixabayVideoInfo getPixabayVideoInfo(String key) {
        return pixabayVideos.get(key);
    }

    public UnsplashImageInfo getUnsplashImageInfo(String key) {
        return unsplashImages.get(key);
    }

}
