/*
 * Opens files packaged under the app's assets through one shared instance, whose asset manager
 * comes from the context AppContext holds when this class loads.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import app.context.AppContext;

public class AssetStreamLoader {
    public static final Context appContext= AppContext.context;
    public static final AssetStreamLoader instance = new AssetStreamLoader();
    public AssetManager assetManager;

    public AssetStreamLoader() {
        assetManager = appContext.getAssets();
    }

    public InputStream openAsset(String assetPath) {
        try {
            // Asset paths are relative to assets/; callers that write a leading '/' mean the same file.
            if (assetPath.startsWith("/")) assetPath = assetPath.substring(1);
            return assetManager.open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException has been printed, so callers get null instead of an
        // exception and must check for it.
        return null;
    }
}
