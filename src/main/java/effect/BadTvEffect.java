/*
 * Builds one of two shader chains, chosen by version, and registers it in the group. Version 1
 * runs scanlines, then the image d.png overlaid at intensity 0.7, then a vignette. Any other
 * version runs a bad-TV distortion into a dot-screen pass. In both chains the first stage is the
 * entry point and the last stage is the output.
 */
package effect;

import filter.GlFilter;
import filter.TimedFilterGroup;

public class BadTvEffect extends TimedFilterGroup {
  public BadTvEffect(int version) {
    // Only the value 1 selects the scanline chain; 0, 2 and negative values all take the else
    // branch.
    if (version == 1) {
      GlFilter scanlines = new ResolutionShader(ShaderLibrary.loadNamedSource("scanlines"));
      scanlines.setFloatUniform("count", 0.67f);
      scanlines.setFloatUniform("linesAmount", 0.43f);
      scanlines.setFloatUniform("noiseAmount", 0.94f);

      ImageOverlay overlay53 = ShaderLibrary.loadImage("d.png");
      overlay53.setFloatUniform("intensity", 0.7f);

      GlFilter vignette2 = new ResolutionShader(ShaderLibrary.loadNamedSource("vignette"));
      vignette2.setFloatUniform("amount", 2f);
      vignette2.setFloatUniform("darkness", 1f);

      // Slot 0 is the first input of the receiving filter, so these links fix the order scanlines,
      // overlay, vignette.
      scanlines.addTarget(overlay53, 0);

      overlay53.addTarget(vignette2, 0);

      filters.add(scanlines);
      filters.add(overlay53);
      filters.add(vignette2);

      setInitialFilters(scanlines);
      setTerminalFilter(vignette2);
    } else {
      ResolutionShader badtv5 = new ResolutionShader(ShaderLibrary.loadNamedSource("badtv"));
      badtv5.setFloatUniform("thickDistort", 1.50f);
      badtv5.setFloatUniform("fineDistort", 0.10f);
      badtv5.setFloatUniform("rollSpeed", 1.00f);

      GlFilter dotscreen2 = new ResolutionShader(ShaderLibrary.loadNamedSource("dotscreen"));
      dotscreen2.setFloatUniform("scale", 2.93f);
      badtv5.addTarget(dotscreen2, 0);

      filters.add(badtv5);
      filters.add(dotscreen2);

      setInitialFilters(badtv5);
      setTerminalFilter(dotscreen2);
    }
  }
}
