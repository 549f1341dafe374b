/*
 * Converts dp to whole pixels and reports screen and navigation-bar sizes from the app's
 * resources, or the system's when the application context is null. The no-context conversions
 * share one cached metrics object that is read on first use and only re-read when refresh is
 * called.
 */
package app.assets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

/** dp to pixel conversion and screen metrics of the app's display. */
public final class DensityUtils {
    /** The attributes OkSeekBar reads (R.styleable.OkSeekBar). */
    public static final int[] okSeekBarAttrs = R.styleable.OkSeekBar;

    /**
     * Shared static cache filled by refresh; it is null until the first conversion or size query.
     */
    private static DisplayMetrics metrics;

    private DensityUtils() {
    }

    private static DisplayMetrics metrics() {
        if (metrics == null) refresh();
        return metrics;
    }

    private static Resources resources() {
        // Before MyApplication.context is set, system resources are used, so their metrics may
        // differ from the app's.
        return MyApplication.context != null ? MyApplication.context.getResources() : Resources.getSystem();
    }

    /** Reads the display metrics again (after a configuration change). */
    public static void refresh() {
        metrics = resources().getDisplayMetrics();
    }

    public static int dp(float dp) {
        // applyDimension multiplies dp by the density and Math.round rounds to the nearest pixel,
        // e.g. 10dp at density 2.625 gives 26.25, which becomes 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Reads the given context's metrics on each call, so the cache is neither used nor
        // updated.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(float dp) {
        return dp(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Height of the navigation bar at the bottom of the screen (0 when there is none). */
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public static int getBottomInset() {
        Resources res = resources();
        // getIdentifier returns 0 when no such dimen exists, which makes the method return 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
