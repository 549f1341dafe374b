/*
 * Chooses the path for a new camera capture: a folder that is always MediaSelector/CameraImage,
 * placed on external storage when it is mounted and in the app cache otherwise. The folder is
 * created if needed, but the returned File itself is not created here.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraFileUtils {
    
    public static File createCaptureFile(Context context, int type, String outPath, String suffix) {
        File file = null;
        // 输出目录固定，不使用 outPath
        String outDir = "/MediaSelector/CameraImage/";
        File externalFilesDir;
        // Any state other than mounted, such as read-only or removed, sends the capture into the
        // app's private cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalFilesDir = Environment
                    .getExternalStorageDirectory();
        } else {
            externalFilesDir = context.getCacheDir();
        }
        File storageDir = new File(externalFilesDir.getAbsolutePath() + outDir);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // Names have one-second resolution, so two captures of the same type and suffix within one
        // second get the same File.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String time = sdf.format(new Date());
        String fileName = "MediaSelector_" + time;
        // Type 1 uses the caller's suffix, which must include its dot, or ".jpg" when empty; type
        // 2 always uses ".mp4"; any other type leaves file null.
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(suffix)) {
                    suffix = ".jpg";
                }
                file = new File(storageDir, fileName + suffix);
                break;
            case 2:
                file = new File(storageDir, fileName + ".mp4");
                break;
        }
        return file;
    }
}
