/*
 * Two-stage chain: a slices pass with count 8, offset 0.35 and speed 0.20 feeds a tilt pass with
 * amount 0.005 at position 0.3. The slices pass is the entry point and the tilt pass is the
 * output.
 */
package effect;

import filter.GlFilter;
import filter.TimedFilterGroup;

public class SlicesTiltEffect extends TimedFilterGroup<ResolutionShader> {
  public SlicesTiltEffect() {
    ResolutionShader slice = new ResolutionShader(ShaderLibrary.loadNamedSource("slices"));
    slice.setFloatUniform("count", 8.0f);
    slice.setFloatUniform("offset", 0.35f);
    slice.setFloatUniform("speedV", 0.20f);

    GlFilter tilt = new ResolutionShader(ShaderLibrary.loadNamedSource("tilt"));
    tilt.setFloatUniform("amount", 0.005f);
    tilt.setFloatUniform("position", 0.3f);

    slice.addTarget(tilt, 0);

    filters.add(slice);
    filters.add(tilt);

    setInitialFilters(slice);
    setTerminalFilter(tilt);
  }
}
