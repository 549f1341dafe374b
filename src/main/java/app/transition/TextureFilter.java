/*
 * Draws a unit quad with up to three input textures, using a vertex shader loaded from a resource
 * file and a fragment shader supplied by the caller. beforeDraw uploads the vertex and texture
 * matrices when the shader declares them, then binds the three textures and sets progress. It also
 * enables the texture-coordinate attribute and feeds it from the quad. afterDraw disables that
 * attribute again, so the two must bracket each draw. Callers assign the texture and progress
 * fields before drawing.
 */
package app.transition;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import matrix.MatrixStack;
import app.render.geometry.TexCoordQuad;
import app.render.geometry.TriangleStripDrawer;

import com.prinevio.videoeditor.utils.ResFileUtil;

import gl.Texture2DUploader;

import java.nio.FloatBuffer;

public class TextureFilter extends TriangleStripDrawer {
    public TextureFilter(String fragmentShader) {
        super(ResFileUtil.INSTANCE.loadString("t/vs.glsl"), fragmentShader);
    }

    /**
     * Supplies the per-vertex texture coordinates fed to inputTextureCoordinate in beforeDraw.
     */
    public final TexCoordQuad vertexAttrib = TexCoordQuad.unitQuad();
    public Texture2DUploader texture1;
    public Texture2DUploader texture2;
    public Texture2DUploader texture3;
    public final MatrixStack vertexMatrix = new MatrixStack();

    public final MatrixStack textureMatrix = new MatrixStack();

    @NonNull
    @Override
    public String getAttribName() {
        return "position";
    }

    @Override
    public void beforeDraw() {
        // submit vertexMatrix
        {
            // glUniformMatrix4fv reads from the buffer's current position, so it is rewound first;
            // otherwise the wrong floats would be uploaded.
            vertexMatrix.buffer.position(0);
            //mvp matrix
            if (getUniformLocation("uVertexMatrix") != -1) {
                FloatBuffer mat = vertexMatrix.buffer;
                int matrixHandle = getUniformLocation("uVertexMatrix");
                if (matrixHandle != -1) {
                    GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mat);
                }
            }
        }

        {
            textureMatrix.buffer.position(0);
            //texture matrix
            if (getUniformLocation("uTextureMatrix") != -1) {
                FloatBuffer mat = textureMatrix.buffer;
                int matrixHandle = getUniformLocation("uTextureMatrix");
                if (matrixHandle != -1) {
                    GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mat);
                }
            }
        }

        {
            // set shader uniform
            bindTexture("inputImageTexture", texture1);
            bindTexture("inputImageTexture2", texture2);
            bindTexture("inputImageTexture3", texture3);
        }

        {
            // Unlike the matrices, progress is written without checking that the shader declares
            // it.
            setFloat("progress", this.progress);
        }

        // vertex attribute
        {
            int attributeHandle = getAttribLocation("inputTextureCoordinate");
            if (attributeHandle != -1) {
                GLES20.glEnableVertexAttribArray(attributeHandle);
                // Only reached when the shader has this attribute; afterDraw looks up the same
                // name to disable it again.
                vertexAttrib.enableAttributes(attributeHandle);
            }
        }
    }

    @Override
    public void afterDraw() {
        int attributeHandle = getAttribLocation("inputTextureCoordinate");
        if (attributeHandle != -1) {
            GLES20.glDisableVertexAttribArray(attributeHandle);
        }
    }

    public float progress;
}
