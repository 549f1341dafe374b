package app.assets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prinevio.videoeditor.MyApplication;

/**
 * Sizes of the device screen in pixels: the whole display, the usable part, and the system bars.
 */
public final class ScreenUtils {
    /** Usable screen height, 0 until a caller fills it from getDisplayMetrics. */
    public static int screenHeight;

    private ScreenUtils() {
    }

    public static DisplayMetrics getDisplayMetrics() {
        return MyApplication.context.getResources().getDisplayMetrics();
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getRealHeight() {
        WindowManager wm = (WindowManager) MyApplication.context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getDisplayMetrics().heightPixels;
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    private static int systemDimension(String name) {
        Resources res = MyApplication.context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
