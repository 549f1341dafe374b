/*
 * Resolution-tracking shader whose fragment source comes from the path e/d/dga.
 */
package effect;

public class PlainShader extends ResolutionShader {
  public PlainShader() {
    super(ShaderLibrary.loadSource("e/d/dga"));
  }
}
