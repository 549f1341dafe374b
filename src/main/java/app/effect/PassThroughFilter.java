/*
 * A fragment shader that writes each input texel unchanged to the output, drawn with
 * ShaderFilter's shared vertex shader.
 */
package app.effect;

public class PassThroughFilter extends ShaderFilter {

  public PassThroughFilter() {
    super("precision mediump float;\n"
        + "varying vec2 textureCoordinate;\n"
        + "uniform sampler2D inputImageTexture;\n"
        + "void main() {\n"
        + "     gl_FragColor = texture2D( inputImageTexture, textureCoordinate);\n"
        + "}");
  }
}
