/*
 * Two-texture transition that loads its fragment shader from the resource oe/bc.glsl and uses the
 * default two-texture vertex shader of DualTextureFilter. Callers set the public fields between
 * frames. beforeDraw, after the parent has uploaded the matrices and coordinates, copies each
 * field into the uniform of the same name and skips any the shader lacks. The fields are read only
 * at draw time, so changes take effect on the next draw.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import com.prinevio.videoeditor.utils.ResFileUtil;

public class BlurTransitionFilter extends DualTextureFilter
{
    public float progress;  // 公共属性，用来控制进度

    public BlurTransitionFilter()
    {
        super(ResFileUtil.INSTANCE.loadString("oe/bc.glsl"));
    }

    /**
     * Two-element arrays are sent as vec2 uniforms, index 0 as x and index 1 as y. The arrays are
     * final, so callers write into them rather than replacing them.
     */
    public final float[] texSize = new float[2];
    public final float[] texPos = new float[2];
    public float texRotate = 0;

    public final float[] direction = new float[2];
    /**
     * moveAcc, angleAcc and scaleAcc start at 1 and are passed to the shader unchanged, and the
     * shader decides how they act.
     */
    public float moveAcc = 1;
    public float angleAcc = 1;
    public float scaleAcc = 1;

    public float opacity = 1;

    public final float[] canvasSize = new float[2];
    public final float[] realBlurTargetPos = new float[2];
    public final float[] realBlurTargetSize = new float[2];


    @Override
    public void beforeDraw()
    {
        super.beforeDraw();

        // fade is sent as 0 on every draw, whatever progress or any field holds, so this class
        // never switches on the shader's fade path.
        int gl_fade = getUniformLocation("fade");
        if (gl_fade != -1)
            GLES20.glUniform1f(gl_fade, 0);

        // progress is passed through without clamping, so any range it must stay in is set by the
        // shader.
        float vProgress = progress;
        int io_progress = getUniformLocation("progress");
        if (io_progress != -1)
            GLES20.glUniform1f(io_progress, vProgress);

        float vTexSizeX = texSize[0];
        float vTexSizeY = texSize[1];
        int io_texSize = getUniformLocation("texSize");
        if (io_texSize != -1)
            GLES20.glUniform2f(io_texSize, vTexSizeX, vTexSizeY);

        float vTexPosX = texPos[0];
        float vTexPosY = texPos[1];
        int io_texPos = getUniformLocation("texPos");
        if (io_texPos != -1)
            GLES20.glUniform2f(io_texPos, vTexPosX, vTexPosY);

        float vTexRotate = texRotate;
        int io_texRotate = getUniformLocation("texRotate");
        if (io_texRotate != -1)
            GLES20.glUniform1f(io_texRotate, vTexRotate);

        float vDirectionX = direction[0];
        float vDirectionY = direction[1];
        int io_direction = getUniformLocation("direction");
        if (io_direction != -1)
            GLES20.glUniform2f(io_direction, vDirectionX, vDirectionY);

        float vMoveAcc = moveAcc;
        int io_moveAcc = getUniformLocation("moveAcc");
        if (io_moveAcc != -1)
            GLES20.glUniform1f(io_moveAcc, vMoveAcc);

        float vAngleAcc = angleAcc;
        int io_angleAcc = getUniformLocation("angleAcc");
        if (io_angleAcc != -1)
            GLES20.glUniform1f(io_angleAcc, vAngleAcc);

        float vScaleAcc = scaleAcc;
        int io_scaleAcc = getUniformLocation("scaleAcc");
        if (io_scaleAcc != -1)
            GLES20.glUniform1f(io_scaleAcc, vScaleAcc);

        float vOpacity = opacity;
        int io_opacity = getUniformLocation("opacity");
        if (io_opacity != -1)
            GLES20.glUniform1f(io_opacity, vOpacity);

        float vCanvasSizeX = canvasSize[0];
        float vCanvasSizeY = canvasSize[1];
        int io_canvasSize = getUniformLocation("canvasSize");
        if (io_canvasSize != -1)
            GLES20.glUniform2f(io_canvasSize, vCanvasSizeX, vCanvasSizeY);

        float vRealBlurTargetPosX = realBlurTargetPos[0];
        float vRealBlurTargetPosY = realBlurTargetPos[1];
        int io_realBlurTargetPos = getUniformLocation("realBlurTargetPos");
        if (io_realBlurTargetPos != -1)
            GLES20.glUniform2f(io_realBlurTargetPos, vRealBlurTargetPosX, vRealBlurTargetPosY);

        float vRealBlurTargetSizeX = realBlurTargetSize[0];
        float vRealBlurTargetSizeY = realBlurTargetSize[1];
        int io_realBlurTargetSize = getUniformLocation("realBlurTargetSize");
        if (io_realBlurTargetSize != -1)
            GLES20.glUniform2f(io_realBlurTargetSize, vRealBlurTargetSizeX, vRealBlurTargetSizeY);
    }
}
