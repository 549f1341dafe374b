/*
 * Returns the stored long boxed as a Long. Both kind branches return the same field, so the result
 * does not depend on kind.
 */
package app.callback2;

import androidx.core.util.Supplier;

public final class CompositionTimeSupplier implements Supplier {

    public final int kind;

    public final long value;

    public CompositionTimeSupplier(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        int kind = this.kind;

        switch (kind) {
            case 0:
                long mSoundFx = this.value;
                return mSoundFx;
            default:
                long currentPosition = this.value;
                return currentPosition;
        }
    }

}
