/*
 * Supplies a time for the free-crop menu: the timeline's current time while it lies before the
 * editing item's global end, otherwise the item's global begin time. Example with begin 1000 and
 * end 5000: current 3000 gives 3000, while current 5000 or 6000 gives 1000. Both fields are cast
 * on every get call.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

public final class FreeCropTimeSupplier implements Supplier{

    public final Object menu;
    public final Object timeLineView;

    public FreeCropTimeSupplier(Object menu, Object timeLineView,int kind) {
        this.menu = menu;
        this.timeLineView = timeLineView;
    }

    @Override
    public Object get() {
        final FreeCropEditMenu m = (FreeCropEditMenu) menu;
        final TimeLineView t = (TimeLineView) timeLineView;
        final long currentTime = t.getCurrentTime();
        return m.editingItem.getGlbEndTime() > currentTime ? currentTime : m.editingItem.glbBeginTime;
    }
}
