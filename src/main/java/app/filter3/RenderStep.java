/*
 * Carries one frame between filter nodes, handed on by notifyTargets and cleaned up by
 * FilterNode.release.
 */
package app.filter3;

import androidx.core.util.Supplier;

import gl.Texture2DUploader;

public final class RenderStep {
    /**
     * 渲染的输入帧
     */
    public final Supplier<Texture2DUploader> inputSupplier;

    /**
     * 该帧不再需要使用时要执行的 {@link Runnable}
     */
    public final Runnable cleanup;

    public RenderStep(Supplier<Texture2DUploader> inputSupplier, Runnable cleanup) {
        this.inputSupplier = inputSupplier;
        this.cleanup = cleanup;
    }
}
