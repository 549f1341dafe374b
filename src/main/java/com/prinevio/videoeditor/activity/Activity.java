package com.prinevio.videoeditor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.anim.effect.ImmersiveUiVisibilityListener;

/**
 * Base of the app's full-screen pages: the navigation bar stays hidden (sticky immersive) and is
 * hidden again whenever the system shows it.
 */
public class Activity extends AppCompatActivity {
    public static final int DEFAULT_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // 2 hides the navigation bar, 0x1000 keeps it hidden after a swipe (immersive sticky).
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 2 | 0x1000);
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveUiVisibilityListener(this, decorView));
    }
}
