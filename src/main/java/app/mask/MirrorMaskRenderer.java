/*
 * Draws a source texture through the shader program loaded in the constructor, using a mask
 * center, rotation, feather, mirror width and inverse flag. render maps the source area onto the
 * quad and stores these values in fields. beforeDraw then uploads them, skipping any uniform the
 * program does not have.
 */
package app.mask;

import android.opengl.GLES20;
import android.util.Log;

import app.gl.filter2.AntiAliasTextureFilter;
import app.render.geometry.TexCoordQuad;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.utils.ResFileUtil;

import gl.RenderTarget;
import gl.Texture2DUploader;

/**
 * 镜像蒙版
 */
public class MirrorMaskRenderer extends AntiAliasTextureFilter implements MaskRenderer{

    public final float[] maskPos = new float[2];
    public final AreaF area = new AreaF();
    public float degree;
    public float featherSize;
    /**
     * Taken from the mask area's height, not its width.
     */
    public float mirrorWidth;
    public boolean inverse;

    public MirrorMaskRenderer() {
        super(ResFileUtil.INSTANCE.loadString("a/b/bj"));
    }

    @Override
    public void render(RenderTarget dst, int x, int y, int width, int height, Texture2DUploader src, AreaF srcArea, AreaF maskArea, int feather, boolean inverse) {
        // Returns without drawing when the program cannot be prepared.
        if (!ensureProgram()) {
            Log.e(tag, "render: program init failed.");
            return;
        }
        GLES20.glUseProgram(program);
        setViewport(x, y, width, height);

        TexCoordQuad quad = this.attribArray;
        area.setSize(srcArea.w(), srcArea.h());
        area.setPos(srcArea.x(), srcArea.y());
        // Copies srcArea into the reused area field so the quad places the source region in the
        // viewport.
        area.r(srcArea.r());
        quad.updateFromArea(width, height, area);


        this.featherSize = feather;
        // Degrees to radians, e.g. 45 becomes about 0.7854.
        this.degree = (float) Math.toRadians(maskArea.r());
        // Unlike the other renderers, the center is truncated to whole pixels, e.g. 270.8 becomes
        // 270.0; negative values truncate toward zero.
        float cx = (int) maskArea.cx();
        float cy = (int) maskArea.cy();

        this.maskPos[0] = cx;
        this.maskPos[1] = cy;
        this.mirrorWidth = maskArea.h();


        this.inverse = inverse;

        bindTexture("inputImageTexture", src);

        drawWith(dst);

        GLES20.glUseProgram(0);
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();

        int loc;
        loc = getUniformLocation("maskPos");
        // -1 means the uniform is not active in the program, so nothing is uploaded for it.
        if (loc != -1) {
            GLES20.glUniform2f(loc, maskPos[0], maskPos[1]);
        }
        loc = getUniformLocation("degreeInRadian");
        if (loc != -1) {
            GLES20.glUniform1f(loc, degree);
        }
        loc = getUniformLocation("featherSize");
        if (loc != -1) {
            GLES20.glUniform1f(loc, featherSize);
        }
        loc = getUniformLocation("mirrorWidth");
        if (loc != -1) {
            GLES20.glUniform1f(loc, mirrorWidth);
        }
        loc = getUniformLocation("inverse");
        if (loc != -1) {
            // Sent as an int: 1 for inverse, 0 otherwise.
            GLES20.glUniform1i(loc, inverse ? 1 : 0);
        }
    }
}
