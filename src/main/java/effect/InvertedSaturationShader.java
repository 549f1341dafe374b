/*
 * Loads a saturation shader and queues an upload of nine saturation levels for drawing, five
 * positive followed by four negated.
 */
package effect;

import filter.GlDispatchTask;

public class InvertedSaturationShader extends ResolutionShader {
  public InvertedSaturationShader() {
    super(ShaderLibrary.loadSource("e/d/dia"));

    final float saturations[] = new float[] {
      0.3f, 0.5f, 0.7f, 0.9f, 1.0f,
      -0.3f, -0.5f, -0.7f, -0.9f
    };

    runOnDraw(new GlDispatchTask(this, "saturations", saturations, 0));
  }
}
