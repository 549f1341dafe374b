/*
 * Runs one of two deferred jobs chosen by taskType, casting its three untyped arguments by
 * position. Type 0 uploads a float array to a named uniform of a GlFilter. Any other type waits
 * for a VideoExporter's worker futures to finish and clears each one. It then resets the
 * exporter's state to 0 under its lock and reports the end cause with the URI to the configured
 * callback.
 */
package filter;

import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;

import app.export2.EndCause;
import app.export2.VideoExporter;

import java.nio.FloatBuffer;
import java.util.Objects;
import java.util.concurrent.Future;

public final class GlDispatchTask implements Runnable {
  public final int taskType;
  public final Object firstArg;
  public final Object secondArg;
  public final Object thirdArg;

  public GlDispatchTask(Object first, Object second, Object third, int type) {
    this.taskType = type;
    this.firstArg = first;
    this.secondArg = second;
    this.thirdArg = third;
  }

  @Override
  public final void run() {
    switch (this.taskType) {
      case 0:
        GlFilter glFilter = (GlFilter) this.firstArg;
        String uniformName = (String) this.secondArg;
        float[] values = (float[]) this.thirdArg;
        int location = glFilter.getUniformLocation(uniformName);
        float[] floatArray = values;
        int length = floatArray.length;
        FloatBuffer buffer = FloatBuffer.wrap(floatArray);
        // The count is the array length, so a three-element array fills three consecutive float
        // entries of the uniform.
        GLES20.glUniform1fv(location, length, buffer);
        return;
      default:
        VideoExporter exporter = (VideoExporter) this.firstArg;
        EndCause endCause = (EndCause) this.secondArg;
        Uri uri = (Uri) this.thirdArg;
        boolean fenceSync = VideoExporter.fenceSyncSupported;
        Objects.requireNonNull(exporter);
        // The four futures are awaited in a fixed order; one that throws, or is null, ends the
        // waiting there and leaves that field and the later ones set.
        try {
          Future<?> future = exporter.videoTask;
          future.get();
          exporter.videoTask = null;
          Future<?> future2 = exporter.audioEncodeTask;
          future2.get();
          exporter.audioEncodeTask = null;
          Future<?> audioTask = exporter.audioTask;
          audioTask.get();
          exporter.audioTask = null;
          Future<?> muxerTask = exporter.muxerTask;
          muxerTask.get();
          exporter.muxerTask = null;
        } catch (Exception e) {
          Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: ", e);
          String message = "future.get()未知错误  原notify信息：" + endCause;
          EndCause failure = new EndCause(1006,
            message, e);
          endCause = failure;
        }
        // The state reset happens whether the waiting succeeded or failed, and before the callback
        // runs.
        synchronized (exporter.stateLock) {
          exporter.state = 0;
        }
        // The callback runs for whatever end cause arrives, not only for failures.
        exporter.config.onError(exporter.source,
          endCause, uri);
    }
  }
}
