package export;

import app.export2.BaseDecoder;
import gl.ExternalOesTexture;

/**
 * A video decoded into an external OES texture: GlMultiTask (mode 1) attaches the decoder's
 * SurfaceTexture to textureDrawer on the render thread.
 */
public class GlDecodeStream {
    public BaseDecoder decoder;
    public final ExternalOesTexture textureDrawer = new ExternalOesTexture();

    public GlDecodeStream(BaseDecoder decoder) {
        this.decoder = decoder;
    }
}
