/*
 * A 2D RGBA texture that is given storage of a chosen size and then filled from Bitmaps. allocate
 * must run first: it initializes the base texture, checks the size against the GL maximum and
 * reserves storage with glTexImage2D. uploadBitmap then copies bitmap pixels to the top-left
 * corner with texSubImage2D. The size field records the allocated storage, and invalidate resets
 * it so the next allocate creates storage again.
 */
package gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import app.ads.config.FactoryHolder;
import app.geometry.Size2;
import egl.GlUtils;

public class Texture2DUploader extends BaseTexture {
    /**
     * Allocated storage size; 0x0 means no storage has been made yet or it was invalidated.
     */
    public final Size2 size = new Size2();

    @Override
    public void invalidate() {
        super.invalidate();
        size.width = 0;
        size.height = 0;
    }

    public boolean allocate(int width, int height, FactoryHolder factory) {
        boolean ok = init(null);
        if (!ok) return false;
        if (!isInitialized()) {
            throw new IllegalStateException("has not initialized");
        }
        int maxSize = GlUtils.getMaxTextureSize(true);
        // Both sides must lie in 1..maxSize. For example, with a maximum of 4096 a width of 5000
        // returns false and leaves the current storage as it is.
        ok = width <= maxSize && height <= maxSize && width > 0 && height > 0;
        if (!ok) {
            Log.e("GlUtil", "checkSizeLimit: maxTextureSize:" + maxSize + "   w:" + width + " h:" + height);
            Log.e(tag, "init: exceed size limit " + width + " " + height);
            return false;
        }
        // Same size as before: returns true without reallocating, so the existing pixels are kept.
        if (this.size.width == width && this.size.height == height) {
            Log.e(tag, "resize: size the same " + width + " " + height);
            return true;
        }
        size.width = width;
        size.height = height;
        bind();
        // Null data reserves storage without filling it; the contents stay undefined until a
        // bitmap is uploaded.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        unbind();
        if (GlUtils.checkError("texture init")) {
            // Resetting size here keeps a retry with the same dimensions from taking the same-size
            // shortcut above.
            invalidate();
            return false;
        }
        return true;
    }


    public void uploadBitmap(Bitmap bitmap) {
        if (!isInitialized()) return;
        try {
            // getType serves only as a check: it throws for bitmap configs GLUtils cannot map, and
            // the upload is then skipped.
            GLUtils.getType(bitmap);
        } catch (Exception e) {
            Log.e(tag, "uploadData: ", e);
            return;
        }
        // An oversized bitmap is only logged; the upload is still attempted.
        if (bitmap.getWidth() > this.size.width || bitmap.getHeight() > this.size.height) {
            Log.e(tag, "uploadData: "
                    + "warning bitmap size gt texture size"
                    + " bmSize[" + bitmap.getWidth() + ", " + bitmap.getHeight() + "]"
                    + ", texSize" + size);
        }
        // Alignment 1 lets rows whose byte width is not a multiple of 4 unpack exactly. This GL
        // state is set globally and not restored.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        bind();
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        unbind();
    }

    @Override
    public int getTarget() {
        return GLES20.GL_TEXTURE_2D;
    }
}
