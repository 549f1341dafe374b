package gl;

/**
 * 纹理，BaseTexture 对其封装了绑定等操作
 */
public interface Texture {
    /**
     * GL texture name; BaseTexture uses 0 for not created.
     */
    int id();

    /**
     * 纹理目标，例如 GLES20.GL_TEXTURE_2D 或 GLES11Ext.GL_TEXTURE_EXTERNAL_OES
     */
    int getTarget();
}
