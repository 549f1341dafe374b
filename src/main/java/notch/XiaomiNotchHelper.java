/*
 * Detects a notch by reading an integer system property through reflection on the SystemProperties
 * class, and takes the notch size from framework dimension resources.
 */
package notch;

import android.app.Activity;
import android.content.res.Resources;

import java.lang.reflect.Method;

import device.notch.WindowFlagsHelper;

/**
 * Xiaomi: the system property ro.miui.notch is 1 on notch screens; the size comes from the
 * system dimensions notch_width and notch_height.
 */
public class XiaomiNotchHelper extends WindowFlagsHelper {
    @Override
    public int[] getNotchSize(Activity activity) {
        Resources res = activity.getResources();
        int w = res.getIdentifier("notch_width", "dimen", "android");
        int h = res.getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing dimension gives 0 for that
        // side instead of a resource lookup.
        return new int[]{w > 0 ? res.getDimensionPixelSize(w) : 0, h > 0 ? res.getDimensionPixelSize(h) : 0};
    }

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> props = activity.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = props.getMethod("getInt", String.class, int.class);
            // The property defaults to 0 when unset, so such a device reads as having no notch;
            // any reflection failure also returns false.
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }
}
