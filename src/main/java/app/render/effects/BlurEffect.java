/*
 * Blurs a layer's input texture by an amount set by strength in [0, 1]. Render maps strength to a
 * radius. Above radius 1 it first draws the input into a smaller frame buffer, then runs both
 * passes of a GroupFilter with that radius as stride into a full-size buffer, and copies the
 * result to the target with an anti-alias texture program. Frame buffers come from the render
 * context's cache and go back to it in the same call.
 */
package app.render.effects;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.dispatch.MixedValueSupplier;
import app.filter2.GroupFilter;
import app.filter3.RenderStep;
import app.gl.filter2.AntiAliasTextureFilter;
import math.MathUtils;
import app.render.context.FrameBufferCache;
import pipeline.RenderContext;

import gl.FrameBuffer;
import gl.RenderTarget;
import gl.Texture2DUploader;

public class BlurEffect extends RenderEffect {

    {
        strength = 0.f;
    }

    public float strength;

    public BlurEffect() {
    }

    public BlurEffect(float strength) {
        this.strength = strength;
    }

    public void setStrength(float strength) {
        // Values are clamped to [0, 1], and the layer's render cache is only invalidated when the
        // value actually changes.
        strength = MathUtils.clamp(strength, 0.f, 1.0f);
        if (!MathUtils.DoubleCompare.isEqual(this.strength, strength)) {
            this.strength = strength;
            layer.invalidateRenderCache();
        }
    }

    public final AntiAliasTextureFilter program = new AntiAliasTextureFilter();

    public GroupFilter blurPass;

    /**
     * Releases both blur passes and destroys the program. Since blurPass becomes null, the next
     * render creates a new GroupFilter.
     */
    @Override public void onInitialize(@NonNull RenderContext ctx) {
        if (blurPass != null) {
            blurPass.release();
            blurPass.firstPass.release();
            blurPass.firstPass.filter.destroy();
            blurPass.secondPass.release();
            blurPass.secondPass.filter.destroy();
            blurPass = null;
        }
        this.program.destroy();
    }

    @Override public boolean isNeutral() {
        return MathUtils.DoubleCompare.isEqual(strength, 0.f);
    }

    @Override public void render(
            @NonNull RenderContext ctx,
            @NonNull RenderTarget target,
            @NonNull Texture2DUploader input
    ) {
        if (blurPass == null) {
            blurPass = new GroupFilter(ctx);
        }

        final int width = target.getWidth();
        final int height = target.getHeight();

        // Two linear pieces that meet at 15: strength 0.25 gives 7.5, 0.5 gives 15, and 1.0 gives
        // 15 + 0.5 * 70 = 50.
        float radius;
        if (strength < 0.5f) {
            radius = strength * 30.f;
        } else {
            // 0.5~1的强度 转换到 15~50的模糊半径
            radius = 15 + (strength - 0.5f) * 70.f;
        }

        FrameBufferCache cache = (FrameBufferCache) ctx;
        FrameBuffer blurFB = cache.obtain(1, width, height, BlurEffect.class.getSimpleName() + " onRender blurFB");
        // For a radius above 1 the input is first shrunk by the radius, e.g. 1080 x 1920 at radius
        // 15 becomes 72 x 128 (truncated to int). The blur then reads that small texture while
        // writing at full size.
        if (radius > 1.f) {
            int w = (int) (width / radius);
            int h = (int) (height / radius);
            FrameBuffer srcFB = cache.obtain(1, w, h, BlurEffect.class.getSimpleName() + " onRender blurFB");
            program.ensureProgram();
            GLES20.glUseProgram(program.program);
            program.setViewport(0, 0, w, h);
            program.bindTexture(program.getImageTextureName(), input);
            program.drawWith(srcFB);
            GLES20.glUseProgram(0);
            blurPass.firstPass.filter.stride = radius;
            blurPass.secondPass.filter.stride = radius;

            blurPass.setInput(0, new RenderStep(new FrameSupplier(srcFB, 0), null));
            blurPass.setSize(width, height);
            blurPass.render(blurFB);

            cache.recycle(srcFB);
        } else {
            blurPass.firstPass.filter.stride = radius;
            blurPass.secondPass.filter.stride = radius;

            blurPass.setInput(0, new RenderStep(new MixedValueSupplier(input, 5), null));
            blurPass.setSize(width, height);
            blurPass.render(blurFB);
        }

        // Copies the blurred buffer to the target at the target's full size before blurFB goes
        // back to the cache.
        program.ensureProgram();
        GLES20.glUseProgram(program.program);
        program.setViewport(0, 0, target.getWidth(), target.getHeight());
        program.bindTexture(program.getImageTextureName(), blurFB.getAttachedTexture());
        program.drawWith(target);
        GLES20.glUseProgram(0);

        cache.recycle(blurFB);
    }
}
