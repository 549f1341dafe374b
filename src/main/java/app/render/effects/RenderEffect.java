/*
 * Base for effects attached to a layer. Each subclass says whether its current settings leave the
 * image unchanged, and renders an input texture into a target.
 */
package app.render.effects;

import androidx.annotation.NonNull;

import app.layer.LayerComponent;
import pipeline.RenderContext;

import gl.RenderTarget;
import gl.Texture2DUploader;

public abstract class RenderEffect extends LayerComponent {

    /**
     * Only shown here in toString.
     */
    public boolean ignored;

    @Override public String toString() {
        return getClass().getSimpleName() + "{" + "ignore=" + ignored + '}';
    }

    /**
     * In the subclasses shown, this is true when the setting has no visible effect: blur strength
     * 0, or opacity 1 or more.
     */
    public abstract boolean isNeutral();

    /**
     * 对输入纹理进行渲染
     *
     * @param ctx    渲染上下文
     * @param target 最终渲染目标
     * @param input  输入纹理
     */
    public abstract void render(
            @NonNull final RenderContext ctx,
            @NonNull final RenderTarget target,
            @NonNull final Texture2DUploader input
    );
}
