/*
 * Fallback that reports no notch and returns a zero-length size array, so callers must check the
 * length before indexing.
 */
package notch;

import android.app.Activity;

import device.notch.WindowFlagsHelper;

public class DefaultNotchHelper extends WindowFlagsHelper {

    @Override
    public int[] getNotchSize(Activity activity) {
        return new int[]{};
    }

    @Override
    public boolean hasNotch(Activity activity) {
        return false;
    }

}
