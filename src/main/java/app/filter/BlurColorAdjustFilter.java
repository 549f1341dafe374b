/*
 * Applies color adjustment, blur, or both to an input texture, and reports itself as identity when
 * neither is active so the work can be skipped. With both, the adjustment is drawn at full target
 * size into a pooled framebuffer. That buffer feeds a DualPassFilter that blurs into a half-size
 * framebuffer, and a plain textured pass then stretches the result onto the target. With only one
 * effect active, the adjustment draws straight to the target, or the blur reads the input
 * directly. The render context is cast to FrameBufferCache to obtain and recycle the intermediate
 * buffers, so it must be one.
 */
package app.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.callback2.ValueSupplier;
import app.dispatch.EditMenuValueSupplier;
import app.filter3.RenderStep;
import app.gl.filter.DualPassFilter;
import app.gl.filter2.AntiAliasTextureFilter;
import effect.base.ForceIgnoreFilter;
import gl.FrameBuffer;
import gl.RenderTarget;
import gl.Texture2DUploader;
import app.render.context.FrameBufferCache;
import pipeline.RenderContext;
import math.MathUtils;

public class BlurColorAdjustFilter extends ForceIgnoreFilter {

    public final ColorAdjustProgram adjustProgram = new ColorAdjustProgram();

    /**
     * Created on the first frame that needs blur, then reused across frames.
     */
    public DualPassFilter blur;

    //模糊效果
    public float blurRadius;

    /**
     * Plain textured draw used as the last step, stretching the half-size blur output over the
     * full target viewport.
     */
    public final AntiAliasTextureFilter passProgram = new AntiAliasTextureFilter();


    public BlurColorAdjustFilter() {
        super();
    }

    @Override
    public void onInitialize(@NonNull RenderContext renderContext) {
        adjustProgram.destroy();
    }



    /**
     * Identity only when every adjustment sits at its neutral value and blurRadius is zero.
     */
    @Override
    public boolean isIdentity() {
        //color adj
        //blur 0
        return !adjustProgram.hasAdjustments() && !hasBlur();
    }

    @Override
    public void render(@NonNull RenderContext renderContext, @NonNull RenderTarget target, @NonNull Texture2DUploader input, @NonNull Texture2DUploader secondInput) {
        // Combined path: adjust first at full size, then blur the adjusted image at half size.
        if (adjustProgram.hasAdjustments() && hasBlur()) {
            int adjWidth = target.getWidth();
            int adjHeight = target.getHeight();
            // The cast requires renderContext to be a FrameBufferCache; any other context throws
            // ClassCastException here.
            FrameBufferCache cache = (FrameBufferCache) renderContext;
            FrameBuffer filterFB = cache.obtain(
                    1,
                    adjWidth,
                    adjHeight,
                    BlurColorAdjustFilter.class.getSimpleName() + " onRender filterFB");


            //adj color
            adjustProgram.ensureProgram();
            GLES20.glUseProgram(adjustProgram.program);
            adjustProgram.setViewport(0,0, target.getWidth(), target.getHeight());
            adjustProgram.bindTexture("inputImageTexture", input);
            adjustProgram.drawWith(filterFB);
            GLES20.glUseProgram(0);


            //blur
            if (blur == null){
                blur = new DualPassFilter(cache);
            }

            // Half resolution with a floor of 2: a 1920x1080 target blurs at 960x540, and a 3x3
            // target gives 3/2=1, raised to 2.
            int blurWidth = Math.max(2, target.getWidth() / 2);
            int blurHeight = Math.max(2, target.getHeight() / 2);

            FrameBuffer blurFB = cache.obtain(1,
                    blurWidth,
                    blurHeight,
                    BlurColorAdjustFilter.class.getSimpleName() + " onRender blurFB aaa");
            // The radius is clamped to 0..1 and scaled by 5, so 0.4 gives 2.0 and any value above
            // 1 gives 5. The source size is that of the full-size adjusted buffer.
            blur.updateScale(MathUtils.clamp(blurRadius,0,1) * 5,
                    filterFB.getWidth(),
                    filterFB.getHeight());
            // The adjusted framebuffer becomes input slot 0 of the blur.
            blur.setInput(0, new RenderStep(new EditMenuValueSupplier(filterFB, 3), null));
            blur.setSize(blurWidth, blurHeight);
            blur.render(blurFB);
            // filterFB goes back to the pool only after blur.render has read from it.
            cache.recycle(filterFB);


            //pass

            passProgram.ensureProgram();
            GLES20.glUseProgram(passProgram.program);
            passProgram.setViewport(0,0, target.getWidth(), target.getHeight());
            // The viewport is the full target, so the half-size blur texture is upscaled while
            // drawing.
            passProgram.bindTexture(passProgram.getImageTextureName(), blurFB.getAttachedTexture());
            passProgram.drawWith(target);
            GLES20.glUseProgram(0);

            // blurFB is recycled only after its texture has been drawn to the target.
            cache.recycle(blurFB);

        }else if (adjustProgram.hasAdjustments()) {
            adjustProgram.ensureProgram();
            GLES20.glUseProgram(adjustProgram.program);
            adjustProgram.setViewport(0,0, target.getWidth(), target.getHeight());
            adjustProgram.bindTexture("inputImageTexture", input);
            adjustProgram.drawWith(target);
            GLES20.glUseProgram(0);
        }else if (hasBlur()) {
            if (blur == null){
                blur = new DualPassFilter(renderContext);
            }

            int blurWidth = Math.max(2, target.getWidth() / 2);
            int blurHeight = Math.max(2, target.getHeight() / 2);

            FrameBufferCache cache = (FrameBufferCache) renderContext;
            FrameBuffer blurFB = cache.obtain(1,
                    blurWidth,
                    blurHeight,
                    BlurColorAdjustFilter.class.getSimpleName() + " onRender BlurFB bbb");

            blur.updateScale(
                    MathUtils.clamp(blurRadius,0,1) * 5,
                    input.size.width,
                    input.size.height);
            blur.setInput(0, new RenderStep(new ValueSupplier(input, 3), null));
            blur.setSize(blurWidth, blurHeight);
            blur.render(blurFB);


            passProgram.ensureProgram();
            GLES20.glUseProgram(passProgram.program);
            passProgram.setViewport(0,0, target.getWidth(), target.getHeight());
            passProgram.bindTexture(passProgram.getImageTextureName(), blurFB.getAttachedTexture());
            passProgram.drawWith(target);
            GLES20.glUseProgram(0);

            cache.recycle(blurFB);

        }
    }



    /**
     * The zero test uses DoubleCompare.isEqual instead of ==, so its tolerance decides when blur
     * counts as off.
     */
    public final boolean hasBlur() {
        return !MathUtils.DoubleCompare.isEqual(blurRadius, 0);
    }


}
