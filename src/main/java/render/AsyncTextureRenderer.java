/*
 * Draws an asynchronously loaded texture into a target as a positioned quad. ensureRenderer builds
 * the program, creates the subclass's AsyncGLRenderer and requests requestedSize. render waits up
 * to 30 seconds for the texture, draws it with flips, placement and opacity, and unlocks the frame
 * in a finally. If no renderer can be made or the wait times out, the target is cleared instead.
 * onInitialize destroys the program and releases the renderer, so the next render rebuilds both.
 */
package render;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.gl.filter2.AntiAliasTextureFilter;
import app.timeline2.RunnableHandler;

import com.prinevio.videoeditor.qvs.utils.entity.Pos;

import gl.RenderTarget;
import gl.Texture2DUploader;

import util.StringUtils;

import egl.GlUtils;

import pipeline.RenderContext;

import java.util.concurrent.TimeUnit;

public abstract class AsyncTextureRenderer extends TextureEffect implements Positionable {

    public final RunnableHandler handler;
    public final AntiAliasTextureFilter program = new AntiAliasTextureFilter();

    public AsyncTextureRenderer(RunnableHandler handler) {
        this.handler = handler;
    }

    public AsyncGLRenderer asyncRenderer;

    public int requestedSize;
    public int textureSize;

    /**
     * When false, render places the texture at its fixed size at the origin with no rotation
     * instead of using pos.
     */
    public boolean posSet = false;
    public final Pos pos = new Pos();
    public final Pos cachedPos = new Pos();

    @Override
    public Pos getPos() {
        return posSet ? pos : null;
    }

    @Override
    public void setPos(Pos value) {
        // Returns without invalidating when nothing changes: an equal pos while one is set, or
        // null while none is set.
        if (posSet ? StringUtils.isEqual(pos, value) : value == null) {
            return;
        }
        if (value != null) {
            posSet = true;
            pos.copyValue(value);
        } else {
            posSet = false;
        }
        invalidateLayer();
    }

    public abstract int getFixedWidth();

    public abstract int getFixedHeight();

    public abstract AsyncGLRenderer createRenderer();

    @Override
    public void render(@NonNull RenderContext c, @NonNull RenderTarget rt, boolean flipH, boolean flipV, float opacity) {
        if (ensureRenderer()) {
            long waitTime = TimeUnit.SECONDS.toMillis(30);
            // strictWait is inherited. When it is false, an already loaded texture is used without
            // waiting for the latest request.
            Texture2DUploader texture = asyncRenderer.waitForTexture(strictWait, waitTime);

            // A non-null result means waitForTexture returned holding the frame lock, so the
            // finally below must release it.
            if (texture != null) {
                // 此时帧缓存处于锁定状态 绘制完毕后释放
                try {
                    program.ensureProgram();
                    GLES20.glUseProgram(program.program);
                    program.setViewport(0, 0, rt.getWidth(), rt.getHeight());

                    program.bindTexture(program.getImageTextureName(), texture);

                    //设定顶点矩阵
                    program.vertexMatrixBuffer.setIdentity();

                    if (flipH) {
                        //横向翻转
                        program.vertexMatrixBuffer.flipX();
                    }
                    if (flipV) {
                        //纵向翻转
                        program.vertexMatrixBuffer.flipY();
                    }
                    if (posSet) {
                        cachedPos.copyValue(pos);
                    } else {
                        cachedPos.setSize(getFixedWidth(), getFixedHeight());
                        cachedPos.setPos(0, 0);
                        cachedPos.r(0);
                    }
                    //纹理坐标上下翻转
                    program.textureMatrixBuffer.setIdentity();
                    // Flips v around the center as v' = 1 - v, so v 0.2 samples 0.8.
                    program.textureMatrixBuffer.scaleAround(1, -1, 1, 0.5f, 0.5f, 0);
                    // Maps the quad from the fixed-size content space to cachedPos's rectangle,
                    // rotation and pivot.
                    program.attribArray.setQuadTransform(getFixedWidth(), getFixedHeight(), cachedPos.x(), cachedPos.y(), cachedPos.w(), cachedPos.h(), cachedPos.r(), cachedPos.px(),
                            cachedPos.py());
                    program.opacity = opacity;
                    program.drawWith(rt);
                    GLES20.glUseProgram(0);
                } finally {
                    asyncRenderer.unlockFrame();
                }
                return;
            }
        }

        // Reached when no renderer exists or the wait timed out, so the target is cleared and
        // swapped rather than left stale.
        rt.bind2();
        GlUtils.clear(0);
        rt.swapBuffers();
    }

    @Override
    public void onInitialize(@NonNull RenderContext c) {
        program.destroy();
        if (asyncRenderer != null) {
            asyncRenderer.release();
            asyncRenderer = null;
        }
    }

    //创建异步渲染器
    public final boolean ensureRenderer() {
        if (asyncRenderer != null) {
            return true;
        }
        // The program is initialized before any renderer is made. On failure the program is
        // destroyed and false makes render clear the target.
        boolean initProgramInfoSuccess = program.init();
        if (!initProgramInfoSuccess) {
            program.destroy();
            if (asyncRenderer != null) {
                asyncRenderer.release();
                asyncRenderer = null;
            }
            return false;
        }

        try {
            asyncRenderer = createRenderer();
            asyncRenderer.requestFrame(requestedSize);
            return true;
        } catch (Exception error) {
            return false;
        }
    }
}
