package app.util;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.MyApplication;

/**
 * App-wide settings: the application context, the base URL that remote requests (configs,
 * stock lists, downloadable resources) are made against, the pixel budgets of textures and
 * render caches, and debug checks/logs whose text is only built when they are written.
 *
 * The base URL defaults to a local server (http://127.0.0.1:8080/); the system property
 * {@value #BASE_URL_PROPERTY} (set by a test or a try run) changes it. There is no fixed remote
 * host.
 */
public final class ApiConfig {
    private static final String TAG = "ApiConfig";

    public static final String BASE_URL_PROPERTY = "videoeditor.api.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /** The application context; MyApplication sets it at start. */
    public static Context context = MyApplication.context;

    /** Largest texture / frame buffer, in pixels (4096 x 4096). */
    public static final int MAX_TEXTURE_PIXELS = 4096 * 4096;
    /** Render caches are sized in steps of this many pixels, so close sizes share one buffer. */
    public static final int CACHE_AREA_STEP = 256 * 256;

    private static final ApiConfig INSTANCE = new ApiConfig();

    private ApiConfig() {
    }

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    /** The base URL, always ending with '/'. */
    public String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) url = DEFAULT_BASE_URL;
        return url.endsWith("/") ? url : url + "/";
    }

    /** The URL of a resource path relative to the base URL (e.g. "c/thirdpart_stock/x.json"). */
    public String url(String relativePath) {
        if (relativePath == null) return getBaseUrl();
        while (relativePath.startsWith("/")) relativePath = relativePath.substring(1);
        return getBaseUrl() + relativePath;
    }

    // ---- pixel budgets ----

    /** The pixel budget of a texture asked for with size pixels, at most MAX_TEXTURE_PIXELS. */
    public static int maxTexturePixels(int size) {
        return Math.max(1, Math.min(size, MAX_TEXTURE_PIXELS));
    }

    public static int maxPixels(int size) {
        return maxTexturePixels(size);
    }

    public static int maxPixelsFor(int size) {
        return maxTexturePixels(size);
    }

    /** The render-cache area for area pixels: rounded up to a CACHE_AREA_STEP multiple, capped. */
    public static int cacheArea(int area) {
        int steps = Math.max(1, (area + CACHE_AREA_STEP - 1) / CACHE_AREA_STEP);
        return Math.min((int) Math.min((long) steps * CACHE_AREA_STEP, Integer.MAX_VALUE), MAX_TEXTURE_PIXELS);
    }

    // ---- debug checks and logs ----

    /** Logs the message when condition gives false. message may be null. */
    public static void debugCheck(Supplier message, Supplier condition) {
        Object ok = condition == null ? Boolean.TRUE : condition.get();
        if (!Boolean.TRUE.equals(ok)) {
            Log.w(TAG, "check failed: " + (message == null ? "" : String.valueOf(message.get())));
        }
    }

    /** The same check as debugCheck. */
    public static void post(Supplier message, Supplier condition) {
        debugCheck(message, condition);
    }

    /** Logs the text message gives, under tag's text (or this class's tag). */
    public static void log(Supplier tag, Supplier message) {
        if (!Log.isLoggable(TAG, Log.DEBUG)) return;
        Log.d(tag == null ? TAG : String.valueOf(tag.get()), message == null ? "" : String.valueOf(message.get()));
    }

    public static void dispatch(Supplier tag, Supplier message) {
        log(tag, message);
    }

    public static void debugLog(Supplier tag, Supplier message) {
        log(tag, message);
    }
}
