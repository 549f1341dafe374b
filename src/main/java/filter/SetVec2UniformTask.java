/*
 * Deferred task that uploads one vec2 uniform from the first two values of the array; the array
 * reference is kept, so GL gets its contents as they are when the task runs.
 */
package filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class SetVec2UniformTask implements Runnable {
  public final GlFilter filter;
  public final String name;
  public final float[] values;

  public SetVec2UniformTask(GlFilter glFilter, String uniformName,
                            float[] vector) {
    this.filter = glFilter;
    this.name = uniformName;
    this.values = vector;
  }

  @Override
  public final void run() {
    GlFilter glFilter = this.filter;
    String uniformName = this.name;
    int i = 1;
    float[] vector = this.values;
    int location = glFilter.getUniformLocation(uniformName);
    float[] floatArray = vector;
    FloatBuffer buffer = FloatBuffer.wrap(floatArray);
    GLES20.glUniform2fv(location, i, buffer);
  }
}
