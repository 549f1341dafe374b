/*
 * Loads image a.png as a full-intensity overlay and feeds its output into slot 0 of a frame
 * overlay shader. The overlay is the entry point and the shader is the group's output.
 */
package effect;

import filter.Filter;
import filter.TimedFilterGroup;

public class FrameOverlayEffect extends TimedFilterGroup<Filter> {
  public FrameOverlayEffect() {
    ImageOverlay overlay = ShaderLibrary.loadImage("a.png");
    overlay.setFloatUniform("intensity", 1f);
    FrameOverlayShader shader = new FrameOverlayShader();

    overlay.addTarget(shader, 0);

    filters.add(overlay);
    filters.add(shader);

    setInitialFilters(overlay);
    setTerminalFilter(shader);
  }


  public static class FrameOverlayShader extends ResolutionShader {
    public FrameOverlayShader() {
      super(ShaderLibrary.loadSource("e/d/df/a"));
    }
  }
}
