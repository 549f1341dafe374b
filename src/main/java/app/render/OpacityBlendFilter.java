/*
 * Composites the second input texture over the first with premultiplied source-over blending,
 * weighting the overlay, alpha included, by a float uniform. beforeDraw copies the public opacity
 * field into that uniform on every draw.
 */
package app.render;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.gl.filter2.DualTextureFilter;

public final class OpacityBlendFilter extends DualTextureFilter {
    /**
     * Read at every beforeDraw, so a change takes effect on the next draw. At 0.5, an opaque
     * overlay pixel gives half overlay plus half base.
     */
    public float opacity = 1.f;

    public OpacityBlendFilter() {
        // base * (1 - overlay.a) + overlay, with overlay scaled by opacity
        super("" +
                "precision highp float;\n" +
                "\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "\n" +
                "uniform float opacity;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2) * opacity;\n" +
                "\n" +
                "    gl_FragColor = base + overlay - base * overlay.a;" +
                "}");
    }


    @Override
    public void afterDraw() {
        super.afterDraw();
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();
        final float opacity = this.opacity;
        // A location of -1 means the program has no active uniform by this name, and the upload is
        // then skipped.
        final int handle = getUniformLocation("opacity");
        if (handle != -1) {
            GLES20.glUniform1f(handle, opacity);
        }
    }

    @NonNull
    @Override
    public String getAttribName() {
        // Position attribute name that this filter supplies.
        return "position";
    }
}
