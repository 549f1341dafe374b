/*
 * Renders a two-input blend into a target. The constructor picks a BlendMode by id. On the first
 * render, or after onInitialize has dropped the holder, render reads the shader source named by
 * that mode's BlendConfig and wraps it in an OpacityShader. Each render then binds both inputs,
 * sets the current opacity and draws. The shared BlendConfigLoader instance is created before the
 * first config lookup.
 */
package blend;

import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.config.blend.BlendConfig;

import effect.base.ForceIgnoreFilter;

import gl.RenderTarget;
import gl.Texture2DUploader;

import util.StringUtils;

import assets.AppContextHolder;

import pipeline.RenderContext;

public class BlendFilter extends ForceIgnoreFilter {

    public boolean initialized;
    public float opacity = 1f;
    public BlendMode blendMode = BlendMode.NORMAL;

    /**
     * Keeps NORMAL when no mode id matches blendId.
     */
    public BlendFilter(String blendId) {
        for (BlendMode mode : BlendMode.values()) {
            if (StringUtils.isEqual(mode.id, blendId)) {
                blendMode = mode;
                break;
            }
        }
    }

    public Filter filter;

    @Override
    public void onInitialize(@NonNull RenderContext c) {
        // Destroys the held shader and clears filter, so the next render rebuilds it even though
        // initialized stays true.
        if (filter != null) {
            ((BlendShaderHolder) filter).shader.destroy();
            filter = null;
        }
    }

    @Override
    public boolean isIdentity() {
        return false;
    }

    @Override
    public void render(@NonNull RenderContext c, @NonNull RenderTarget rt, @NonNull Texture2DUploader input, @NonNull Texture2DUploader input2) {
        // Rebuilds when the holder was never made or was cleared by onInitialize.
        if (filter==null||!initialized){
            if (BlendConfigLoader.instance == null) {
                // Creating the loader runs BlendConfig.loadConfigs before getConfigByBlendId is
                // used below.
                BlendConfigLoader.instance = new BlendConfigLoader();
            }
            BlendConfigLoader loader = BlendConfigLoader.instance;
            String id = blendMode.id;
            AppContextHolder application = AppContextHolder.getInstance();
            BlendConfig config = BlendConfig.getConfigByBlendId(id);
            BlendShaderHolder holder = null;
            if (config != null) {
                String path = config.path;
                if (!TextUtils.isEmpty(path)) {
                    // The config path names a shader source file that is read as text through the
                    // app context holder.
                    String shader = application.readString(path);
                    holder = new BlendShaderHolder(loader, new OpacityShader(shader));
                }
            }
            filter = holder;
            initialized = true;
        }
        int width = rt.getWidth();
        int height = rt.getHeight();
        OpacityShader shader = ((BlendShaderHolder) filter).shader;
        shader.ensureProgram();
        GLES20.glUseProgram(shader.program);
        shader.setViewport(0, 0, width, height);
        // Opacity is copied onto the shader every frame, and OpacityShader uploads it as a uniform
        // in beforeDraw.
        shader.opacity = opacity;
        shader.bindTexture("inputImageTexture", input);
        shader.bindTexture("inputImageTexture2", input2);
        shader.drawWith(rt);
        // Unbinds the program so that later GL work starts with no program in use.
        GLES20.glUseProgram(0);
    }
}
