/*
 * Supplies either Boolean.FALSE for kind 0 or, for any other kind, a new solid-colour thumbnail
 * extractor built from a random colour; the two static instances cover one kind each.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

import app.thumb2.SolidColorThumbExtractor;
import math.MathUtils;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;

public final class ColorSupplier implements Supplier<Object>
{
    public final int kind;

    public ColorSupplier(int kind)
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
            // The cast binds tighter than the shift, so 229.5F becomes 229 before it is shifted to
            // 229 << 24. A new random colour and extractor are made on every get.
            default:
                // alpha 229 OR'd into the top byte of the colour
                return new SolidColorThumbExtractor(MathUtils.RandomSource.nextInt() | (int) 229.5F << 24);
        }
    }

    public static final ColorSupplier falseSupplier = new ColorSupplier(0);
    public static final ColorSupplier colorSupplier = new ColorSupplier(1);
}
