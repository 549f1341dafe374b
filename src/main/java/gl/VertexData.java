package gl;

import android.graphics.Color;
import android.opengl.Matrix;

import egl.GlUtils;

/**
 * Shared constants and helpers of the filter programs: the identity matrix, the default texture
 * matrix, shader loading, GL error checks and hex colours as RGB floats.
 */
public final class VertexData {
    public static final float[] IDENTITY_MATRIX = new float[16];
    /**
     * Default texture matrix of two-input filters: identity.
     */
    public static final float[] matrix = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
        Matrix.setIdentityM(matrix, 0);
    }

    private VertexData() {
    }

    public static int loadShader(int type, String source) {
        return GlUtils.loadShader(type, source);
    }

    public static void checkGlError(String op) {
        GlUtils.checkGlError(op);
    }

    /**
     * "#rrggbb" as {r, g, b} in 0..1.
     */
    public static float[] hexToRgb(String hex) {
        float[] rgb = new float[3];
        putHexColor(rgb, 0, hex);
        return rgb;
    }

    /**
     * Writes "#rrggbb" as r, g, b floats in 0..1 at out[offset..offset+2].
     */
    public static void putHexColor(float[] out, int offset, String hex) {
        int color = Color.parseColor(hex);
        out[offset] = Color.red(color) / 255f;
        out[offset + 1] = Color.green(color) / 255f;
        out[offset + 2] = Color.blue(color) / 255f;
    }
}
