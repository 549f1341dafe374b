/*
 * Chains solarize, duotone, saturation and polar shaders in that order. It then animates the polar
 * shader's radius on a two-second cycle: zero for the first half second, then a rise and fall.
 * Solarize is the entry point and the polar pass is the output.
 */
package effect;

import filter.GlFilter;
import filter.TimedFilterGroup;
import gl.VertexData;

public class PolarPulseEffect extends TimedFilterGroup<ResolutionShader> {
  /**
   * Kept as a field so setTime can change its radius uniform on each call.
   */
  public ResolutionShader polarShader;

  public PolarPulseEffect() {
    ResolutionShader solarized = new ResolutionShader(ShaderLibrary.loadNamedSource("solarize"));
    solarized.setFloatUniform("brightness", 0.41f);
    solarized.setFloatUniform("power", 1.54f);
    solarized.setFloatUniform("colorize", 0.1f);

    GlFilter duotone = new ResolutionShader(ShaderLibrary.loadNamedSource("duoTone"));
    duotone.setVec3Uniform("lightColor", VertexData.hexToRgb("#e7305e"));
    duotone.setVec3Uniform("darkColor", VertexData.hexToRgb("#2e3060"));

    GlFilter saturate = new ResolutionShader(ShaderLibrary.loadNamedSource("huesat"));
    saturate.setFloatUniform("saturation", 0.2f);

    polarShader = new ResolutionShader(ShaderLibrary.loadNamedSource("polar"));
    // Radius and segments both start at 0, and only radius is changed later.
    polarShader.setFloatUniform("radius", 0f);
    polarShader.setFloatUniform("segments", 0f);

    solarized.addTarget(duotone, 0);
    duotone.addTarget(saturate, 0);
    saturate.addTarget(polarShader, 0);

    filters.add(solarized);
    filters.add(duotone);
    filters.add(saturate);
    filters.add(polarShader);

    setInitialFilters(solarized);
    setTerminalFilter(polarShader);
  }

  @Override
  public void setTime(float time) {
    // t is the position inside a two-second cycle. Java's % keeps the sign of time, so a negative
    // time gives a negative t and takes the first branch.
    float t = time % 2f;

    if (t <= 0.5f) {
      polarShader.setFloatUniform("radius", 0f);
    } else {
      final float k = 0.03f;
      // Maps t from 0.5 to 2 onto a triangle: t = 0.5 gives 0, t = 1.25 gives 1, and t near 2
      // gives 0 again, so the radius peaks at k = 0.03.
      t = 1 - Math.abs((t - 0.5f) / 1.5f - 0.5f) * 2f;
      polarShader.setFloatUniform("radius", k * t);
    }

    // The group's own time handling still runs after the radius is set.
    super.setTime(time);
  }
}
