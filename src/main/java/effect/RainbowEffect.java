/*
 * Runs the frame through a rainbow tint and a brightness pass into slot 0 of an overlay shader,
 * while image b.png feeds slot 1 of that same shader. The rainbow pass and the image are both
 * entry points, and the overlay shader is the output.
 */
package effect;

import filter.Filter;
import filter.FilterProxy;
import filter.GlFilter;
import filter.TimedFilterGroup;

public class RainbowEffect extends TimedFilterGroup<Filter> {
  public RainbowEffect() {
    GlFilter rainbow = new ResolutionShader(ShaderLibrary.loadNamedSource("rainbow"));
    rainbow.setFloatUniform("amount", 0.3f);
    rainbow.setFloatUniform("offset", 0f);

    GlFilter bc = new ResolutionShader(ShaderLibrary.loadNamedSource("brightness"));
    bc.setFloatUniform("contrast", 0f);
    bc.setFloatUniform("brightness", 0.1f);

    FilterProxy proxy = ShaderLibrary.loadImage("b.png");

    RainbowOverlayShader overlay = new RainbowOverlayShader();

    filters.add(rainbow);
    filters.add(bc);
    filters.add(proxy);
    filters.add(overlay);

    rainbow.addTarget(bc, 0);
    bc.addTarget(overlay, 0);
    // The image takes input slot 1, so the overlay shader receives the processed frame and the
    // image as separate inputs.
    proxy.addTarget(overlay, 1);


    setInitialFilters(rainbow, proxy);
    setTerminalFilter(overlay);
  }


  public static class RainbowOverlayShader extends ResolutionAwareShader {
    public RainbowOverlayShader() {
      super(ShaderLibrary.loadSource("e/d/dg/a"));
    }
  }
}
