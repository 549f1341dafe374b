/*
 * Supplies a value read from the clip edit menu on each call. Kind 0 gives the current clip's
 * global end time, which needs currentClip to be non-null, and any other kind gives the menu's
 * keyFrameSelected flag boxed as a Boolean.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;

public final class ClipStateSupplier implements Supplier<Object>
{
    public final int kind;
    public final ClipEditMenu menu;

    public ClipStateSupplier(ClipEditMenu menu, int kind)
    {
        this.kind = kind;
        this.menu = menu;
    }

    public final Object get()
    {
        switch(this.kind)
        {
            case 0:
                return menu.currentClip.getGlbEndTime();
            default:
                return menu.keyFrameSelected;
        }
    }
}
