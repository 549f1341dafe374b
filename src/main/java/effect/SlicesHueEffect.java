/*
 * Three-stage chain: a slices pass with 3 slices, offset 0.02 and speed 0.05 feeds a saturation
 * pass at 0.7, which feeds a brightness pass with contrast 0.21 and brightness 0. The slices pass
 * is the entry point and the brightness pass is the output.
 */
package effect;

import filter.GlFilter;
import filter.TimedFilterGroup;

public class SlicesHueEffect extends TimedFilterGroup<ResolutionShader> {
  public SlicesHueEffect() {
    ResolutionShader slice = new ResolutionShader(ShaderLibrary.loadNamedSource("slices"));
    slice.setFloatUniform("count", 3.0f);
    slice.setFloatUniform("offset", 0.02f);
    slice.setFloatUniform("speedV", 0.05f);

    GlFilter saturation = new ResolutionShader(ShaderLibrary.loadNamedSource("huesat"));
    saturation.setFloatUniform("saturation", 0.7f);

    GlFilter bc = new ResolutionShader(ShaderLibrary.loadNamedSource("brightness"));
    bc.setFloatUniform("contrast", 0.21f);
    bc.setFloatUniform("brightness", 0f);

    slice.addTarget(saturation, 0);
    saturation.addTarget(bc, 0);

    filters.add(slice);
    filters.add(saturation);
    filters.add(bc);

    setInitialFilters(slice);
    setTerminalFilter(bc);
  }
}
