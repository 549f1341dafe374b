/*
 * Renders a text-animation item into a GL target. It draws a TextAnimView onto a Surface canvas,
 * latches that frame through the SurfaceTexture, and draws the texture with the inherited filter.
 * The constructor fills its own item from the one passed in. render creates the surface, the view
 * and its layout on demand, and redoes the buffer size and layout whenever the target size
 * changes. onInitialize tears down the surface, filter, view and cached size so the next render
 * rebuilds all of them.
 */
package textanim2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import anim.view.TextAnimView;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import gl.RenderTarget;
import pipeline.RenderContext;
import egl.GlUtils;
import matrix.MatrixStack;
import render.SurfaceEffect;

public class TextAnimRender extends SurfaceEffect {

    public final Context context;
    public HTTextAnimItem item;
    public TextAnimView animView;
    public int frameIndex;

    public TextAnimRender(@NonNull Context context, HTTextAnimItem item) {
        this.context = context;
        this.item = new HTTextAnimItem();
        this.item.copyFullValueFromEntity(item);
    }

    @Override
    public void onInitialize(@NonNull RenderContext renderContext) {
        releaseSurface();
        filter.destroy();
        // Zeroing the cached size forces the next render to reset the buffer size and clear
        // layoutDone.
        lastWidth = lastHeight = 0;
        releaseAnim();
        frameSet = false;
    }

    @Override
    public void setMaxSize(int maxSize) {

    }

    /**
     * While false, the next render fits, applies and lays out the item for the current target
     * size.
     */
    public boolean layoutDone;

    @Override
    public void render(@NonNull RenderContext ctx,
                       @NonNull RenderTarget dst,
                       boolean inverted, boolean flipped, float alpha) {
        // With no item, the target is cleared and presented so it does not keep a stale frame.
        if (item == null) {
            dst.bind2();
            GlUtils.clear(0);
            dst.swapBuffers();
            return;
        }
        boolean success = initSurface();
        if (!success) {
            dst.bind2();
            GlUtils.clear(0);
            dst.swapBuffers();
            Log.e(tag, "onRender: init st res failed.");
            return;
        }
        int w = dst.getWidth(), h = dst.getHeight();
        // A size change, for example 720x1280 to 1080x1920, resizes the SurfaceTexture buffer and
        // forces a fresh layout.
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            surfaceTexture.setDefaultBufferSize(w, h);
            layoutDone = false;
        }
        if (animView == null) {
            // The view is created once for the item's id and reused until releaseAnim drops it.
            animView = com.bumptech.glide.g_2.newView(context, item.id);
        }
        if (!layoutDone) {
            bounds.set(0, 0, w, h);
            animView.setFitRect(bounds);
            animView.applyAnimItem(item, 0, -1, -1, true, 0);
            animView.layout(0, 0, w, h);
            animView.setFitRect(bounds);
            layoutDone = true;
        }
        // frameIndex takes effect only once; a later change needs frameSet reset, which
        // onInitialize does.
        if (!frameSet) {
            animView.setCurrentFrame(frameIndex);
            frameSet = true;
        }
        Canvas canvas = surface.lockCanvas(null);
        try {
            // Clearing first keeps the previous frame from showing through transparent parts of
            // the animation.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            animView.draw(canvas);
        } finally {
            surface.unlockCanvasAndPost(canvas);
            surfaceTexture.updateTexImage();
            frameTexture.updateFrom(surfaceTexture);
        }
        filter.ensureProgram();
        GLES20.glUseProgram(filter.program);
        filter.setViewport(0, 0, w, h);
        filter.textureMatrixBuffer.setIdentity();
        // The texture matrix is identity times frameTexture, refreshed from the SurfaceTexture
        // just above. The vertex matrix is flipped only as inverted and flipped ask.
        filter.textureMatrixBuffer.multiply(frameTexture);
        filter.vertexMatrixBuffer.setIdentity();
        if (inverted) {
            filter.vertexMatrixBuffer.flipVertical();
        }
        if (flipped) {
            filter.vertexMatrixBuffer.flipHorizontal();
        }
        filter.opacity = alpha;
        filter.bindTexture("inputImageTexture", texture);
        filter.drawWith(dst);
        // Unbinding the program keeps GL code that runs later from drawing with this filter's
        // program.
        GLES20.glUseProgram(0);
    }

    public boolean frameSet;

    /**
     * Recycles the view's bitmaps and drops it, so the next render builds a new view; it does
     * nothing when no view exists.
     */
    public final void releaseAnim() {
        TextAnimView animNow = animView;
        if (animNow == null) return;
        animNow.recycleBitmaps();
        animView = null;
    }

    public final MatrixStack frameTexture = new MatrixStack();

    /**
     * Size of the last target rendered to; zero means the next render must resize and lay out
     * again.
     */
    public int lastWidth, lastHeight;
    public final RectF bounds = new RectF();
}
