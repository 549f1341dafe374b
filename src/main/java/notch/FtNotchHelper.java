/*
 * Reports a notch when a system feature class, found by reflection, says either of two feature ids
 * is supported, and gives a fixed notch size scaled by screen density.
 */
package notch;

import android.app.Activity;

import device.notch.WindowFlagsHelper;

import java.lang.reflect.Method;

public class FtNotchHelper extends WindowFlagsHelper {

    @Override
    public int[] getNotchSize(Activity activity) {
        // Converts 100 by 27 density-independent pixels to pixels, rounding by adding 0.5 before
        // truncating; at density 3 this gives 300 by 81.
        int notchWidth = (int) (100f * activity.getResources().getDisplayMetrics().density + 0.5f);
        int notchHeight = (int) (27f * activity.getResources().getDisplayMetrics().density + 0.5f);
        return new int[]{notchWidth, notchHeight};
    }

    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        // Any Throwable, such as the class not existing on the device, leaves ret false.
        try {
            ClassLoader cl = activity.getClassLoader();
            Class<?> ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            int tmp = 0x00000020;
            // both features are always queried
            ret = ((boolean) (get.invoke(ftFeature, tmp))) | ((boolean) (get.invoke(ftFeature, 8)));
        } catch (Throwable e) {
        }
        return ret;
    }

}
