/*
 * Defines a shader pass that draws a textured quad with a fragment shader loaded from the
 * oe/gg.glsl resource. Before each draw it uploads two uniforms, stride and iResolution.
 */
package app.filter2;

import android.opengl.GLES20;

import com.prinevio.videoeditor.utils.ResFileUtil;

import app.gl.filter2.AntiAliasTextureFilter;

public class ResolutionFilter extends AntiAliasTextureFilter {
    /**
     * Width and height in pixels for iResolution; they stay [0, 0] until a caller such as
     * GroupFilter.setSize fills them in.
     */
    public float[] resolution = new float[2];
    public float stride;

    public ResolutionFilter(float stride) {
        super("attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "\n" +
                "uniform mat4 uVertexMatrix;\n" +
                "uniform mat4 uTextureMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = uVertexMatrix*position;\n" +
                "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                "}",
                ResFileUtil.INSTANCE.loadString("oe/gg.glsl"));
        this.stride = stride;
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();
        float stride = this.stride;
        int strideLocation = getUniformLocation("stride");
        // A location of -1 means the program has no active uniform with that name, so the upload
        // is skipped rather than sent to an invalid location.
        if (strideLocation != -1) {
            GLES20.glUniform1f(strideLocation, stride);
        }
        float[] resolutionValue = this.resolution;
        int resolutionLocation = getUniformLocation("iResolution");
        if (resolutionLocation != -1) {
            GLES20.glUniform2fv(resolutionLocation, 1, resolutionValue, 0);
        }
    }
}
