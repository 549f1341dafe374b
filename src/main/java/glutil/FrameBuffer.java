/*
 * Renders a filter step into an offscreen RGBA texture. create lazily allocates the texture and
 * frame buffer, reallocates them when the size changes, records the prior binding and viewport,
 * binds, and checks completeness. restore reverts to what create recorded. release deletes both GL
 * objects.
 */
package glutil;

import android.opengl.GLES20;
import android.util.Log;

/**
 * The output of one filter of the filter graph: a GL frame buffer with one RGBA texture.
 * create (alias bind) sizes it, remembers the bound frame buffer and viewport and binds itself,
 * returning 0 on success; restore (alias unbind) brings the previous binding back.
 * savedState is {frame buffer id, texture id, width, height} while it exists.
 */
public class FrameBuffer {
    public static final String TAG = "glutil.FrameBuffer";
    public int[] savedState;
    private final int[] previousFrameBuffer = new int[1];
    private final int[] previousViewport = new int[4];

    /**
     * Returns -1 for a zero or negative size or an incomplete frame buffer, and 0 otherwise.
     */
    public int create(int width, int height) {
        if (width <= 0 || height <= 0) {
            return -1;
        }
        // For example, objects built at 1280x720 are deleted when 1920x1080 is asked for, then
        // rebuilt. The same size reuses them.
        if (savedState != null && (savedState[2] != width || savedState[3] != height)) {
            release();
        }
        // Only one saved binding is kept, so nested create calls on one object lose the outer
        // state.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFrameBuffer, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previousViewport, 0);
        if (savedState == null) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            int texture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // Null data allocates storage without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // There are no mipmaps, so a non-mipmap minifying filter is needed for the texture to
            // be complete.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glGenFramebuffers(1, ids, 0);
            int frameBuffer = ids[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, texture, 0);
            // This is stored before the status check, so a failed frame buffer is kept and tried
            // again on the next create of the same size.
            savedState = new int[]{frameBuffer, texture, width, height};
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, savedState[0]);
        }
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e(TAG, "create: frame buffer incomplete 0x" + Integer.toHexString(status));
            restore();
            return -1;
        }
        GLES20.glViewport(0, 0, width, height);
        return 0;
    }

    public int bind(int width, int height) {
        return create(width, height);
    }

    public void restore() {
        // Before any create, both arrays hold zeros, so this binds frame buffer 0 with an empty
        // viewport.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFrameBuffer[0]);
        GLES20.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);
    }

    public void unbind() {
        restore();
    }

    public int getTexture() {
        return savedState != null ? savedState[1] : -1;
    }

    public void release() {
        if (savedState == null) {
            return;
        }
        // This runs against the current GL context, which must be the one that created these
        // objects.
        GLES20.glDeleteFramebuffers(1, new int[]{savedState[0]}, 0);
        GLES20.glDeleteTextures(1, new int[]{savedState[1]}, 0);
        savedState = null;
    }
}
