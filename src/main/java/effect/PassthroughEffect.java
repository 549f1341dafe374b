/*
 * Group holding a single resolution-tracking shader with source e/d/df/b, which serves as both the
 * entry point and the output.
 */
package effect;

import filter.Filter;
import filter.TimedFilterGroup;

public class PassthroughEffect extends TimedFilterGroup<Filter> {
  public PassthroughEffect() {
    PassthroughShader shader = new PassthroughShader();

    filters.add(shader);

    setInitialFilters(shader);
    setTerminalFilter(shader);
  }

  public static class PassthroughShader extends ResolutionShader {
    public PassthroughShader() {
      super(ShaderLibrary.loadSource("e/d/df/b"));
    }
  }
}
