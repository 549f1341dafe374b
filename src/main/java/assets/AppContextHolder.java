package assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
    /**
     * The application context (as MyApplication.context).
     */
    public static Context context = MyApplication.context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        if (context == null) {
            context = MyApplication.context;
        }
        return INSTANCE;
    }

    /**
     * Points ResFileUtil at the application context; safe to call again.
     */
    public void initialize() {
        if (context == null) {
            context = MyApplication.context;
        }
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

    /**
     * An image from a file path (absolute) or else from the assets; null when neither decodes.
     */
    public Bitmap loadBitmap(String path) {
        if (path != null && path.startsWith("/") && new File(path).exists()) {
            return BitmapFactory.decodeFile(path);
        }
        return decodeBitmap(path);
    }

    /**
     * Resolves a resource reference to its content: the text of the asset (transition shaders
     * are referenced this way); "" when missing.
     */
    public String resolvePath(String path) {
        return readString(path);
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
