/*
 * Draws one external OES texture, fed by a GLRenderer, into a render target with optional flips,
 * opacity and a custom position. The GL program and the renderer are built lazily by ensureInit on
 * the first render or seek, and they are torn down by release, which onInitialize calls so both
 * get rebuilt. render first waits briefly for seekOffset and lastSeekTime to match, then takes the
 * surface texture's transform and draws a quad. setMaxSize and seekTo update the renderer and mark
 * the layer's render cache stale.
 */
package render;

import android.opengl.GLES20;

import android.util.Log;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import pipeline.RenderContext;
import app.gl.filter2.ExternalOesFilter;
import gl.RenderTarget;
import egl.GlUtils;
import math.MathUtils;
import app.util.ApiConfig;

/**
 * 一个针对单个外部纹理的变换渲染类
 */

public class TransformedRenderFilter extends TextureEffect implements Positionable {
    public final MediaMetadata metadata;
    public GLRenderer renderer;
    public final ExternalOesFilter glFilter = new ExternalOesFilter();
    public int requestedSize;
    public boolean hasCustomPos = false;
    public final Pos customPos = new Pos();
    public final Pos drawPos = new Pos();
    public int textureSize;

    public TransformedRenderFilter(@NonNull MediaMetadata metadata, int maxSize) {
        this.metadata = metadata;
        setMaxSize(maxSize);
    }

    @Override
    public Pos getPos() {
        // Null means no custom position is set, and render then uses the media's full size.
        return hasCustomPos ? customPos : null;
    }

    @Override
    public void setPos(Pos pos) {
        if (pos != null) {
            hasCustomPos = true;
            customPos.copyValue(pos);
        } else {
            hasCustomPos = false;
        }
        invalidateLayer();
    }

    @Override
    public void onInitialize(@NonNull RenderContext renderContext) {
        release();
    }

    @Override
    public void render(@NonNull RenderContext renderContext, @NonNull RenderTarget target, boolean hFlip, boolean vFlip, float opacity) {
        if (!ensureInit()) {
            // Without a renderer the target is still bound and swapped, so the frame completes
            // with nothing drawn by this filter.
            target.bind2();
            GlUtils.activeTexture(0);
            target.swapBuffers();
            return;
        }

        GLRenderer renderer = this.renderer;
        renderer.checkNotAbandoned();
        if (!renderer.stopped) {
            System.currentTimeMillis();
            synchronized (renderer.textureIds) {
                int cnt = 0;
                // Waiting on textureIds releases its lock. With cnt++ < 50 there are at most 50
                // waits of 100 ms (about 5 s), with a log at waits 15, 30 and 45 if the values
                // still differ. After that the loop gives up and draws whatever frame is current,
                // and interrupts are logged without ending the loop.
                while (!MathUtils.DoubleCompare.isEqual(renderer.seekOffset, renderer.lastSeekTime) && cnt++ < 50) {
                    try {
                        renderer.textureIds.wait(100);
                        if (cnt % 15 == 0 && !MathUtils.DoubleCompare.isEqual(renderer.seekOffset, renderer.lastSeekTime)) {
                            Log.e(renderer.tag, "waitUpdateSurfaceTexture: seek回调没有触发？？？？？？ " + renderer.seekOffset + " " + renderer.lastSeekTime + " " + renderer.lastFrameTime);
                        }
                    } catch (InterruptedException e) {
                        Log.e(renderer.tag, "onRender: ", e);
                    }
                }
            }

            System.currentTimeMillis();
            renderer.transformMatrix.updateFrom(renderer.surfaceTexture);
        }

        glFilter.ensureProgram();
        GLES20.glUseProgram(glFilter.program);
        glFilter.setViewport(0, 0, target.getWidth(), target.getHeight());
        glFilter.vertexMatrixBuffer.setIdentity();
        if (vFlip) {
            glFilter.vertexMatrixBuffer.flipVertical();
        }
        if (hFlip) {
            glFilter.vertexMatrixBuffer.flipHorizontal();
        }

        glFilter.opacity = opacity;

        if (hasCustomPos) {
            drawPos.copyValue(customPos);
        } else {
            // Without a custom position, the quad covers the media's fixed width and height at the
            // origin, unrotated.
            drawPos.setSize(metadata.fixedW(), metadata.fixedH());
            drawPos.setPos(0, 0);
            drawPos.r(0);
        }
        glFilter.attribArray.setQuadTransform(metadata.fixedW(), metadata.fixedH(), drawPos.x(), drawPos.y(), drawPos.w(), drawPos.h(), drawPos.r(), drawPos.px(), drawPos.py());

        glFilter.textureMatrixBuffer.setIdentity();
        renderer.checkNotAbandoned();
        // Resetting to identity first means the renderer's transform is applied alone rather than
        // accumulated across frames.
        glFilter.textureMatrixBuffer.multiply(renderer.transformMatrix); // transform就是textureMatrix

        renderer.checkNotAbandoned();
        glFilter.bindTexture("inputImageTexture", renderer.oesTexture);
        glFilter.drawWith(target);

        GLES20.glUseProgram(0);
    }

    @Override
    public void setMaxSize(int maxSize) {
        if (requestedSize == maxSize) {
            return;
        }
        requestedSize = maxSize;

        // The pixel budget is capped at the media's w × h; for example, a 1280 × 720 source caps
        // it at 921600. A live renderer is resized only if its size differs, and otherwise
        // ensureInit uses the new size when it creates one.
        textureSize = ApiConfig.maxPixelsFor(maxSize);
        textureSize = Math.min(textureSize, metadata.w * metadata.h);

        GLRenderer rend = this.renderer;
        if (rend != null && rend.maxSize != textureSize) {
            rend.setMaxSize(textureSize);
            if (layer != null) {
                layer.invalidateRenderCache();
            }
        }
    }

    public final boolean ensureInit() {
        // If the program fails to initialise, everything is released; if the renderer constructor
        // throws, renderer stays null, so the next call tries again.
        if (this.renderer == null) {
            if (!glFilter.init()) {
                release();
                return false;
            }
            try {
                this.renderer = new GLRenderer(metadata, textureSize);
                return true;
            } catch (Exception e) {
                Log.e(tag, "doInit: ", e);
                return false;
            }
        }
        return true;
    }

    public final void release() {
        glFilter.destroy();
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }
    }

    public void seekTo(long timeUs, boolean accurate) {
        if (Double.isNaN(timeUs)) {
            Log.e(tag, "setTargetTimeS: NAN");
            return;
        }
        if (ensureInit()) {
            // Requests past the end are clamped to durationUs; for example, 12 000 000 µs on a 10
            // s clip seeks to 10 000 000.
            long offset = Math.min(metadata.durationUs, timeUs);
            renderer.seekTo(offset, accurate);
            if (layer != null) {
                layer.invalidateRenderCache();
            }
        }
    }
}
