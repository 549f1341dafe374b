/*
 * Render target backed by a GL framebuffer with one attached texture, adding pixel readback,
 * detaching that texture, and size queries.
 */
package gl;

import android.graphics.Bitmap;

/**
 * 渲染目标:frameBuffer 之载体(texture）
 */
public interface FrameBuffer extends RenderTarget {

    @Override
    int getHeight();

    @Override
    int getWidth();

    /**
     * 销毁 frameBuffer 之前需要先 detach 纹理
     */
    void destroy();

    double getAspectRatio();

    Bitmap readPixelsAsBitmap(int xPixels, int yPixels, int widthPixels, int heightPixels);

    Texture2DUploader getAttachedTexture();

    Bitmap readAllPixelsAsBitmap();

    Texture2DUploader detachTexture();

    boolean isInitialized();

    int getSize();

}
