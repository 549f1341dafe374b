/*
 * Listens for system UI visibility changes on one view and ORs the hide-navigation and
 * immersive-sticky bits back into that view's current flags, leaving its other bits as they were.
 */
package app.anim.effect;

import android.view.View;

import com.prinevio.videoeditor.activity.BaseBannerActivity;

/**
 * 横幅沉浸式 UI visibility 监听器。
 * 与 ImmersiveUiVisibilityListener 功能相同，
 * 专用于 BannerActivity 的沉浸式模式。
 */
public class BannerImmersiveUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final View view;

    public BannerImmersiveUiListener(BaseBannerActivity activity, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        /* 重新应用沉浸式隐藏标志：隐藏导航栏 + 粘性沉浸式 */
        int flags = view.getSystemUiVisibility() | 2 | 0x1000;
        view.setSystemUiVisibility(flags);
    }
}
