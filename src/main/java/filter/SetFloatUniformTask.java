/*
 * Deferred task that sets one float uniform by name on a filter's program; a name GL reports as
 * missing, with a location below zero, is skipped without a GL call.
 */
package filter;

import android.opengl.GLES20;

import java.util.Objects;

public final class SetFloatUniformTask implements Runnable {
  public final GlFilter filter;
  public final String name;
  public final float value;

  public SetFloatUniformTask(GlFilter glFilter, String uniformName,
                             float uniformValue) {
    this.filter = glFilter;
    this.name = uniformName;
    this.value = uniformValue;
  }

  @Override
  public final void run() {
    GlFilter glFilter = this.filter;
    String uniformName = this.name;
    float uniformValue = this.value;
    // A null filter fails here with NullPointerException before any uniform is set.
    Objects.requireNonNull(glFilter);
    GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, new int[]{0}, 0);
    int location = glFilter.getUniformLocation(uniformName);
    if (location >= 0) {
      GLES20.glUniform1f(location, uniformValue);
    }
  }
}
