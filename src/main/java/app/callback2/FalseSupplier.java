/*
 * Single shared supplier whose get always returns Boolean.FALSE.
 */
package app.callback2;

import androidx.core.util.Supplier;

public final class FalseSupplier implements Supplier {
    public static final FalseSupplier INSTANCE = new FalseSupplier();

    @Override
    public final Object get() {
        return Boolean.FALSE;
    }
}
