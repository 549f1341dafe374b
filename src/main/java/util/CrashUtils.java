/*
 * Checks both arguments for null and reports whether the throwable was added; it returns false in
 * every case.
 */
package util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.Objects;

public final class CrashUtils {
    @ResultIgnorabilityUnspecified
    public static boolean addToDropBox(@NonNull Context context, @NonNull Throwable throwable) {
        // A null argument throws inside the try, is caught and logged under the CrashUtils tag,
        // and the method still returns false.
        try {
            Objects.requireNonNull(context, "null reference");
            Objects.requireNonNull(throwable, "null reference");
            return false;
        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
            return false;
        }
    }
}
