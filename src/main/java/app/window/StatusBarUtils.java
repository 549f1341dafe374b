/*
 * Window helpers that share static state: a cached status bar height lookup, a full-screen
 * immersive mode and a black placeholder for the notch area. getStatusBarHeight tries the public
 * dimen resource, then an internal resource class, then a 25 dp estimate, and caches the first
 * usable result. setImmersive sets fullscreen flags, hiding the navigation bar only while
 * immersiveMode is false, and can reapply itself when the system bars reappear. addNotchPadding
 * fills a tagged container with a view as tall as the detected notch.
 */
package app.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import display.ActivityTracker;
import notch.CompleteListener;

public class StatusBarUtils {

    /**
     * -1 means not yet computed. Any other value, including 0, is returned on later calls without
     * recomputing.
     */
    public static int statusBarHeight = -1;
    public static boolean immersiveMode;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight < 0) {
            int result = 0;
            try {
                // Reads the dimen id from the internal R$dimen class through reflection. Any
                // exception stores 0, and 0 is cached and skips the dp estimate below.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                result = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                result = 0;
            } finally {
                statusBarHeight = result;
            }
        }
        if (statusBarHeight < 0) {
            // Estimates 25 dp in pixels, rounded, e.g. density 2.75 gives 68.75 + 0.5, which
            // truncates to 69.
            statusBarHeight = (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return statusBarHeight;
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param window
     * @param recheck 为true则当状态栏显示状态改变时自动变回隐藏状态
     */
    public static void setImmersive(final Window window, final boolean recheck) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The window flag and the decor view's system UI flags are both set, so the status bar is
        // hidden through both paths.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        int uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // 动态调整状态栏
        if (!immersiveMode) {
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(uiFlags);
        // Visibility 0 means the bars came back, so the flags are reapplied. The nested call
        // passes false, so the listener is registered only once.
        if (recheck) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (visibility == 0) {
                        setImmersive(window, false);
                    }
                }
            });
        }
    }

    /**
     * 添加刘海占位 view
     *
     * @param window 窗口对象
     */
    public static void addNotchPadding(Window window) {
        View decorView = window.getDecorView();
        ViewGroup notchContainer;
        if (decorView == null) {
            notchContainer = null;
        } else {
            // The container is found by its "notch_container" tag, and the method returns quietly
            // when it is absent.
            notchContainer = decorView.findViewWithTag("notch_container");
        }
        if (notchContainer == null) return;
        /**
         * 添加占位 view
         */
        if (notchContainer.getChildCount() == 0) {
            View notchPadding = new View(window.getContext());
            ActivityTracker tracker = ActivityTracker.getInstance();
            // Notch detection is initialised lazily, and if it is still null the placeholder gets
            // height 0.
            if (tracker.notchScreen == null) {
                tracker.initNotchScreen();
            }
            CompleteListener notchScreen = tracker.notchScreen;
            int notchHeight = notchScreen == null ? 0 : notchScreen.getNotchHeight(window);
            notchPadding.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    notchHeight));
            notchPadding.setBackgroundColor(Color.BLACK);
            notchContainer.addView(notchPadding);
        }
        notchContainer.setVisibility(View.VISIBLE);
    }
}
