/*
 * Keeps a tab indicator under the local audio pager in step with scrolling, and broadcasts a
 * ReleaseAuditionEvent on every scroll state change.
 */
package editor.listeners;

import androidx.viewpager.widget.ViewPager;

import app.util.DisplayUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalFragment;
import com.prinevio.videoeditor.activity.edit.event.ReleaseAuditionEvent;

public class LocalPagerPageListener implements ViewPager.OnPageChangeListener {
    public final LocalFragment fragment;

    public LocalPagerPageListener(LocalFragment localFragment) {
        this.fragment = localFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fractional page index: position 0 with 540 of 1080 pixels scrolled gives 0.5, which puts
        // the indicator at 8dp + 0.5 × 65dp = 40.5dp.
        float left = (float) positionOffsetPixels / this.fragment.viewPager.getWidth() + position;

        this.fragment.indicator.setX(DisplayUtils.dpToPx(8.0F) + left * DisplayUtils.dpToPx(65.0F));
    }

    @Override
    public void onPageSelected(int position) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MyApplication.eventBusDef().post(new ReleaseAuditionEvent());
    }
}
