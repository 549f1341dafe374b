package matrix;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A 4x4 column-major matrix (values) mirrored in a direct FloatBuffer (buffer) for glUniformMatrix4fv.
 * translate, scale, rotate and flip post-multiply like android.opengl.Matrix (they act on the
 * vertex first); multiply pre-multiplies (the given matrix acts last). Every method except direct
 * writes to values updates the buffer; after writing values call commit.
 */
public class MatrixStack {
    public final float[] values = new float[16];
    public final FloatBuffer buffer = ByteBuffer.allocateDirect(16 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final float[] temp = new float[16];
    private final float[] result = new float[16];

    public MatrixStack() {
        setIdentity();
    }

    public MatrixStack commit() {
        buffer.clear();
        buffer.put(values);
        buffer.position(0);
        return this;
    }

    public MatrixStack setIdentity() {
        Matrix.setIdentityM(values, 0);
        return commit();
    }

    public MatrixStack loadIdentity() {
        return setIdentity();
    }

    public MatrixStack set(float[] m) {
        System.arraycopy(m, 0, values, 0, 16);
        return commit();
    }

    /**
     * Scale (sx, sy, sz) followed by the translation (tx, ty, tz).
     */
    public MatrixStack set(float sx, float sy, float sz, float tx, float ty, float tz) {
        Matrix.setIdentityM(values, 0);
        values[0] = sx;
        values[5] = sy;
        values[10] = sz;
        values[12] = tx;
        values[13] = ty;
        values[14] = tz;
        return commit();
    }

    public MatrixStack translate(float x, float y, float z) {
        Matrix.translateM(values, 0, x, y, z);
        return commit();
    }

    public MatrixStack scale(float x, float y, float z) {
        Matrix.scaleM(values, 0, x, y, z);
        return commit();
    }

    public MatrixStack scaleAbout(float sx, float sy, float sz, float px, float py, float pz) {
        Matrix.translateM(values, 0, px, py, pz);
        Matrix.scaleM(values, 0, sx, sy, sz);
        Matrix.translateM(values, 0, -px, -py, -pz);
        return commit();
    }

    public MatrixStack rotate(float degrees, float x, float y, float z) {
        Matrix.rotateM(values, 0, degrees, x, y, z);
        return commit();
    }

    /**
     * Rotates by degrees about the z axis through (cx, cy).
     */
    public MatrixStack rotateAround(float cx, float cy, float degrees) {
        Matrix.translateM(values, 0, cx, cy, 0);
        Matrix.rotateM(values, 0, degrees, 0, 0, 1);
        Matrix.translateM(values, 0, -cx, -cy, 0);
        return commit();
    }

    public MatrixStack rotateAbout(float cx, float cy, float degrees) {
        return rotateAround(cx, cy, degrees);
    }

    public MatrixStack flipHorizontal() {
        return scale(-1f, 1f, 1f);
    }

    public MatrixStack flipVertical() {
        return scale(1f, -1f, 1f);
    }

    public MatrixStack flipX() {
        return flipHorizontal();
    }

    public MatrixStack flipY() {
        return flipVertical();
    }

    public MatrixStack scaleAround(float sx, float sy, float sz, float px, float py, float pz) {
        return scaleAbout(sx, sy, sz, px, py, pz);
    }

    /**
     * values = m * values.
     */
    public MatrixStack multiply(float[] m) {
        System.arraycopy(values, 0, temp, 0, 16);
        Matrix.multiplyMM(result, 0, m, 0, temp, 0);
        System.arraycopy(result, 0, values, 0, 16);
        return commit();
    }

    public MatrixStack multiply(MatrixStack m) {
        return multiply(m.values);
    }

    /**
     * Loads the texture transform of the latest image of a SurfaceTexture.
     */
    public MatrixStack setFromSurfaceTexture(SurfaceTexture surfaceTexture) {
        surfaceTexture.getTransformMatrix(values);
        return commit();
    }

    public MatrixStack loadTransform(SurfaceTexture surfaceTexture) {
        return setFromSurfaceTexture(surfaceTexture);
    }

    public MatrixStack update(SurfaceTexture surfaceTexture) {
        return setFromSurfaceTexture(surfaceTexture);
    }

    public MatrixStack updateFrom(SurfaceTexture surfaceTexture) {
        return setFromSurfaceTexture(surfaceTexture);
    }

    /**
     * Transforms the point (x, y, z, 1) in place of out[offset..offset+3].
     */
    public void mapPoint(float[] out, int offset, float x, float y, float z) {
        float[] in = {x, y, z, 1f};
        Matrix.multiplyMV(out, offset, values, 0, in, 0);
    }
}
