/*
 * Queued for a glUniform3fv config entry; each run writes the three floats parsed at creation to
 * the uniform named by the key's second part. It must run while the owner's filter program is
 * current, as ShaderTransition.draw arranges.
 */
package app.transition;

import android.opengl.GLES20;

public final class Uniform3fTask implements Runnable {
    public final TransitionFactory.ShaderTransition owner;
    public final String[] keyParts;
    public final float x;
    public final float y;
    public final float z;

    public Uniform3fTask(TransitionFactory.ShaderTransition owner, String[] keyParts, float x, float y, float z) {
        this.owner = owner;
        this.keyParts = keyParts;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public final void run() {
        // The location is looked up on every run, and the write is skipped when the shader does
        // not declare the uniform.
        int handler = owner.progressFilter.getUniformLocation(keyParts[1]);
        if (handler != -1) {
            GLES20.glUniform3f(handler, x, y, z);
        }
    }
}
