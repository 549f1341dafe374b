package notch;

import android.app.Activity;

import device.notch.WindowFlagsHelper;

/**
 * OPPO: the notch is a system feature, and its size is fixed by the maker at 324 x 80 px.
 */
public class OppoNotchHelper extends WindowFlagsHelper {
    @Override
    public int[] getNotchSize(Activity activity) {
        return new int[]{324, 80};
    }

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
            return false;
        }
    }
}
