/*
 * Loads image b.png as a full-intensity overlay and feeds it into slot 0 of a shader with source
 * e/d/dja. The overlay is the entry point and the shader is the group's output.
 */
package effect;

import filter.Filter;
import filter.TimedFilterGroup;

public class OverlayEffectChain extends TimedFilterGroup<Filter> {
  public OverlayEffectChain() {
    ImageOverlay overlay = ShaderLibrary.loadImage("b.png");
    overlay.setFloatUniform("intensity", 1f);
    OverlayShader shader = new OverlayShader();

    overlay.addTarget(shader, 0);

    filters.add(overlay);
    filters.add(shader);

    setInitialFilters(overlay);
    setTerminalFilter(shader);
  }

  public static class OverlayShader extends ResolutionShader {
    public OverlayShader() {
      super(ShaderLibrary.loadSource("e/d/dja"));
    }
  }
}
