/*
 * Draws a source texture through a two-texture shader whose second input is a lookup image named
 * by the filter config's "lut" entry. The lookup bitmap is decoded from the filterres/ asset path
 * and uploaded lazily, on the first render that finds the texture uninitialized. If the entry is
 * missing or decoding fails, the frame is skipped with a log and the upload is tried again on the
 * next call. All GL work, release included, needs a GL context current on the calling thread.
 */
package filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.prinevio.videoeditor.config.filter.FilterConfig;

import ads.loader.CommonUtils;
import assets.AppContextHolder;
import gl.RenderTarget;
import gl.Texture2DUploader;

public class FilterRenderer implements FilterStage {
    public final FilterProgram program;
    public final FilterConfig config;
    public final AppContextHolder bitmapLoader;
    public final Texture2DUploader lutTexture;

    public FilterRenderer(CommonUtils commonUtils, FilterProgram program, FilterConfig config,
                          AppContextHolder bitmapLoader) {
        this.program = program;
        this.config = config;
        this.bitmapLoader = bitmapLoader;
        this.lutTexture = new Texture2DUploader();
    }

    public void release() {
        this.program.destroy();
        this.lutTexture.release();
    }

    public void render(RenderTarget renderTarget, int width, int height, Texture2DUploader sourceTexture, float intensity) {
        // With no usable shader program nothing is drawn; the target keeps whatever it held
        // before.
        if (!this.program.ensureReady()) {
            Log.e("FilterFactory", "render: program init failed.???");
            return;
        }

        // The lookup texture is uploaded once; later frames reuse it until release.
        if (!this.lutTexture.isInitialized()) {
            String lutImageRes = config.refRes.get("lut");
            if (lutImageRes == null) {
                Log.e("FilterFactory", "render: ??? lutImageRes not found??? " + config);
                return;
            }

            Bitmap lutImageBitmap = bitmapLoader.decodeBitmap("filterres/" + lutImageRes);
            if (lutImageBitmap == null) {
                Log.e("FilterFactory", "render: lutImageBitmap decode failed.???" + config);
                return;
            }
            // Storage is sized to the decoded bitmap before the pixels are uploaded into it.
            this.lutTexture.allocate(lutImageBitmap.getWidth(), lutImageBitmap.getHeight(), null);
            this.lutTexture.uploadBitmap(lutImageBitmap);
        }

        // The program must be bound before the viewport, intensity and texture bindings below are
        // set on it.
        GLES20.glUseProgram(this.program.program);

        this.program.setViewport(0, 0, width, height);

        this.program.intensity = intensity;
        this.program.bindTexture("inputImageTexture", sourceTexture);
        // The sampler names are the shader's: the first takes the frame, the second the lookup
        // image.
        this.program.bindTexture("inputImageTexture2", this.lutTexture);


        this.program.drawWith(renderTarget);


        // Unbinding afterwards leaves no program active for other GL code that shares the context.
        GLES20.glUseProgram(0);
    }
}
