/*
 * Supplies a timeline time for the menu's current clip, chosen by the kind given at construction:
 * kind 0 gives the clip's global end time, and any other kind gives the playhead or falls back to
 * the clip start.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;

public final class ClipPlayheadSupplier implements Supplier<Object>
{
    public final int kind;
    public final ClipEditMenu menu;

    @Override
    public final Object get()
    {
        switch (kind)
        {
            case 0: return menu.currentClip.getGlbEndTime();
            default: {
                long curTime = menu.activity.timeLineView.getCurrentTime();
                long endTime = menu.currentClip.getGlbEndTime();
                // For a clip ending at 5000 with the playhead at 3000, this returns 3000; with the
                // playhead at 5000 or 6000 it returns glbBeginTime.
                return (endTime > curTime) ? curTime : menu.currentClip.glbBeginTime;
            }
        }
    }

    public ClipPlayheadSupplier(ClipEditMenu menu, int type)
    {
        this.kind = type;
        this.menu = menu;
    }
}
