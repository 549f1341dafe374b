/*
 * Builds a loop in which a shader's output is copied into a texture node, and that node is fed
 * back into the same shader's second input. Each frame can therefore combine the current input
 * with the shader's earlier result. The shader alone is both the entry point and the output.
 */
package effect;

import filter.Filter;
import filter.GlTextureFilter;
import filter.TimedFilterGroup;

public class FeedbackEffect extends TimedFilterGroup<Filter> {
  public FeedbackShader feedbackShader;
  public GlTextureFilter feedbackNode;

  public FeedbackEffect() {
    feedbackShader = new FeedbackShader();
    // Marks the second input as not optional; slot 1 is filled by the texture node that is wired
    // below.
    feedbackShader.secondInputOptional = false;
    filters.add(feedbackShader);

    feedbackNode = new GlTextureFilter();
    filters.add(feedbackNode);

    // the shader's output is routed back into its own second input
    feedbackShader.addTarget(feedbackNode, 0);

    feedbackNode.addTarget(feedbackShader, 1);

    setInitialFilters(feedbackShader);
    setTerminalFilter(feedbackShader);
  }

  public static class FeedbackShader extends ResolutionAwareShader {
    /**
     * Counts setTime calls.
     */
    public int frameCount = 0;


    public FeedbackShader() {

      super(ShaderLibrary.loadSource("e/d/de/b"));
      this.setFloatUniform("div", 4);
      this.setFloatUniform("update", 1);

      // input2 starts at 0 and is refreshed on each setTime call.
      this.setFloatUniform("input2", 0);
    }

    @Override public void setTime(float time) {
      // Any integer % 1 is 0, so update is set to 1 on every call, while frameCount still advances
      // by one.
      this.setFloatUniform("update", (frameCount++ % 1) == 0 ? 1f : 0f);


      // Passes 1 when the second input is ready and 0 otherwise; this override sets iTime itself
      // instead of calling the base setTime.
      this.setFloatUniform("input2", input2Ready ? 1 : 0);
      this.setFloatUniform("iTime", time);
    }
  }
}
