/*
 * Checks and requests runtime permissions for an activity, then runs a caller-supplied granted or
 * denied action. Callers set grantedAction and deniedAction, call request, and forward the
 * activity's permission results to onRequestPermissionsResult. Requests made on API 34 and higher
 * with mediaPermissionsApi34 are judged by hasMediaPermissions, which also counts access to
 * user-selected media only; every other request needs all listed permissions.
 */
package app.util;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prinevio.videoeditor.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限申请辅助类
 * 管理权限申请过程
 */
public class PermissionHelper {
    /**
     * Media read permissions for API 33, replacing the legacy storage pair.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static final String[] mediaPermissionsApi33 = {
            READ_MEDIA_IMAGES,
            READ_MEDIA_VIDEO,
            READ_MEDIA_AUDIO,
    };

    /**
     * Adds the user-selected media permission, so a partial grant of chosen photos or videos can
     * be detected.
     */
    @RequiresApi(api = 34)
    public static final String[] mediaPermissionsApi34 = {
            READ_MEDIA_IMAGES,
            READ_MEDIA_VIDEO,
            READ_MEDIA_AUDIO,
            READ_MEDIA_VISUAL_USER_SELECTED,
    };

    public static final String[] legacyStoragePermissions = {
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Chosen once when the class loads: the API 34 set, the API 33 set, or the legacy storage pair
     * below API 33.
     */
    public static final String[] mediaPermissions = Build.VERSION.SDK_INT >= 34 ? mediaPermissionsApi34 : Build.VERSION.SDK_INT == 33 ? mediaPermissionsApi33 : legacyStoragePermissions;
    /**
     * Maps a permission to its app-op name; filled only on API 23 and higher, so hasPermissions
     * skips the app-op check below that.
     */
    public static final Map<String, String> appOpsNames = new HashMap<>();

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appOpsNames.put(READ_EXTERNAL_STORAGE, "android:read_external_storage");
            appOpsNames.put(WRITE_EXTERNAL_STORAGE, "android:write_external_storage");
            appOpsNames.put(Manifest.permission.CAMERA, "android:camera");
        }
    }

    /**
     * Default for both actions, so a request works even when no callback was set.
     */
    public static final Runnable noOpAction = new Runnable() {
        @Override
        public void run() {}
    };

    public Runnable grantedAction = noOpAction;
    public Runnable deniedAction = noOpAction;

    /**
     * Records whether the last request took the user-selected media path, so
     * onRequestPermissionsResult judges its outcome the same way.
     */
    public boolean selectedMediaRequest = false;

    public PermissionHelper request(Activity activity, String... permissions) {
        // Uses reference equality, so only the mediaPermissionsApi34 array itself, not an equal
        // copy, takes this path.
        selectedMediaRequest = isAtLeastApi34() && (permissions == mediaPermissionsApi34);
        if (selectedMediaRequest) {
            if (hasMediaPermissions()) {
                grantedAction.run();
            } else {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        }
        else {
            int state = 0;
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all
            // are granted; two permissions with one denied give -1 and trigger a request.
            for (String o : permissions) state += ContextCompat.checkSelfPermission(activity, o);
            if (state == PackageManager.PERMISSION_GRANTED) {
                grantedAction.run();
            } else {
                // Request code 1 is used for every request; the result has to be forwarded to
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        }
        return this;
    }

    /**
     * True only when every permission passes both checks; an empty list gives true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            AppOpsManager manager = (AppOpsManager) MyApplication.context.getSystemService(Context.APP_OPS_SERVICE);
            String opName = appOpsNames.get(permission);
            // A permission can be granted while its app-op is set to ignored, so a MODE_IGNORED op
            // counts as not held.
            if ((manager != null && opName != null) && (manager.checkOp(opName, Process.myUid(), MyApplication.context.getPackageName()) == AppOpsManager.MODE_IGNORED)) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(MyApplication.context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean hasMediaPermissions() {
        if (isAtLeastApi34()) {
            // On API 34 and higher, either the full API 33 set or just user-selected media access
            // counts as enough.
            return hasPermissions(mediaPermissionsApi33) || hasPermissions(READ_MEDIA_VISUAL_USER_SELECTED);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermissions(mediaPermissionsApi33);
        }
        else {
            return hasPermissions(legacyStoragePermissions);
        }
    }

    public boolean isAtLeastApi34() {
        return Build.VERSION.SDK_INT >= 34;
    }

    /**
     * Takes the grant results of the last request and runs exactly one of the two actions.
     */
    public void onRequestPermissionsResult(int[] grantResults) {
        // For the selected-media path the current state is checked again instead of reading
        // grantResults, so a partial user selection still runs grantedAction.
        if (isAtLeastApi34() && selectedMediaRequest) {
            if (hasMediaPermissions()) {
                grantedAction.run();
            } else {
                deniedAction.run();
            }
        }
        else {
            boolean pass = true;
            for (int i : grantResults) {
                pass &= (i == PackageManager.PERMISSION_GRANTED);
            }
            // An empty result array, as when the dialog is interrupted, counts as denied even
            // though pass stays true.
            if (grantResults.length > 0 && pass) {
                grantedAction.run();
            } else {
                deniedAction.run();
            }
        }
    }
}
