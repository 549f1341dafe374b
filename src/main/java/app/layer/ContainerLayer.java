/*
 * Groups render nodes and keeps its own ordered list of RenderEffect post-processing passes plus
 * an optional animation filter. When drawFrom equals drawTo and any effect is active, the merged
 * child output goes to a cached offscreen buffer, and each active effect then feeds the next, with
 * the last writing into dst. Attaching and draining keep each effect's layer link in step with the
 * list. Release resets the effects and the animation before the parent release runs.
 */
package app.layer;

import androidx.annotation.NonNull;

import app.render.RenderGroup;

import app.render.SceneNode;

import app.render.effects.RenderEffect;

import effect.base.ForceIgnoreFilter;

import gl.FrameBuffer;

import gl.RenderTarget;

import gl.Texture2DUploader;

import render.TextureEffect;

import app.render.context.FrameBufferCache;

import pipeline.RenderContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContainerLayer extends RenderGroup implements RenderableShapeContainer {
    public final List<RenderEffect> children = new LinkedList<>();
    public ForceIgnoreFilter animation;

    public ContainerLayer(@NonNull RenderContext renderContext){
        super(renderContext);
    }

    @Override
    public void setShape(TextureEffect shape) {
        // This container holds no shape of its own, and getShape returns null to match.
        throw new UnsupportedOperationException();
    }

    @Override
    public void release()
    {
        for (RenderEffect effect : children) {
            effect.onInitialize(renderHost);
        }

        if (animation != null) {
            animation.onInitialize(renderHost);
        }

        super.release();
    }

    @Override
    public void blendTextures(RenderContext rc, RenderTarget dst, Texture2DUploader from, Texture2DUploader blend, int drawFrom, int drawTo)
    {
        SceneNode dr = getChildAt(drawFrom);
        int w = dst.getWidth(), h = dst.getHeight();
        // Only effects that are neither ignored nor neutral count; the render loop below uses the
        // same test, so this count and that loop stay in step.
        int effects = 0;

        for (RenderEffect effect : children) {
            if (!effect.ignored && !effect.isNeutral()) {
                effects++;
            }
        }

        RenderTarget mergeRenderTarget = dst;

        // An offscreen buffer is taken only when effects will run afterwards; otherwise the
        // content goes straight to dst. rc must be a FrameBufferCache or the cast fails.
        if (drawFrom == drawTo && effects > 0) {
            mergeRenderTarget = ((FrameBufferCache) rc).obtain(1, w, h, "" + debugName + " onMergeRender mergeRenderTarget");
        }

        if (dr instanceof ShapeContainer container) {
            ForceIgnoreFilter animation = container.getAnimation();

            // A null, force-ignored or identity animation falls back to the normal group blend;
            // otherwise the animation draws the from and blend textures itself.
            if (animation == null || animation.forceIgnore || animation.isIdentity()) {
                super.blendTextures(rc, mergeRenderTarget, from, blend, drawFrom, drawTo);
            } else {
                animation.render(rc, mergeRenderTarget, from, blend);
            }
        } else {
            super.blendTextures(rc, mergeRenderTarget, from, blend, drawFrom, drawTo);
        }

        // Example with three active effects: merge buffer A feeds effect 1 into a new buffer B and
        // A is recycled; B feeds effect 2 into C and B is recycled; C feeds effect 3 straight into
        // dst and C is recycled, so every obtained buffer is returned.
        if (drawFrom == drawTo && effects > 0) {
            // 有効なエフェクトを順に適用し、最後のエフェクトだけ dst へ描画する
            FrameBuffer oeTarget, srcETarget = (FrameBuffer) mergeRenderTarget;
            int remains = effects;
            int size = children.size();

            // remains stops the scan once the last active effect has drawn, which skips any
            // trailing ignored or neutral entries.
            for (int i = 0; i < size && remains > 0; i++) {
                RenderEffect e = children.get(i);

                if (!e.ignored && !e.isNeutral()) {
                    if (remains == 1) {
                        e.render(rc, dst, srcETarget.getAttachedTexture());
                        ((FrameBufferCache) rc).recycle(srcETarget);
                    } else {
                        String tag = debugName + " onMergeRender " + i;
                        oeTarget = ((FrameBufferCache) rc).obtain(1, w, h, tag);
                        e.render(rc, oeTarget, srcETarget.getAttachedTexture());
                        ((FrameBufferCache) rc).recycle(srcETarget);
                        srcETarget = oeTarget;
                    }

                    remains--;
                }
            }
        }
    }

    @Override
    public void addChild(RenderEffect effects) {
        addChildAt(children.size(), effects);
    }

    public void addChildAt(int index, @NonNull RenderEffect effect)
    {
        // The effect is linked before insertion, and the render cache is invalidated so the new
        // effect is picked up on the next draw; the index follows List.add bounds.
        effect.attachLayer(this);
        children.add(index, effect);
        invalidateRenderCache();
    }

    @Override
    public List<RenderEffect> drainChildren()
    {
        // Returns a snapshot copy so callers keep the effects after the live list is cleared; each
        // effect is unlinked first so it can be attached elsewhere.
        final List<RenderEffect> listTemp = new ArrayList<>(children);
        for (RenderEffect effect : listTemp) {
            effect.detachLayer();
        }
        children.clear();
        return listTemp;
    }

    @Override
    public TextureEffect getShape() {
        return null;
    }

    @Override
    public List<RenderEffect> getChildren() {
        return children;
    }

    @Override
    public ForceIgnoreFilter getAnimation() {
        return animation;
    }

    @Override
    public ForceIgnoreFilter setAnimation(ForceIgnoreFilter anime) {
        // The previous animation is unlinked and initialized before the new one is linked. The
        // parent is notified, and the replaced filter is returned, or null if there was none.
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
}
