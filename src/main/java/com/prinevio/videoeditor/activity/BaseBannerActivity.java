package com.prinevio.videoeditor.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of the pages that show a banner ad at the bottom (banner_container, loaded by the page):
 * full screen like every activity.Activity.
 */
public class BaseBannerActivity extends Activity {
    public static final int DEFAULT_COUNT = 0;

    public View waitScreen;

    /** Shows or hides a screen over the page that takes the touches while work runs. */
    public void setWaitScreen(boolean wait) {
        if (waitScreen == null) {
            if (!wait) return;
            FrameLayout screen = new FrameLayout(this);
            screen.setClickable(true);
            screen.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addContentView(screen, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            waitScreen = screen;
        }
        waitScreen.setVisibility(wait ? View.VISIBLE : View.GONE);
        if (wait) waitScreen.bringToFront();
    }
}
