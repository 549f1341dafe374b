/*
 * Supplies Boolean.FALSE from both of its shared instances. The type field picks a branch, but
 * both branches return the same value.
 */
package app.callback2;

import androidx.core.util.Supplier;

public final class BooleanFlagSupplier implements Supplier {
    public static final BooleanFlagSupplier FALSE_FLAG = new BooleanFlagSupplier(0);
    public static final BooleanFlagSupplier SECOND_FALSE_FLAG = new BooleanFlagSupplier(1);

    public final int type;

    public BooleanFlagSupplier(final int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0: {
                return Boolean.FALSE;
            }
            default: {
                return Boolean.FALSE;
            }
        }
    }
}
