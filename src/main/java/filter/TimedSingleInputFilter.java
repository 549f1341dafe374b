/*
 * Single-input GL filter whose setTime writes the float uniform iTime. The one-argument
 * constructor supplies a default vertex shader that transforms positions by uVertexMatrix and
 * texture coordinates by uTextureMatrix.
 */
package filter;

public class TimedSingleInputFilter extends GlTextureFilter implements TimedFilter {
    public TimedSingleInputFilter(String vertexShader,String fragmentShader) {
        super(vertexShader,fragmentShader);
    }
    public TimedSingleInputFilter(String fragmentShader) {
        // The fragment shader receives the transformed coordinate through the varying
        // textureCoordinate.
        super("attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "\n" +
                "uniform mat4 uVertexMatrix;\n"+
                "uniform mat4 uTextureMatrix;\n"+
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = uVertexMatrix*position;\n" +
                "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                "}",fragmentShader);
    }

    @Override
    public void setTime(float time) {
        setFloatUniform("iTime",time);
    }
}
