/*
 * Turns a transition config name into a renderer that blends two input textures over a progress
 * value. createTransition looks the config up. If the config's extra map has a tranType key, it
 * builds a VideoTransition, which renders a video frame into a pooled frame buffer and passes it
 * as a third texture. Otherwise it builds a ShaderTransition, which runs a fragment shader from
 * the config's group folder. Extra keys starting with glUniform become queued tasks that
 * ShaderTransition replays on every draw. Both renderers bind their GL program only inside draw
 * and reset it to 0 afterwards.
 */
package app.transition;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.text.TextUtils;

import assets.AppContextHolder;
import app.layer.ShapeContainer;
import app.layer.ShapeGroupLayer;
import app.media2.MediaType;
import app.util.JsonUtils;
import math.MathUtils;
import util.StringUtils;

import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import gl.FrameBuffer;
import gl.RenderTarget;
import gl.Texture2DUploader;
import app.render.context.FrameBufferCache;
import pipeline.RenderContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import render.TransformedRenderFilter;

/**
 * 转场动画管理器
 */
public class TransitionFactory {

    public static TransitionFactory instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static TransitionFactory getInstance() {
        if (instance == null) {
            instance = new TransitionFactory();
        }
        return instance;
    }

    /**
     * 获取转场动画渲染器
     *
     * @param configName 转场标识 ID
     * @return renderer
     */
    public TransitionRenderer createTransition(final String configName) {
        // An empty name means no transition and yields null, matching TransitionFilter, which
        // treats an empty name as identity.
        if (StringUtils.isEqual(configName, "")) {
            return null;
        }

        TransitionConfig transitionConfig = TransitionConfig.getConfig(configName);
        AppContextHolder contextHolder = AppContextHolder.getInstance();
        LinkedHashMap<String, String> extra = transitionConfig.extra;
        // The presence of tranType picks the video path; only the values ttb and tto are accepted,
        // and any other value throws.
        if (extra != null && extra.containsKey("tranType")) {
            //视频转场
            String tranType = extra.get("tranType");
            LinkedHashMap<String, String> refRes = transitionConfig.refRes;
            if (TextUtils.equals(tranType, "ttb")) {
                // The fragment shader for a video transition sits directly under t/, while shader
                // transitions look one folder deeper under their group id.
                String filePath = contextHolder.resolvePath("t/" + refRes.get("fs"));
                String filename = refRes.get("video");
                // The video path is the base directory concatenated with the config's video entry.
                String fullPath = contextHolder.getBaseDir() + filename;
                MediaMetadata metadata = new MediaMetadata(MediaType.VIDEO, fullPath, fullPath, 0);
                return new VideoTransition(filePath, metadata);
            } else if (TextUtils.equals(tranType, "tto")) {
                String filePath = contextHolder.resolvePath("t/" + refRes.get("fs"));
                String filename = refRes.get("video");
                String fullPath = contextHolder.getBaseDir() + filename;
                MediaMetadata metadata = new MediaMetadata(MediaType.VIDEO, fullPath, fullPath, 0);
                return new VideoTransition(filePath, metadata);
            } else {
                throw new RuntimeException("???" + tranType);
            }
        }

        LinkedHashMap<String, String> refRes = transitionConfig.refRes;
        String filename = refRes.get("fs");
        String filePath = contextHolder.resolvePath("t/" + transitionConfig.groupId() + "/" + filename);
        ShaderTransition shaderTransition = new ShaderTransition(filePath);
        LinkedHashMap<String, String> shaderPropertyMap = transitionConfig.extra;
        if (shaderPropertyMap != null) {
            for (Map.Entry<String, String> entry : shaderPropertyMap.entrySet()) {
                final String key = entry.getKey();
                if (key.startsWith("glUniform")) {
                    // Keys take the form function:uniform, so "glUniform1f:intensity" with value
                    // "0.5" splits into {"glUniform1f", "intensity"} and queues a task that sets
                    // intensity to 0.5 on every draw. Values are parsed once here, so a malformed
                    // number throws at creation, not while drawing.
                    String[] parts = key.split(":");
                    String shaderFunc = parts[0];
                    switch (shaderFunc) {
                        case "glUniform3fv":
                            // The value is a JSON array; only its first three elements are used,
                            // and a shorter array throws at get.
                            List<Float> values = (List<Float>) JsonUtils.fromJsonParametric(entry.getValue(), ArrayList.class, Float.class);
                            float x = values.get(0);
                            float y = values.get(1);
                            float z = values.get(2);
                            shaderTransition.pendingUniforms.add(new Uniform3fTask(shaderTransition, parts, x, y, z));
                            break;
                        case "glUniform1f":
                            float v = Float.parseFloat(entry.getValue());
                            shaderTransition.pendingUniforms.add(new Uniform1fTask(shaderTransition, parts, v));
                            break;
                        case "glUniform1i":
                            int iv = Integer.parseInt(entry.getValue());
                            shaderTransition.pendingUniforms.add(new Uniform1iTask(shaderTransition, parts, iv));
                            break;
                        default:
                            throw new RuntimeException("???");
                    }
                }
            }
        }
        return shaderTransition;
    }

    /**
     * 视频转场
     */
    public static class VideoTransition implements TransitionRenderer {
        public final TextureFilter textureFilter;
        public final MediaMetadata metadata;
        /**
         * Target rectangle for the video layer, refilled from clipRect on every draw.
         */
        public final AreaF area = new AreaF();
        public final Rect clipRect = new Rect();
        /**
         * Created together with filter in initFilter and cleared in destroy.
         */
        public TransformedRenderFilter frameBuffer;
        public ShapeContainer filter;

        public VideoTransition(String filePath, MediaMetadata metadata) {
            this.textureFilter = new TextureFilter(filePath);
            this.metadata = metadata;
        }

        @Override
        public void draw(RenderContext renderer, RenderTarget frameBuffer, int width, int height, Texture2DUploader tex1, Texture2DUploader tex2, float time) {
            // setup
            initFilter(renderer);
            //裁切
            Rect rect = this.clipRect;
            double videoA = metadata.fixedA();
            if (rect == null || width <= 0 || height <= 0 || videoA <= 0) {
                throw new IllegalArgumentException("args invalid.");
            }

            //stretchMode = fixHorizontal fixVertical
            if (videoA > width * 1.0 / height /* 视频比画布更宽 */) {
                rect.top = 0;
                rect.bottom = height;
                int videoW = (int) (rect.height() * videoA);
                rect.left = (width - videoW) / 2;
                rect.right = rect.left + videoW;
            } else {
                rect.left = 0;
                rect.right = width;
                int videoH = (int) (rect.width() / videoA);
                rect.top = (height - videoH) / 2;
                rect.bottom = rect.top + videoH;
            }

            //变换的尺寸和位置
            this.filter.setSize(width, height);

            //帧缓存
            final String tag = VideoTransition.class.getName() + " " + metadata.filePath;
            // The buffer comes from a pool keyed by tag; the finally block returns it even if
            // rendering throws.
            FrameBuffer outputs = ((FrameBufferCache) renderer).obtain(1, width, height, tag);
            try {
                this.area.setSize(this.clipRect.width(), this.clipRect.height());
                this.area.setPos(this.clipRect.left, this.clipRect.top);
                // Maps progress to the same fraction of the video's duration, so 2,000,000 µs at
                // time 0.25 seeks to 500,000 µs.
                this.frameBuffer.seekTo((long) (metadata.durationUs * time), false);
                this.filter.renderInto(outputs, this.area);

                this.textureFilter.ensureProgram();
                GLES20.glUseProgram(this.textureFilter.program);

                this.textureFilter.texture1 = tex1;
                this.textureFilter.texture2 = tex2;
                // The third texture is the video frame just rendered into outputs, so this
                // assignment must follow renderInto.
                this.textureFilter.texture3 = outputs.getAttachedTexture(); //视频纹理

                this.textureFilter.progress = time;

                // The viewport comes from the target's own size, not from the width and height
                // arguments used for the crop.
                this.textureFilter.setViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
                this.textureFilter.drawWith(frameBuffer);
                GLES20.glUseProgram(0);
            } finally {
                //将复用
                ((FrameBufferCache) renderer).recycle(outputs);
            }
        }

        @Override
        public void setTime(RenderContext renderer, float progress) {
            // setup
            initFilter(renderer);

            // Uses the same progress-to-microseconds mapping as draw, but with the seek flag set
            // to true.
            long timeUs = (long) (metadata.durationUs * progress);
            this.frameBuffer.seekTo(timeUs, true);
        }

        public final void initFilter(RenderContext renderContext) {
            // filter and frameBuffer are created and cleared together, so checking one guards
            // both; repeated calls reuse the existing pair.
            if (this.filter == null) {
                this.frameBuffer = new TransformedRenderFilter(metadata, metadata.w * metadata.h);
                this.filter = new ShapeGroupLayer(renderContext, frameBuffer);
                this.filter.setDebugName("MaterialVideoTransitionFilter");
            }
        }

        @Override
        public void destroy() {
            // Unbinds the program first if it is still current, before deleting it.
            if (textureFilter.isCurrentProgram()) {
                GLES20.glUseProgram(0);
            }
            textureFilter.destroy();
            if (this.filter != null) {
                this.filter.release();
                this.filter = null;
                this.frameBuffer = null;
            }
        }
    }

    /**
     * 着色器转场
     */
    public static class ShaderTransition implements TransitionRenderer {
        public final ProgressFilter progressFilter;
        /**
         * Filled by createTransition and never cleared, so every task runs on every draw.
         */
        public final List<Runnable> pendingUniforms = new ArrayList<>();

        public ShaderTransition(String filePath) {
            this.progressFilter = new ProgressFilter(filePath);
        }

        @Override
        public void draw(RenderContext renderer, RenderTarget frameBuffer, int width, int height, Texture2DUploader tex1, Texture2DUploader tex2, float time) {
            // setup
            progressFilter.ensureProgram();
            GLES20.glUseProgram(progressFilter.program);
            progressFilter.setViewport(0, 0, width, height);

            {
                // Progress is kept below 1.0, so 1.2 becomes 0.999999 and -0.1 becomes 0.
                float clamp = MathUtils.clamp(time, 0.f, 0.999999F);
                if (clamp < 0.0F || clamp > 0.999999F) {
                    throw new IllegalArgumentException("progress->" + clamp);
                }
                progressFilter.progress = clamp;
            }

            { // apply pending uniform
                // Runs after glUseProgram because uniform writes go to the current program, and
                // after progress so that a config entry can overwrite it.
                for (Runnable pendingUniform : pendingUniforms) {
                    pendingUniform.run();
                }
            }

            // draw_tri
            progressFilter.bindTexture("inputImageTexture", tex1);
            progressFilter.bindTexture("inputImageTexture2", tex2);

            progressFilter.drawWith(frameBuffer);
            GLES20.glUseProgram(0);
        }

        /**
         * Shader transitions keep no seekable state; progress arrives with each draw.
         */
        @Override
        public void setTime(RenderContext renderer, float progress) {

        }

        @Override
        public void destroy() {
            this.progressFilter.destroy();
        }
    }

}
