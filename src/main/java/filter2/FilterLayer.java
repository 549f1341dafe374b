/*
 * Runs the same build-on-demand lookup-table filter as FilterEffect2, but as a ForceIgnoreFilter
 * whose render receives an extra previous-output texture. The renderer is rebuilt from
 * FilterConfig whenever dirty is false or no renderer exists, and onInitialize releases it so the
 * next render rebuilds. There are no setters here, so a caller that changes the public filterName
 * must also clear dirty for the new filter to be built.
 */
package filter2;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.config.filter.FilterConfig;

import ads.loader.CommonUtils;
import assets.AppContextHolder;
import effect.base.ForceIgnoreFilter;
import gl.RenderTarget;
import gl.Texture2DUploader;
import pipeline.RenderContext;
import math.MathUtils;

public class FilterLayer extends ForceIgnoreFilter {
    public String filterName = "";
    public float intensity = 0;

    public FilterStage renderer;
    public boolean dirty = false;

    public FilterLayer(String filterName) {
        this.filterName = filterName;
        this.dirty = false;
    }

    @Override
    public void onInitialize(@NonNull RenderContext renderContext) {
        if (this.renderer != null) {
            ((FilterRenderer) this.renderer).release();
            this.renderer = null;
        }
    }

    @Override
    public boolean isIdentity() {
        // Identity when no filter is named or intensity compares equal to zero, so the filter can
        // be bypassed.
        return "".equals(filterName) || MathUtils.DoubleCompare.isEqual(intensity, 0);
    }

    @Override
    public void render(@NonNull RenderContext renderContext,
                       @NonNull RenderTarget renderTarget,
                       @NonNull Texture2DUploader inputTexture,
                       @NonNull Texture2DUploader previousOutput) {
        // Reuse the existing renderer only when it exists and dirty confirms it matches
        // filterName.
        if (dirty && renderer != null) {
        } else {
            if (this.renderer != null) {
                ((FilterRenderer) this.renderer).release();
            }

            if (CommonUtils.instance == null) {
                CommonUtils.instance = new CommonUtils();
            }
            CommonUtils commonUtils = CommonUtils.instance;
            AppContextHolder bitmapLoader = AppContextHolder.getInstance();
            FilterConfig config = FilterConfig.getConfig(filterName);
            FilterProgram program = new FilterProgram();
            this.renderer = new FilterRenderer(commonUtils, program, config, bitmapLoader);
            dirty = true;
        }
        // Only inputTexture is handed to the renderer; previousOutput is not read in this method.
        if (this.renderer != null) {
            ((FilterRenderer) this.renderer).render(renderTarget, renderTarget.getWidth(), renderTarget.getHeight(), inputTexture, intensity);
        }
    }
}
