package app.transition;

import gl.RenderTarget;
import gl.Texture2DUploader;
import pipeline.RenderContext;

/**
 * 转场动画渲染器
 * 包括
 * 1.着色器转场
 * 2.视频转场
 */
public interface TransitionRenderer {
    /**
     * 绘制动画
     *
     * @param renderer    渲染上下文
     * @param frameBuffer 输出目标
     * @param width       宽度
     * @param height      高度
     * @param tex1        input 纹理1
     * @param tex2        input 纹理2
     * @param time        事件 0.0-1.0之间
     */
    void draw(RenderContext renderer, RenderTarget frameBuffer, int width, int height, Texture2DUploader tex1, Texture2DUploader tex2, float time);

    /**
     * 根据当前进度设置视频播放的时间
     *
     * @param renderer 渲染上下文
     * @param progress 当前进度，0.0 ~ 1.0
     */
    void setTime(RenderContext renderer, float progress);

    /**
     * Releases GL resources. TransitionFilter calls this before dropping a renderer, and never
     * draws that renderer afterwards.
     */
    void destroy();
}
