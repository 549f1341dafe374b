/*
 * Supplier whose kind decides what get builds: kind 0 gives a new GradientMaskRenderer on every
 * call, and any other kind gives a DefaultEntry. The two shared instances are created in the
 * static block.
 */
package app.mask;

import androidx.core.util.Supplier;

import app.base.DefaultEntry;

public final class MaskRendererSupplier implements Supplier {
    public final int kind;

    public MaskRendererSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new GradientMaskRenderer();

            default:
                return new DefaultEntry();
        }
    }

    static {
        final MaskRendererSupplier gradient = new MaskRendererSupplier(0);
        final MaskRendererSupplier fallback = new MaskRendererSupplier(1);
        GRADIENT = gradient;
        DEFAULT = fallback;
    }

    public static final MaskRendererSupplier GRADIENT;
    public static final MaskRendererSupplier DEFAULT;
}
