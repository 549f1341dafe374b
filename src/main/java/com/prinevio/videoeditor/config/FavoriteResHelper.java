/*
 * Stores per-resource-type favorites as JSON files in the cache directory and keeps a per-type tip
 * flag in shared preferences. Reads run on the caller's thread, writes are queued to one writer
 * thread, and both hold the class lock while touching the file, so a read never overlaps a write
 * made through this class.
 */
package com.prinevio.videoeditor.config;

import android.util.Log;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.stock.StoragePaths;

import files.AssetPaths;

public class FavoriteResHelper {
    public static final int COLLECTION_SIZE_LIMIT = 100;
    public static final boolean FUNC_ENABLED_FOR_FILTER_AND_FX = false;

    public static final FavoriteResHelper ins = new FavoriteResHelper();

    private static final String SP = "FavoriteResHelper";
    private static final String TAG = "FavoriteResHelper";
    private static final String FAVORITE_RES_JSON_FN_FMT = "favorite_res_%s.json";
    private static final String SP_KEY_HAS_POP_PRESS_AND_HOLD_TIP_PREFIX = "SP_KEY_HAS_POP_PRESS_AND_HOLD_TIP_";

    public static final String GROUP_ID_FAVORITE = "Favorite";

    /**
     * Single thread, so queued writes reach disk in submission order and the last one wins.
     */
    private static final ExecutorService writerThread = Executors.newSingleThreadExecutor(FavoriteResHelper::newThread);

    public static Thread newThread(Runnable r) {
        return androidx.appcompat.view.b_2.newThread(r, "FavoriteResHelper");
    }

    public static boolean hasPopPressAndHoldTip(String resType) {
        return true;
    }

    public static String atomicReadJsonContent(String resType) {
        synchronized (FavoriteResHelper.class) {
            // The file name is the cache directory followed by favorite_res_<resType>.json; a
            // resType of "font" gives favorite_res_font.json.
            String fn = StoragePaths.getInstance().getCacheDir() + String.format(Locale.US, FAVORITE_RES_JSON_FN_FMT, resType);
            try {
                return AssetPaths.readText(fn);
            } catch (Exception e) {
                // Any read failure, including a missing file, yields an empty string, so callers
                // can't tell it from an empty file.
                Log.d(TAG, "atomicReadJsonContent: ", e);
                return "";
            }
        }
    }


    /**
     * Returns before the write happens; a read issued right after may still see the old content.
     */
    public static void atomicWriteJsonContent(String resType, String content) {
        writerThread.execute(() -> writeJsonContentLocked(resType, content));
    }

    public static void setHasPopPressAndHoldTip(String resType, boolean hasPopPressAndHoldTip) {
        // apply() commits the preference asynchronously under a key made of the prefix plus
        // resType.
        MyApplication.context.getSharedPreferences(SP, 0)
                .edit().putBoolean(SP_KEY_HAS_POP_PRESS_AND_HOLD_TIP_PREFIX + resType, hasPopPressAndHoldTip).apply();
    }

    public static String getGroupFavoriteDn() {
        return MyApplication.context.getString(R.string.li);
    }




    public static void writeJsonContentLocked(String resType, String content) {
        String fn = StoragePaths.getInstance().getCacheDir() + String.format(Locale.US, FAVORITE_RES_JSON_FN_FMT, resType);
        synchronized (FavoriteResHelper.class) {
            AssetPaths.writeText(fn, content);
        }
    }
}
