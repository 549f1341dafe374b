/*
 * Holds four clip-space vertices as (x, y, z, w) in a direct float buffer and draws them as a
 * triangle strip. setFullScreen or updateFromPoints fill the coords array and copy it into
 * coordBuffer. drawTriangleStrip then binds that buffer to a position attribute, draws, and
 * disables the attribute again.
 */
package app.render.geometry;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import gl.GlResource;

public class VertexQuad extends GlResource {
    private static final String TAG = "VPoints2D";

    public final float[] coords;
    public final FloatBuffer coordBuffer;

    public VertexQuad() {
        super(4);
        // Four vertices of four floats each.
        coords = new float[16];
        coordBuffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        coordBuffer.put(coords).position(0);
    }

    public VertexQuad setFullScreen() {
        // Strip order is bottom-left, top-left, bottom-right, top-right, so the two triangles
        // cover the whole viewport.
        coords[0] = -1.f;
        coords[1] = -1.f;
        coords[2] = 0.f;
        coords[3] = 1.f;

        coords[4] = -1.f;
        coords[5] = 1.f;
        coords[6] = 0.f;
        coords[7] = 1.f;

        coords[8] = 1.f;
        coords[9] = -1.f;
        coords[10] = 0.f;
        coords[11] = 1.f;

        coords[12] = 1.f;
        coords[13] = 1.f;
        coords[14] = 0.f;
        coords[15] = 1.f;

        coordBuffer.put(coords).position(0);

        return this;
    }

    /**
     * 更新输出 顶点坐标
     * @param wpx 像素单位的 宽度
     * @param hpx 像素单位的 高度
     * @param pixelCoords 像素单位的顶点坐标
     */
    public void updateFromPoints(int wpx, int hpx, float[] pixelCoords) {
        // The input needs the same 16-float layout. On null or any other length, the previous
        // vertices stay in place.
        if (pixelCoords == null || pixelCoords.length != coords.length) {
            Log.e(TAG, "update: array size not match");
            return;
        }

        // 像素单位转换到以中心为原点的 standard coordinate
        for (int i = 0; i < coords.length; i += 4) {
            // Maps pixels to [-1, 1] with y flipped so the top row is +1. For example, wpx = 1080
            // and x = 540 give 0, and hpx = 1920 and y = 0 give 1. The input's z and w slots are
            // ignored and reset to 0 and 1.
            coords[i] = pixelCoords[i] * 2.0f / wpx - 1.f;
        }

        for (int i = 1; i < coords.length; i += 4) {
            coords[i] = 1.f - pixelCoords[i] * 2.0f / hpx;
        }

        for (int i = 2; i < coords.length; i += 4) {
            coords[i] = 0;
        }

        for (int i = 3; i < coords.length; i += 4) {
            coords[i] = 1.f;
        }

        coordBuffer.put(coords).position(0);
    }

    public void drawTriangleStrip(int posLocation) {
        if (posLocation == -1) {
            Log.e(TAG, "drawTriangleStrip: attrib loc not existed!");
            return;
        }

        final int POSITION_COORD_PER_VERTEX = 4;

        android.opengl.GLES20.glEnableVertexAttribArray(posLocation);

        coordBuffer.position(0);
        android.opengl.GLES20.glVertexAttribPointer(
                posLocation, POSITION_COORD_PER_VERTEX, android.opengl.GLES20.GL_FLOAT, false,
                0, coordBuffer);
        // The vertex count is the inherited handle field.
        android.opengl.GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLE_STRIP,
                0, handle);
        android.opengl.GLES20.glDisableVertexAttribArray(posLocation);
    }
}
