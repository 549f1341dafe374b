/*
 * Two-stage chain: a posterize pass at 2 levels feeds a saturation pass at 0.6. Posterize is the
 * entry point and the saturation pass is the output.
 */
package effect;

import filter.GlFilter;
import filter.TimedFilterGroup;

public class PosterizeEffect extends TimedFilterGroup<ResolutionShader> {
  public PosterizeEffect() {
    ResolutionShader poster = new ResolutionShader(ShaderLibrary.loadNamedSource("posterize"));
    poster.setFloatUniform("levels", 2.0f);

    GlFilter saturation3 = new ResolutionShader(ShaderLibrary.loadNamedSource("huesat"));
    saturation3.setFloatUniform("saturation", 0.6f);

    poster.addTarget(saturation3, 0);

    filters.add(poster);
    filters.add(saturation3);

    setInitialFilters(poster);
    setTerminalFilter(saturation3);
  }
}
