/*
 * Shows a still image through AsyncTextureRenderer. The image is loaded by MediaBitmapRenderer at
 * a size limited both by the requested texture size and by the image's own pixel count.
 */
package render;

import app.timeline2.RunnableHandler;
import app.util.ApiConfig;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

public class ImageTextureRenderer extends AsyncTextureRenderer {

  public final MediaMetadata metadata;

  public ImageTextureRenderer(RunnableHandler handler, int textureSize, MediaMetadata metadata) {
    super(handler);
    if (metadata == null) {
      throw new NullPointerException("???");
    }
    this.metadata = metadata;
    // Called before any renderer exists, so it only sets requestedSize and textureSize.
    setMaxSize(textureSize);
  }

  @Override
  public void setMaxSize(int size) {
    // The same size twice is ignored.
    if (requestedSize == size) {
      return;
    }
    requestedSize = size;
    //纹理像素数不超过图片本身的像素数
    textureSize = Math.min(ApiConfig.maxTexturePixels(size), metadata.w * metadata.h);
    AsyncGLRenderer r = asyncRenderer;
    if (r != null) {
      // An existing renderer is asked to reload at the new size, and the layer's cached render is
      // invalidated.
      if (r.requestedFrame != textureSize) {
        r.requestFrame(textureSize);
        if (layer != null) {
          layer.invalidateRenderCache();
        }
      }
    }
  }

    @Override
    public int getFixedWidth() {
        return this.metadata.fixedW();
    }

    @Override
    public int getFixedHeight() {
        return this.metadata.fixedH();
    }

    @Override
    public AsyncGLRenderer createRenderer() {
        return new MediaBitmapRenderer(this.handler, this.textureSize, this.metadata);
    }

}
