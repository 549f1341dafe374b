/*
 * Plays a one-shot vibration of the requested length through one shared instance, using the
 * Vibrator service of the application context.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.prinevio.videoeditor.MyApplication;

/** A short haptic tick (e.g. when a dragged item snaps to a guide). */
public final class VibrationHelper {
    private static final VibrationHelper INSTANCE = new VibrationHelper();

    private VibrationHelper() {
    }

    public static VibrationHelper getInstance() {
        return INSTANCE;
    }

    public void vibrate(long durationMs) {
        Context context = MyApplication.context;
        if (context == null) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing context, a missing vibrator service or hardware without a vibrator each end
        // the call without any effect.
        if (vibrator == null || !vibrator.hasVibrator()) return;
        try {
            // API 26 and later take a VibrationEffect at the device's default amplitude. Older
            // releases use the duration-only call.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(durationMs);
            }
        } catch (SecurityException ignored) {
            // no VIBRATE permission: no tick
        }
    }
}
