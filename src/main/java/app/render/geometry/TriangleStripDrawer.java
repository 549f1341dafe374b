/*
 * Base program that draws a full-screen four-vertex quad as a triangle strip, with subclasses
 * supplying the position attribute name and the hooks run before and after the draw.
 */
package app.render.geometry;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import gl.GlProgram;
import egl.GlUtils;

public abstract class TriangleStripDrawer extends GlProgram {
    public final VertexQuad vertices;

    public TriangleStripDrawer(String vShader, String fShader) {
        super(vShader, fShader);
        vertices = new VertexQuad().setFullScreen();
    }

    @Override
    public final void onDraw() {
        beforeDraw();

        if (enabled) {
            GlUtils.applyCounter(counter);
        }

        // glViewport takes x, y, width and height, so the viewport's right and bottom fields are
        // used as width and height.
        GLES20.glViewport(
                viewport.left,
                viewport.top,
                viewport.right,
                viewport.bottom
        );

        // If the program lacks this name the location is -1, and drawTriangleStrip then logs and
        // draws nothing.
        final int locPos = getAttribLocation(getAttribName());
        vertices.drawTriangleStrip(locPos);

        afterDraw();
    }

    @NonNull
    public abstract String getAttribName();

    public abstract void afterDraw();

    public abstract void beforeDraw();
}
