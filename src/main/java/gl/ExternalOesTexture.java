/*
 * Texture bound to GL_TEXTURE_EXTERNAL_OES instead of the plain 2D target.
 */
package gl;

import android.opengl.GLES11Ext;

public class ExternalOesTexture extends BaseTexture {
    @Override
    public int getTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
