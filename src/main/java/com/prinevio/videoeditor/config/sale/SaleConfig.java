/*
 * Copies the videos bundled under the sale/video assets folder into a sale_videos directory inside
 * the app's files directory.
 */
package com.prinevio.videoeditor.config.sale;

import com.prinevio.videoeditor.MyApplication;

import app.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class SaleConfig {
    public static String getVideoSaveDir() {
        return MyApplication.context.getFilesDir().getAbsolutePath() + "/sale_videos/";
    }

    public static void tryCopyPackageSaleVideos() {
        try {
            String assetDir = "sale/video";
            String[] files = MyApplication.context.getAssets().list(assetDir);
            if (files == null) {
                return;
            }
            for (String f : files) {
                File outFile = new File(getVideoSaveDir(), f);
                // Existing files are never overwritten, so an asset whose name already exists is
                // not copied again. An IOException ends the loop and leaves the later files
                // uncopied.
                if (!outFile.exists()) {
                    FileUtils.copyAssets(MyApplication.context, assetDir + "/" + f, outFile.getPath());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
