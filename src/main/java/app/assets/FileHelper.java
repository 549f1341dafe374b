/*
 * Small file helpers: building and creating a named folder under external storage, reading a
 * stream into one string, and writing a bitmap as PNG. Errors are swallowed or logged:
 * readStreamToString returns whatever it read before the error, and saveBitmapPng reports success
 * as a boolean.
 */
package app.assets;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.util.FileUtils;

public class FileHelper {
    /**
     * Creates the root folder with mkdir, then the subfolder dir with mkdirs, and returns the path
     * ending in a slash so that a file name can be appended.
     */
    public static String getAppDir(String dir){
        StringBuilder sd_path= new StringBuilder();
        sd_path.append(Environment.getExternalStorageDirectory().getPath()).append("/HypeText/");
        File sd_file = new File(sd_path.toString());
        if (!sd_file.exists()) {
            sd_file.mkdir();
        }
        sd_path.append(dir).append("/");
        sd_file = new File(sd_path.toString());
        if (!sd_file.exists()) {
            sd_file.mkdirs();
        }
        return sd_path.toString();
    }
    /**
     * 读取流，转换为字符串
     */
    public static String readStreamToString(InputStream inStream) {
        // readLine strips line breaks and they are not added back, so multi-line text comes back
        // joined on one line; bytes are decoded with the platform default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader((inStream)));
        StringBuilder result = new StringBuilder();
        try {
            String line;
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return result.toString();
    }
    public static boolean saveBitmapPng(Bitmap editBitmap, String filePath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(FileUtils.createFile(filePath));
            // The stream is closed here and again in finally; the second close only matters when
            // an exception skipped this one.
            editBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            Log.e("写图片出错", e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
