/*
 * Applies a named lookup-table colour filter as a render effect, building a FilterRenderer on
 * demand and drawing the input texture through it at the current intensity. The dirty flag is true
 * once renderer matches the current filterName. setFilterName clears it, and the next render then
 * releases the old renderer and builds a new one from FilterConfig. onInitialize drops the
 * renderer outright, which also forces a rebuild. Intensity changes need no rebuild because
 * intensity is passed on every render call, and both setters invalidate the render cache of the
 * scene node in layer only when the value really changes.
 */
package filter2;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.config.filter.FilterConfig;

import ads.loader.CommonUtils;
import app.render.SceneNode;
import app.render.effects.RenderEffect;
import assets.AppContextHolder;
import gl.RenderTarget;
import gl.Texture2DUploader;
import util.StringUtils;
import pipeline.RenderContext;
import math.MathUtils;

public class FilterEffect2 extends RenderEffect {
    public String filterName = "";
    public float intensity = 0;

    public FilterStage renderer;
    /**
     * True once renderer has been built for the current filterName; false makes the next render
     * rebuild it.
     */
    public boolean dirty = false;

    public FilterEffect2(String filterName) {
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
    public boolean isNeutral() {
        // Neutral when the name is empty or intensity is zero by DoubleCompare rather than ==; a
        // null filterName does not count as neutral.
        return "".equals(filterName) || MathUtils.DoubleCompare.isEqual(intensity, 0);
    }

    @Override
    public void render(@NonNull RenderContext renderContext, @NonNull RenderTarget renderTarget, @NonNull Texture2DUploader inputTexture) {
        // The rebuild is skipped only when both hold; a renderer nulled by onInitialize is rebuilt
        // even if dirty is still true.
        if (dirty && renderer != null) {
        } else {
            if (this.renderer != null) {
                ((FilterRenderer) this.renderer).release();
            }

            // The shared CommonUtils instance is created lazily on the first render that needs it.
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
        if (this.renderer != null) {
            ((FilterRenderer) this.renderer).render(renderTarget, renderTarget.getWidth(), renderTarget.getHeight(), inputTexture, intensity);
        }
    }

    public void setFilterName(String filterName) {
        // Returning early on the same name keeps the built renderer and avoids a needless cache
        // invalidation.
        if (StringUtils.isSame(this.filterName, filterName)) {
            return;
        }
        this.filterName = filterName;
        // 下次更新
        this.dirty = false;
        if (layer != null) {
            layer.invalidateRenderCache();
        }
    }

    public void setIntensity(float intensity) {
        // Setting the same intensity again changes nothing and does not invalidate the cache.
        if (!MathUtils.DoubleCompare.isEqual(this.intensity, intensity)) {
            this.intensity = intensity;
            SceneNode sceneNode = this.layer;
            if (sceneNode != null) {
                sceneNode.invalidateRenderCache();
            }
        }
    }
}
