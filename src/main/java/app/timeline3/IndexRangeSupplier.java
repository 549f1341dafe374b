/*
 * Supplies a Boolean that is true only when value is at least 0 and below limit, checked on each
 * get.
 */
package app.timeline3;

import androidx.core.util.Supplier;

public final class IndexRangeSupplier implements Supplier {
  public final int value;
  public final int limit;

  public IndexRangeSupplier(int value, int limit) {
    this.value = value;
    this.limit = limit;
  }

  @Override // Supplier
  public final Object get() {
    return Boolean
        .valueOf(value < limit && value >= 0);
  }
}
