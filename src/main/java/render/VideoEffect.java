/*
 * Shows frames from a SerialFrameRenderer by drawing them into the Canvas-backed surface and
 * blitting that to the target through the OES filter. advance moves the player to a time and
 * invalidates the layer only when setTimeUs reports a change. render draws whatever frame the
 * player holds at that moment. ensurePlayer creates the surface and the player lazily, and
 * onInitialize tears both down. setMaxSize derives the buffer size from a pixel budget and the
 * source aspect ratio.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.geometry.Size2;
import app.render.SceneNode;
import app.util.ApiConfig;
import bitmap.BitmapCache;
import pipeline.RenderContext;
import egl.GlUtils;
import gl.RenderTarget;
import math.MathUtils;
import matrix.MatrixStack;
import video.frame.FrameSource;
import video.frame.SerialFrameRenderer;

@SuppressWarnings("unused")
public class VideoEffect extends SurfaceEffect {
    public final MatrixStack texMatrix;
    public final FrameSource sourceInfo;
    public SerialFrameRenderer player;
    /**
     * Handed to the SerialFrameRenderer, together with sourceInfo, when the player is created.
     */
    public BitmapCache source;
    /**
     * Buffer size computed in setMaxSize, which the constructor calls before any player exists.
     */
    public int width;
    public int height;
    public boolean looping;

    public VideoEffect(BitmapCache source, FrameSource sourceInfo, int size) {
        this.texMatrix = new MatrixStack();
        this.source = source;
        this.sourceInfo = sourceInfo;
        setMaxSize(size);
    }

    @Override
    public void onInitialize(@NonNull RenderContext renderContext) {
        releaseSurface();
        // The player is dropped, so the next ensurePlayer builds a new one on a new surface.
        if (player != null) {
            player.release(false);
            player = null;
        }
    }

    @Override
    public void render(@NonNull RenderContext renderContext, @NonNull RenderTarget target, boolean feedSourceTexture, boolean feedTargetTexture, float opacity) {
        // Without a player the target is cleared with 0 and swapped instead.
        if (!ensurePlayer()) {
            target.bind2();
            GlUtils.clear(0);
            target.swapBuffers();
            return;
        }
        Canvas canvas = surface.lockCanvas(null);
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            player.drawFrame(canvas);
        } finally {
            surface.unlockCanvasAndPost(canvas);
            surfaceTexture.updateTexImage();
            texMatrix.loadTransform(surfaceTexture);
        }
        filter.ensureProgram();
        GLES20.glUseProgram(filter.program);
        filter.setViewport(0, 0, target.getWidth(), target.getHeight());
        filter.textureMatrixBuffer.setIdentity();
        filter.textureMatrixBuffer.multiply(texMatrix);
        filter.vertexMatrixBuffer.setIdentity();
        // feedSourceTexture mirrors the output horizontally and feedTargetTexture mirrors it
        // vertically.
        if (feedSourceTexture) {
            filter.vertexMatrixBuffer.flipHorizontal();
        }
        if (feedTargetTexture) {
            filter.vertexMatrixBuffer.flipVertical();
        }
        filter.opacity = opacity;
        filter.bindTexture("inputImageTexture", texture);
        filter.drawWith(target);
        GLES20.glUseProgram(0);
    }

    @Override
    public void setMaxSize(int i) {
        // The pixel count passed to fitSize is capped at the source's own; a 1920x1080 source caps
        // it at 2073600.
        int size = ApiConfig.maxPixels(i);
        Size2 a2FitSize = MathUtils.fitSize(Math.min(size, sourceInfo.srcW() * sourceInfo.srcH()), sourceInfo.srcW() * 1f / sourceInfo.srcH());
        // Size changes and invalidation happen only when the computed size differs.
        if (this.width != a2FitSize.width || this.height != a2FitSize.height) {
            this.width = a2FitSize.width;
            this.height = a2FitSize.height;
            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(width, height);
            }
            SceneNode transform = layer;
            if (transform != null) {
                transform.invalidateRenderCache();
            }
        }
    }

    public final boolean ensurePlayer() {
        if (player != null) {
            return true;
        } else if (!initSurface()) {
            if (player != null) {
                player.release(false);
                player = null;
            }
            return false;
        } else {
            // initSurface creates the SurfaceTexture at its default size, so it is resized before
            // the player is built.
            surfaceTexture.setDefaultBufferSize(width, height);
            player = new SerialFrameRenderer(source, sourceInfo);
            return true;
        }
    }

    public void advance(long timeUs) {
        if (ensurePlayer()) {
            // looping is copied on every call, so a change takes effect on the next advance.
            player.looping = looping;
            if (player.setTimeUs(timeUs)) {
                SceneNode transform = layer;
                if (transform != null) {
                    transform.invalidateRenderCache();
                }
            }
        }
    }
}
