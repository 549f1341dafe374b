/*
 * Supplies Boolean.FALSE for kind 0, or a new MirrorMaskRenderer on each call for any other kind.
 * The two static instances provide one supplier of each kind.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

import app.mask.MirrorMaskRenderer;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;

public final class ValueSupplier2 implements Supplier<Object>
{
    public final int kind;

    public ValueSupplier2(int kind)
    {
        this.kind = kind;
    }

    public final Object get()
    {
        switch(kind)
        {
            case 0:
                SbtEditMenu.FuncItem funcItem = SbtEditMenu.basicItem;
                return Boolean.FALSE;
            default:
                return new MirrorMaskRenderer();
        }
    }

    public static final ValueSupplier2 falseSupplier = new ValueSupplier2(0);
    public static final ValueSupplier2 fallbackSupplier = new ValueSupplier2(1);
}
