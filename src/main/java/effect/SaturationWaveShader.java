/*
 * Loads a shader from e/d/dfa and queues an upload of nine saturation levels for drawing, rising
 * from 0.1 to 0.9 and falling back to 0.1.
 */
package effect;

import filter.GlDispatchTask;

public class SaturationWaveShader extends ResolutionShader {
  public SaturationWaveShader() {
    super(ShaderLibrary.loadSource("e/d/dfa"));

    final float saturations[] = new float[] {
      0.1f, 0.3f, 0.5f, 0.7f, 0.9f,
      0.7f, 0.5f, 0.3f, 0.1f
    };

    runOnDraw(new GlDispatchTask(this, "saturations", saturations, 0));
  }
}
