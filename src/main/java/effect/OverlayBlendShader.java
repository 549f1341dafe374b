/*
 * Resolution-tracking shader whose fragment source comes from the path e/d/dha.
 */
package effect;

public class OverlayBlendShader extends ResolutionShader {
  public OverlayBlendShader() {
    super(ShaderLibrary.loadSource("e/d/dha"));
  }
}
