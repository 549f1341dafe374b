/*
 * Builds a texture filter whose vertex shader transforms positions by uVertexMatrix and texture
 * coordinates by uTextureMatrix, pairs it with a fragment shader loaded from the "sf/s" resource,
 * and feeds the constructor's ratio into the "amount" uniform.
 */
package editor.filter;

import com.prinevio.videoeditor.utils.ResFileUtil;

import filter.GlTextureFilter;

public class AmountFilter extends GlTextureFilter {
    public AmountFilter(float amountRatio) {
        super("attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "\n" +
                "uniform mat4 uVertexMatrix;\n" +
                "uniform mat4 uTextureMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = uVertexMatrix*position;\n" +
                "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                "}", ResFileUtil.INSTANCE.loadString("sf/s"));
        // Set once here; nothing else in this class changes it.
        setFloatUniform("amount", amountRatio);
    }

    @Override
    public void createProgram() {
        super.createProgram();
    }
}
