package effect;

import filter.GlFilter;
import filter.TimedFilterGroup;

/**
 * Old film: scanlines with grain, then colours faded by huesat (saturation 0.3). scanlines is the
 * entry and huesat the output.
 */
public class Vint08Effect extends TimedFilterGroup<ResolutionShader> {
  public Vint08Effect() {
    ResolutionShader scanlines = new ResolutionShader(ShaderLibrary.loadNamedSource("scanlines"));
    scanlines.setFloatUniform("count", 0.35f);
    scanlines.setFloatUniform("linesAmount", 0.1f);
    scanlines.setFloatUniform("noiseAmount", 0.6f);

    GlFilter huesat = new ResolutionShader(ShaderLibrary.loadNamedSource("huesat"));
    huesat.setFloatUniform("saturation", 0.3f);

    scanlines.addTarget(huesat, 0);

    filters.add(scanlines);
    filters.add(huesat);

    setInitialFilters(scanlines);
    setTerminalFilter(huesat);
  }
}
