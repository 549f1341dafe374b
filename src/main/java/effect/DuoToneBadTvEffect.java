/*
 * Chains three single-input shaders in a fixed order. A duotone remap between a light and a dark
 * colour comes first, then a saturation pass at 0.6, then a bad-TV distortion pass. The duotone
 * pass is the entry point and the distortion pass is the output.
 */
package effect;

import filter.TimedFilterGroup;
import gl.VertexData;

public class DuoToneBadTvEffect extends TimedFilterGroup<ResolutionShader> {
  public DuoToneBadTvEffect() {
    ResolutionShader duotone = new ResolutionShader(ShaderLibrary.loadNamedSource("duoTone"));
    duotone.setVec3Uniform("lightColor", VertexData.hexToRgb("#e7305e"));
    duotone.setVec3Uniform("darkColor", VertexData.hexToRgb("#2e3060"));

    ResolutionShader saturate = new ResolutionShader(ShaderLibrary.loadNamedSource("huesat"));
    saturate.setFloatUniform("saturation", 0.6f);

    ResolutionShader badtv = new ResolutionShader(ShaderLibrary.loadNamedSource("badtv"));
    badtv.setFloatUniform("thickDistort", 0.40f);
    badtv.setFloatUniform("fineDistort", 1.80f);
    badtv.setFloatUniform("rollSpeed", 1.00f);

    // Slot 0 links each stage to the next; swapping these links changes which effect is applied
    // last.
    duotone.addTarget(saturate, 0);
    saturate.addTarget(badtv, 0);

    filters.add(duotone);
    filters.add(saturate);
    filters.add(badtv);

    setInitialFilters(duotone);
    setTerminalFilter(badtv);
  }
}
