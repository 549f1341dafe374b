package com.prinevio.videoeditor.activity;

/**
 * Base of the pages that show a banner ad at the bottom (banner_container, loaded by the page):
 * full screen like every activity.Activity.
 */
public class BaseBannerActivity extends Activity {
    public static final int DEFAULT_COUNT = 0;
}
