package app.export2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import app.util.ApiConfig;

import java.io.IOException;
import java.util.HashMap;

public class AssetFileOpener {
    public static final Context context = ApiConfig.context;
    public static final AssetFileOpener INSTANCE = new AssetFileOpener();

    public AssetManager assetManager;

    public AssetFileOpener() {
        assetManager = context.getAssets();
        new HashMap<>();
    }

    public AssetFileDescriptor openAssetFd(String path) {
        try {
            String path0 = (path.startsWith("file:///android_asset/")) ? path.substring(22) : path;
            return assetManager.openFd(path0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null whenever openFd throws an IOException.
        return null;
    }

}
