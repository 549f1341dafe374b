/*
 * Serves the panel's prebuilt grid RecyclerViews as ViewPager pages. There are two pages when the
 * selection mime type is ofAll and one otherwise. instantiateItem attaches the grid and returns
 * the view itself as the page key, which isViewFromObject matches by identity and destroyItem
 * removes.
 */
package app.mediaselector.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;

public class MediaPagerAdapter extends PagerAdapter {
    public final MediaPanelView activity;

    public MediaPagerAdapter(MediaPanelView activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.selectionConfig.mimeType == MediaMimeType.ofAll() ? 2 : 1;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // gridViews must hold at least getCount() entries, or this lookup fails.
        RecyclerView view = activity.gridViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
