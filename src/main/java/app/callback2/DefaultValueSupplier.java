/*
 * Supplies a default value chosen by type: the boxed Long 0 for type 0 and Boolean.FALSE for any
 * other type. A caller must cast the result to match the instance it holds.
 */
package app.callback2;

import androidx.core.util.Supplier;

public final class DefaultValueSupplier implements Supplier {
    public static final DefaultValueSupplier ZERO_LONG = new DefaultValueSupplier(0);
    public static final DefaultValueSupplier FALSE_FLAG = new DefaultValueSupplier(1);

    public final int type;

    public DefaultValueSupplier(final int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0: {
                // Autoboxed to a Long, so casting this result to Boolean throws.
                return 0L;
            }
            default: {
                return Boolean.FALSE;
            }
        }
    }
}
