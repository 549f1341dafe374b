/*
 * Deferred task that uploads one 4x4 matrix uniform, untransposed, from the start of the array.
 * Only the array reference is stored, so any changes made before the task runs are what GL
 * receives.
 */
package filter;

import android.opengl.GLES20;

public final class SetMatrix4UniformTask implements Runnable {
  public final GlFilter filter;
  public final String name;
  public final float[] matrix;

  public SetMatrix4UniformTask(GlFilter glFilter, String uniformName,
                               float[] values) {
    this.filter = glFilter;
    this.name = uniformName;
    this.matrix = values;
  }

  @Override
  public final void run() {
    GlFilter glFilter = this.filter;
    String uniformName = this.name;
    boolean transpose = false;
    float[] values = this.matrix;
    int location = glFilter.getUniformLocation(uniformName);
    float[] matrixValues = values;
    GLES20.glUniformMatrix4fv(location, 1, transpose, matrixValues, 0);
  }
}
