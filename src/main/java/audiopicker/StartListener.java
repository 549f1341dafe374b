package audiopicker;

import androidx.viewpager.widget.ViewPager;

import com.prinevio.videoeditor.activity.edit.audio.AudioGroupActivity;

/**
 * Page listener of AudioGroupActivity's pager: the selected page selects its tab.
 */
public final class StartListener extends ViewPager.SimpleOnPageChangeListener {
    public final AudioGroupActivity activity;

    public StartListener(AudioGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
