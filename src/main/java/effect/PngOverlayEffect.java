/*
 * Wraps a shader with source e/c/f, together with the image e/c/qk.png, in one timed wrapper that
 * serves as both the group's entry point and its output.
 */
package effect;

import filter.Filter;
import filter.TimedFilterGroup;
import filter.TimedFilterWrapper;

public class PngOverlayEffect extends TimedFilterGroup<Filter> {
  public PngOverlayEffect() {

    PngShader merge = new PngShader();
    TimedFilterWrapper blend = new TimedFilterWrapper(merge, "e/c/qk.png");

    filters.add(blend);

    setInitialFilters(blend);
    setTerminalFilter(blend);
  }

  public static class PngShader extends ResolutionAwareShader {
    public PngShader() {
      super(ShaderLibrary.loadSource("e/c/f"));
    }
  }
}
