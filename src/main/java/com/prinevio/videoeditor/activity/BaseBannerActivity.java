package com.prinevio.videoeditor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.anim.effect.BannerImmersiveUiListener;

/**
 * Base of the pages that show a banner ad at the bottom (banner_container, loaded by the page):
 * full screen like activity.Activity, with the navigation bar kept hidden.
 */
public class BaseBannerActivity extends AppCompatActivity {
    public static final int DEFAULT_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // 2 hides the navigation bar, 0x1000 keeps it hidden after a swipe (immersive sticky).
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 2 | 0x1000);
        decorView.setOnSystemUiVisibilityChangeListener(new BannerImmersiveUiListener(this, decorView));
    }
}
