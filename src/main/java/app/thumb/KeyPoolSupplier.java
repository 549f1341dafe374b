/*
 * Supplies a fresh, empty RecordCache key each time the key pool needs one.
 */
package app.thumb;

import androidx.core.util.Supplier;

public final class KeyPoolSupplier implements Supplier {
    public static final KeyPoolSupplier instance = new KeyPoolSupplier();

    @Override
    public final Object get() {
        return new RecordCache.CacheKey();
    }
}
