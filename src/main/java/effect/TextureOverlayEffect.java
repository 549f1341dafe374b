/*
 * Runs the frame through a shader with source e/d/db/e, then into a timed wrapper that pairs a
 * texture blend filter with the image e/d/db/d.jpg. The shader is the entry point and the wrapper
 * is the output.
 */
package effect;

import basicfilter.TextureBlendFilter;
import filter.Filter;
import filter.GlFilter;
import filter.TimedFilterGroup;
import filter.TimedFilterWrapper;

public class TextureOverlayEffect extends TimedFilterGroup<Filter> {
  public TextureOverlayEffect() {
    // Create the texture overlay shader effect
    TextureBlendFilter blendFilter = new TextureBlendFilter();
    TimedFilterWrapper shader = new TimedFilterWrapper(blendFilter, "e/d/db/d.jpg");

    GlFilter texture = new TextureShader();
    // The shader output fills slot 0 of the wrapper; the image is supplied by the wrapper itself.
    texture.addTarget(shader, 0);

    filters.add(texture);
    filters.add(shader);

    setInitialFilters(texture);
    setTerminalFilter(shader);
  }

  public static class TextureShader extends ResolutionShader {
    public TextureShader() {
      super(ShaderLibrary.loadSource("e/d/db/e"));
    }
  }
}
