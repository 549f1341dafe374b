/*
 * Base for filters that sample two textures. The default vertex shader maps the shared position by
 * uVertexMatrix and maps each coordinate stream by its own texture matrix, giving
 * textureCoordinate and textureCoordinate2 to the fragment shader. beforeDraw uploads the three
 * matrices and enables the two coordinate attributes from separate unit quads, and afterDraw
 * disables them after the strip is drawn. The names are fixed strings here, so a custom vertex
 * shader must use the same names for the matrices and attributes to receive them.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import matrix.MatrixStack;
import app.render.geometry.TexCoordQuad;
import app.render.geometry.TriangleStripDrawer;

public class DualTextureFilter extends TriangleStripDrawer
{
    public DualTextureFilter(String vertexShaderCode, String fragmentShaderCode)
    {
        super(vertexShaderCode, fragmentShaderCode);
    }

    public DualTextureFilter(String fragmentShaderCode)
    {
        // Both texture coordinates go through a 4x4 matrix as (u, v, 0, 1), so the matrices can
        // translate the UVs as well as scale and rotate them. Only xy of the result is kept.
        super("attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "attribute vec2 inputTextureCoordinate2;" +
                        "uniform mat4 uVertexMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "uniform mat4 uTextureMatrix2;" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "void main(){\n" +
                        "    gl_Position = uVertexMatrix*position;\n" +
                        "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                        "    textureCoordinate2 = (uTextureMatrix2*vec4(inputTextureCoordinate2,0,1)).xy;\n" +
                        "}",
                fragmentShaderCode
        );
    }

    public final TexCoordQuad texCoordBuffer = TexCoordQuad.unitQuad();
    public final TexCoordQuad texCoordBuffer2 = TexCoordQuad.unitQuad();

    /**
     * Callers edit these stacks before a draw, and beforeDraw uploads each one's buffer from
     * position 0 into uVertexMatrix, uTextureMatrix and uTextureMatrix2 in that order.
     */
    public final MatrixStack vertexMatrixBuffer = new MatrixStack();
    public final MatrixStack textureMatrixBuffer = new MatrixStack();
    public final MatrixStack textureMatrixBuffer2 = new MatrixStack();

    @Override
    public void afterDraw()
    {
        int texCoord = getAttribLocation("inputTextureCoordinate");
        if (texCoord != -1)
            texCoordBuffer.disableAttributes(texCoord);

        int texCoord2 = getAttribLocation("inputTextureCoordinate2");
        if (texCoord2 != -1)
            texCoordBuffer.disableAttributes(texCoord2);
    }

    @Override
    public void beforeDraw()
    {
        vertexMatrixBuffer.buffer.position(0);
        int io_vertexMatrix = getUniformLocation("uVertexMatrix");
        if (io_vertexMatrix != -1)
            GLES20.glUniformMatrix4fv(io_vertexMatrix, 1, false, vertexMatrixBuffer.buffer);
        textureMatrixBuffer.buffer.position(0);
        int io_textureMatrix = getUniformLocation("uTextureMatrix");
        if (io_textureMatrix != -1)
            GLES20.glUniformMatrix4fv(io_textureMatrix, 1, false, textureMatrixBuffer.buffer);
        textureMatrixBuffer2.buffer.position(0);
        int io_textureMatrix2 = getUniformLocation("uTextureMatrix2");
        if (io_textureMatrix2 != -1)
            GLES20.glUniformMatrix4fv(io_textureMatrix2, 1, false, textureMatrixBuffer2.buffer);

        // A location of -1 means the shader has no active input of that name, and that stream is
        // then skipped, so a shader that ignores the second texture still draws.
        int texCoord = getAttribLocation("inputTextureCoordinate");
        if (texCoord != -1)
        {
            texCoordBuffer.enableAttributes(texCoord);
            texCoordBuffer.bindAttribute(texCoord);
        }
        int texCoord2 = getAttribLocation("inputTextureCoordinate2");
        if (texCoord2 != -1)
        {
            texCoordBuffer2.enableAttributes(texCoord2);
            texCoordBuffer2.bindAttribute(texCoord2);
        }
    }

    @NonNull
    @Override
    public String getAttribName()
    {
        return "position";
    }
}
