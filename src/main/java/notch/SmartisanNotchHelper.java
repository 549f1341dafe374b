/*
 * Answers whether the screen has a notch by calling a platform class through reflection, and turns
 * a fixed dp notch size into pixels for the display's density.
 */
package notch;

import android.app.Activity;

import java.lang.reflect.Method;

import device.notch.WindowFlagsHelper;

/**
 * Smartisan: DisplayUtilsSmt reports the notch feature (id 1); the notch is 82 x 28 dp.
 */
public class SmartisanNotchHelper extends WindowFlagsHelper {
    @Override
    public int[] getNotchSize(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 2.0 this gives
        // 164 x 56 px.
        return new int[]{(int) (82f * density + 0.5f), (int) (28f * density + 0.5f)};
    }

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> utils = activity.getClassLoader().loadClass("smartisanos.api.DisplayUtilsSmt");
            Method isFeatureSupport = utils.getMethod("isFeatureSupport", int.class);
            return (Boolean) isFeatureSupport.invoke(null, 1);
        } catch (Throwable e) {
            return false;
        }
    }
}
