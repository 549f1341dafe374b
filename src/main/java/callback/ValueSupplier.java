package callback;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;

/**
 * End time for the play button while the speed-curve menu plays its item (PlayToggleListener;
 * mode 3, target the SpeedCurveEditMenu): the global end time of the item being edited.
 */
public final class ValueSupplier implements Supplier<Long> {
    public final Object target;
    public final int mode;

    public ValueSupplier(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Long get() {
        return ((SpeedCurveEditMenu) target).timelineItem.getGlbEndTime();
    }
}
