/*
 * Wraps a shader with source e/c/qg, together with the image e/c/ql.png, in one timed wrapper that
 * is both the group's entry point and its output.
 */
package effect;

import filter.Filter;
import filter.TimedFilterGroup;
import filter.TimedFilterWrapper;

public class MaskedPngEffect extends TimedFilterGroup<Filter> {
  public MaskedPngEffect() {
    MaskedPngShader merge = new MaskedPngShader();
    TimedFilterWrapper blend = new TimedFilterWrapper(merge, "e/c/ql.png");

    filters.add(blend);

    setInitialFilters(blend);
    setTerminalFilter(blend);
  }

  public static class MaskedPngShader extends ResolutionAwareShader {
    public MaskedPngShader() {
      super(ShaderLibrary.loadSource("e/c/qg"));
    }
  }
}
