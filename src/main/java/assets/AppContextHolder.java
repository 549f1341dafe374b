package assets;

import android.content.Context;
import android.graphics.Bitmap;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.utils.ResFileUtil;

import java.io.File;

/**
 * Reads the app's bundled resources (assets, through ResFileUtil) for the renderers and configs:
 * text files, shader sources and images by asset path; getBaseDir is the folder in app storage
 * where media resources that need a real file path (transition videos) are kept.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Points ResFileUtil at the application context; safe to call again.
     */
    public void initialize() {
        if (ResFileUtil.INSTANCE.context == null && MyApplication.context != null) {
            ResFileUtil.INSTANCE.context = MyApplication.context.getApplicationContext() != null
                    ? MyApplication.context.getApplicationContext() : MyApplication.context;
        }
    }

    /**
     * Text of an asset; "" when it is missing.
     */
    public String readString(String path) {
        initialize();
        return ResFileUtil.INSTANCE.loadString(path);
    }

    public String readAsset(String path) {
        return readString(path);
    }

    /**
     * An asset image, or null when it is missing or not an image.
     */
    public Bitmap decodeBitmap(String path) {
        initialize();
        return ResFileUtil.INSTANCE.loadBitmap(path);
    }

    public Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    /**
     * Asset paths are used as they are.
     */
    public String resolvePath(String path) {
        return path;
    }

    /**
     * The resource folder in app storage, ending with a separator.
     */
    public String getBaseDir() {
        Context context = MyApplication.context;
        File dir = new File(context.getFilesDir(), "res");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
