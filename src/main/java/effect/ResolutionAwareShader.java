/*
 * Base for two-input shaders whose second input is optional. On each size change it stores width
 * and height in a two-float array and queues that array's upload as iResolution. On each time
 * change it sets iTime.
 */
package effect;

import filter.OptionalSecondInputFilter;
import filter.SetVec2UniformTask;
import filter.TimedFilter;

public abstract class ResolutionAwareShader extends OptionalSecondInputFilter implements TimedFilter {
  public final float[] resolution = new float[2];

  public ResolutionAwareShader(String fragmentShader) {
    super(fragmentShader);
  }

  @Override
  public void setSize(final int width, final int height) {
    super.setSize(width, height);

    resolution[0] = width;
    resolution[1] = height;

    runOnDraw(new SetVec2UniformTask(this, "iResolution", resolution));
  }

  @Override
  public void setTime(float time) {
    setFloatUniform("iTime", time);
  }
}
