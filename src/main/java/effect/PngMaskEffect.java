/*
 * Wraps a shader with source e/c/qe, together with the image e/c/ql.png, in one timed wrapper that
 * serves as both the group's entry point and its output.
 */
package effect;

import filter.Filter;
import filter.TimedFilterGroup;
import filter.TimedFilterWrapper;

public class PngMaskEffect extends TimedFilterGroup<Filter> {
  public PngMaskEffect() {

    MaskShader merge = new MaskShader();
    TimedFilterWrapper blend = new TimedFilterWrapper(merge, "e/c/ql.png");

    filters.add(blend);

    setInitialFilters(blend);
    setTerminalFilter(blend);
  }

  public static class MaskShader extends ResolutionAwareShader {
    public MaskShader() {
      super(ShaderLibrary.loadSource("e/c/qe"));
    }
  }
}
