/*
 * Renders one TextureEffect shape and pipes the result through its active RenderEffect list, where
 * each pass reads the previous pass's texture and the last one writes to dst. With no active
 * effects the shape draws straight to dst without an offscreen buffer. The shape, the effects and
 * the animation filter are linked to this layer when added and given onInitialize when replaced or
 * released. Buffers come from and go back to the render context, which must be a FrameBufferCache.
 */
package app.layer;

import androidx.annotation.NonNull;

import app.render.RenderableNode;

import app.render.effects.RenderEffect;

import app.util.ApiConfig;

import effect.base.ForceIgnoreFilter;

import gl.FrameBuffer;

import gl.RenderTarget;

import render.TextureEffect;

import app.render.context.FrameBufferCache;

import pipeline.RenderContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShapeGroupLayer extends RenderableNode implements ShapeContainer {
    public final List<RenderEffect> children = new LinkedList<>();
    public TextureEffect shape;
    public ForceIgnoreFilter animation;

    public ShapeGroupLayer(@NonNull RenderContext renderContext, @NonNull TextureEffect shape){
        super(renderContext);
        // Routing through setShape links the initial shape and invalidates the cache the same way
        // as any later change; a null shape throws at attachLayer.
        setShape(shape);
    }

    @Override
    public void setShape(TextureEffect shape) {
        // The old shape is unlinked and initialized before the new one is linked; passing the same
        // instance again unlinks it and then relinks it.
        if (this.shape != null) {
            this.shape.detachLayer();
            this.shape.onInitialize(renderHost);
            this.shape = null;
        }
        shape.attachLayer(this);
        this.shape = shape;
        invalidateRenderCache();
    }

    @Override
    public void release()
    {
        // The shape, then the effects, then the animation are reset with the render host before
        // the base release.
        if (shape != null) {
            shape.onInitialize(renderHost);
        }

        for (RenderEffect effect : children) {
            effect.onInitialize(renderHost);
        }

        if (animation != null) {
            animation.onInitialize(renderHost);
        }

        super.release();
    }

    @Override
    public void drawContent(@NonNull RenderContext rc, @NonNull RenderTarget dst) {
        ApiConfig.debugLog(null, () -> debugName + " onRender");

        int w = dst.getWidth(), h = dst.getHeight();
        int effects = 0;

        // Active means neither ignored nor neutral; the render loop applies the same test, so this
        // count matches it.
        for (RenderEffect effect : children) {
            if (!effect.ignored && !effect.isNeutral()) {
                effects++;
            }
        }

        if (effects == 0) {
            // Fast path that needs no intermediate buffer when every effect is ignored or neutral.
            shape.render(rc, dst, selected, masked, scale);
        } else {
            String tag;

            tag = debugName + " onRender srcETarget";
            // Example with two active effects: the shape draws into buffer A; effect 1 renders A
            // into a new buffer B and A is recycled; effect 2 renders B into dst and B is
            // recycled.
            FrameBuffer srcETarget = ((FrameBufferCache) rc).obtain(1, w, h, tag);
            shape.render(rc, srcETarget, selected, masked, scale);

            // 有効なエフェクトを順に適用し、最後のエフェクトだけ dst へ描画する
            tag = debugName + " onRender oeTarget";
            int remains = effects;
            int size = children.size();

            // remains ends the loop right after the last active effect.
            for (int i = 0; i < size && remains > 0; i++) {
                RenderEffect e = children.get(i);

                if (!e.ignored && !e.isNeutral()) {
                    if (remains == 1) {
                        e.render(rc, dst, srcETarget.getAttachedTexture());
                        ((FrameBufferCache) rc).recycle(srcETarget);
                    } else {
                        // Each intermediate buffer is recycled once its texture has been consumed,
                        // so at most two cached buffers are held at a time.
                        FrameBuffer oeTarget = ((FrameBufferCache) rc).obtain(1, w, h, tag);
                        e.render(rc, oeTarget, srcETarget.getAttachedTexture());
                        ((FrameBufferCache) rc).recycle(srcETarget);
                        srcETarget = oeTarget;
                    }

                    remains--;
                }
            }
        }
    }

    public void addChildAt(int index, @NonNull RenderEffect effect)
    {
        // The effect is linked before insertion; the index follows List.add rules, so it must lie
        // between 0 and the current size.
        effect.attachLayer(this);
        children.add(index, effect);
        invalidateRenderCache();
    }

    @Override
    public List<RenderEffect> drainChildren()
    {
        // A copy is taken so the caller keeps the effects after clearing; each effect is unlinked
        // first so it can be attached elsewhere.
        final List<RenderEffect> listTemp = new ArrayList<>(children);
        for (RenderEffect effect : listTemp) {
            effect.detachLayer();
        }
        children.clear();
        return listTemp;
    }

    @Override
    public TextureEffect getShape() {
        return shape;
    }

    @Override
    public ForceIgnoreFilter setAnimation(ForceIgnoreFilter anime) {
        // The old filter is unlinked and initialized, the new one is linked, and the parent is
        // notified; the replaced filter is returned, or null.
        var old = animation;

        if (old != null) {
            old.detachLayer();
            old.onInitialize(renderHost);
            animation = null;
        }

        anime.attachLayer(this);
        animation = anime;

        notifyParent();

        return old;
    }

    @Override
    public ForceIgnoreFilter getAnimation() {
        return animation;
    }

    @Override
    public List<RenderEffect> getChildren() {
        return children;
    }

    @Override
    public void addChild(RenderEffect effects) {
        addChildAt(children.size(), effects);
    }
}
