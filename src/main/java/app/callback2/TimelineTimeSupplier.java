package app.callback2;

import androidx.core.util.Supplier;

/**
 * Returns the stored long boxed as a Long; kind 0 and every other kind return the same field, so
 * kind has no effect on the value.
 */
public final class TimelineTimeSupplier implements Supplier {

    public final int kind;

    public final long value;

    public TimelineTimeSupplier(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                long nativeTrimIn = this.value;
                return nativeTrimIn;
            default:
                long currentDuration = this.value;
                return currentDuration;
        }
    }

}
