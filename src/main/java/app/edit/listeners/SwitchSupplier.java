/*
 * Returns a different kind of value per kind, so each caller must cast the result to what its kind
 * yields: a time, a two-column GridLayoutManager, a formatted speed string, a duration string, or
 * the pool's initialized value.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTSelectActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import math.MathUtils;
import solrefen.RefResPoolBase;

import java.util.Locale;

public final class SwitchSupplier implements Supplier{

    public final int kind;
    public final Object source;

    public SwitchSupplier(Object source,int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object get() {
        switch (kind){
            // Same rule as FreeCropTimeSupplier: the current time while it is before the item's
            // global end, otherwise the item's begin time.
            case 0:
                SpeedCurveEditMenu menu = (SpeedCurveEditMenu) source;
                final long current = menu.activity.timeLineView.getCurrentTime();
                return menu.timelineItem.getGlbEndTime() > current ? current : menu.timelineItem.glbBeginTime;
            case 1:
                HTSelectActivity selectActivity = (HTSelectActivity) source;
                return new GridLayoutManager(selectActivity, 2, GridLayoutManager.VERTICAL, false);
            case 2:
                SpeedEditPanel2 speedEditPanel2 = (SpeedEditPanel2) source;
                // Multiplying by 1f forces float division, e.g. progress 50 of 100 gives 0.5
                // instead of 0; Locale.US keeps the label's decimal point a dot, with two
                // decimals, whatever the device locale.
                final float p = speedEditPanel2.seekBar.getProgress() * 1f / speedEditPanel2.seekBar.getMax();
                final double speed = MathUtils.mapProgress(p, 0.25, 4.0);
                return String.format(Locale.US, "%.2f", speed);
            case 3:
                ClipBase c = (ClipBase) source;
                // Example: a clip with global duration 4000 and transition duration 500 yields
                // "4000 500".
                return c.getGlbDuration() + " " + c.transitionParams.duration;

            default:
                RefResPoolBase pool = (RefResPoolBase) source;
                return pool.initialized;
        }
    }
}
