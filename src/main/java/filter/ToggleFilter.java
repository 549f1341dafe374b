/*
 * Proxy over a two-input filter, driven by a MixedValueSupplier built from the property name and
 * 4; flipState is 0 or 1, and defaults to 0.
 */
package filter;

import androidx.annotation.IntRange;

import app.dispatch.MixedValueSupplier;

public class ToggleFilter extends FilterProxy {
  public ToggleFilter(TwoInputFilter mixFilter, String valuePropName) {
    super(mixFilter, new MixedValueSupplier(valuePropName, 4), 0);
  }

  public ToggleFilter(TwoInputFilter mixFilter, String valuePropName,
                      @IntRange(from = 0, to = 1) int flipState) {
    super(mixFilter, new MixedValueSupplier(valuePropName, 4), flipState);
  }
}
