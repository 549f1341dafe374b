/*
 * Plays a GIF by decoding it with android.graphics.Movie on a single background thread. The
 * current Movie frame is drawn onto a Surface, and that Surface's SurfaceTexture is sampled as a
 * positioned quad. ensureInitialized starts the decode and sets up the surface once. seekTo
 * converts timeline time to GIF milliseconds and sets the Movie time only when the frame index
 * changes. render waits for the decoded Movie, draws it, latches the texture and draws it with
 * flips, placement and opacity. frameLock guards the movie hand-off between the decode thread and
 * callers.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.PorterDuff;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import math.MathUtils;

import gl.RenderTarget;

import matrix.MatrixStack;

import egl.GlUtils;

import pipeline.RenderContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GifRenderer extends SurfaceEffect implements Positionable {

    /**
     * When true, seekTo wraps the time by the GIF duration so playback repeats.
     */
    public boolean loop = true;
    public final MatrixStack texMatrix = new MatrixStack();

    public final int fixedWidth;
    public final int fixedHeight;

    public final MediaMetadata metadata;

    public Movie movie;

    public boolean posSet = false;
    public final Pos pos = new Pos();
    public final Pos cachedPos = new Pos();

    @Override
    public Pos getPos() {
        return posSet ? pos : null;
    }

    @Override
    public void setPos(Pos value) {
        if (value != null) {
            posSet = true;
            pos.copyValue(value);
        } else {
            posSet = false;
        }
        invalidateLayer();
    }

    //创建一个线程的线程池 保证线性执行程序加载解码操作
    public final ExecutorService executor = Executors.newSingleThreadExecutor(GifThreadFactory.INSTANCE);

    public GifRenderer(@NonNull MediaMetadata metadata) {
        this.metadata = metadata;

        fixedWidth = metadata.fixedW();
        fixedHeight = metadata.fixedH();
    }

    @Override
    public void render(@NonNull RenderContext c, @NonNull RenderTarget rt, boolean flipH, boolean flipV, float opacity) {
        if (!ensureInitialized()) {
            rt.bind2();

            GlUtils.clear(0);

            rt.swapBuffers();
            return;
        }

        long startTime = System.currentTimeMillis();
        // Locks the whole surface for software drawing.
        Canvas canvas = surface.lockCanvas(null);
        try {
            //先清除画布

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Waits through up to seven 1-second waits, about 7 s, for the decode. If the movie is
            // still missing, the canvas stays cleared and rendering continues.
            synchronized (frameLock) {
                int count = 0;
                while (true) {
                    Movie movie = this.movie;
                    if (movie != null) {
                        movie.draw(canvas, 0, 0);
                        break;
                    }
                    //等待gif的解码
                    try {
                        frameLock.wait(1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    if (count++ > 5) {
                        break;
                    }
                }
            }
        } finally {
            //提交画布内容
            surface.unlockCanvasAndPost(canvas);
            //更新纹理
            surfaceTexture.updateTexImage();

            //获取最新的更新的纹理的矩阵
            texMatrix.setFromSurfaceTexture(this.surfaceTexture);
        }

        // filter and texture come from SurfaceEffect, and texMatrix carries the SurfaceTexture's
        // transform into the texture matrix.
        filter.ensureProgram();
        GLES20.glUseProgram(filter.program);

        filter.setViewport(0, 0, rt.getWidth(), rt.getHeight());

        filter.textureMatrixBuffer.setIdentity();
        filter.textureMatrixBuffer.multiply(this.texMatrix);

        if (posSet) {
            cachedPos.copyValue(pos);
        } else {
            // Default placement is the full fixed size at the origin with no rotation.
            cachedPos.setSize(metadata.fixedW(), metadata.fixedH());
            cachedPos.setPos(0, 0);
            cachedPos.r(0);
        }
        filter.attribArray.setQuadTransform(metadata.fixedW(), metadata.fixedH(), cachedPos.x(), cachedPos.y(), cachedPos.w(), cachedPos.h(),
                cachedPos.r(), cachedPos.px(), cachedPos.py());

        filter.vertexMatrixBuffer.setIdentity();
        //根据外部指定翻转显示方向
        if (flipH) {
            //横向翻转
            filter.vertexMatrixBuffer.flipX();
        }
        if (flipV) {
            //纵向翻转
            filter.vertexMatrixBuffer.flipY();
        }
        filter.opacity = opacity;

        filter.bindTexture("inputImageTexture", this.texture);

        filter.drawWith(rt);

        GLES20.glUseProgram(0);
    }

    /**
     * Zero-length array used only as the monitor for the movie hand-off.
     */
    public final int[] frameLock = new int[0];

    @Override
    public void setMaxSize(int texSize) {
    }

    public boolean initialized;

    public final boolean ensureInitialized() {
        if (initialized) {
            return true;
        }
        //异步解码gif
        executor.execute(()->{
            // Decodes off the calling thread, and notifyAll wakes render or seekTo if they are
            // waiting on frameLock.
            Movie decoded = Movie.decodeFile(metadata.filePath);
            synchronized (frameLock) {
                movie = decoded;
                frameLock.notifyAll();
            }
        });

        // If the surface cannot be made, a reset queued after the decode clears the movie. The
        // next call starts another decode because initialized stays false.
        if (!initSurface()) {
            executor.execute(()->{
                this.movie = null;
            });
            initialized = false;
            return false;
        }
        // Sizes the surface buffer to the fixed width and height.
        surfaceTexture.setDefaultBufferSize(fixedWidth, fixedHeight);
        initialized = true;
        return true;
    }

    public int currentTimeMs;

    public void seekTo(long timeUs) {
        if (loop) {
            // For example, with durationUs 2,000,000, timeUs 2,500,000 becomes 500,000. A zero
            // duration throws ArithmeticException here.
            timeUs = timeUs % metadata.durationUs;
        }
        long seekT1 = System.currentTimeMillis();
        if (!ensureInitialized()) {
            return;
        }
        //换算为gif的毫秒时间
        int current = (int) (timeUs / 1000.0);
        int duration = (int) metadata.durationUs;
        int cur = MathUtils.clamp(current, 0, duration);
        int old = MathUtils.clamp(currentTimeMs, 0, duration);

        // For example, an interval of 100,000 us gives 100 ms, so 250 ms and 290 ms both fall in
        // frame 2 and the seek is skipped.
        int frameDurationMs = (int) (metadata.frameIntervalUs / 1000L);

        int frameCur = (int) Math.floor(cur * 1.0 / frameDurationMs);
        int frameOld = (int) Math.floor(old * 1.0 / frameDurationMs);
        //仍在同一帧内 无需seek
        if (frameCur == frameOld) {
            return;
        }

        // Unlike render, a movie still missing after about seven 1-second waits makes seekTo
        // throw.
        synchronized (frameLock) {
            int count = 0;
            while (true) {
                Movie movie = this.movie;
                if (movie != null) {
                    // Passes the unclamped millisecond time to Movie.
                    movie.setTime(current);
                    break;
                }
                try {
                    frameLock.wait(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                if (count++ > 5) {
                    throw new RuntimeException("???");
                }
            }
        }

        // Stored so the next seek can compare frame indices against it.
        currentTimeMs = current;
        if (layer != null) {
            layer.invalidateRenderCache();
        }
    }

    @Override
    public void onInitialize(@NonNull RenderContext c) {
        this.releaseSurface();
        // Queued behind any decode already queued, so that decode's movie is cleared rather than
        // kept.
        executor.execute(()->{
            this.movie = null;
        });

        // After this reset, a seek that lands in frame 0 is skipped as unchanged.
        currentTimeMs = 0;
        initialized = false;
    }
}
