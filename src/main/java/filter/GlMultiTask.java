/*
 * Runs one of three deferred jobs chosen by taskType, casting its three arguments by position.
 * Type 0 uploads a vec3 uniform to a GlFilter. Type 1 builds a decoder's SurfaceTexture and output
 * Surface on a drawer's texture and releases a latch. Any other type starts a FontDownloadTimer
 * for a font helper, a listener and a font list.
 */
package filter;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import app.export2.BaseDecoder;
import export.GlDecodeStream;

import com.prinevio.videoeditor.textset.textedit.font.FontDownloadTimer;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class GlMultiTask implements Runnable {
  public final int taskType;
  public final Object firstArg;
  public final Object secondArg;
  public final Object thirdArg;

  public GlMultiTask(Object firstArg, Object secondArg, Object thirdArg,
                     int taskType) {
    this.taskType = taskType;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.taskType) {
      case 0:
        GlFilter glFilter = (GlFilter) this.firstArg;
        String uniformName = (String) this.secondArg;
        float[] values = (float[]) this.thirdArg;
        int location = glFilter.getUniformLocation(uniformName);
        FloatBuffer buffer =
          FloatBuffer.wrap(values);
        // A count of 1 sends one vec3, taken from the first three values of the array.
        GLES20.glUniform3fv(location, 1, buffer);
        return;
      case 1:
        GlDecodeStream videoRender = (GlDecodeStream) this.firstArg;
        CountDownLatch latch = (CountDownLatch) this.secondArg;
        Exception[] exception = (Exception[]) this.thirdArg;
        Objects.requireNonNull(videoRender);
        // The latch counts down only on success; on failure the exception goes into the first slot
        // of the shared array and the latch is left as it is.
        try {
          BaseDecoder decoder = videoRender.decoder;
          int textureId =
            videoRender.textureDrawer.id();
          Objects.requireNonNull(decoder);
          decoder.surfaceTexture =
            new SurfaceTexture(textureId);
          decoder.surfaceTexture
            .setOnFrameAvailableListener(
              decoder.frameAvailableListener);
          // The Surface wraps the SurfaceTexture, so the texture and its listener are set up
          // first.
          decoder.outputSurface =
            new Surface(decoder.surfaceTexture);
          latch.countDown();
        } catch (Exception e) {
          Log.e("VideoRenderer", "init: ", e);
          exception[0] = e;
        }
        return;
      default:
        HTTextFontHelper fontHelper =
          (HTTextFontHelper) this.firstArg;
        HTTextFontHelper.FontDownloadListener listener = (HTTextFontHelper.FontDownloadListener) this.secondArg;
        List fonts = (List) this.thirdArg;
        HTTextFontHelper instance =
          HTTextFontHelper.INSTANCE;
        Objects.requireNonNull(fontHelper);
        // Each run starts a new timer.
        new FontDownloadTimer(fontHelper, 5000L, 5000L, listener,
          fonts).start();
    }
  }
}
