/*
 * Reports whether the device runs at least API 30 or at least API 26; the annotations let lint
 * treat these calls as version checks.
 */
package util;

import android.os.Build;

import androidx.annotation.ChecksSdkIntAtLeast;

public final class SdkChecks {
    @ChecksSdkIntAtLeast(api = 30)
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= 30;
    }

    @ChecksSdkIntAtLeast(api = 26)
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
