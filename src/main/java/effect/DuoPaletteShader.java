/*
 * Configures a palette shader with four light and dark colour pairs, packed into flat float arrays
 * and uploaded as four-element indexed uniforms.
 */
package effect;

import gl.VertexData;

public class DuoPaletteShader extends ResolutionShader {
  public DuoPaletteShader() {
    super(ShaderLibrary.loadSource("e/d/dd"));

    // Each colour takes three floats, so pair n starts at offset 3n: offsets 0, 3, 6 and 9 fill
    // all twelve slots.
    float[] lightColors = new float[3 * 4];
    float[] darkColors = new float[3 * 4];

    VertexData.putHexColor(lightColors, 0, "#f20d28");
    VertexData.putHexColor(darkColors, 0, "#1b1b26");

    VertexData.putHexColor(lightColors, 3, "#dff20d");
    VertexData.putHexColor(darkColors, 3, "#0b0b47");

    VertexData.putHexColor(lightColors, 6, "#30dfea");
    VertexData.putHexColor(darkColors, 6, "#151522");

    VertexData.putHexColor(lightColors, 9, "#ea43d9");
    VertexData.putHexColor(darkColors, 9, "#291f2b");

    setIndexedUniform("lightColors", 4, lightColors);
    setIndexedUniform("darkColors", 4, darkColors);
  }
}
