/*
 * A dual-texture shader that also uploads an opacity float before each draw.
 */
package blend;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.gl.filter2.DualTextureFilter;

public class OpacityShader extends DualTextureFilter {

    public float opacity = 1f;

    public OpacityShader(String shader) {
        super(shader);
    }

    @NonNull
    @Override
    public String getAttribName() {
        // Name of the vertex position attribute that the program looks up.
        return "position";
    }

    @Override
    public boolean ensureProgram() {
        return super.ensureProgram();
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();

        float opacity = this.opacity;
        // A location of -1 means the program has no active opacity uniform, so the upload is
        // skipped.
        int location = getUniformLocation("opacity");
        if (location != -1) {
            GLES20.glUniform1f(location, opacity);
        }
    }
}
