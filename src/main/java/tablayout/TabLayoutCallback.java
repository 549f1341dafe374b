package tablayout;

import android.text.TextUtils;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AnimEditPanel2;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabSelectedCb;

/**
 * Tab selection of the animation panel (mode 1; target is the AnimEditPanel2): the pager turns
 * to the page of the chosen tab (in, out or loop animations).
 */
public final class TabLayoutCallback implements TabSelectedCb {
    public final Object target;
    public final int mode;

    public TabLayoutCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(ITabModel item) {
        AnimEditPanel2 panel = (AnimEditPanel2) target;
        for (int i = 0; i < panel.tabViews.size(); i++) {
            if (TextUtils.equals(panel.tabIdAt(i), item.id())) {
                if (panel.vp.getCurrentItem() != i) {
                    panel.vp.setCurrentItem(i);
                }
                return;
            }
        }
    }
}
