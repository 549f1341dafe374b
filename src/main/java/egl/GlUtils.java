package egl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * GL helpers shared by the programs, textures and frame buffers: error checks, shader compiling,
 * clearing, pixel reads and the size limits of the current GL implementation.
 */
public final class GlUtils {
    public static final String TAG = "GlUtils";
    /**
     * 0 logs every GL error, higher values only count them.
     */
    public static int logLevel = 0;
    /**
     * Size used while no GL context answers GL_MAX_TEXTURE_SIZE (GL ES 2.0 guarantees 2048, nearly
     * every device offers 4096).
     */
    public static final int DEFAULT_MAX_TEXTURE_SIZE = 4096;
    public static final int MAX_EXPORT_SIZE = 3840;
    public static int cachedMaxTextureSize;
    public static int drawCount;

    private GlUtils() {
    }

    /**
     * Logs and returns whether GL reported errors since the last check.
     */
    public static boolean hasGlError(String op) {
        boolean found = false;
        int error;
        // GL keeps one flag per error kind, so a few reads drain them; the cap guards against a
        // driver that keeps reporting without a context.
        for (int i = 0; i < 16 && (error = GLES20.glGetError()) != GLES20.GL_NO_ERROR; i++) {
            found = true;
            if (logLevel == 0) {
                Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
            }
        }
        return found;
    }

    public static void checkGlError(String op) {
        hasGlError(op);
    }

    public static boolean checkError(String op) {
        return hasGlError(op);
    }

    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + shaderType + ":" + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Clears the bound frame buffer to an ARGB color (0 is transparent black).
     */
    public static void clear(int color) {
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Makes texture unit {@code unit} (0 for GL_TEXTURE0) active.
     */
    public static void activeTexture(int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
    }

    /**
     * Counts a draw of a program whose counter is enabled and logs it every 100 draws.
     */
    public static void applyCounter(int counter) {
        drawCount++;
        if (drawCount % 100 == 0) {
            Log.d(TAG, "draws: " + drawCount + " program counter: " + counter);
        }
    }

    /**
     * Writes an ARGB color as r, g, b, a floats in 0..1 into rgba[0..3].
     */
    public static void colorToRgba(float[] rgba, int color) {
        rgba[0] = Color.red(color) / 255f;
        rgba[1] = Color.green(color) / 255f;
        rgba[2] = Color.blue(color) / 255f;
        rgba[3] = Color.alpha(color) / 255f;
    }

    /**
     * GL_MAX_TEXTURE_SIZE of the current context. With {@code cached} the first answer is reused;
     * without a context the default size is returned.
     */
    public static int getMaxTextureSize(boolean cached) {
        if (cached && cachedMaxTextureSize > 0) {
            return cachedMaxTextureSize;
        }
        int[] size = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        int result = size[0] > 0 ? size[0] : DEFAULT_MAX_TEXTURE_SIZE;
        if (size[0] > 0) {
            cachedMaxTextureSize = result;
        }
        return result;
    }

    public static int getTextureSize(boolean cached) {
        return getMaxTextureSize(cached);
    }

    /**
     * Longest canvas edge the editor allows: the texture limit.
     */
    public static int getMaxEdgeSize(boolean cached) {
        return getMaxTextureSize(cached);
    }

    /**
     * Longest edge an export may have: the texture limit capped at 4K.
     */
    public static int getMaxExportSize(boolean cached) {
        return Math.min(MAX_EXPORT_SIZE, getMaxTextureSize(cached));
    }

    /**
     * Reads RGBA pixels of the bound frame buffer into an ARGB_8888 bitmap. GL rows start at the
     * bottom, so the rows are flipped.
     */
    public static Bitmap readPixels(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        hasGlError("readPixels");
        buffer.rewind();
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            int dst = (height - 1 - row) * width;
            for (int col = 0; col < width; col++) {
                int r = buffer.get() & 0xff, g = buffer.get() & 0xff, b = buffer.get() & 0xff, a = buffer.get() & 0xff;
                pixels[dst + col] = Color.argb(a, r, g, b);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
