/*
 * Base class that pairs a fixed vertex shader with a fragment shader supplied by the subclass.
 * Positions are transformed by uVertexMatrix and texture coordinates by uTextureMatrix, and the
 * result reaches the fragment shader as textureCoordinate. Each fragment shader must therefore
 * declare a varying with exactly that name to receive it.
 */
package app.effect;

import filter.TimedSingleInputFilter;

public abstract class ShaderFilter extends TimedSingleInputFilter implements Filter {
  public ShaderFilter(String fs) {
    super("attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "\n"
            + "uniform mat4 uVertexMatrix;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "\n"
            + "varying vec2 textureCoordinate;\n"
            + "\n"
            + "void main(){\n" +
                "    gl_Position = uVertexMatrix*position;\n" +
                "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                "}",
            fs);
  }

  @Override
  public void renderTexture(int textureId) {
    onOutputSizeChanged(0, textureId);
    onDraw();
  }
}
