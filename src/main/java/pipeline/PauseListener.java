package pipeline;

import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import app.filter3.FilterNode;
import app.filter3.RenderStep;
import gl.GlProgram;
import gl.RenderTarget;
import gl.Texture2DUploader;

/**
 * A FilterNode that draws one GL program. samplers maps each sampler uniform name to the input
 * slot whose texture it reads; the node renders once every slot has a frame.
 */
public class PauseListener<T extends GlProgram> extends FilterNode {
    public final T filter;
    public final Bundle samplers;

    public PauseListener(@NonNull RenderContext ctx, @NonNull T filter, @NonNull Bundle samplers) {
        super(ctx);
        this.filter = filter;
        this.samplers = samplers;
    }

    @Override
    public int slotCount() {
        return samplers.size();
    }

    @Override
    public void render(@NonNull RenderTarget target) {
        if (!filter.ensureProgram()) {
            Log.e(nodeName, "render: program init failed");
            return;
        }
        GLES20.glUseProgram(filter.program);
        filter.setViewport(0, 0, target.getWidth(), target.getHeight());
        for (String sampler : samplers.keySet()) {
            RenderStep step = inputs.get(samplers.getInt(sampler), null);
            if (step == null) {
                continue;
            }
            Texture2DUploader texture = step.inputSupplier.get();
            if (texture != null) {
                filter.bindTexture(sampler, texture);
            }
        }
        filter.drawWith(target);
        GLES20.glUseProgram(0);
    }
}
