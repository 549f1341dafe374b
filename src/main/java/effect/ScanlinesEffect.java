/*
 * Runs scanlines with noise and a lines amount of 0, then a saturation pass at 0, then a noise
 * overlay shader. The links are made by appending directly to each filter's child lists instead of
 * calling addTarget.
 */
package effect;

import basicfilter.SaturationFilter;
import filter.Filter;
import filter.GlFilter;
import filter.TimedFilterGroup;

public class ScanlinesEffect extends TimedFilterGroup<Filter> {
  public ScanlinesEffect() {
    GlFilter scanlines = new ResolutionShader(ShaderLibrary.loadNamedSource("scanlines"));
    scanlines.setFloatUniform("count", 0.21f);
    scanlines.setFloatUniform("linesAmount", 0.00f);
    scanlines.setFloatUniform("noiseAmount", 0.38f);

    GlFilter saturation = new SaturationFilter();
    // Saturation 0 removes all colour, so the noise shader receives greyscale input.
    saturation.setFloatUniform("saturation", 0.0f);

    NoiseOverlayShader noise = new NoiseOverlayShader();

    filters.add(scanlines);
    filters.add(saturation);
    filters.add(noise);

    // childFilters and childTargets are parallel lists, so each filter and its slot must be added
    // together to keep their entries aligned.
    scanlines.childFilters.add(saturation);
    scanlines.childTargets.add(0);

    saturation.childFilters.add(noise);
    saturation.childTargets.add(0);

    setInitialFilters(scanlines);
    setTerminalFilter(noise);
  }

  public static class NoiseOverlayShader extends ResolutionShader {
    public NoiseOverlayShader() {
      super(ShaderLibrary.loadSource("e/d/da/a"));
    }
  }
}
