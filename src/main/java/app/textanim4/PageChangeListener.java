/*
 * Keeps the group strip in step when the user swipes the ViewPager. It selects the matching group
 * in the adapter, marks that group in NewStateCache and centres it in the strip, and it sets the
 * group's hasSendFirebase flag the first time the group is shown. The position is used directly as
 * an index into category.items, so it must be in range. The scroll callbacks do nothing.
 */
package app.textanim4;

import androidx.viewpager.widget.ViewPager;

import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;

import app.assets.RecyclerScroller;
import app.textedit.NewStateCache;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final HTTextAnimSelectorActivity activity;

    public PageChangeListener(HTTextAnimSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.groupAdapter.selectGroup(position);
        NewStateCache.getInstance().markGroupNew(this.activity.category.items.get(position));
        RecyclerScroller.scrollAndCenter(this.activity.binding.rootLayout, position, true);
        if (!this.activity.category.items.get(position).hasSendFirebase) {
            String str = this.activity.category.items.get(position).title;
            this.activity.category.items.get(position).hasSendFirebase = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
