/*
 * Listens for system UI visibility changes on one view and ORs the hide-navigation and
 * immersive-sticky bits back into that view's current flags, so the page returns to immersive
 * mode.
 */
package app.anim.effect;

import android.view.View;

import com.prinevio.videoeditor.activity.Activity;

/**
 * 沉浸式 UI visibility 监听器。
 * 监听系统 UI 可见性变化，并重新应用沉浸式隐藏标志，
 * 确保页面保持沉浸式全屏状态。
 */
public class ImmersiveUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    public final View view;

    public ImmersiveUiVisibilityListener(Activity activity, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        /* 重新应用沉浸式隐藏标志：隐藏导航栏 + 粘性沉浸式 */
        int flags = view.getSystemUiVisibility() | 2 | 0x1000;
        view.setSystemUiVisibility(flags);
    }
}
