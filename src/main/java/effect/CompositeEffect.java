/*
 * Builds a two-filter group in which a feedback effect's output is fed to a composite shader as
 * its second input. The composite shader is both an entry point and the group's output.
 */
package effect;

import filter.Filter;
import filter.GlFilter;
import filter.TimedFilterGroup;

public class CompositeEffect extends TimedFilterGroup<Filter> {
  public CompositeEffect() {
    GlFilter
        feedback = new FeedbackEffect();

    filters.add(feedback);

    CompositeShader merge = new CompositeShader();
    filters.add(merge);

    // the composite shader takes the feedback output as its second input
    feedback.childFilters.add(merge);
    feedback.childTargets.add(1);

    // Both filters are entry points, so the incoming frame reaches the merge shader and the
    // feedback loop side by side.
    setInitialFilters(merge, feedback);
    setTerminalFilter(merge);
  }

  public static class CompositeShader extends ResolutionAwareShader {
    public CompositeShader() {
      super(ShaderLibrary.loadSource("e/d/de/a"));
    }
  }
}
