/*
 * Configures a palette shader with nine light and nine dark colours, packed into flat float arrays
 * and uploaded as nine-element indexed uniforms.
 */
package effect;

import gl.VertexData;

public class NeonPaletteShader extends ResolutionShader {
  public NeonPaletteShader() {
    super(ShaderLibrary.loadSource("e/d/dcp"));

    // Nine colours at three floats each give 27 slots; colour n starts at offset 3n, so the last
    // colour, n = 8, starts at 24.
    float[] lightColors = new float[3 * 9];
    float[] darkColors = new float[3 * 9];

    VertexData.putHexColor(lightColors, 0, "#ea4141");
    // Every dark entry uses the same colour, so the nine pairs differ only in their light colour.
    VertexData.putHexColor(darkColors, 0, "#181419");

    VertexData.putHexColor(lightColors, 3, "#ea41b0");
    VertexData.putHexColor(darkColors, 3, "#181419");

    VertexData.putHexColor(lightColors, 6, "#41cbea");
    VertexData.putHexColor(darkColors, 6, "#181419");

    VertexData.putHexColor(lightColors, 9, "#41eaad");
    VertexData.putHexColor(darkColors, 9, "#181419");

    VertexData.putHexColor(lightColors, 12, "#e6ea41");
    VertexData.putHexColor(darkColors, 12, "#181419");

    // This light colour matches the one at offset 3.
    VertexData.putHexColor(lightColors, 15, "#ea41b0");
    VertexData.putHexColor(darkColors, 15, "#181419");

    VertexData.putHexColor(lightColors, 18, "#c841ea");
    VertexData.putHexColor(darkColors, 18, "#181419");

    VertexData.putHexColor(lightColors, 21, "#41ea70");
    VertexData.putHexColor(darkColors, 21, "#181419");

    VertexData.putHexColor(lightColors, 24, "#eaa641");
    VertexData.putHexColor(darkColors, 24, "#181419");

    setIndexedUniform("lightColors", 9, lightColors);
    setIndexedUniform("darkColors", 9, darkColors);
  }
}
