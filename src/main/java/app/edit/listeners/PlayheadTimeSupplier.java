/*
 * Supplier that returns one time, captured at construction, boxed as a Long on every get.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

public final class PlayheadTimeSupplier implements Supplier {

    public final long time;

    public PlayheadTimeSupplier(long time) {
        this.time = time;
    }

    @Override
    public final Object get() {
        return this.time;
    }
}
