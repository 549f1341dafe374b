/*
 * Draws an Android external (OES) texture, which must be sampled through samplerExternalOES under
 * the GL_OES_EGL_image_external extension, using the shared matrix pipeline of BaseMatrixFilter.
 * The sampled color is scaled by opacity. The shader carries the same edge-fade code as
 * AntiAliasTextureFilter, written inline. beforeDraw sends antiAliasingEnabled as 0 on every draw,
 * so only the plain sampling branch runs.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

public class ExternalOesFilter extends BaseMatrixFilter
{
    public float opacity = 1;

    public ExternalOesFilter()
    {
        // The extension directive stays first in the fragment source, ahead of the precision
        // statement and declarations, as GLSL ES requires.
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

                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform samplerExternalOES inputImageTexture;\n" +
                        "uniform float opacity;\n" +
                        "uniform vec2 texSize;\n" +
                        "uniform int antiAliasingEnabled;" +
                        "void main() {\n" +
                        "     vec4 c;\n" +
                        "     if (antiAliasingEnabled == 1) {" +
                        "         vec4 pos = vec4(0.0, 0.0, 1.0, 1.0);\n" +
                        "         float pct = smoothstep(pos.x, pos.x + 5.0/texSize.x, textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, textureCoordinate.y) * smoothstep(pos.x, pos.x + 5.0/texSize.x, 1.0 - textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, 1.0 - textureCoordinate.y);\n" +
                        "         c = mix(vec4(0.0), texture2D(inputImageTexture, textureCoordinate), pct);\n" +
                        "     } else {\n" +
                        "         c = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     }" +
                        "     gl_FragColor = c * opacity;\n" +
                        "}");
    }


    @Override
    public void setViewport(int x, int y, int width, int height)
    {
        viewport.left = x;
        viewport.top = y;
        viewport.right = width;
        viewport.bottom = height;

        // Kept for the texSize uniform. With the edge fade off, they matter only to a shader that
        // reads texSize.
        this.width = width;
        this.height = height;
    }

    public int width;
    public int height;

    @Override
    public void beforeDraw()
    {
        super.beforeDraw();

        // opacity scales RGB and alpha together, as the last line of the fragment shader shows.
        float uOpacity = opacity;
        int oe_opacity = getUniformLocation("opacity");
        if (oe_opacity != -1)
            GLES20.glUniform1f(oe_opacity, uOpacity);

        // The 0 is fixed, and this class has no field that can switch the edge fade on.
        int oe_antiAliasingEnabled = getUniformLocation("antiAliasingEnabled");
        if (oe_antiAliasingEnabled != -1)
            GLES20.glUniform1i(oe_antiAliasingEnabled, 0);

        float uTexSizeX = width;
        float uTexSizeY = height;
        int oe_texSize = getUniformLocation("texSize");
        if (oe_texSize != -1)
            GLES20.glUniform2f(oe_texSize, uTexSizeX, uTexSizeY);
    }

    @NonNull
    @Override
    public String getAttribName()
    {
        return "position";
    }

    /**
     * Must match the attribute name in the vertex shader above, because BaseMatrixFilter looks
     * this name up to enable and disable the coordinate array.
     */
    @NonNull
    @Override
    public String getTexCoordAttrib()
    {
        return "inputTextureCoordinate";
    }
}
