/*
 * Keeps the tab indicator position and the tab text colours in step with the ViewPager's scroll
 * and selected page.
 */
package app.mediaselector.panel;

import androidx.viewpager.widget.ViewPager;

import app.util.DisplayUtils;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MediaPanelView activity;

    public PageChangeListener(MediaPanelView activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Converts the scroll into a fractional page and places the indicator at that many
        // half-screen widths. For example, page 0 scrolled 540 px of a 1080 px pager gives 0.5,
        // which puts the indicator at x = 270 on a 1080 px screen.
        float floatPosition = position + (float) positionOffsetPixels / activity.contentViewPager.getWidth();
        int halfWidth = (int) (DisplayUtils.getScreenWidth() / 2f);
        activity.selectedFlag.setX(floatPosition * halfWidth);
    }

    @Override
    public void onPageSelected(int position) {
        // The tab for the selected page is orange and the other is white; page 0 maps to the
        // videos tab.
        activity.videosTab.setTextColor(position == 0 ? 0xFFE85827 : 0xFFFFFFFF);
        activity.picturesTab.setTextColor(position == 0 ? 0xFFFFFFFF : 0xFFE85827);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
