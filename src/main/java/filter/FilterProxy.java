/*
 * Presents one input slot of a TwoInputFilter as a separate Filter, so an upstream stage can
 * target that slot as if it were a single-input filter. Nearly every call is forwarded to the
 * wrapped filter. markInputReady and onOutputSizeChanged replace the caller's slot with the fixed
 * inputIndex, so their slot arguments are ignored. isReady reports the wrapped filter's
 * first-input flag whatever inputIndex is.
 */
package filter;

import android.opengl.GLES20;

import androidx.annotation.IntRange;
import androidx.core.util.Supplier;

import app.dispatch.TaskRunnable;
import glutil.FrameBuffer;

public class FilterProxy extends GlTextureFilter {
    public final TwoInputFilter filter;
    public int textureId=-1;
    public Supplier<Integer> idSupplier;
    public int inputIndex=0;
    public FilterProxy(TwoInputFilter filter, Supplier<Integer> idSupplier, @IntRange(from = 0,to = 1) int inputIndex) {
        this.filter=filter;
        this.idSupplier=idSupplier;
        this.inputIndex=inputIndex;
        // Tasks queued on this proxy's own list before construction finished are handed to the
        // wrapped filter, where later runOnDraw calls also go.
        synchronized(runOnDraw) {
            for (final Runnable task : runOnDraw) {
                filter.runOnDraw(task);
            }
            runOnDraw.clear();
        }
        runOnDraw(new TaskRunnable(this, 6));
    }

    @Override
    public void reset() {
        filter.reset();
    }

    @Override
    public boolean isReady() {
        return filter.input1Ready;
    }

    @Override
    public void setRotation(final int rotation) {
        filter.setRotation(rotation);
    }

    @Override
    public void destroy() {
        filter.destroy();
        // -1 means no owned texture; resetting it after deletion makes a second destroy skip the
        // delete.
        if(textureId!=-1){
            GLES20.glDeleteTextures(1,new int[]{textureId},0);
            textureId=-1;
        }
    }

    @Override
    public void markInputReady(int slot) {
        filter.markInputReady(inputIndex);
    }

    @Override
    public void onInit() {
        filter.onInit();
    }

    @Override
    public void draw(FrameBuffer fb) {
        filter.draw(fb);
    }

    @Override
    public void onDraw() {
        filter.onDraw();
    }

    @Override
    public void onOutputSizeChanged(int slot, int glTexture) {
        filter.onOutputSizeChanged(inputIndex,glTexture);
    }

    @Override
    public void addTarget(Filter filter, int slot) {
        // Targets are added to the wrapped filter's two parallel lists, so children receive its
        // output; each filter added needs its matching slot at the same index.
        this.filter.childFilters.add(filter);
        this.filter.childTargets.add(slot);
    }

    @Override
    public void setSize(int width, int height) {
        filter.setSize(width, height);
    }

    @Override
    public void runOnDraw(final Runnable task) {
        // filter is still null if this runs during the superclass constructor, before the final
        // field is assigned.
        if(filter!=null) {
            filter.runOnDraw(task);
        }
    }

    @Override
    public void release() {
        filter.release();
    }

    @Override
    public void onInitialized() {
        filter.onInitialized();
    }
}
