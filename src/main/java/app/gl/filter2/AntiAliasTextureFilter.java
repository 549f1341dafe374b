/*
 * Draws one 2D texture through the shared vertex and texture matrices, scales the sampled color by
 * opacity and, when antiAliasEnabled is set, fades the picture to transparent over a thin band at
 * each edge. setViewport records the size that beforeDraw later uploads as texSize, so it has to
 * run before drawing for that band to have the right width. beforeDraw lets the base class upload
 * the matrices and bind texture coordinates first, then sets the three extra uniforms. The other
 * constructors keep the same attribute names but take custom shaders.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

public class AntiAliasTextureFilter extends BaseMatrixFilter
{
    /**
     * Multiplies every channel of the color, RGB as well as alpha, so 0.5 halves both brightness
     * and coverage.
     */
    public float opacity = 1;  // 公共属性，用来控制透明度
    /**
     * Sent as int 1 or 0, and the shader takes the edge-fade path only when the uniform equals 1.
     */
    public boolean antiAliasEnabled = false;

    public AntiAliasTextureFilter()
    {
        // In antiAliasing2D, pct is the product of four smoothstep ramps, one per edge, each
        // rising from 0 to 1 across 5/texSize in UV units. With width 500 the ramp spans u from 0
        // to 0.01, so at u = 0.005 a pixel keeps half its color, and from 0.01 to 0.99 it keeps
        // all of it. Of pos, only x and y are read.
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

                "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float opacity;\n" +  // 声明透明度属性
                        "uniform vec2 texSize;\n" +   // 声明纹理尺寸属性
                        "uniform int antiAliasingEnabled;" +
                        "vec4 antiAliasing2D(sampler2D tex, vec2 uv, vec2 parent, vec4 pos) {\n" +
                        "    float pct = smoothstep(pos.x, pos.x + 5.0/parent.x, uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, uv.y) * smoothstep(pos.x, pos.x + 5.0/parent.x, 1.0 - uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, 1.0 - uv.y);\n" +
                        "//    pct *= (smoothstep(0.0, 3.0/parent.x, pos.x) * smoothstep(0.0, 3.0/parent.y, pos.y) * smoothstep(0.0, 3.0/parent.x, 1.0 - pos.x) * smoothstep(0.0, 3.0/parent.y, 1.0 - pos.y));\n" +
                        "    return mix(vec4(0.0), texture2D(tex, uv), pct);\n" +
                        "}" +
                        "void main() {\n" +
                        "     vec4 c;\n" +
                        "     if (antiAliasingEnabled == 1) {" +
                        "         c = antiAliasing2D( inputImageTexture, textureCoordinate, texSize, vec4(0.0, 0.0, 1.0, 1.0));\n" +
                        "     } else {\n" +
                        "         c = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     }" +
                        "     gl_FragColor = c * opacity;\n" +  // 应用透明度
                        "}");
    }

    /**
     * Keeps the default vertex shader, so the given fragment shader must read textureCoordinate.
     * beforeDraw skips any of opacity, texSize or antiAliasingEnabled that this shader does not
     * declare.
     */
    public AntiAliasTextureFilter(String fragmentShaderCode)
    {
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
                fragmentShaderCode);
    }

    public AntiAliasTextureFilter(String vertexShaderCode, String fragmentShaderCode)
    {
        super(vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public void setViewport(int x, int y, int width, int height)
    {
        // Stores the width and height themselves in right and bottom, and also keeps them for the
        // texSize uniform.
        viewport.left = x;
        viewport.top = y;
        viewport.right = width;
        viewport.bottom = height;

        this.width = width;
        this.height = height;
    }

    public int width;
    public int height;

    @Override
    public void afterDraw()
    {
        super.afterDraw();
    }

    @Override
    public void beforeDraw()
    {
        super.beforeDraw();

        float uOpacity = opacity;  // 设置透明度
        // Each uniform is looked up by name and set only when it is found. A location of -1 means
        // the active shader does not use it, so shaders with fewer uniforms still work.
        int oe_opacity = getUniformLocation("opacity");
        if (oe_opacity != -1)
            GLES20.glUniform1f(oe_opacity, uOpacity);

        int uAntiAliasingEnabled = antiAliasEnabled ? 1 : 0;
        int oe_antiAliasingEnabled = getUniformLocation("antiAliasingEnabled");
        if (oe_antiAliasingEnabled != -1)
            GLES20.glUniform1i(oe_antiAliasingEnabled, uAntiAliasingEnabled);

        // texSize is the viewport size in pixels, so the edge band is about five viewport pixels
        // wide. Both values stay 0 until setViewport runs.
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

    @NonNull
    @Override
    public String getTexCoordAttrib()
    {
        return "inputTextureCoordinate";
    }

    /**
     * Sampler uniform name for the image texture, matching the default fragment shader.
     */
    @NonNull
    public String getImageTextureName()
    {
        return "inputImageTexture";
    }
}
