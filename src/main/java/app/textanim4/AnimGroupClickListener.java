/*
 * Reacts to a tap on a text-animation group. It marks the group in NewStateCache, scrolls the
 * group strip so the tapped position is centred, and moves the ViewPager to the same position with
 * animation, keeping the strip and the pages in step.
 */
package app.textanim4;

import com.prinevio.videoeditor.textset.textedit.common.adapter.HTBaseAdapter;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimGroup;
import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;

import app.assets.RecyclerScroller;
import app.textedit.NewStateCache;

public class AnimGroupClickListener implements HTBaseAdapter.OnItemSelectListener {
    public final HTTextAnimSelectorActivity activity;

    public AnimGroupClickListener(HTTextAnimSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(int position, Object object) {
        HTTextAnimGroup hTTextAnimGroup = (HTTextAnimGroup) object;
        // The flag is only switched on the first selection of a group; nothing else depends on it
        // here.
        if (!hTTextAnimGroup.hasSendFirebase) {
            hTTextAnimGroup.hasSendFirebase = true;
        }
        NewStateCache.getInstance().markGroupNew(hTTextAnimGroup);
        RecyclerScroller.scrollAndCenter(this.activity.binding.rootLayout, position, true);
        this.activity.binding.viewPager.setCurrentItem(position, true);
    }
}
