/*
 * Drives a two-texture fragment shader from a single progress value. The constructor pairs the
 * caller's fragment shader with a fixed vertex shader. That vertex shader applies the vertex and
 * texture matrices and copies one texture coordinate into both varyings, so both textures are
 * sampled at the same point. Before each draw it pushes progress and, when the shader declares
 * them, the viewport size and aspect ratio.
 */
package app.transition;

import android.opengl.GLES20;

import app.geometry.IntRect;
import egl.GlUtils;
import app.gl.filter2.DualTextureFilter;

public class ProgressFilter extends DualTextureFilter {

    /**
     * Set by the caller before drawing; beforeDraw copies it into whichever progress uniform the
     * shader declares.
     */
    public float progress;

    public ProgressFilter(String srcFS) {
        super("attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "uniform mat4 uVertexMatrix;\n" +
                "uniform mat4 uTextureMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "void main(){\n" +
                "    gl_Position = uVertexMatrix*position;\n" +
                "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                "    textureCoordinate2 = textureCoordinate;\n" +
                "}", srcFS);
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();

        // iTime takes precedence over progress when both uniforms exist
        {
            if (getUniformLocation("iTime") != -1) {
                setFloat("iTime", this.progress);
            } else if (getUniformLocation("progress") != -1) {
                setFloat("progress", this.progress);
            }
        }

        {
            if (getUniformLocation("iResolution") != -1) {
                // The viewport's right and bottom serve as width and height, which matches
                // ShaderTransition, since it always sets the viewport from (0, 0).
                IntRect size = this.viewport;
                int handle = getUniformLocation("iResolution");
                if (handle != -1) {
                    GLES20.glUniform2f(handle, size.right, size.bottom);
                }
            }
        }

        {
            if (getUniformLocation("ratio") != -1) {
                IntRect size = this.viewport;
                // Multiplying by 1.0f forces float division: a 1280x720 viewport gives 1280 / 720
                // ≈ 1.778 rather than 1.
                setFloat("ratio", size.right * 1.0f / size.bottom);
            }
        }
        GlUtils.checkGlError(tag + " onPreDraw");
    }

}
