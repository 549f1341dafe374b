/*
 * Single-input timed shader that, on each size change, stores width and height in a two-float
 * array and queues that array's upload as the iResolution uniform.
 */
package effect;

import filter.SetVec2UniformTask;
import filter.TimedSingleInputFilter;

public class ResolutionShader  extends TimedSingleInputFilter {
  public final float[] resolution = new float[2];

  public ResolutionShader(String fragmentShader) {
    super(fragmentShader);
  }

  @Override
  public void setSize(final int width, final int height) {
    super.setSize(width, height);

    resolution[0] = width;
    resolution[1] = height;

    runOnDraw(new SetVec2UniformTask(this, "iResolution", resolution));
  }
}
