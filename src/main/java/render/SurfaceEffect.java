/*
 * Gives effects a Surface they can draw into with a Canvas and read back as an external OES
 * texture through an ExternalOesFilter. initSurface creates the texture, the filter, the
 * SurfaceTexture and the Surface in that order, and undoes partial work on failure. releaseSurface
 * frees each of them and leaves the effect ready for initSurface again.
 */
package render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.gl.filter2.ExternalOesFilter;
import gl.ExternalOesTexture;

public abstract class SurfaceEffect extends TextureEffect {
    public final ExternalOesTexture texture = new ExternalOesTexture();

    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public final ExternalOesFilter filter = new ExternalOesFilter();

    public final boolean initSurface() {
        // An initialized texture counts as ready, so repeat calls return at once. A failed filter
        // init releases the texture, so the next call retries everything.
        if (texture.isInitialized()) {
            return true;
        } else if (!texture.init(null)) {
            releaseSurface();
            return false;
        } else if (!filter.init()) {
            releaseSurface();
            return false;
        } else {
            surfaceTexture = new SurfaceTexture(texture.id());
            surface = new Surface(surfaceTexture);
            return true;
        }
    }

    public final void releaseSurface() {
        filter.destroy();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        texture.release();
    }
}
