/*
 * Holds four 2D texture coordinates in a direct, native-order float buffer for a GL vertex
 * attribute, and recomputes them from a crop area or from a rotated placement. Each updater writes
 * the coords array, then copies it into coordBuffer and rewinds it. bindAttribute points the
 * attribute at that buffer, so it must follow the update it should draw with, between
 * enableAttributes and disableAttributes. The corner order matches VertexQuad.setFullScreen, so
 * the two line up in one triangle strip.
 */
package app.render.geometry;

import android.graphics.Matrix;
import android.opengl.GLES20;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import gl.GlResource;

public class TexCoordQuad extends GlResource {
    /**
     * Four (s, t) pairs. Edits made here reach GL only after they are put into coordBuffer.
     */
    public final float[] coords;
    public final FloatBuffer coordBuffer;
    /**
     * This scratch array and the matrix below are reused by each update instead of being allocated
     * on every call.
     */
    public final float[] scratch;
    public final Matrix matrix;

    public TexCoordQuad() {
        super(4);

        coords = new float[8];

        coordBuffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Rewinding after put leaves the buffer ready for glVertexAttribPointer, and lets the next
        // put overwrite from index 0 instead of overflowing.
        coordBuffer.put(coords).position(0);

        scratch = new float[8];
        matrix = new Matrix();
    }

    public static TexCoordQuad unitQuad() {
        final TexCoordQuad quad = new TexCoordQuad();

        // Corners in strip order (0,0), (0,1), (1,0), (1,1), covering the whole texture.
        quad.coords[0] = 0;
        quad.coords[1] = 0;

        quad.coords[2] = 0;
        quad.coords[3] = 1f;

        quad.coords[4] = 1f;
        quad.coords[5] = 0;

        quad.coords[6] = 1f;
        quad.coords[7] = 1f;

        quad.coordBuffer.put(quad.coords).position(0);

        return quad;
    }

    public void enableAttributes(int texLocation) {
        GLES20.glEnableVertexAttribArray(texLocation);
    }

    public void disableAttributes(int texLocation) {
        GLES20.glDisableVertexAttribArray(texLocation);
    }

    public void bindAttribute(int texLocation) {
        coordBuffer.position(0);
        GLES20.glVertexAttribPointer(texLocation, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
    }

    public void updateFromArea(int w, int h, AreaF area) {
        final float os_x = area.x(), os_y = area.y(), os_w = area.w(), os_h = area.h(),
                rotation = area.r();

        // These are the corners of the full w × h frame in the area's own pixel space, with y
        // measured upward from the area's bottom edge. For example, w = h = 100 and area (25, 25,
        // 50, 50) give (-25, -25), (-25, 75), (75, -25), (75, 75).
        scratch[0] = -os_x;
        scratch[1] = -(h - os_y - os_h);
        scratch[2] = -os_x;
        scratch[3] = os_y + os_h;
        scratch[4] = w - os_x;
        scratch[5] = -(h - os_y - os_h);
        scratch[6] = w - os_x;
        scratch[7] = os_y + os_h;

        matrix.reset();
        // Rotates by area.r() degrees about the area's centre. Dividing by the area size then
        // makes the area span [0, 1], so the example becomes (-0.5, -0.5) through (1.5, 1.5). A
        // zero width or height gives non-finite coords.
        matrix.setRotate(rotation, os_w / 2, os_h / 2);
        matrix.mapPoints(scratch);

        for (int i = 0; i < 8; i += 2) {
            coords[i] = scratch[i] / os_w;
        }

        for (int i = 1; i < 8; i += 2) {
            coords[i] = scratch[i] / os_h;
        }

        coordBuffer.put(coords).position(0);
    }

    /**
     * 更新输出 纹理坐标
     */
    public void setQuadTransform(
            float containerWidth, float containerHeight,
            float areaX, float areaY,
            float areaWidth, float areaHeight,
            float rotation,
            float pivotX, float pivotY
    ) {
        // 设置区域四个顶点的坐标
        coords[0] = areaX;
        // Corner order is bottom-left, top-left, bottom-right, top-right in top-down container
        // pixels, matching the strip order of setFullScreen.
        coords[1] = areaY + areaHeight;

        coords[2] = areaX;
        coords[3] = areaY;

        coords[4] = areaX + areaWidth;
        coords[5] = areaY + areaHeight;

        coords[6] = areaX + areaWidth;
        coords[7] = areaY;

        matrix.reset();
        // 绕 pivot 旋转
        matrix.setRotate(rotation, pivotX, pivotY);
        // Flipping y about the container's mid-height turns top-down pixels into bottom-up texture
        // space. For example, with a 200 × 100 container, area (50, 20, 100, 60) and no rotation,
        // corner (50, 80) becomes (50, 20) and then (0.25, 0.2).
        matrix.postScale(1, -1, 0, containerHeight / 2);
        // 转换到 [0, 1] 区间
        matrix.postScale(1.0f / containerWidth, 1.0f / containerHeight, 0, 0);
        matrix.mapPoints(coords);

        coordBuffer.put(coords).position(0);
    }
}
