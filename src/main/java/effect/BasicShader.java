/*
 * Resolution-tracking shader whose fragment source is loaded from the fixed path e/c/d.
 */
package effect;

public class BasicShader extends ResolutionShader {
  public BasicShader() {
    super(ShaderLibrary.loadSource("e/c/d"));
  }
}
