/*
 * Built like ResolutionFilter but with the oe/ac.glsl fragment shader: it draws a textured quad
 * and uploads stride and iResolution before each draw.
 */
package app.filter2;

import android.opengl.GLES20;

import com.prinevio.videoeditor.utils.ResFileUtil;

import app.gl.filter2.AntiAliasTextureFilter;

public class StrideFilter extends AntiAliasTextureFilter {
    public float[] resolution = new float[2];
    /**
     * Sent as the stride uniform on every draw; GroupFilter constructs this filter with 1.0.
     */
    public float stride;

    public StrideFilter(float stride) {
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
                ResFileUtil.INSTANCE.loadString("oe/ac.glsl"));
        this.stride = stride;
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();
        float stride = this.stride;
        int strideLocation = getUniformLocation("stride");
        if (strideLocation != -1) {
            GLES20.glUniform1f(strideLocation, stride);
        }
        float[] resolutionValue = this.resolution;
        int resolutionLocation = getUniformLocation("iResolution");
        // glUniform2fv with a count of 1 reads resolution[0] and resolution[1] as one vec2; the
        // upload is skipped when the shader has no iResolution uniform.
        if (resolutionLocation != -1) {
            GLES20.glUniform2fv(resolutionLocation, 1, resolutionValue, 0);
        }
    }
}
