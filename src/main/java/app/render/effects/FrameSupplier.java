/*
 * Supplies the texture attached to a frame buffer, for use as a render step input. Every mode
 * takes the same default branch.
 */
package app.render.effects;

import androidx.core.util.Supplier;

import gl.FrameBuffer;

public final class FrameSupplier implements Supplier {
    public final int mode;
    public final FrameBuffer source;

    public FrameSupplier(FrameBuffer source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch(this.mode) {
            default:
                return this.source.getAttachedTexture();
        }
    }
}
