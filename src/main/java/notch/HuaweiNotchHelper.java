/*
 * Decides notch handling from two sources: a vendor utility class reached by reflection, which
 * reports whether a notch exists and its size, and the secure setting display_notch_status.
 * isNotchHidden treats that setting as true when it is 0 or absent, and addHwNotchFlag,
 * applyNotchFlags and isNotchSupported act only when it is true. hasNotch also requires the window
 * flag bit that addHwNotchFlag adds. Reflection errors are swallowed and the methods fall back to
 * defaults.
 */
package notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import device.notch.WindowFlagsHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HuaweiNotchHelper extends WindowFlagsHelper {

    @Override
    @TargetApi(19)
    public void addHwNotchFlag(Activity activity) {
        if (!isNotchHidden(activity)) return;

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        try {
            // Wraps the window's current layout params in the vendor wrapper and adds bit 0x10000,
            // the same bit hasNotch tests; a reflection error leaves the params untouched.
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(params);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x10000);
        } catch (Exception e) {
        }
    }

    @Override
    public void applyNotchFlags(Activity activity) {
        if (!isNotchHidden(activity)) return;
        super.applyNotchFlags(activity);
    }


    @Override
    public int[] getNotchSize(Activity activity) {
        // {0, 0} is returned when the vendor class or method is missing, unlike the empty array
        // from the default helper.
        int[] result = new int[]{0, 0};
        try {
            ClassLoader cl = activity.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            result = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {

        }
        return result;
    }

    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }


        // A notch reported by the vendor class is ignored, and false returned, whenever the
        // setting check fails.
        if (ret && isNotchHidden(activity)) {

            ret = false;
            try {
                // the notch only counts when the window carries the flag set by addHwNotchFlag
                Window window = activity.getWindow();
                Object obj = window.getAttributes();
                Field field = obj.getClass().getField("hwFlags");
                field.setAccessible(true);

                Integer value = (Integer) field.get(window.getAttributes());
                ret = (value & 0x10000) == 0x10000;
            } catch (Exception e) {
                e.getMessage();
            }
            return ret;
        }
        return false;
    }

    @Override
    public boolean isNotchSupported(Activity activity) {
        // Both the superclass's answer and the setting check must be true.
        boolean isNotchSupported = super.isNotchSupported(activity);
        boolean isNotchHidden = isNotchHidden(activity);
        return isNotchSupported && isNotchHidden;
    }

    public final boolean isNotchHidden(Activity activity) {
        int result = 0;
        // Reads with a default of 0, so a device without this setting counts as hidden.
        result = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
        return result == 0;
    }

}
