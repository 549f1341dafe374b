/*
 * Base for single-texture filters drawn as a triangle strip. Before each draw it uploads the
 * vertex and texture matrices from their MatrixStack buffers and turns on the texture-coordinate
 * attribute from a unit quad. After the draw it turns that attribute off again. Subclasses name
 * the coordinate attribute through getTexCoordAttrib and add their own uniforms after calling
 * super.beforeDraw.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import matrix.MatrixStack;
import app.render.geometry.TexCoordQuad;
import app.render.geometry.TriangleStripDrawer;

public abstract class BaseMatrixFilter extends TriangleStripDrawer
{
    public BaseMatrixFilter(String vertexShaderCode, String fragmentShaderCode)
    {
        super(vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public void afterDraw()
    {
        int texCoord = getAttribLocation(getTexCoordAttrib());
        if (texCoord != -1)
        {
            attribArray.disableAttributes(texCoord);
        }
    }

    public final TexCoordQuad attribArray = TexCoordQuad.unitQuad();
    public final MatrixStack vertexMatrixBuffer = new MatrixStack();
    public final MatrixStack textureMatrixBuffer = new MatrixStack();

    @NonNull
    public abstract String getTexCoordAttrib();

    @Override
    public void beforeDraw()
    {
        // Rewinds the buffer so glUniformMatrix4fv reads the 16 floats from the first one. A
        // position left anywhere else would shift or shorten the read.
        vertexMatrixBuffer.buffer.position(0);
        if (getUniformLocation("uVertexMatrix") != -1)
        {
            int io_vertexMatrix = getUniformLocation("uVertexMatrix");
            if (io_vertexMatrix != -1)
                GLES20.glUniformMatrix4fv(io_vertexMatrix, 1, false, vertexMatrixBuffer.buffer);
        }
        textureMatrixBuffer.buffer.position(0);
        if (getUniformLocation("uTextureMatrix") != -1)
        {
            int io_textureMatrix = getUniformLocation("uTextureMatrix");
            if (io_textureMatrix != -1)
                GLES20.glUniformMatrix4fv(io_textureMatrix, 1, false, textureMatrixBuffer.buffer);
        }

        int texCoord = getAttribLocation(getTexCoordAttrib());
        if (texCoord != -1)
        {
            attribArray.enableAttributes(texCoord);
            attribArray.bindAttribute(texCoord);
        }
    }
}
