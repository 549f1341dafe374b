package device.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

import db.StatusBarState;

/**
 * Base of the per-maker notch helpers. From Android 9 the window is let into the cutout area and
 * the cutout is read from the window insets; before that each maker's hasNotch/getNotchSize
 * decide. The result of the last check is kept in statusBarState.
 */
public abstract class WindowFlagsHelper implements ImmersiveHelper {

    public StatusBarState statusBarState;

    /** Maker-specific check used before Android 9. */
    public abstract boolean hasNotch(Activity activity);

    /** Maker-specific {width, height} in pixels used before Android 9. */
    public abstract int[] getNotchSize(Activity activity);

    /** Whether the maker lets apps draw into the notch area; true unless a maker says otherwise. */
    public boolean isNotchSupported(Activity activity) {
        return true;
    }

    /** Maker flag that lets the window use the notch area; nothing by default. */
    public void addHwNotchFlag(Activity activity) {
    }

    public void applyNotchFlags(Activity activity) {
        addHwNotchFlag(activity);
    }

    public void prepareApi28(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void prepareLegacy(Activity activity) {
        if (isNotchSupported(activity)) {
            applyNotchFlags(activity);
        }
    }

    private static DisplayCutout cutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) return null;
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public boolean hasNotchApi28(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    public int[] getNotchSizeApi28(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        if (cutout == null) return new int[]{0, 0};
        List<Rect> rects = cutout.getBoundingRects();
        int width = rects.isEmpty() ? 0 : rects.get(0).width();
        return new int[]{width, cutout.getSafeInsetTop()};
    }

    public boolean hasNotchLegacy(Activity activity) {
        return hasNotch(activity);
    }

    public int[] getNotchSizeLegacy(Activity activity) {
        return getNotchSize(activity);
    }
}
