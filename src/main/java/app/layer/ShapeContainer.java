/*
 * Contract for scene nodes that own a shape, an animation filter and an ordered list of render
 * effects; setAnimation returns the replaced filter and drainChildren hands back the removed
 * effects.
 */
package app.layer;

import app.render.SceneNode;

import app.render.effects.RenderEffect;

import effect.base.ForceIgnoreFilter;

import render.TextureEffect;

import java.util.List;

public interface ShapeContainer extends SceneNode {
    TextureEffect getShape();

    void setShape(TextureEffect shape);
    ForceIgnoreFilter setAnimation(ForceIgnoreFilter anime);
    ForceIgnoreFilter getAnimation();

    List<RenderEffect> getChildren();

    void addChild(RenderEffect renderer);
    List<RenderEffect> drainChildren();
}
