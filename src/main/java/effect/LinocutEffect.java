/*
 * Builds one of two two-stage chains, chosen by version. Version 1 runs an RGB shift of 0.051 into
 * a saturation pass at 0.7. Any other version runs a linocut pass at scale 1.5 into a scanline
 * pass with heavier lines and noise. In each chain the first stage is the entry point and the
 * second is the output.
 */
package effect;

import filter.GlFilter;
import filter.TimedFilterGroup;

public class LinocutEffect extends TimedFilterGroup {
  public LinocutEffect(int version) {
    // Only the value 1 selects the RGB chain; every other value, including 0, takes the linocut
    // branch.
    if (version == 1) {
      ResolutionShader rgb5 = new ResolutionShader(ShaderLibrary.loadNamedSource("rgb"));
      rgb5.setFloatUniform("amount", 0.051f);

      GlFilter saturation2 = new ResolutionShader(ShaderLibrary.loadNamedSource("huesat"));
      saturation2.setFloatUniform("saturation", 0.7f);

      rgb5.addTarget(saturation2, 0);

      filters.add(rgb5);
      filters.add(saturation2);

      setInitialFilters(rgb5);
      setTerminalFilter(saturation2);
    } else {
      ResolutionShader linocut = new ResolutionShader(ShaderLibrary.loadNamedSource("linocut"));
      linocut.setFloatUniform("scale", 1.50f);

      GlFilter scanlines = new ResolutionShader(ShaderLibrary.loadNamedSource("scanlines"));
      scanlines.setFloatUniform("count", 0.93f);
      scanlines.setFloatUniform("linesAmount", 1.40f);
      scanlines.setFloatUniform("noiseAmount", 1.91f);
      linocut.addTarget(scanlines, 0);

      filters.add(linocut);
      filters.add(scanlines);

      setInitialFilters(linocut);
      setTerminalFilter(scanlines);
    }
  }
}
