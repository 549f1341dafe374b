package effect;

import filter.GlFilter;
import filter.TimedFilterGroup;

/**
 * Vintage look: colours washed out by huesat (saturation 0.55, a warm hue shift), then a soft
 * vignette. huesat is the entry and the vignette the output.
 */
public class Vint06Effect extends TimedFilterGroup<ResolutionShader> {
  public Vint06Effect() {
    ResolutionShader huesat = new ResolutionShader(ShaderLibrary.loadNamedSource("huesat"));
    huesat.setFloatUniform("saturation", 0.55f);
    huesat.setFloatUniform("hue", 0.04f);

    GlFilter vignette = new ResolutionShader(ShaderLibrary.loadNamedSource("vignette"));
    vignette.setFloatUniform("amount", 0.6f);

    huesat.addTarget(vignette, 0);

    filters.add(huesat);
    filters.add(vignette);

    setInitialFilters(huesat);
    setTerminalFilter(vignette);
  }
}
